/*
 * Passes payment results to native code, after loading the same native library as the other
 * notifier classes: a general order-finish callback plus store-specific success and init
 * callbacks.
 */
package com.calralix.jni;

import com.calralix.game.activity.PuppyActivity;

public class JNIPayNotify {
	static {
		// This runs during class initialization, so the activity must exist before the first pay
		// notification.
		String path = PuppyActivity.instance.nativeLibPath;
		try {
			System.load(path + "/libPuppyJni.so");
		} catch (UnsatisfiedLinkError err) {
			System.out.println(err.getMessage());
		}
	}

	public static native void notifyPayOrderFinish(boolean bSuccess, String developerPayload, String transactionID);

	public static native void notifyGoogleplayPaySuccess(String id, String productId, String purchaseToken, String signature);

	public static native void notifyGoogleplayInitDone(boolean bSuccess);

	public static native void notifyMolPaySuccess(String orderid, String xactionid);

	public static native void notifyMycardPaySuccess(String authcode, String pin);
}
