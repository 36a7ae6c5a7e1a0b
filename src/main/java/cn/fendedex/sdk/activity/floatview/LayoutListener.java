/*
 * Replaces FloatView2's estimated panelWidth with the button bar's measured width after a global
 * layout.
 */
package cn.fendedex.sdk.activity.floatview;

import android.view.ViewTreeObserver;

final class LayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final FloatView2 panel;

	LayoutListener(FloatView2 panel) {
		this.panel = panel;
	}

	public final void onGlobalLayout() {
		// Unregistering first makes this run only once.
		panel.buttonBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int panelWidth = panel.buttonBar.getMeasuredWidth();
		// A zero width keeps the earlier estimate.
		if (panelWidth > 0) {
			panel.panelWidth = panelWidth;
		}
	}
}
