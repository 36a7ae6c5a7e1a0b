/*
 * UI-thread task that reports a load error. It stops the current load, sets the activity's
 * progress to 100 and dismisses the loading spinner. It then shows a non-cancelable alert holding
 * the message and a single button that has no listener.
 */
package cn.fendedex.sdk.bridge;

import android.app.AlertDialog;
import android.webkit.WebView;

import cn.fendedex.sdk.log.Logger;

final class ShowErrorTask implements Runnable {

    final WebBridge bridge;
    final String message;

    ShowErrorTask(WebBridge bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public final void run() {

        // Skipped while the activity is finishing, because the dialog below needs the activity's
        // window.
        if (!bridge.isFinishing()) {
            if (bridge.webView != null) {
                bridge.webView.stopLoading();
            }

            // setProgress here is the Activity window-progress method, not the BridgeProgressBar.
            bridge.setProgress(100);
            bridge.stopSpinner();

            // Any failure while building or showing the dialog is only logged; the web view is
            // made visible only if show returned normally.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(bridge);
                builder.setMessage(message);
                // Back presses and outside taps cannot dismiss the alert; only its button closes
                // it.
                builder.setCancelable(false);
                builder.setNegativeButton("确定", null);
                builder.show();
                bridge.webView.setVisibility(WebView.VISIBLE);
            } catch (Exception e) {
                Logger.warnNoTrace("WebBridge", "onReceivedError", "");
            }
        }
    }
}
