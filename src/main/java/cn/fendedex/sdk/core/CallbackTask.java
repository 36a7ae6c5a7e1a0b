/*
 * Main-thread task that carries one listener, code and value; run calls the listener only when it
 * is non-null, so events with no registered listener are dropped.
 */
package cn.fendedex.sdk.core;

import cn.fendedex.sdk.ISDKCallbackListener;

/**
 * Callback task
 */
final class CallbackTask<T> implements Runnable {

    final ISDKCallbackListener listener;
    final int code;
    /**
     * The value is held as Object and handed to the raw listener type, so no generic check happens
     * at delivery.
     */
    final Object value;

    CallbackTask(ISDKCallbackListener listener, int errcode, T value) {
        this.listener = listener;
        this.code = errcode;
        this.value = value;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.callback(code, value);
        }
    }
}
