/*
 * Gate that DownloaderBase checks before a request; ready means NetworkUtil reports a connection.
 */
package cn.fendedex.sdk.g.download;

import android.content.Context;

import cn.fendedex.sdk.util.NetworkUtil;

final class DownloadEnv {

	static boolean isReady(Context context) {
		return NetworkUtil.isNetworkConnected(context);
	}
}
