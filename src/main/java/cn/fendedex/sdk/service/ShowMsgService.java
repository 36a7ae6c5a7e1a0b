/*
 * Service that shows one text message in a floating window across the top of the screen, driven by
 * the "type" extra of each start command. "show_msg" and "hide_msg" toggle the visibility of the
 * existing view, and "stop_msg_service" removes it and stops the service. Any other type builds a
 * new message from "show_text" and "url" unless one is already showing. The view, its
 * WindowManager and the showing flag are shared with hideMsg, which both click listeners call to
 * remove the window.
 */
package cn.fendedex.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShowMsgService extends Service {

	private RelativeLayout msgView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * True from addView until hideMsg; it blocks a second message, and hide_msg only hides the
	 * view while leaving this set.
	 */
	private boolean showing; // 是否显示
	private Intent intent;

	private MsgBinder mb = new MsgBinder(this);
	
	/**
	 * Set from the open_type extra on every start command and read by MsgClickListener at click
	 * time; 1 opens the link, any other value the assistant.
	 */
	int openType;

	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
		return (int) (dp * density + 0.5f);
	}

	final void hideMsg() {
		// The null check makes repeat calls harmless, e.g. onDestroy after a close click.
		if (msgView != null) {
			windowManager.removeView(msgView);
			msgView = null;
			showing = false;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mb;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hideMsg();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent can arrive when the system restarts the service; nothing is shown in that
		// case.
		if (intent == null) {
			return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
		}
		this.intent = intent;

		// A missing type becomes the empty string, which falls through to the new-message branch.
		final String intentType = intent.getStringExtra("type") == null ? "" : intent.getStringExtra("type");
		openType = intent.getIntExtra("open_type", 0); // 默认调助手，1为打开链接
		
		if("show_msg".equals(intentType)){
			if(msgView != null){
				msgView.setVisibility(View.VISIBLE);
			}
		}else if("hide_msg".equals(intentType)){
			if(msgView != null){
				msgView.setVisibility(View.GONE);
			}
		}else if("stop_msg_service".equals(intentType)){
			hideMsg();
			stopSelf();
		}else{
			final String showText = intent.getStringExtra("show_text");
			final String url = intent.getStringExtra("url");
			// Blank or missing text, or a message already on screen, ends the command without
			// building a second window.
			if (showText == null || "".equals(showText.trim()) || showing) {
				return super.onStartCommand(intent, flags, startId);
			}

			windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams();
			// 类型
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // >= 26
				layoutParams.y = 0;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST; // >= 19
				layoutParams.y = 0;
			} else {
				layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE; // <= 18
				layoutParams.y = dpToPx(10);
			}
			// 设置图片格式，效果为背景透明
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.gravity = Gravity.TOP;
			layoutParams.x = 0;

			// 获取屏幕信息
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			// 设置浮动窗口长宽
			layoutParams.width = screenWidth - dpToPx(20);
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			// 设置Window flag
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

			GradientDrawable gd = new GradientDrawable();// 创建drawable
			// Black background at alpha 0x99, about 60% opaque.
			gd.setColor(0x99000000);
			gd.setCornerRadius(dpToPx(8)); // 设置圆角

			// 文字颜色
			int[][] states = { { android.R.attr.state_pressed }, { android.R.attr.state_enabled } };
			ColorStateList colorStateList = new ColorStateList(states, new int[] { 0xff169ada, 0xfff14118 });

			// 添加文本
			TextView textTip = new TextView(this);
			textTip.setText(showText);
			textTip.setGravity(Gravity.CENTER);
			textTip.setTextColor(colorStateList);
			textTip.setTextSize(16);
			// The 60 dp right padding keeps the centred text clear of the close label at the right
			// edge.
			textTip.setPadding(dpToPx(5), dpToPx(15), dpToPx(60), dpToPx(15));
			RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			textTip.setLayoutParams(textParam);
			// url may be null; MsgClickListener uses it only when openType is 1.
			textTip.setOnClickListener(new MsgClickListener(this, url));

			// 添加关闭按钮
			TextView textClose = new TextView(this);
			textClose.setText("关闭");
			textClose.setGravity(Gravity.CENTER_VERTICAL);
			textClose.setTextColor(colorStateList);
			textClose.setTextSize(16);
			textClose.setPadding(dpToPx(20), 0, dpToPx(20), 0);
			RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParam.addRule(RelativeLayout.CENTER_VERTICAL);
			textClose.setLayoutParams(closeParam);
			textClose.setOnClickListener(new CloseClickListener(this));

			// 创建布局
			msgView = new RelativeLayout(this);
			msgView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			msgView.setBackgroundDrawable(gd);
			msgView.addView(textTip);
			msgView.addView(textClose);

			windowManager.addView(msgView, layoutParams);
			// showing is set only after addView returns.
			showing = true;
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
