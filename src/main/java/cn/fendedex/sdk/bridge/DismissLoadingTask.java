/*
 * Runnable, posted by WebBridge.stopSpinner, that calls LoadingDialog.hideDelayed only while the
 * activity is not finishing.
 */
package cn.fendedex.sdk.bridge;

import cn.fendedex.sdk.view.LoadingDialog;

final class DismissLoadingTask implements Runnable {

    final WebBridge bridge;

    DismissLoadingTask(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        if (!bridge.isFinishing()) {
            LoadingDialog.hideDelayed();
        }
    }
}
