/*
 * Runnable run on the ThreadManager pool for DownloadService.downloadUpdate. It makes sure
 * SdkHelper.resourceDir exists, encodes the request's string form as UTF-8 through M1Codec, and
 * posts it to Environment2.getDownloadUrl with HttpDownloader, saving under the name from
 * FileParams. On success it stores the resource version, file name and time in LocalStore before
 * reporting true; a failed encoding or download reports false to the service's listener.
 */
package cn.fendedex.sdk.service;

import cn.fendedex.sdk.api.RequestParams;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.crypto.M1Codec;
import cn.fendedex.sdk.database.LocalStore;
import cn.fendedex.sdk.entity.params.FileParams;
import cn.fendedex.sdk.entity.vo.SessionInfo;
import cn.fendedex.sdk.util.Environment2;
import cn.fendedex.sdk.g.download.HttpDownloader;

import java.io.File;
import java.io.UnsupportedEncodingException;

final class UpdateTask implements Runnable {

	final FileParams info;
	final DownloadService service;
	final RequestParams request;
	
	UpdateTask(
			final DownloadService service,
			final FileParams info,
			final RequestParams params){
		this.service = service;
		this.info = info;
		this.request = params;
	}
	
	@Override
	public final void run() {
	    HttpDownloader hd = new HttpDownloader();
	    final String longPath = SdkHelper.resourceDir;
	    final File f = new File(longPath);

		// HttpDownloader checks the directory again, and there a plain file at the path is
		// replaced by a directory.
		if (!f.exists()) {
			f.mkdirs();
		}

	    final String fileName = info.getFile();
		byte[] byteData;
		
		try {
			// The M1Codec-encoded request is the POST body; HttpDownloader rejects a response
			// whose first buffer carries an M1 header.
			byteData = M1Codec.encode(request.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			service.listener.onResult(false);
			return;
		}
		
		// Progress messages go to the service's main-looper handler while this thread blocks until
		// the transfer ends.
		if (hd.startDownload(
				Environment2.getDownloadUrl(),
				byteData,
				service.handler,
				f.getAbsolutePath(),
				fileName)){
			
			SessionInfo resourceInfo = new SessionInfo();
			// The stored version is whatever GameState.resourceVersion holds when the download
			// finishes, not a value read from the response.
			resourceInfo.setVersion(GameState.resourceVersion);
			resourceInfo.setFilename(fileName);
			resourceInfo.setUpdateTime(System.currentTimeMillis());
			LocalStore.saveResourceInfo(resourceInfo);
			service.listener.onResult(true);
		} else {
			service.listener.onResult(false);
		}
	}
}
