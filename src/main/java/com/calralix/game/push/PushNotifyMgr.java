/*
 * Keeps a generated client id and a push on/off flag in the private "push" SharedPreferences file;
 * init must run first, or getClientid returns an empty string.
 */
package com.calralix.game.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 推送管理：客户端ID和推送开关保存在本机(推送服务本身不在本工程中)
 */
public class PushNotifyMgr {

	private static final String PREFS = "push";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		SharedPreferences sp = prefs(context);
		// The id is made once, from a random UUID with its dashes removed (32 hex characters), and
		// later init calls keep it.
		if (!sp.contains("clientid"))
			sp.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).commit();
	}

	public static String getClientid(Context context) {
		return prefs(context).getString("clientid", "");
	}

	public static void turnOnPush(Context context) {
		// commit writes synchronously and blocks until the file is stored.
		prefs(context).edit().putBoolean("on", true).commit();
	}

	public static void turnOffPush(Context context) {
		prefs(context).edit().putBoolean("on", false).commit();
	}
}
