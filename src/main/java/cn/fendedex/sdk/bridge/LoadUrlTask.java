/*
 * UI-thread task that builds the web UI on first use, records the URL on urlHistory and loads it
 * into the bridge's web view.
 */
package cn.fendedex.sdk.bridge;

import cn.fendedex.sdk.log.Logger;

final class LoadUrlTask implements Runnable {

    final WebBridge bridge;
    final String url;

    LoadUrlTask(WebBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public final void run() {

        if (bridge.webView == null) {
            bridge.initWebUI();
        }
        Logger.debug("WebBridge", "initWebUI", "finished");

        // The URL is pushed before loading, so it stays in history even if loadUrl throws; a
        // non-empty stack keeps FinishIfNoHistoryTask from closing the activity.
        bridge.urlHistory.push(url);

        try {
            bridge.webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
