/*
 * The same label, value and suffix row as AlertValueRow, but with 12sp text, a green value and 2dp
 * spacing. setText changes only the value.
 */
package cn.fendedex.sdk.activity.panel;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.sdk.view.ViewFactory;

public final class LabelValueRow extends LinearLayout {
	private TextView valueView;

	public LabelValueRow(Context context, String label, String suffix,
			String value) {
		super(context);
		TextView labelView = new TextView(context);
		labelView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		labelView.setTextColor(ViewFactory.darkGray);
		labelView.setText(label);
		labelView.setTextSize(12);
		// This white replaces the dark gray set just above, so the label shows white.
		labelView.setTextColor(ViewFactory.white);
		addView(labelView);

		TextView valueView = new TextView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 2dp side margins separate the value from the label and suffix.
		lp.setMargins(ViewFactory.dpToPx(2), 0, ViewFactory.dpToPx(2), 0);
		valueView.setLayoutParams(lp);
		valueView.setTextColor(Color.parseColor("#8ec500"));
		valueView.setText(value);
		valueView.setTextSize(12);
		this.valueView = valueView;
		addView(this.valueView);

		TextView suffixView = new TextView(context);
		suffixView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		suffixView.setTextColor(ViewFactory.darkGray);
		suffixView.setText(suffix);
		suffixView.setTextSize(12);
		// As with the label, white overrides the earlier dark gray.
		suffixView.setTextColor(ViewFactory.white);
		addView(suffixView);
	}

	/**
	 * Updates only the value view; the label and suffix keep their constructor text.
	 */
	public final void setText(String text) {
		valueView.setText(text);
	}
}
