/*
 * A button with white text and a background built once from its color fields. Its enabled flag
 * controls whether it is visible, not whether it can be clicked.
 */
package cn.fendedex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

public final class ActionButton extends Button {

	private boolean enabled = true;
	// 按钮的背景色和描边色
	public int normalColor = Color.parseColor("#f14118");
	public int pressedColor = Color.parseColor("#96280e");
	public int strokeColor = Color.parseColor("#f14118");

	private boolean selected = false;
	private String action;

	public ActionButton(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setPadding(ViewFactory.dpToPx(15), ViewFactory.dpToPx(2),
				ViewFactory.dpToPx(12), ViewFactory.dpToPx(2));

		// The color fields are read only here, so assigning them after construction leaves the
		// background unchanged.
		Drawable normal = ViewUtils.createBorderDrawable(normalColor,
				strokeColor);
		Drawable pressed = ViewUtils.createBorderDrawable(pressedColor,
				strokeColor);

		// Entries are matched in order, so a disabled button takes the normal fill even while
		// pressed.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { -android.R.attr.state_enabled },
				normal);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressed);

		setBackgroundDrawable(stateListDrawable);
	}

	public final String getAction() {
		return action;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Does not call Button.setEnabled. It only stores the flag that isEnabled returns, then shows
	 * the button when true or removes it from layout (GONE) when false.
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}
}
