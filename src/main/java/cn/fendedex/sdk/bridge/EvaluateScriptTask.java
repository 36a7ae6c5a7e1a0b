/*
 * Runs a script in the page by loading it as a javascript: URL; it must run on the web view's
 * thread, so the dispatcher posts it to the main handler.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.WebView;

final class EvaluateScriptTask implements Runnable {
	final WebView webView;
	final String script;

	EvaluateScriptTask(WebView webView, String script) {
		this.webView = webView;
		this.script = script;
	}

	@Override
	public final void run() {
		webView.loadUrl("javascript:" + script);
	}
}
