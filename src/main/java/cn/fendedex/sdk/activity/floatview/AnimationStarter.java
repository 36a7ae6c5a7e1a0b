/*
 * Runnable that FloatView.autoHide posts with a delay; it slides the icon into the screen edge it
 * was snapped to.
 */
package cn.fendedex.sdk.activity.floatview;

/**
 * 动画启动
 */
final class AnimationStarter implements Runnable {
    final FloatView floatView;

    AnimationStarter(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        // A snap to the left edge leaves x at 0, so x <= 0 picks the left animation and any
        // positive x the right one.
        if (floatView.layoutParams.x <= 0) {
            floatView.iconView.startAnimation(floatView.hideLeftAnimation);
        } else {
            floatView.iconView.startAnimation(floatView.hideRightAnimation);
        }
    }
}
