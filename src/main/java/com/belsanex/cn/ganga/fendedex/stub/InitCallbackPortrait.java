/*
 * Portrait counterpart of the landscape init callback with the same logic: status 0 sets
 * SdkManager.initialized to true and reports "success", and any other status reports "fail" and
 * then clears the flag.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.app.Activity;
import android.util.Log;

import cn.fendedex.sdk.ISDKCallbackListener;

/**
 * 8868初始化回调
 * 竖版
 */
final class InitCallbackPortrait implements ISDKCallbackListener {
	private SdkManager manager;

	InitCallbackPortrait(SdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void callback(int status, Object data) {
		if (status == 0) {
			Log.e("ganga", "init success!");
			SdkManager.initialized = true;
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
			// The flag is cleared only after the listener runs, so during onResponse the listener
			// still sees the flag's previous value.
			SdkManager.initialized = false;
		}

	}

}
