/*
 * On a user-button tap, clears its red dot, hides the panel, then calls onUserClick if a listener
 * is set.
 */
package cn.fendedex.sdk.activity.floatview;

import android.view.View;

final class UserClickListener implements View.OnClickListener {
	final FloatView2 panel;

	UserClickListener(FloatView2 panel) {
		this.panel = panel;
	}

	public final void onClick(View v) {
		panel.userButton.setShowTip(false);
		FloatState.getInstance().hidePanel();
		if (panel.listener != null) {
			panel.listener.onUserClick();
		}
	}
}
