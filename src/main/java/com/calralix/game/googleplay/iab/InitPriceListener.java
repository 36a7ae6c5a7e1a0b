/*
 * Callback pair for price setup; a failure carries an int result code, and PayProxy sends 3.
 */
package com.calralix.game.googleplay.iab;

/**
 * 计费点价格初始化监听器
 */
public interface InitPriceListener {
    void onInitSuccess();

    void onInitFailed(int result);
}
