/*
 * A colored title bar holding one right-aligned return button, whose click is handled by the
 * listener passed in.
 */
package cn.fendedex.sdk.activity.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import cn.fendedex.sdk.view.ActionButton;
import cn.fendedex.sdk.view.ViewFactory;

public final class HeaderBar extends RelativeLayout {
	public HeaderBar(Context context, View.OnClickListener closeBtnClickListener) {
		super(context);
		setBackgroundColor(Color.parseColor("#f14118"));
		// The 5dp bottom padding matches the button's 5dp top margin.
		setPadding(0, 0, 0, ViewFactory.dpToPx(5));
		
		ActionButton returnBtn = new ActionButton(context);
		returnBtn.setText("返回游戏");
		returnBtn.setTextSize(18);
		returnBtn.setHeight(ViewFactory.dpToPx(30));
		returnBtn.setOnClickListener(closeBtnClickListener);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Right alignment plus 5dp top and right margins puts the button in the top-right corner.
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);   
		lp2.setMargins(0, ViewFactory.dpToPx(5), ViewFactory.dpToPx(5), 0);   
		addView(returnBtn, lp2);
	}
}
