/*
 * Reports login-related events to native code after loading the shared native library: init
 * completion, the login window, the push client id, login results and relogin requests.
 */
package com.calralix.jni;

import com.calralix.game.activity.PuppyActivity;

public class JNILoginNotify {

	static {
		String path = PuppyActivity.instance.nativeLibPath;
		try {
			System.load(path + "/libPuppyJni.so");
		} catch (UnsatisfiedLinkError err) {
			// A failed load is only logged, so calls to the native methods below then throw
			// UnsatisfiedLinkError.
			System.out.println(err.getMessage());
		}
	}

	public static native void notifyInitDone();

	public static native void notifyShowLoginWindow();

	public static native void notifyPushClientId(String id);

	public static native void notifyLogin(boolean bSuccess, String sdk,String channel,String userID,String userName, String token, String extra1,String extra2);

	public static native void notifyNeedRelogin();

	public static native void notifyNeedAutoRelogin(String sdk,String channel,String userID,String userName, String token, String extra1,String extra2);

}
