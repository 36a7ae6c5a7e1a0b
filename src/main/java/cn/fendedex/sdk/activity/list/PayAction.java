/*
 * Unchanging description of one payment method: a display label, an icon and an action code.
 */
package cn.fendedex.sdk.activity.list;

import android.graphics.drawable.Drawable;

import cn.fendedex.sdk.view.ViewUtils;

/**
 * 支付方式
 */
public final class PayAction {
    private String label;
    private Drawable icon;
    private String actionCode;

    public PayAction(String label, Drawable icon, String actionCode) {
        this.label = label;
        // A null icon falls back to the bundled pay_action_default.png asset.
        this.icon = icon != null ? icon : ViewUtils.loadAssetDrawable("pay_action_default.png");
        this.actionCode = actionCode;
    }

    public final String getLabel() {
        return label;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final String getActionCode() {
        return actionCode;
    }
}
