/*
 * Receives the SDK login result; on status 0 it writes the SDK session id with writeUTF8WithLength
 * and sends it to the server through ComReq, and LoginResponseListener finishes the login. Other
 * statuses are logged, and only status 2 reaches the login listener.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.util.Log;

import cn.fendedex.sdk.ISDKCallbackListener;
import cn.fendedex.sdk.FendedexSDK;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.IPW;

/**
 * 登录函数回调
 */
final class LoginCallback implements ISDKCallbackListener {

	SdkManager manager;

	LoginCallback(SdkManager manager) {
		this.manager = manager;
	}

	/*
	 * 登录的callback
	 */
	@Override
	public final void callback(int status, Object data) {

		if (status == 0) {
			String sid = FendedexSDK.getInstance().getSid();//登录凭证
			
			// The sid read above is also passed to LoginResponseListener, which puts it into the
			// created user.
			ComReq comreq = new ComReq();
			// 创建输出字节容器
			IPW pw = new IPW();
			/*
			 * 写入sid
			 */
			pw.writeUTF8WithLength(sid, 2);
			
			//请求服务端校验sid
			comreq.request(manager.context, pw, 133, 134,
					new LoginResponseListener(this, sid));
		} else {

			if (status == 2) {
				Log.e("8868", "登录失败");
				manager.loginListener.onLoginFailed("loginFailed",
						manager.extraData);
			} else if (status == 3) {
				Log.e("8868", "SDK未初始化，无法进行登录操作");
			} else if (status == 6) {
				Log.e("8868", "SDK账号已登录");
			} else if (status == 7) {
				Log.e("8868", "用户取消登录");
			} else {
				Log.e("8868", "登录出现异常，状态码为:" + status);
			}
		}

	}

}
