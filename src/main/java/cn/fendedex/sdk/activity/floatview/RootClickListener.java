package cn.fendedex.sdk.activity.floatview;

import android.view.View;

final class RootClickListener implements View.OnClickListener {
	final FloatPanel panel;

	RootClickListener(FloatPanel panel) {
		this.panel = panel;
	}

	public final void onClick(View v) {
		FloatState.getInstance().hidePanel();
	}
}
