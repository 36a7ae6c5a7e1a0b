/*
 * UI-thread task that finishes the WebBridge activity when nothing has ever been pushed onto its
 * urlHistory stack.
 */
package cn.fendedex.sdk.bridge;

final class FinishIfNoHistoryTask implements Runnable {

    final WebBridge bridge;

    FinishIfNoHistoryTask(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        if (bridge.urlHistory.size() == 0) {
            bridge.finish();
        }
    }
}
