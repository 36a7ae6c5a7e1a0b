/*
 * Callbacks fired by the floating toolbar's message, recharge and user buttons.
 */
package cn.fendedex.sdk.activity.floatview;

public interface FloatViewListener {
    void onMessageClick();

    void onRechargeClick();

    void onUserClick();
}
