// Stand-in for the native engine libPuppyJni.so: the com.calralix.jni notifications it receives (see Engine below).
package com.calralix.engine;

import com.calralix.jni.JNICommonNotify;
import com.calralix.jni.JNIKeyboardNotify;
import com.calralix.jni.JNILoginNotify;
import com.calralix.jni.JNIPayNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native engine libPuppyJni.so on the receiving side: the com.calralix.jni
 * notifications (Robolectric shadows of their native methods, registered in robolectric.properties)
 * are printed one a line and kept in {@link #calls} for tests, as "name(arg, arg, ...)".
 */
public class Engine {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	static void note(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			sb.append(i > 0 ? ", " : "").append(args[i]);
		String call = sb.append(')').toString();
		System.out.println("[engine] " + call);
		calls.add(call);
	}

	/** The last kept call of that name, or null. */
	public static String last(String name) {
		synchronized (calls) {
			for (int i = calls.size() - 1; i >= 0; i--)
				if (calls.get(i).startsWith(name + "("))
					return calls.get(i);
		}
		return null;
	}

	@Implements(JNILoginNotify.class)
	public static class Login {
		@Implementation protected static void notifyInitDone() { note("notifyInitDone"); }
		@Implementation protected static void notifyShowLoginWindow() { note("notifyShowLoginWindow"); }
		@Implementation protected static void notifyPushClientId(String id) { note("notifyPushClientId", id); }
		@Implementation protected static void notifyLogin(boolean ok, String sdk, String channel, String userID, String userName,
				String token, String extra1, String extra2) {
			note("notifyLogin", ok, sdk, channel, userID, userName, token, extra1, extra2);
		}
		@Implementation protected static void notifyNeedRelogin() { note("notifyNeedRelogin"); }
		@Implementation protected static void notifyNeedAutoRelogin(String sdk, String channel, String userID, String userName,
				String token, String extra1, String extra2) {
			note("notifyNeedAutoRelogin", sdk, channel, userID, userName, token, extra1, extra2);
		}
	}

	@Implements(JNIPayNotify.class)
	public static class Pay {
		@Implementation protected static void notifyPayOrderFinish(boolean ok, String developerPayload, String transactionID) {
			note("notifyPayOrderFinish", ok, developerPayload, transactionID);
		}
		@Implementation protected static void notifyGoogleplayPaySuccess(String id, String productId, String purchaseToken, String signature) {
			note("notifyGoogleplayPaySuccess", id, productId, purchaseToken, signature);
		}
		@Implementation protected static void notifyGoogleplayInitDone(boolean ok) { note("notifyGoogleplayInitDone", ok); }
		@Implementation protected static void notifyMolPaySuccess(String orderid, String xactionid) { note("notifyMolPaySuccess", orderid, xactionid); }
		@Implementation protected static void notifyMycardPaySuccess(String authcode, String pin) { note("notifyMycardPaySuccess", authcode, pin); }
	}

	@Implements(JNIKeyboardNotify.class)
	public static class Keyboard {
		@Implementation protected static void notifyKeyboardTxt(String txt) { note("notifyKeyboardTxt", txt); }
		@Implementation protected static void notifyKeyboardWillHide() { note("notifyKeyboardWillHide"); }
	}

	@Implements(JNICommonNotify.class)
	public static class Common {
		@Implementation protected static void notifyWifiStateChanged(boolean connected) { note("notifyWifiStateChanged", connected); }
		@Implementation protected static void notifyConfigurationChanged() { note("notifyConfigurationChanged"); }
	}
}
