package com.belsanex.cn.ganga.fendedex.stub;

import android.util.Log;

final class LogoutRunnable implements Runnable {
	private SdkManager mmm;

	LogoutRunnable(SdkManager manager) {
		mmm = manager;
	}


	@Override
	public final void run(){
		Log.e("8868", "onLogout");
		mmm.loginListener.onLogout("onLogout");
	}
}
