/*
 * Supplies one channel's charging, lifecycle, exit, user and extension implementations.
 */
package com.belsanex.cn.ganga.base;

public interface IAdapterFactory
{
	ICharger charger();

	IActivityStub activityStub();

	IExiter exiter();

	IUserManager userManager();

	IExtend extend();
}
