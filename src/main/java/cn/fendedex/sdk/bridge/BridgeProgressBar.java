/*
 * A thin horizontal progress bar that builds its own layered gradient drawable, starts hidden and
 * changes its visibility from setProgress. Progress values 0 to 99 post a task that makes it
 * visible. Any other value cancels the pending timer task and schedules a fresh BridgeProgressTask
 * 400 ms later on the bar's own Timer. setProgress and scheduleHide are both synchronized on the
 * bar, so hideTask is only swapped under that lock.
 */
package cn.fendedex.sdk.bridge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class BridgeProgressBar extends ProgressBar {
	private Timer timer = new Timer();
	private Runnable showRunnable = new ShowProgressTask(this);
	Runnable hideRunnable = new HideProgressTask(this);

	/**
	 * Holds the last scheduled timer task so that a new out-of-range value replaces it rather than
	 * stacking a second one; it is null until the first schedule.
	 */
	private TimerTask hideTask = null;

	public BridgeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public BridgeProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle();
	}

	/**
	 * init style
	 */
	private void initStyle() {
		setIndeterminate(false);
		setMinimumHeight(5);
		setProgressDrawable(getDiyProgressDrawable());

		// Starts hidden and becomes visible only after a value in 0..99 posts showRunnable.
		setVisibility(GONE);
	}

	private synchronized void scheduleHide() {
		// Cancelling first means a burst of calls, for example 100 and then 100 again within 400
		// ms, leaves only the latest task pending.
		if (hideTask != null) {
			hideTask.cancel();
		}

		hideTask = new BridgeProgressTask(this);
		timer.schedule(hideTask, 400);
	}



	//Need to display the progress bar UI
	private Drawable getDiyProgressDrawable() {
		// Create the background colors
		int[] colarr = { Color.parseColor("#ffe0e0e0"),
				Color.parseColor("#ffeeeeee"),
				Color.parseColor("#ffe0e0e0")
		};

		GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colarr);
		shape.setCornerRadius(0f);
		// Create the gradient
		int[] colarr2 = { Color.parseColor("#80f14118"),
				Color.parseColor("#80f56a45"),
				Color.parseColor("#80f14118")
		};


		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colarr2);
		gradient.setCornerRadius(0f);
		// With LEFT gravity and HORIZONTAL orientation, the clip reveals the gradient from the
		// left in proportion to its level, which ProgressBar sets from the progress value.
		ClipDrawable clipDrawable = new ClipDrawable(gradient, Gravity.LEFT, ClipDrawable.HORIZONTAL);

		// Create a 2nd gradient
		int[] colarr3 = { Color.parseColor("#fff14118"),
				Color.parseColor("#fff56a45"),
				Color.parseColor("#fff14118")
		};


		GradientDrawable gradient2 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colarr3);
		gradient2.setCornerRadius(0f);
		ClipDrawable clipDrawable2 = new ClipDrawable(gradient2, Gravity.LEFT, ClipDrawable.HORIZONTAL);

		// create a new layer
		LayerDrawable layer = new LayerDrawable(new Drawable[] { shape, clipDrawable, clipDrawable2 });

		// ProgressBar looks up these platform ids to decide which layer follows progress, which
		// follows secondary progress and which is the background.
		layer.setDrawableByLayerId(android.R.id.progress, clipDrawable2);
		layer.setDrawableByLayerId(android.R.id.secondaryProgress, clipDrawable);
		layer.setDrawableByLayerId(android.R.id.background, shape);
		
		return layer;
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Example: 40 posts the show task, while 100 or -1 schedules the timer task instead. The
		// visibility request is made before super.setProgress stores the value.
		if (progress >= 0 && progress < 100) {
			// post queues showRunnable on the view's UI thread instead of changing visibility
			// here.
			post(showRunnable);
		}else{
			scheduleHide();
		}
		super.setProgress(progress);
	}

}
