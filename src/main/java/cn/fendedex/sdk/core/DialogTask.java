/*
 * Runnable that shows an alert with an info icon, a title, a message and two buttons over the
 * activity on top of ActivityStack. It must run on the main thread, which SdkHelper arranges by
 * posting it to GameState.mainHandler. It also needs a non-empty stack, since Stack.peek throws
 * EmptyStackException when the stack is empty.
 */
package cn.fendedex.sdk.core;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialog
 */
final class DialogTask implements Runnable {

    final String title;
    final String message;
    final String positiveText;
    final DialogInterface.OnClickListener positiveListener;
    final String negativeText;
    final DialogInterface.OnClickListener negativeListener;

    DialogTask(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
    }

    @Override
    public final void run() {
        // Each button calls its own listener when pressed, and AlertDialog dismisses itself after
        // either button.
        new AlertDialog.Builder(ActivityStack.peek()).setTitle(title).setMessage(message).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(positiveText, positiveListener).setNegativeButton(negativeText, negativeListener).show();
    }
}
