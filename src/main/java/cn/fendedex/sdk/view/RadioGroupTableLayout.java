/*
 * Gives single-choice behaviour to radio buttons spread over several table rows, which a
 * RadioGroup cannot do because it tracks only its direct children. The radio buttons of each added
 * row get this layout as their click listener. A click unchecks the previous choice, checks the
 * new one and forwards it to the listener.
 */
package cn.fendedex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

public class RadioGroupTableLayout extends TableLayout implements
		View.OnClickListener {

	private OnClickListener listener;
	private RadioButton checkedButton;

	public RadioGroupTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadioGroupTableLayout(Context context,
			OnClickListener clickListener) {
		super(context);
		this.listener = clickListener;
	}

	public final void clearCheck() {
		if (checkedButton != null) {
			checkedButton.setChecked(false);
			checkedButton = null;
		}
	}

	/**
	 * Only RadioButtons already in the row when it is added are wired; buttons added to that row
	 * later are ignored.
	 */
	private void setChildrenOnClickListener(TableRow tr) {
		int count = tr.getChildCount();
		for (int i = 0; i < count; ++i) {
			final View view = tr.getChildAt(i);
			if (view instanceof RadioButton) {
				view.setOnClickListener(this);
			}
		}
	}

	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Children must be TableRows, or this cast throws ClassCastException.
		setChildrenOnClickListener((TableRow) child);
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		super.addView(child, params);
		setChildrenOnClickListener((TableRow) child);
	}

	public int getCheckedRadioButtonId() {
		// Returns -1 when nothing is checked, including after clearCheck.
		return checkedButton != null ? checkedButton.getId() : -1;
	}

	@Override
	public void onClick(View v) {
		// Clicking the already checked button checks it again and calls the listener again.
		final RadioButton clickedButton = (RadioButton) v;
		if (checkedButton != null)
			checkedButton.setChecked(false);
		clickedButton.setChecked(true);
		checkedButton = clickedButton;

		if (listener != null)
			listener.onClick(clickedButton);
	}
}
