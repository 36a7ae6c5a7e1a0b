package cn.fendedex.sdk.activity.floatview;

import android.view.View;

final class MainClickListener implements View.OnClickListener {
	final FloatPanel panel;

	MainClickListener(FloatPanel panel) {
		this.panel = panel;
	}

	public final void onClick(View v) {
		FloatState.getInstance().hidePanel();
	}
}
