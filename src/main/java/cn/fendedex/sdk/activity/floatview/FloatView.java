/*
 * A small draggable window holding a badge icon, added to the WindowManager as an overlay. A touch
 * drags the icon and snaps it to a side edge. Three seconds after release or show(),
 * AnimationStarter slides it half off that edge and tilts it, and AnimationCallback marks it
 * hiddenAtEdge. The listener and runnable classes read and write its package-private fields
 * (layoutParams, drag coordinates, screen size, hiddenAtEdge) directly. The constructor adds the
 * window hidden, and show() makes it visible.
 */
package cn.fendedex.sdk.activity.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * 浮标图标，可以左右边沿隐藏
 */
public final class FloatView extends LinearLayout {
    /**
     * Taken from the application context; the same manager adds, updates and removes this view.
     */
    WindowManager windowManager = (WindowManager) getContext().getApplicationContext()
            .getSystemService(Context.WINDOW_SERVICE);
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * Screen size in pixels, read once in the constructor; a later rotation does not update these
     * values.
     */
    int screenWidth;
    int screenHeight;
    int statusBarHeight;

    BadgeView iconView;
    AnimationSet hideLeftAnimation = new AnimationSet(false);
    AnimationSet hideRightAnimation = new AnimationSet(false);
    /**
     * True once an edge-hide animation has started; a click then only brings the icon back instead
     * of opening the panel.
     */
    boolean hiddenAtEdge = false;

    /**
     * The window position at ACTION_DOWN and the finger positions, written and read by
     * DragTouchListener.
     */
    float originX;
    float originY;
    float rawX;
    float rawY;
    float downX;
    float downY;

    private Handler handler;
    private Runnable autoHideTask;
    private Animation.AnimationListener animationListener;

    /**
     * Any exception during setup is printed and swallowed, which can leave the view only partly
     * configured.
     */
    @SuppressWarnings("deprecation")
    public FloatView(Context context) {
        super(context);
        handler = new Handler();
        autoHideTask = new AnimationStarter(this);
        animationListener = new AnimationCallback(this);
        try {
            this.iconView = new BadgeView(getContext());
            this.addView(iconView);
            ViewUtils.loadAsset(getContext(), iconView, "fv_main.png");
            iconView.setBackgroundDrawable(ViewUtils.createRoundBackground(getContext()));

            // Slides the icon by half its own width to the left over 300 ms; fillAfter keeps it
            // there so that half of it stays visible at the edge.
            TranslateAnimation leftAni = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -0.5f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            leftAni.setDuration(300);
            hideLeftAnimation.addAnimation(leftAni);
            // Starts at 300 ms, right after the slide, and turns the icon 60 degrees about its
            // left-centre over 100 ms.
            RotateAnimation leftRotateAni = new RotateAnimation(
                    0, 60,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            leftRotateAni.setStartOffset(300);
            leftRotateAni.setDuration(100);
            hideLeftAnimation.addAnimation(leftRotateAni);
            hideLeftAnimation.setFillAfter(true);
            hideLeftAnimation.setFillBefore(false);
            hideLeftAnimation.setAnimationListener(animationListener);
            // Mirror of the left set: half a width to the right, then a -60 degree turn about the
            // right-centre.
            TranslateAnimation rightAni = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            rightAni.setDuration(300);
            hideRightAnimation.addAnimation(rightAni);
            RotateAnimation rightRotateAni = new RotateAnimation(
                    0, -60,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rightRotateAni.setStartOffset(300);
            rightRotateAni.setDuration(100);
            hideRightAnimation.addAnimation(rightRotateAni);
            hideRightAnimation.setFillAfter(true);
            hideRightAnimation.setFillBefore(false);
            hideRightAnimation.setAnimationListener(animationListener);

            iconView.setOnTouchListener(new DragTouchListener(this));
            iconView.setOnClickListener(new ToggleClickListener(this));

            // TYPE_APPLICATION_OVERLAY exists only from API 26, so older levels fall back to the
            // toast type, and below 19 to the phone type.
            if (Build.VERSION.SDK_INT >= 26) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= 19) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);

            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            statusBarHeight = getBarHeight();

            layoutParams.x = 0;
            // Starts at the left edge, near the vertical centre. 23 dp is about half the 45 dp
            // height: 1920 px high at density 3 gives y = 960 - 69 = 891.
            layoutParams.y = dm.heightPixels / 2 - dpToPx(23);
            layoutParams.width = dpToPx(45);
            layoutParams.height = dpToPx(45);
            // Not focusable and not touch-modal, so key input and touches outside the icon go to
            // the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager.addView(this, layoutParams);

            // The window is added hidden; show() makes it visible and starts the timer.
            setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dp转像素
     *
     * @param dp dp值
     * @return 像素值(用于设置视图宽度、高度等)
     */
    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 45 dp at density 2.75 is 123.75, plus 0.5 is 124.25, which
        // truncates to 124.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 松开后自动隐藏到边沿
     */
    final void autoHide() {
        // Cancelling first leaves only one pending task, so the hide fires 3000 ms after the
        // latest call.
        resetState();
        handler.postDelayed(autoHideTask, 3000);
    }

    /**
     * 重置状态
     */
    final void resetState() {
        // 取消自动隐藏任务
        handler.removeCallbacks(autoHideTask);
        // 重置动画等
        hideLeftAnimation.reset();
        // Both sets are reset because either one may have run. Clearing the view's animation also
        // drops the fillAfter offset, so the icon returns to full view.
        hideRightAnimation.reset();
        // 清除iconView动画
        iconView.clearAnimation();
        // 重绘iconView
        iconView.postInvalidate();
        // 未展示
        hiddenAtEdge = false;
    }

    /**
     * Reads the status bar height by reflection on the platform's internal dimen class; 25 dp is
     * kept if the lookup fails.
     */
    private int getBarHeight() {
        int statusBarHeight = dpToPx(25);
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Making the icon visible always starts a fresh auto-hide countdown.
     */
    public final void show() {
        setVisibility(VISIBLE);
        autoHide();
    }

    public final void setTipVisible(boolean visible) {
        iconView.setShowTip(visible);
    }

    /**
     * Removal errors, such as the view not being attached, are ignored.
     */
    public final void removeFromWindow() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            // 忽略
        }
    }

    public final int getWmParamsX() {
        return this.layoutParams.x;
    }

    public final int getWmParamsY() {
        return this.layoutParams.y;
    }
}
