/*
 * Static entry points that build the floating icon and its panel, keep them in the FloatState
 * singleton and switch the red-dot tip on both. showTips and hideTips do nothing on views that
 * init has not created yet.
 */
package cn.fendedex.sdk.activity.floatview;

import android.content.Context;

import cn.fendedex.sdk.core.GameState;

/**
 * 浮标流程控制
 */
public final class FloatController {
    /**
     * 初始化并显示浮标
     */
    public static void init() {
        Context appCt = GameState.applicationContext;
        FloatState fState = FloatState.getInstance();
        boolean rechargeEnabled = GameState.discountOpen;
        FloatViewListener fvListener = new FloatActionHandler();
        // The initialized flag means a repeated init only re-shows the icon. The recharge setting
        // and the listener take effect on the first call only, so a later change to
        // GameState.discountOpen does not reach the existing panel.
        if (!fState.initialized) {
            fState.initialized = true;
            // 初始化float view
            fState.floatView = new FloatView(appCt);
            // 初始化float view 2
            fState.panel = new FloatView2(appCt, rechargeEnabled);
            fState.panel.setOnFvBtnClickListener(fvListener);
        }
        // 显示float view
        fState.showFloat();
    }

    /**
     * 显示红点
     */
    public static void showTips() {
        FloatState fState = FloatState.getInstance();
        if (fState.floatView != null)
            fState.floatView.setTipVisible(true);
        if (fState.panel != null)
            fState.panel.setMessageTip(true);
    }

    /**
     * 隐藏红点
     */
    public static void hideTips() {
        FloatState fState = FloatState.getInstance();
        if (fState.floatView != null)
            fState.floatView.setTipVisible(false);
        if (fState.panel != null)
            fState.panel.setMessageTip(false);
    }
}
