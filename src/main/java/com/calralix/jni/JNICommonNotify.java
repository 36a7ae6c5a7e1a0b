/*
 * Passes screen size, Wi-Fi and configuration events to native code, loading libPuppyJni.so the
 * first time the class is used.
 */
package com.calralix.jni;

import com.calralix.game.activity.PuppyActivity;

public class JNICommonNotify{
	static {
		
		System.out.println(System.getProperty("java.library.path"));
		String path = PuppyActivity.instance.nativeLibPath;
		try{
			// System.load needs a full path, so the directory comes from the running activity;
			// java.library.path is only printed above.
			System.load(path+"/libPuppyJni.so");
		}catch(UnsatisfiedLinkError err){
			System.out.println(err.getMessage());
		}
	}
	public static native void notifySizeChanged(int x, int y, int w, int h);
	public static native void notifyWifiStateChanged(boolean bConnected);
	public static native void notifyConfigurationChanged();
}
