/*
 * Handles the SDK's initialization result: status 0 sets the shared SdkManager.initialized flag
 * and reports "success" to the init listener, and any other status reports "fail" and clears the
 * flag.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.app.Activity;
import android.util.Log;

import cn.fendedex.sdk.ISDKCallbackListener;

/**
 * 8868初始化回调
 *横版
 */
final class InitCallbackLandscape implements ISDKCallbackListener {
	private SdkManager manager;

	InitCallbackLandscape(SdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void callback(int status, Object data) {
		//status returns 0, init success
		if (status == 0) {
			Log.e("ganga", "init success!");
			SdkManager.initialized = true;
			// The manager's context must be an Activity here or the cast throws, and the listener
			// is told only if isClassAvailable accepts it.
			if (SdkManager.isClassAvailable((Activity) manager.context)) {
				
				if (InitListenerFactory.getInitListener() != null) {
					InitListenerFactory.getInitListener().onResponse("success",
							"");
					
				}
			}
		} else {
			Log.e("ganga", "init failed!");
			if (SdkManager.isClassAvailable((Activity) manager.context)) {
				if (InitListenerFactory.getInitListener() != null) {
					InitListenerFactory.getInitListener().onResponse("fail",
							"init failed");
					
				}
			}
			SdkManager.initialized = false;
		}

	}

}
