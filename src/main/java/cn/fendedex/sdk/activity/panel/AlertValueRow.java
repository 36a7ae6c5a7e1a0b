/*
 * A horizontal row of three text views (label, red value and suffix); only the middle value can
 * change after construction.
 */
package cn.fendedex.sdk.activity.panel;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.sdk.view.ViewFactory;

public final class AlertValueRow extends LinearLayout {
	/**
	 * Kept so that setText can update the value later.
	 */
	private TextView valueView;

	public AlertValueRow(Context context, String label, String suffix, String value) {
		super(context);
		TextView labelView = new TextView(context);
		labelView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		labelView.setTextColor(ViewFactory.darkGray);
		labelView.setText(label);
		addView(labelView);
		
		TextView valueView = new TextView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 6dp margins on both sides separate the red value from the gray label and suffix.
		lp.setMargins(ViewFactory.dpToPx(6), 0, ViewFactory.dpToPx(6), 0);
		valueView.setLayoutParams(lp);
		valueView.setTextColor(Color.parseColor("#ff3333"));
		valueView.setText(value);
		this.valueView = valueView;
		addView(this.valueView);
		
		TextView suffixView = new TextView(context);
		suffixView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		suffixView.setTextColor(ViewFactory.darkGray);
		suffixView.setText(suffix);
		addView(suffixView);
	}
	
	/**
	 * Replaces only the value text; the label and suffix stay as set in the constructor.
	 */
	public final void setText(String text) {
		valueView.setText(text);
	}
}
