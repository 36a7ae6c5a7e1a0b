/*
 * Listens to both edge-hide animations of a FloatView and sets its hiddenAtEdge flag as each one
 * starts, not when it ends.
 */
package cn.fendedex.sdk.activity.floatview;

import android.view.animation.Animation;

/**
 * 动画回调
 */
final class AnimationCallback implements Animation.AnimationListener {
    final FloatView floatView;

    AnimationCallback(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 已展示
        floatView.hiddenAtEdge = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
