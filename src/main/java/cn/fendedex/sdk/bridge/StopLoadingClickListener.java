/*
 * Stops the bridge's current page load when clicked; it does nothing while the bridge has no web
 * view.
 */
package cn.fendedex.sdk.bridge;

import android.view.View;

final class StopLoadingClickListener implements View.OnClickListener {
	final WebBridge webBridge;

	StopLoadingClickListener(WebBridge webBridge) {
		this.webBridge = webBridge;
	}

	public final void onClick(View v) {
		if (webBridge.webView != null)
			webBridge.webView.stopLoading();
	}
}
