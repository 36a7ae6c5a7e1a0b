/*
 * Forwards this application's lifecycle to the SDKProxy singleton, alongside the
 * SFOnlineApplication base class: context attach, creation and termination.
 */
package com.calralix.game;

import android.content.Context;

import com.calralix.game.sdk.SDKProxy;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;

public class MainApplication extends SFOnlineApplication{
    @Override
    protected void attachBaseContext(Context base) {
        // The proxy receives the base context before the superclass attaches it.
        SDKProxy.getInstance().onAttachBaseContext(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        System.out.println("----------------- MainApplication -------------------");
        super.onCreate();
        // The proxy is notified only after the superclass has finished its own setup.
        SDKProxy.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    	SDKProxy.getInstance().onAppTerminate(this);
    }
}
