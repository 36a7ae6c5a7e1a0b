/*
 * On a message-button tap, clears that button's red dot, hides the panel, then calls
 * onMessageClick if a listener is set.
 */
package cn.fendedex.sdk.activity.floatview;

import android.view.View;

final class MessageClickListener implements View.OnClickListener {
	final FloatView2 panel;

	MessageClickListener(FloatView2 panel) {
		this.panel = panel;
	}

	public final void onClick(View v) {
		panel.messageButton.setShowTip(false);
		FloatState.getInstance().hidePanel();
		if (panel.listener != null) {
			panel.listener.onMessageClick();
		}
	}
}
