/*
 * Hides the floating panel through FloatState when the full-size root view, outside the buttons,
 * is tapped.
 */
package cn.fendedex.sdk.activity.floatview;

import android.view.View;

final class RootClickListener implements View.OnClickListener {
	final FloatView2 panel;

	RootClickListener(FloatView2 panel) {
		this.panel = panel;
	}

	public final void onClick(View v) {
		FloatState.getInstance().hidePanel();
	}
}
