/*
 * Handler that shows a message's obj as a long toast over the pay activity, but only when its what
 * equals the activity's idPayResult; other messages are dropped.
 */
package cn.fendedex.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastMessageHandler extends Handler {

    final SdkPayActivity activity;

    ToastMessageHandler(SdkPayActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == activity.idPayResult) {
            Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
