/*
 * Receives the result of SDK init; SDKImpl maps the core's init tag onto one of these two calls.
 */
package com.calralix.game.sdk;

/**
 * SDK初始化监听器
 */
public interface SDKInitListener {
    void onInitSuccess();

    void onInitFail();
}
