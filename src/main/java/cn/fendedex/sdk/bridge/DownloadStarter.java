/*
 * Hands each WebView download URL to an ACTION_VIEW intent, so whichever app handles it opens it
 * and nothing downloads inside the page.
 */
package cn.fendedex.sdk.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 页面中的下载链接交给系统打开
 */
final class DownloadStarter implements DownloadListener {

	final Context context;

	DownloadStarter(BridgeWebView webView, Context context) {
		this.context = context;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK allows startActivity from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
