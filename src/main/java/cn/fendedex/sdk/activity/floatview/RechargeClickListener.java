/*
 * On a recharge tap, clears the button's dot, hides the panel and calls onRechargeClick if a
 * listener is set; the discount badge text stays.
 */
package cn.fendedex.sdk.activity.floatview;

import android.view.View;

final class RechargeClickListener implements View.OnClickListener {
	final FloatView2 panel;

	RechargeClickListener(FloatView2 panel) {
		this.panel = panel;
	}

	public final void onClick(View v) {
		panel.rechargeButton.setShowTip(false);
		FloatState.getInstance().hidePanel();
		if (panel.listener != null) {
			panel.listener.onRechargeClick();
		}
	}
}
