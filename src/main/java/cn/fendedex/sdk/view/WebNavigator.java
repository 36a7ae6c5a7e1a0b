/*
 * Maps page keys to local HTML files and starts the SDK's web activities from the application
 * context, with extras describing the page.
 */
package cn.fendedex.sdk.view;

import android.content.Intent;
import android.os.Environment;

import cn.fendedex.sdk.activity.SdkWebActivity;
import cn.fendedex.sdk.activity.SdkWebActivityTranslucent;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.core.SdkHelper;

public final class WebNavigator {

	public static String buildUrl(String entryKey) {
		String userHtml = null;

		// Only login, pay and uc are known; any other key, or null, gives null.
		if (entryKey != null && entryKey.equals("login")) {
			userHtml = "file://" + SdkHelper.htmlDir + "/user.html";
		} else if (entryKey != null && entryKey.equals("pay")) {
			userHtml = "file://" + SdkHelper.htmlDir + "/pay2.html";
		} else if (entryKey != null && entryKey.equals("uc")) {
			userHtml = "file://" + SdkHelper.htmlDir + "/uc.html";
		}
		return userHtml;
	}

	/**
	 * 进入网页界面
	 */
	public static void openWebPage(String entryKey, boolean backGameShow) {
		Intent intent = null;
		// entryKey must not be null here, since equals is called on it. login opens the
		// translucent activity and every other key opens the regular one.
		if (entryKey.equals("login")) {
			intent = new Intent(GameState.applicationContext,
					SdkWebActivityTranslucent.class);
		} else {
			intent = new Intent(GameState.applicationContext,
					SdkWebActivity.class);
		}

		// Only uc gets back type 2 here; openUiUrl sets the same value.
		if (entryKey.equals("uc")) {
			intent.putExtra("activity_back_type", 2);
		}

		intent.putExtra("h5EntryKey", entryKey);
		intent.putExtra("backGameShow", backGameShow);
		intent.putExtra("activity_work_type", 2);
		// The uiHash extra carries the external storage directory path.
		intent.putExtra("uiHash", Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		// NEW_TASK is required to start an activity from a non-activity context, and SINGLE_TOP
		// reuses the activity if it is already on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		GameState.applicationContext.startActivity(intent);

	}

	/**
	 * 打开原生的ui活动界面
	 * 
	 * @param uiUrl
	 */
	public static void openUiUrl(String uiUrl) {
		Intent intent = new Intent(GameState.applicationContext,
				SdkWebActivity.class);
		intent.putExtra("uiURl", uiUrl);
		intent.putExtra("backGameShow", true);
		intent.putExtra("activity_back_type", 2);
		// Work type 5 here, against 2 in openWebPage. The URL goes under the key uiURl with that
		// exact casing.
		intent.putExtra("activity_work_type", 5);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		GameState.applicationContext.startActivity(intent);
	}
}
