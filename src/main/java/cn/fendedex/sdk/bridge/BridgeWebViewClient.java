/*
 * Keeps the bridge's state in step with page navigation. Each page start records the current URL
 * and launches a timeout watcher tagged with the bridge's load counter. A finished page or a load
 * error raises that counter, which tells the watcher the load has ended. Visited URLs go onto the
 * bridge's history stack, skipping an immediate repeat, and errors stop the spinner and show a
 * message on the UI thread. Phone, map, mail, SMS and two payment-app URL schemes are handed to
 * other apps instead of loading in the view.
 */
package cn.fendedex.sdk.bridge;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.fendedex.sdk.log.Logger;

public final class BridgeWebViewClient extends WebViewClient {
	protected WebBridge bridge;
	private long pageStartTime = 0L;

	public BridgeWebViewClient(WebBridge bridge) {
		super();
		this.bridge = bridge;
	}

	public final void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		Logger.debug("BridgeWebViewClient", "doUpdateVisitedHistory",
				" url = " + url + " isReload = " + isReload);

		// 只要与上一个url不同就要记录
		String previous = "";
		// An empty history compares against the empty string, so the first non-empty URL is always
		// pushed.
		if (bridge.urlHistory.size() > 0)
			previous = bridge.urlHistory.peek();
		// Example: with a.html on top, a reload of a.html is not pushed again, but moving to
		// b.html pushes b.html.
		if (!previous.equals(url))
			bridge.urlHistory.push(url);
		bridge.onPageFinished();

	}

	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.debug("BridgeWebViewClient", "onPageFinished",
				" url = " + url);
		// Raising the counter voids the timeout watcher for this load, which compares its captured
		// count with the current value.
		bridge.pageLoadCount++;
		bridge.onPageFinished();
		bridge.onPageLoaded(view, url);
		Logger.debug("BridgeWebViewClient", "onPageFinished",
				"load url = " + url + "  take time = "
						+ (System.currentTimeMillis() - this.pageStartTime)
						+ "(ms)");
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		bridge.currentUrl = url;
		Logger.debug("BridgeWebViewClient", "onPageStarted",
				"onPageStarted url = " + url);
		// The watcher captures the counter now; if neither a finish nor an error raises it within
		// the bridge's timeout, it reports a timeout error.
		new Thread(new PageTimeoutTask(this, bridge, bridge.pageLoadCount, view,
				url)).start();
		bridge.onUrlLoaded(url);
	}

	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.debug(
				"BridgeWebViewClient",
				"onReceivedError",
				String.format(
						"WebBridge: GapViewClient.onReceivedError: Error code=%s Description=%s URL=%s",
						new Object[] { Integer.valueOf(errorCode),
								description, failingUrl }));

		// Counts the failed load as ended, so its pending timeout watcher does nothing.
		bridge.pageLoadCount++;
		bridge.stopSpinner();
		String message = null;
		// ERROR_TIMEOUT gets a slow-network message; every other error code gets a no-response
		// message.
		if (errorCode == ERROR_TIMEOUT)
			message = "网络加载较慢。如果有问题，请返回游戏后重试。";
		else
			message = "网络没有响应，请稍后再试。";
		// The message is shown by a task run on the UI thread.
		bridge.runOnUiThread(new ShowErrorTask(bridge, message));
	}

	@TargetApi(8)
	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		// Cancelling aborts the request whenever a certificate error occurs.
		handler.cancel();
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Stays false for other URLs, so the web view loads them itself; each handled scheme
		// returns true even when no app could take the intent.
		boolean ret = false;
		Logger.debug("BridgeWebViewClient", "shouldOverrideUrlLoading",
				"shouldOverrideUrlLoading url = " + url);
		if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				// The bridge serves as the context for starting activities and showing toasts.
				bridge.startActivity(intent);
			} catch (android.content.ActivityNotFoundException e) {
				Logger.warnNoTrace("BridgeWebViewClient",
						"shouldOverrideUrlLoading", "Error dialing " + url
								+ ": " + e.toString());
			}
			ret = true;
		} else if (url.startsWith("geo:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				bridge.startActivity(intent);
			} catch (android.content.ActivityNotFoundException e) {
				Logger.warnNoTrace("BridgeWebViewClient",
						"shouldOverrideUrlLoading", "Error showing map " + url
								+ ": " + e.toString());
			}
			ret = true;
		} else if (url.startsWith("mailto:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				bridge.startActivity(intent);
			} catch (android.content.ActivityNotFoundException e) {
				Logger.warnNoTrace("BridgeWebViewClient",
						"shouldOverrideUrlLoading", "Error showing map " + url
								+ ": " + e.toString());
			}
			ret = true;
		} else if (url.startsWith("sms:")) {
			try {
				String address = null;
				String query = null;
				// The address is the text between the 4-character sms: prefix and any query;
				// example: sms:12345?body=hi gives address 12345 and query body=hi.
				int parmIndex = url.indexOf('?');
				if (parmIndex == -1) {
					address = url.substring(4);
				} else {
					address = url.substring(4, parmIndex);
					Uri uri = Uri.parse(url);
					query = uri.getQuery();
				}
				// Only a query that starts with body= is used, with the prefix removed; any other
				// query, or none, gives an empty message body.
				if (query != null && query.startsWith("body=")) {
					query = query.substring(5);
				} else {
					query = "";
				}
				// smsto with ACTION_SENDTO opens a messaging app with the recipient and body
				// already filled in.
				Uri uri = Uri.parse("smsto:" + address);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", query);
				bridge.startActivity(intent);
			} catch (android.content.ActivityNotFoundException e) {
				Logger.warnNoTrace("BridgeWebViewClient",
						"shouldOverrideUrlLoading", "Error sending sms " + url
								+ ": " + e.toString());
				Toast.makeText(bridge, "发送失败,请用手机编写短信发送.",
						Toast.LENGTH_SHORT).show();
			}
			ret = true;
		} else if (url.startsWith("weixin://")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				bridge.startActivity(intent);
			} catch (Exception e) {
				Logger.warnNoTrace("BridgeWebViewClient",
						"shouldOverrideUrlLoading", "Error open " + url + ": "
								+ e.toString());
				Toast.makeText(bridge, "打开微信支付失败", Toast.LENGTH_SHORT)
						.show();
			}
			ret = true;
		} else if (url.startsWith("alipays://")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				bridge.startActivity(intent);
			} catch (Exception e) {
				Logger.warnNoTrace("BridgeWebViewClient",
						"shouldOverrideUrlLoading", "Error open " + url + ": "
								+ e.toString());
				Toast.makeText(bridge, "打开支付宝支付失败", Toast.LENGTH_SHORT)
						.show();
			}
			ret = true;
		}
		return ret;
	}
}
