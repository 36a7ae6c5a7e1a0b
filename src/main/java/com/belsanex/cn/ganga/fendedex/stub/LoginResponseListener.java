/*
 * Handles the server's reply to the sid check: it reads a status byte, the user id and an ignored
 * string, and on status 1 builds an SFOnlineUser and reports it to the manager's login listener.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.util.Log;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

final class LoginResponseListener implements IHttpListener {
	private LoginCallback cb;
	private final String sid;

	LoginResponseListener(LoginCallback loginCallback, String sid) {
		cb = loginCallback;
		this.sid = sid;
	}

	@Override
	public final void response(boolean state, IPR ipr, String message) {
		// A failed request, or a status other than 1, triggers no listener call.
		if (state) {

			/*
			 * { (U8) state(1 登录成功) (UTF8String::2) userid
			 * (UTF8String::2) 未使用 }
			 */
			int state2 = ipr.readU8();
			String uid = ipr.readUTF8AsStringWithLength(2);
			ipr.readUTF8AsStringWithLength(2);
			if (state2 == 1) {
				SFOnlineUser user = ISFOnlineUserHoloder.createUser(
						cb.manager.context, uid, uid, sid + "_" + "V103");
				cb.manager.loginListener.onLoginSuccess(user,
						cb.manager.extraData);
				Log.e("8868", "login success");
			}
		}
	}
}
