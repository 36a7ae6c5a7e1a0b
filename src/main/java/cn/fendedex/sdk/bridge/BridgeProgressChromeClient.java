/*
 * Forwards page load progress to the bridge's progress bar, if the bridge has one, and keeps the
 * prompt-based call handling it inherits.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

final class BridgeProgressChromeClient extends BridgeWebChromeClient {
	final WebBridge webBridge;

	BridgeProgressChromeClient(WebBridge webBridge) {
		this.webBridge = webBridge;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		if (webBridge.progressBar != null)
			webBridge.progressBar.setProgress(newProgress);
	}

}
