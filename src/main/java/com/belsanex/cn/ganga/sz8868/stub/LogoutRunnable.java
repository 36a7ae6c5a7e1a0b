package com.belsanex.cn.ganga.sz8868.stub;

import android.util.Log;

final class LogoutRunnable implements Runnable {
	private UserManagerImpl mmm;

	LogoutRunnable(UserManagerImpl manager) {
		mmm = manager;
	}


	@Override
	public final void run(){
		Log.e("8868", "onLogout");
		mmm.loginListener.onLogout("onLogout");
	}
}
