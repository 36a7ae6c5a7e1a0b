/*
 * Game-side payment callbacks, each carrying back the extra value given when the payment started;
 * PayProxy calls only onPaySuccess and onPayFailed.
 */
package com.calralix.game.sdk.pay;

import com.calralix.game.sdk.SDKPayInfo;

/**
 * 支付监听器，extra为发起支付时的extraInfo
 */
public interface PayListener {
    void onPaySuccess(SDKPayInfo info, Object extra);

    void onPayFailed(String msg, Object extra);

    void onGoogleplayPaySuccess(SDKPayInfo info, Object extra);

    void onMycardPaySuccess(SDKPayInfo info, Object extra);

    void onMolPaySuccess(SDKPayInfo info, Object extra);
}
