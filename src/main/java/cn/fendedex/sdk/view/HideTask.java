/*
 * Fires on the Timer's background thread and hands the dismissal to the activity's UI thread,
 * where dialogs must be closed.
 */
package cn.fendedex.sdk.view;

import java.util.TimerTask;

final class HideTask extends TimerTask {

	final LoadingDialog owner;

	HideTask(LoadingDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.runOnUiThread(new DismissRunnable(this));
	}
}
