/*
 * Consumes move events while blockMoveEvents is true, so the view gets no drags; every other
 * action passes through.
 */
package cn.fendedex.sdk.bridge;

import android.view.MotionEvent;
import android.view.View;

final class TouchMoveBlocker implements View.OnTouchListener {
	public boolean blockMoveEvents = true;

	public final boolean onTouch(View v, MotionEvent event) {
		return blockMoveEvents && event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
