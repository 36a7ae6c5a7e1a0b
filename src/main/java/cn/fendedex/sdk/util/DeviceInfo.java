/*
 * Wraps four system services, looked up once in the constructor, and reads device identifiers,
 * network type and screen metrics from them. Each getter is a thin call on one of those services,
 * so the identifier getters return whatever the platform returns, including null where the
 * platform has no value.
 */
package cn.fendedex.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/** 
 * 设备信息 <br/>
 * 
 */
public final class DeviceInfo {
    
	private TelephonyManager telephonyManager;
	private WifiManager wifiManager;
	private WindowManager windowManager;
	private ConnectivityManager connectivityManager;
	
	/**
	 * The services come from the given context and are kept for the life of this object.
	 */
	public DeviceInfo(Context context) {
		this.connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public final String getDeviceId(){
		return telephonyManager.getDeviceId();
	}
	
	public final String getSubscriberId(){
		return telephonyManager.getSubscriberId();
	}
	
	/**
	 * Empty string when there is no Wi-Fi connection info.
	 */
	public final String getMacAddress(){
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return (wifiInfo != null? wifiInfo.getMacAddress(): "");
	}
	
	public final String getPhoneNumber(){
		return telephonyManager.getLine1Number();
	}
	
	/**
	 * "UNKNOWN" when there is no active network; otherwise the platform's type name, such as
	 * "WIFI" or "MOBILE".
	 */
	public final String getNetworkType(){
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null? networkInfo.getTypeName(): "UNKNOWN");
	}
	
	/**
	 * Metrics are read fresh on each call so they follow the current display state; the three
	 * screen getters share this pattern.
	 */
	public final int getScreenHeight(){
		final DisplayMetrics dm = new DisplayMetrics();
		Display d = windowManager.getDefaultDisplay();
		d.getMetrics(dm);
		return dm.heightPixels;
	}
	
	public final int getScreenWidth(){
		final DisplayMetrics dm = new DisplayMetrics();
		Display d = windowManager.getDefaultDisplay();
		d.getMetrics(dm);
		return dm.widthPixels;
	}
	
	public final float getScreenDensity(){
		final DisplayMetrics dm = new DisplayMetrics();
		Display d = windowManager.getDefaultDisplay();
		d.getMetrics(dm);
		return dm.density;
	}
}
