/*
 * Handles taps on the loading dialog's cancel area: it starts the delayed dismissal, then passes
 * the tap on to the caller's listener.
 */
package cn.fendedex.sdk.view;

import android.content.Context;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final LoadingDialog owner;
	final LoadingDialog loader;
	final Context context;

	CancelClickListener(LoadingDialog owner, LoadingDialog loader, Context context) {
		this.owner = owner;
		this.loader = loader;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		loader.scheduleDismiss();

		// The listener is the one stored by the latest showMessage call, and it receives the
		// cancel layout as the clicked view.
		if (owner.cancelListener != null) {
			owner.cancelListener.onClick(owner.cancelLayout);
		}
	}
}
