/*
 * Static device and app helpers; each returns a string, and MD5, getSignature and getDeviceId
 * return "" instead of failing.
 */
package com.calralix.game.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import cn.fendedex.sdk.util.DeviceInfo;

import com.belsanex.cn.ganga.codec.SignatureEncoder;

public class Util {

	public static String MD5(String s) {
		try {
			// Delegates to SignatureEncoder; any exception is logged and becomes "".
			return SignatureEncoder.encode(s);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 应用签名证书的字符串形式，取不到时为""
	 */
	public static String getSignature(Context context) {
		try {
			// Takes only the first signing certificate, as its char string; any failure, such as a
			// missing package, gives "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 机型信息：厂商|型号|系统版本|SDK版本
	 */
	public static String getPhoneInfo() {
		// Fields are joined by "|", so a device on API level 30 gives a string ending in "|30".
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
	}

	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID may be null, and "" is returned then.
		return id == null ? "" : id;
	}

	public static String getLanguage(Context context) {
		// Language and country come from the resources' current configuration locale, so they
		// follow the app's configuration.
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	public static String getLocalMacAddress(Context context) {
		// Reads the address through a DeviceInfo built for this context.
		return new DeviceInfo(context).getMacAddress();
	}
}
