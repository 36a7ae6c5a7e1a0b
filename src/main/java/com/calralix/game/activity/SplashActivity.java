/*
 * Reads every splash setting from the SDKProxy singleton, picks either the platform or the default
 * layout and view, and finishes itself after the configured delay.
 */
package com.calralix.game.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calralix.game.sdk.SDKProxy;

/**
 * 闪屏：显示SDK给出的闪屏布局(或平台闪屏)一段时间后回到游戏
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SDKProxy sdk = SDKProxy.getInstance();
		// With splash off, the activity finishes before any layout is set.
		if (!sdk.isUseSplash()) {
			finish();
			return;
		}

		boolean platform = sdk.isUsePlatformSplash();
		setContentView(platform ? sdk.getPlatformSplashLayoutId() : sdk.getSplashLayoutId());
		// The delay is posted on the chosen view, so that view id must exist in the chosen layout
		// or findViewById returns null.
		findViewById(platform ? sdk.getPlatformSplashViewId() : sdk.getSplashViewId()).postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, sdk.getSplashDuration());
	}
}
