/*
 * A ListView that records the row under each finger-down and drops move events, so dragging does
 * not scroll it. A release over a different row clears the pressed state instead of reaching the
 * list.
 */
package cn.fendedex.sdk.activity.panel;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public final class TouchListView extends ListView {
	private int pressedPosition;

	public TouchListView(Context context) {
		super(context);
	}

	public final boolean dispatchTouchEvent(MotionEvent e) {
		boolean returnValue = true;
		int action = e.getActionMasked() & MotionEvent.ACTION_MASK;

		if (action == MotionEvent.ACTION_DOWN) {
			int position = this.pointToPosition((int) e.getX(),
					(int) e.getY());
			this.pressedPosition = position;
			returnValue = super.dispatchTouchEvent(e);
		} else if (action == MotionEvent.ACTION_MOVE) {
			// move events are consumed without being dispatched
		} else if (action == MotionEvent.ACTION_UP) {
			int position = this.pointToPosition((int) e.getX(),
					(int) e.getY());

			// A release over a row other than the pressed one returns true without dispatching the
			// UP, so no item click fires. setPressed(false) removes the highlight.
			if (position != this.pressedPosition) {
				this.setPressed(false);
				this.invalidate();
				return returnValue;
			}

			super.dispatchTouchEvent(e);

			returnValue = super.dispatchTouchEvent(e);
		} else {
			returnValue = super.dispatchTouchEvent(e);
		}

		return returnValue;
	}
}
