/*
 * Receives the outcome of an exit request; SDKImpl calls onExitSuccess when the channel offers no
 * exit screen.
 */
package com.calralix.game.sdk;

/**
 * 退出游戏监听器
 */
public interface SDKExitListener {
    void onExitSuccess();

    void onExitFail();
}
