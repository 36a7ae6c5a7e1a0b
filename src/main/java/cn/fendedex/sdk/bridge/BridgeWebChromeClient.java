/*
 * Turns JavaScript prompt dialogs into native bridge calls: the dispatcher handles the prompt
 * message, and its string result is confirmed back as the prompt's return value.
 */
package cn.fendedex.sdk.bridge;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BridgeWebChromeClient extends WebChromeClient {
	public boolean onConsoleMessage(ConsoleMessage message) {
		// Returning false leaves console messages to the web view's default handling.
		return false;
	}

	/**
	 * js通过prompt的message传入json调用请求，调用结果作为prompt的返回值
	 */
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		String returnValue = JsBridgeDispatcher.dispatch(view, message);
		result.confirm(returnValue);
		// True tells the web view the prompt is already answered, so no dialog appears.
		return true;
	}
}
