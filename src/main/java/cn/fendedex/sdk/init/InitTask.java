/*
 * Background body of init: loads the system config and then an si. On success it starts the
 * resource check, whose callback finishes init; otherwise it finishes init directly. Log upload
 * and a guard reset follow.
 */
package cn.fendedex.sdk.init;

import android.content.Context;

import cn.fendedex.sdk.api.SdkResponse;

final class InitTask implements Runnable {

	final Context context;

	InitTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {

		SdkResponse resp = InitController.fetchSystemConfig();
		if (resp.isSuccess() && InitController.applySi()) {
			InitController.checkResourceUpdate(new UpdateCallback(this));
		} else {
			InitController.finishInit();
		}

		LogUploader.enableLogs();
		LogUploader.uploadLogs();

		InitController.clearInitStarted();

	}
}
