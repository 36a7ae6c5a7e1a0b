/*
 * Listener handed to checkResourceUpdate: whatever the result, it refreshes the HTML templates,
 * records the result in GameState.initSucceeded and then finishes init.
 */
package cn.fendedex.sdk.init;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.service.DownloadListener;

final class UpdateCallback implements DownloadListener {

	final InitTask initTask;

	UpdateCallback(InitTask initTask) {
		this.initTask = initTask;
	}

	@Override
	public final void onResult(boolean result) {
		InitController.updateHtmlTemplate(initTask.context);
		// Set before finishInit, which reads it to choose between SUCCESS and INIT_FAIL.
		GameState.initSucceeded = result;
		InitController.finishInit();
	}
}
