/*
 * UI-thread task that runs a javascript: URL in the bridge's web view, building the UI first if
 * there is no view yet; unlike LoadUrlTask, it leaves urlHistory untouched.
 */
package cn.fendedex.sdk.bridge;

final class LoadScriptTask implements Runnable {

    final WebBridge bridge;
    final String script;

    LoadScriptTask(WebBridge bridge, String url) {
        this.bridge = bridge;
        this.script = url;
    }

    @Override
    public final void run() {

        if (bridge.webView == null) {
            bridge.initWebUI();
        }

        if (bridge.webView != null) {
            bridge.webView.loadUrl(script);
        }
    }
}
