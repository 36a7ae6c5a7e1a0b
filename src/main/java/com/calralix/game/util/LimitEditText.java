/*
 * EditText that rejects any edit that would make the text longer than maxLength, and shows a toast
 * when a context has been set.
 */
package com.calralix.game.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 限制输入长度的输入框，超长的输入被拒绝并提示
 */
public class LimitEditText extends EditText {

	/**
	 * 0 or less means no limit.
	 */
	private int maxLength = 0;
	private Context context;

	public LimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		// Replaces any filters already set on the view.
		setFilters(new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Length after the edit is the current length minus the replaced range plus the
				// new text: 8 characters, with 2 replaced by 5, gives 11.
				int newLength = dest.length() - (dend - dstart) + (end - start);
				if (LimitEditText.this.maxLength <= 0 || newLength <= LimitEditText.this.maxLength)
					return null;
				if (context != null)
					Toast.makeText(context, "最多输入" + LimitEditText.this.maxLength + "个字", Toast.LENGTH_SHORT).show();
				// Returning the replaced text itself leaves the field unchanged, so an oversize
				// edit is rejected whole rather than cut to fit.
				return dest.subSequence(dstart, dend);
			}
		} });
	}
}
