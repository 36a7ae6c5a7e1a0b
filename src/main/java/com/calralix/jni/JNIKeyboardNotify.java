/*
 * Passes keyboard text and keyboard-hide events to native code, loading libPuppyJni.so from the
 * activity's library path when the class is first initialized.
 */
package com.calralix.jni;

import com.calralix.game.activity.PuppyActivity;

public class JNIKeyboardNotify {
	static {
		
		System.out.println(System.getProperty("java.library.path"));
		// PuppyActivity.instance must already be set, or initializing this class fails.
		String path = PuppyActivity.instance.nativeLibPath;
		try{
			System.load(path+"/libPuppyJni.so");
		}catch(UnsatisfiedLinkError err){
			System.out.println(err.getMessage());
		}
	}
	public static native void notifyKeyboardTxt(String txt);
	public static native void notifyKeyboardWillHide();
}
