/*
 * Collects client metadata sent with SDK requests: channel config read from an asset, session id,
 * SDK version, OS, framework name, resource version and an optional device string. Channel config
 * and device string are cached in static fields, so the asset is read and the device queried once
 * per process, and every instance shares the results. collectDeviceInfo must be called before
 * toJson for the device string to be included.
 */
package cn.fendedex.sdk.entity;

import android.content.Context;

import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.util.DeviceInfo;
import cn.fendedex.sdk.util.Environment2;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInfo implements IJson {
	private static String sChannelConfig = null;
	private static String sDeviceInfo = null;
	
	public SdkInfo() {
		if (sChannelConfig == null) {
			sChannelConfig = SdkHelper.readAssetText("sdk_channel_config.ini");
		}
		
		this.channel = sChannelConfig;
	}
	
	private String deviceInfo;
	/**
	 * Field initializers run at construction, so the session id and resource version are captured
	 * then and do not follow later Environment2 changes.
	 */
	private String sessionId = Environment2.getSessionId();
	private String version = "A-2.4.0";
	private String os = "android";
	private String frameworkName = "FendedexSDK";
	private int resVer = Environment2.getResVersion();

	private String channel;

	public final void collectDeviceInfo() {
		if (sDeviceInfo == null) {
			Context context = SdkHelper.getContext();
			DeviceInfo device = new DeviceInfo(context);
			
			String imei = device.getDeviceId();
			String imsi = device.getSubscriberId();
			String mobi = device.getPhoneNumber();
			String model = android.os.Build.MODEL;
			String os = "android " + android.os.Build.VERSION.RELEASE;
			String nt = device.getNetworkType();
			int resX = device.getScreenWidth();
			int resY = device.getScreenHeight();
			String mac = device.getMacAddress();
			double density = device.getScreenDensity();
			
			// Pipe-separated key:value pairs in fixed order from imei to density; a null value
			// appears as the text null.
			sDeviceInfo = "imei:" + imei + "|imsi:" + imsi + "|model:" + model + "|os:" + os + "|net:" + nt + "|mobi:" + mobi
					+ "|resX:" + resX + "|resY:" + resY + "|mac:" + mac + "|density:" + density;
		}
		
		deviceInfo = sDeviceInfo;
	}
	
	public final boolean hasSessionId() {
		return sessionId != null && sessionId.length() > 0;
	}
	
	@Override
	public final JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// Null fields are left out rather than sent as empty; res_ver is always written.
			if (sessionId != null) obj.put("si", sessionId);
			if (version != null) obj.put("ve", version);
			if (os != null) obj.put("os", os);
			if (frameworkName != null) obj.put("fr", frameworkName);
			if (channel != null) obj.put("ch", channel);
			if (deviceInfo != null) obj.put("ex", deviceInfo);
			obj.put("res_ver", resVer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	@Override
	public final String toString() {
		return toJson().toString();
	}
}
