/*
 * Drags the floating icon window with the finger and, on release, snaps it to the nearer side
 * edge, clamps it vertically and restarts the auto-hide timer. It keeps the drag state in
 * FloatView's shared fields. Its return value decides whether the click listener also fires.
 */
package cn.fendedex.sdk.activity.floatview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动
 */
final class DragTouchListener implements View.OnTouchListener {
    final FloatView floatView;

    DragTouchListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used because the window itself moves under the finger. The
        // threshold in the return is 10 raw pixels on either axis from the last down point, so
        // even ACTION_UP after a long drag returns true and suppresses the click.
        floatView.rawX = event.getRawX();
        floatView.rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下
                // Remember the window origin and the touch point; each move adds the finger's
                // offset to this origin. resetState cancels a pending hide and undoes an edge-hide
                // animation.
                floatView.originX = floatView.layoutParams.x;
                floatView.originY = floatView.layoutParams.y;
                floatView.downX = floatView.rawX;
                floatView.downY = floatView.rawY;
                floatView.resetState();
                break;
            case MotionEvent.ACTION_MOVE: // 手指移动
                floatView.layoutParams.x = (int) (floatView.originX + floatView.rawX - floatView.downX);
                floatView.layoutParams.y = (int) (floatView.originY + floatView.rawY - floatView.downY);
                floatView.windowManager.updateViewLayout(floatView, floatView.layoutParams);
                break;
            case MotionEvent.ACTION_UP: // 手指松开
                // Snap to the side whose half x lands in: screen 1080 and icon 135 give a
                // threshold of 472, so x 400 goes to 0 and x 500 goes to 945.
                if (floatView.layoutParams.x <= (floatView.screenWidth - floatView.layoutParams.width) / 2) {
                    floatView.layoutParams.x = 0;
                } else {
                    floatView.layoutParams.x = floatView.screenWidth - floatView.layoutParams.width;
                }
                if (floatView.layoutParams.y < 0) {
                    floatView.layoutParams.y = 0;
                }
                // The bottom limit subtracts the status bar height as well as the icon height.
                if (floatView.layoutParams.y >
                        floatView.screenHeight - floatView.layoutParams.height - floatView.statusBarHeight) {
                    floatView.layoutParams.y =
                            floatView.screenHeight - floatView.layoutParams.height - floatView.statusBarHeight;
                }
                floatView.windowManager.updateViewLayout(floatView, floatView.layoutParams);
                floatView.autoHide();
                break;
            default:
                break;
        }
        // 移动超过阈值时消费事件，不触发点击
        return !(Math.abs(floatView.rawX - floatView.downX) < 10) || !(Math.abs(floatView.rawY - floatView.downY) < 10);
    }
}
