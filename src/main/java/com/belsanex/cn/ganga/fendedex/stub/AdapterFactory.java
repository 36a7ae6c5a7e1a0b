/*
 * Hands out the channel's implementations of the base adapter interfaces. Each accessor creates
 * its object on the first call and returns that same instance afterwards, so repeated calls on one
 * factory share one charger, activity stub, exiter, user manager and extend object, while a second
 * factory builds its own set. Creation is lazy, with a plain null check per field.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

public class AdapterFactory implements IAdapterFactory {

    private ChargerImpl chargerImpl;
    private ActivityStubImpl activityStubImpl;
    private ExiterImpl exiterImpl;
    private UserManagerImpl userManagerImpl;
    private ExtendImpl extend;

    @Override
    public ICharger charger()
    {
        // Null means not yet created; every accessor below uses the same pattern.
        if (chargerImpl == null)
        {
            chargerImpl = new ChargerImpl();
        }
        return chargerImpl;
    }

    @Override
    public IActivityStub activityStub()
    {
        if (activityStubImpl == null)
        {
            activityStubImpl = new ActivityStubImpl();
        }
        return activityStubImpl;
    }

    @Override
    public IExiter exiter()
    {
        if (exiterImpl == null)
        {
            exiterImpl = new ExiterImpl();
        }
        return exiterImpl;
    }

    @Override
    public IUserManager userManager()
    {
        if (userManagerImpl == null)
        {
            userManagerImpl = new UserManagerImpl();
        }
        return userManagerImpl;
    }
    
    @Override
    public IExtend extend()
    {
        if (extend == null)
        {
            extend = new ExtendImpl();
        }
        return extend;
    }
}
