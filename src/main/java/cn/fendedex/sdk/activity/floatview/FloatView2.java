/*
 * Builds a floating horizontal toolbar of four badge buttons and adds it to the application's
 * WindowManager as an overlay that starts hidden. Each button gets its own listener class, which
 * reads this view's package-private fields, hides the panel through FloatState and forwards to the
 * FloatViewListener given to setOnFvBtnClickListener. A LayoutListener replaces the estimated
 * panelWidth with the bar's measured width after the first layout. dismiss detaches the view from
 * the window.
 */
package cn.fendedex.sdk.activity.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.util.StringUtils;

public final class FloatView2 extends FrameLayout {
	WindowManager windowManager;
	WindowManager.LayoutParams windowParams;
	FloatViewListener listener;
	int screenWidth;
	int panelWidth;
	boolean rechargeEnabled;
	BadgeView mainButton;
	BadgeView messageButton;
	BadgeView rechargeButton;
	BadgeView userButton;
	LinearLayout buttonBar;

	public FloatView2(Context context, boolean rechargeEnabled) {
		super(context);
		windowParams = new WindowManager.LayoutParams();
		// This is a 190dp estimate used until LayoutListener measures the bar; at density 2 it is
		// 380px.
		panelWidth = (int) (getResources().getDisplayMetrics().density * 190 + 0.5f);
		this.rechargeEnabled = rechargeEnabled;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		buttonBar = new LinearLayout(context);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonBar.setPadding(0, 0, ViewUtils.dpToPx(getContext(), 10), 0);
		buttonBar.setLayoutParams(lParams);
		buttonBar
				.setBackgroundDrawable(ViewUtils.createRoundBackground(getContext()));
		mainButton = new BadgeView(getContext());
		messageButton = new BadgeView(getContext());
		rechargeButton = new BadgeView(getContext());
		userButton = new BadgeView(getContext());
		buttonBar.addView(mainButton);
		buttonBar.addView(messageButton);
		buttonBar.addView(rechargeButton);
		buttonBar.addView(userButton);
		addView(buttonBar);

		ViewUtils.loadAsset(getContext(), mainButton, "fv_main.png");
		ViewUtils.loadAsset(getContext(), messageButton, "fv_msg.png");
		ViewUtils.loadAsset(getContext(), rechargeButton, "fv_recharge.png");
		ViewUtils.loadAsset(getContext(), userButton, "fv_user.png");

		mainButton.setOnClickListener(new MainClickListener(this));
		// Taps on the full-size root outside the buttons also hide the panel.
		setOnClickListener(new RootClickListener(this));
		messageButton.setOnClickListener(new MessageClickListener(this));
		rechargeButton.setOnClickListener(new RechargeClickListener(this));
		userButton.setOnClickListener(new UserClickListener(this));

		// With recharge disabled, the button is GONE and takes no space in the bar. Otherwise any
		// non-empty discount text from GameState becomes its badge.
		if (!rechargeEnabled) {
			rechargeButton.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(GameState.discountDesc)) {
			String notice = GameState.discountDesc;
			rechargeButton.setNotice(notice);
		}

		buttonBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(this));

		try {
			windowManager = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			// The overlay type depends on the API level: application overlay from 26, toast type
			// from 19 to 25, and phone type below 19.
			if(Build.VERSION.SDK_INT >= 26){
				windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			}else if(Build.VERSION.SDK_INT >= 19){
				windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}else{
				windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			}
			windowParams.format = PixelFormat.RGBA_8888;
			windowParams.gravity = Gravity.LEFT | Gravity.TOP;
			windowParams.x = 0;
			windowParams.y = 0;
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			// Not touch modal lets touches outside this window pass to the windows below. Not
			// focusable leaves key input with the underlying window.
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			windowManager.addView(this, windowParams);
			// The view is attached and then set GONE, so it draws nothing until it is made
			// visible.
			setVisibility(View.GONE);
		} catch (Exception e) {
			// If adding the window fails, the exception is only printed and the view is not
			// attached.
			e.printStackTrace();
		}
	}

	public final void dismiss() {
		try {
			// Failures, such as the view not being attached, are printed and ignored.
			windowManager.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows or hides the red dot on the message button.
	 */
	public final void setMessageTip(boolean show) {
		messageButton.setShowTip(show);
	}

	public final void setOnFvBtnClickListener(FloatViewListener listener) {
		this.listener = listener;
	}
}
