/*
 * Keeps one lazily built loading dialog that shows a message, a spinning icon and an optional
 * cancel icon. show builds it from an Activity context on first use, then updates the text and the
 * cancel icon. scheduleDismiss, reached from hideDelayed or a cancel tap, closes the dialog 700 ms
 * later through HideTask and DismissRunnable on the UI thread. A new show cancels a pending
 * dismissal, and each dismiss request restarts the delay. release tears it down so the next show
 * builds a fresh one.
 */
package cn.fendedex.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Timer;

public final class LoadingDialog {

	private static LoadingDialog instance = null;
	private ImageView spinnerView;
	private RotateAnimation spinAnimation;
	private BitmapDrawable spinnerDrawable;
	private BitmapDrawable cancelDrawable;
	/**
	 * Holds at most one pending HideTask. A cancelled Timer cannot schedule again, so
	 * scheduleDismiss replaces it.
	 */
	private Timer timer;

	Dialog dialog = null;
	Activity activity;
	private RelativeLayout root = null;
	private TextView messageView;
	View.OnClickListener cancelListener;
	LinearLayout cancelLayout;
	/**
	 * Counts shows since the last timed dismissal. DismissRunnable resets it to 0, so the backdrop
	 * alpha is applied again on the first show after each dismissal.
	 */
	int showCount = 0;

	private LoadingDialog(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException. The activity is
		// used later to check isFinishing and to reach the UI thread.
		activity = (Activity) context;

		root = new RelativeLayout(context);
		root.setBackgroundColor(Color.BLACK);
		root.getBackground().setAlpha(60);
		RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootLp.addRule(RelativeLayout.CENTER_IN_PARENT);

		LinearLayout menuPanel = new LinearLayout(context);
		menuPanel.setBackgroundColor(Color.BLACK);
		menuPanel.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(menuPanel, rootLp);

		menuPanel
				.setBackgroundDrawable(ViewUtils.createBorderDrawable(
						Color.BLACK, Color.BLACK));
		LinearLayout.LayoutParams messageLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		messageLp.gravity = Gravity.CENTER;

		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setText("正在加载...");
		// Sizes derive from the 15sp text size in pixels: with density 2 and font scale 1, padding
		// is 30 px.
		int padding = (int) messageView.getTextSize();
		float density = context.getResources().getDisplayMetrics().density;
		messageLp.setMargins(padding, padding / 2, padding, padding / 2);
		messageView.setTextColor(Color.WHITE);

		menuPanel.addView(messageView, messageLp);

		LinearLayout.LayoutParams spinnerLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		spinnerLp.gravity = Gravity.CENTER;
		spinnerLp.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);

		spinnerView = new ImageView(context);
		// The asset loader takes dip, so the pixel padding is divided back by density: 30 * 1.7 /
		// 2 = 25 dip, drawn as 50 px.
		int spinnerSize = (int) (padding * 1.7f / density);
		spinnerDrawable = loadScaledAssetDrawable(context,
				"FendedexSDK/loadrefresh.png", spinnerSize, spinnerSize);
		spinnerView.setBackgroundDrawable(spinnerDrawable);
		menuPanel.addView(spinnerView, spinnerLp);

		LinearLayout.LayoutParams cancelLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelLayoutLp.gravity = Gravity.CENTER;

		cancelLayout = new LinearLayout(context);
		menuPanel.addView(cancelLayout, cancelLayoutLp);

		LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelLp.gravity = Gravity.CENTER;
		cancelLp.setMargins(padding, padding / 2, padding, padding / 2);

		ImageView cancelView = new ImageView(context);
		// Twice the padding in dip, which with the numbers above is 30 dip, scaled to 60 px.
		cancelDrawable = loadScaledAssetDrawable(context,
				"FendedexSDK/loadcancel.png", (int) (padding * 2 / density), (int) (padding * 2 / density));
		cancelView.setBackgroundDrawable(cancelDrawable);
		cancelLayout.addView(cancelView, cancelLp);
		// Both arguments are this dialog, which the listener uses to schedule the dismissal and to
		// read the current cancel listener.
		cancelLayout.setOnClickListener(new CancelClickListener(this, this,
				context));

		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		// Not cancelable, so the back key does not close it; it closes through the timed dismissal
		// or release.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(root);
		timer = new Timer();

		spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spinAnimation.setDuration(800);
		spinAnimation.setInterpolator(new LinearInterpolator());
		spinAnimation.setRepeatCount(Animation.INFINITE);

		spinnerView.startAnimation(spinAnimation);
	}

	public static void hideDelayed() {
		if (instance != null)
			instance.scheduleDismiss();
	}

	private static BitmapDrawable loadAssetDrawable(Context context,
			String relativePath) {
		try (InputStream stream = context.getAssets().open(relativePath)) {
			return new BitmapDrawable(stream);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Converts dip to pixels with rounding, e.g. 25 dip at density 2 becomes (int)(50.5) = 50 px.
	 * Height comes before width in the parameters.
	 */
	private static BitmapDrawable loadScaledAssetDrawable(Context context,
			String relativePath, int heightDip, int widthDip) {
		BitmapDrawable drawable = loadAssetDrawable(context, relativePath);
		if (drawable == null)
			return null;
		Bitmap bmp = drawable.getBitmap();
		float density = context.getResources().getDisplayMetrics().density;
		int width = (int) (widthDip * density + 0.5f);
		int height = (int) (heightDip * density + 0.5f);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
		return new BitmapDrawable(scaledBitmap);
	}

	/**
	 * Synchronized on the class so two first calls cannot build two instances. Later calls reuse
	 * the instance even when a different context is passed.
	 */
	public static synchronized void show(Context context, String message,
			View.OnClickListener cancelListener) {

		if (instance == null) {
			instance = new LoadingDialog(context);
		}
		instance.showMessage(message, cancelListener);
	}

	private synchronized void showMessage(String message,
			View.OnClickListener cancelListener) {
		// Cancelling drops any pending HideTask, so a show right after a dismiss request keeps the
		// dialog open.
		timer.cancel();

		try {
			if (dialog != null && !activity.isFinishing()) {
				// The spinner animation restarts only when the dialog is newly shown; an already
				// visible dialog just gets the new text.
				if (!dialog.isShowing()) {
					dialog.show();
					spinnerView.startAnimation(spinAnimation);
					if (++showCount == 1) {
						root.getBackground().setAlpha(60);
					}
				}
				// A null listener hides the cancel icon, so callers opt in to cancelling by
				// passing one.
				cancelLayout.setVisibility(cancelListener == null ? View.GONE : View.VISIBLE);
				messageView.setText(message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.cancelListener = cancelListener;
	}

	public static void release() {
		if (instance != null) {
			if (instance.dialog != null) {
				// Dismiss only while the activity is alive; cancel is then called in either case.
				if (instance.activity != null && !instance.activity.isFinishing()) {
					instance.dialog.dismiss();
				}
				instance.dialog.cancel();
				instance.dialog = null;
			}
			if (instance.timer != null) {
				instance.timer.purge();
				instance.timer.cancel();
			}

			instance = null;
		}
	}

	/**
	 * Each call replaces the timer, so calls within 700 ms of each other push the dismissal back
	 * and only the last one fires.
	 */
	final synchronized void scheduleDismiss() {
		timer.cancel();
		timer = new Timer();
		timer.schedule(new HideTask(this), 700);
	}
}
