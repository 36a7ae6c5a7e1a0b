/*
 * Clips everything the layout and its children draw to a rectangle with 5 dp rounded corners. The
 * clip path is rebuilt on each size change and applied in draw.
 */
package cn.fendedex.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedRelativeLayout extends RelativeLayout {

	Path clipPath;
	final float cornerRadius;

	public RoundedRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Converted with the SDK's stored context rather than the given one, e.g. 5 dp at density
		// 3 is 15 px.
		cornerRadius = ViewUtils.dpToPx(5);
	}

	public RoundedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		cornerRadius = ViewUtils.dpToPx(5);
	}

	public RoundedRelativeLayout(Context context) {
		super(context);
		cornerRadius = ViewUtils.dpToPx(5);
	}

	@Override
	public void draw(Canvas canvas) {
		// save and restore keep the clip from affecting drawing after this view.
		canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		RectF rect = new RectF(0, 0, w, h);
		this.clipPath = new Path();
		this.clipPath.addRoundRect(rect, cornerRadius, cornerRadius,
				Path.Direction.CW);
		this.clipPath.close();
	}
}
