/*
 * Handles a click on the floating icon. If the icon sits hidden at the edge, the click only brings
 * it back and restarts the timer. Otherwise it clears the tip, places the panel's button bar
 * beside the icon and swaps the icon for the panel.
 */
package cn.fendedex.sdk.activity.floatview;

import android.view.View;
import android.view.ViewGroup;

/**
 * 点击
 */
final class ToggleClickListener implements View.OnClickListener {
    final FloatView floatView;

    ToggleClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        if (floatView.hiddenAtEdge) {
            // 已展示时点击切换
            floatView.hiddenAtEdge = false;
            floatView.autoHide();
        } else {
            // 显示浮标面板
            floatView.setTipVisible(false);
            FloatState fState = FloatState.getInstance();
            // Nothing opens while the panel is locked or before init has created it.
            if (fState.panel != null && !fState.locked) {
                FloatView2 panel = fState.panel;
                // The position is read from FloatState's icon, so the panel lines up with the icon
                // that FloatController registered.
                float rootx = fState.floatView.getWmParamsX();
                float rooty = fState.floatView.getWmParamsY();
                ViewGroup.MarginLayoutParams mlp =
                        (ViewGroup.MarginLayoutParams) panel.buttonBar.getLayoutParams();
                mlp.topMargin = (int) rooty;
                // The bar gets the icon's y. A positive x means the icon is on the right edge, so
                // the bar is right-aligned at screenWidth - panelWidth.
                if (rootx > 0) {
                    mlp.leftMargin = panel.screenWidth - panel.panelWidth;
                } else {
                    mlp.leftMargin = 0;
                }
                panel.buttonBar.setLayoutParams(mlp);
                panel.setVisibility(View.VISIBLE);
                fState.hideFloat();
            }
        }
    }
}
