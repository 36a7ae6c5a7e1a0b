/*
 * Draws an image button that can carry either a red rounded-rectangle text badge or a small red
 * dot. setNotice and setShowTip store state and request a redraw. onDraw then draws one of the two
 * markers.
 */
package cn.fendedex.sdk.activity.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class BadgeView extends ImageView {
	private String notice;
	private boolean tipShown;
	private int topOffset;
	private int leftOffset;
	private int textSize;

	public BadgeView(Context context) {
		super(context, null);
		topOffset = dpToPx(5);
		leftOffset = dpToPx(1);
		textSize = dpToPx(7);
		setScaleType(ScaleType.FIT_XY);
		setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dpToPx(
				getContext(), 45), ViewUtils.dpToPx(getContext(), 45)));
	}

	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Non-empty notice text takes priority, so the dot is drawn only when there is no text and
		// tipShown is set.
		if (notice != null && !"".equals(notice)) {
			Paint bgpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			bgpaint.setStyle(Style.FILL);
			bgpaint.setTextSize(textSize);
			bgpaint.setColor(0xffff5555);

			// The badge starts at 40% of the width; on a 45px-wide view that is 18px from the
			// left.
			float leftPosition = getWidth() / 2.5f;
			// 画背景
			float noticeWidth = bgpaint.measureText(this.notice);
			FontMetrics fm = bgpaint.getFontMetrics();
			// The width is the text width plus leftOffset padding on each side. The height runs
			// from topOffset down to the baseline plus the font's bottom descent.
			final RectF noticeRect = new RectF(leftPosition, topOffset, leftPosition
					+ noticeWidth + leftOffset * 2, (topOffset + (textSize)
					+ fm.bottom));// 设置个新的长方形
			canvas.drawRoundRect(noticeRect, dpToPx(4), dpToPx(4), bgpaint);

			// 画本文
			bgpaint.setColor(Color.WHITE);
			bgpaint.setStyle(Style.FILL);
			// The baseline at topOffset + textSize puts the text inside the rectangle drawn above.
			canvas.drawText(notice, leftPosition + leftOffset, topOffset + textSize, bgpaint);

		} else if (tipShown) {
			Paint bgpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			bgpaint.setColor(0xffff3333);
			bgpaint.setStyle(Style.FILL);
			// Integer division places the centre: on a 45px-wide view, 45/4*3 = 11*3 = 33.
			canvas.drawCircle(getWidth() / 4 * 3, getHeight() / 4, dpToPx(4),
					bgpaint);
		}
	}

	private int dpToPx(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; 5dp at density 1.5 gives 7.5 +
		// 0.5 = 8.
		return (int) (dp * scale + 0.5f);
	}

	public final void setNotice(String text) {
		this.notice = text;
		// postInvalidate lets this be called from any thread.
		postInvalidate();
	}

	public final void setShowTip(boolean show) {
		this.tipShown = show;
		postInvalidate();
	}
}
