/*
 * When the timer fires, posts the bar's hide runnable to the bar's own queue, because timer
 * threads must not touch views directly.
 */
package cn.fendedex.sdk.bridge;

import java.util.TimerTask;

/**
 * 设置超时隐藏等待环
 *
 */
final class BridgeProgressTask extends TimerTask {
	final BridgeProgressBar progressBar;

	BridgeProgressTask(BridgeProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void run() {
		this.progressBar.post(progressBar.hideRunnable);
	}
}
