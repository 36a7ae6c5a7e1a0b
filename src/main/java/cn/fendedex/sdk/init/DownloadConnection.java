/*
 * Service connection used when a resource update must be downloaded. Once DownloadService is
 * bound, it is given the stored listener and told to download the stored URL, and that listener
 * later reports the outcome.
 */
package cn.fendedex.sdk.init;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.fendedex.sdk.service.DownloadBinder;
import cn.fendedex.sdk.service.DownloadListener;
import cn.fendedex.sdk.service.DownloadService;

/**
 * 下载资源更新包service绑定后的回调
 *
 */
final class DownloadConnection implements ServiceConnection {

	final DownloadListener listener;
	final String downloadUrl;

	DownloadConnection(DownloadListener listener, String downloadUrl) {
		this.listener = listener;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the binder to be a DownloadBinder; any other binder throws
		// ClassCastException here.
		DownloadService down = ((DownloadBinder) service).getService();
		// The listener is set before downloadUpdate is called so that the download result has
		// somewhere to go.
		down.setListener(listener);
		down.downloadUpdate(downloadUrl);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}
}
