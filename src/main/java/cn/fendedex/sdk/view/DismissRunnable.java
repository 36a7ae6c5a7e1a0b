/*
 * Runs on the UI thread to close the loading dialog and reset its show counter, unless the dialog
 * is gone or the activity is finishing.
 */
package cn.fendedex.sdk.view;

final class DismissRunnable implements Runnable {

	final HideTask task;
	
	DismissRunnable(HideTask task){
		this.task = task;
	}
	
	@Override
	public final void run() {
		try {
			if (task.owner.dialog != null
					&& !task.owner.activity.isFinishing()) {
				task.owner.showCount = 0;
				task.owner.dialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
