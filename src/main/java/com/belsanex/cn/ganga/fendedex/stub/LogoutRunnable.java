/*
 * Runnable that logs the logout and reports it to the manager's login listener via onLogout.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.util.Log;

final class LogoutRunnable implements Runnable {
	private SdkManager manager;

	LogoutRunnable(SdkManager manager) {
		this.manager = manager;
	}


	@Override
	public final void run(){
		Log.e("8868", "onLogout");
		manager.loginListener.onLogout("onLogout");
	}
}
