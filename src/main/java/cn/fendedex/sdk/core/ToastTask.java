/*
 * Main-thread task that shows a short toast with the stored text through the application context,
 * which must be set in GameState before the task runs.
 */
package cn.fendedex.sdk.core;

import android.widget.Toast;

/**
 * Toast
 */
final class ToastTask implements Runnable {
    /**
     * Text to show
     */
    final String message;

    ToastTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(GameState.applicationContext, message, Toast.LENGTH_SHORT).show();
    }
}
