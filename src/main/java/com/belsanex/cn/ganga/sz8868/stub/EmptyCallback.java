package com.belsanex.cn.ganga.sz8868.stub;

import cn.fendedex.sdk.ISDKCallbackListener;

final class EmptyCallback implements ISDKCallbackListener {
	EmptyCallback(UserManagerImpl uimi) {
		super();
	}

	@Override
	public final void callback(int status, Object data) {
	}
}
