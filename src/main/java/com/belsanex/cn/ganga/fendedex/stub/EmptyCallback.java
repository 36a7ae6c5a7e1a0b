/*
 * Callback whose callback method ignores every status and payload it receives.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import cn.fendedex.sdk.ISDKCallbackListener;

final class EmptyCallback implements ISDKCallbackListener {
	EmptyCallback(SdkManager manager) {
		super();
	}

	@Override
	public final void callback(int status, Object data) {
	}
}
