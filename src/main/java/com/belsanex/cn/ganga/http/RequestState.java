/*
 * Lifecycle states of a request task; ComReq treats only Finished as success.
 */
package com.belsanex.cn.ganga.http;

public enum RequestState
{
	Stopped, Started, Finished, Error, Canceled
}
