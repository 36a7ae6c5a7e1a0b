/*
 * Handler callback that turns HttpDownloader's progress codes into log lines on the main looper.
 * Code 3 logs success, 0 logs the start with the size from msg.obj, and 2 is ignored. Every other
 * code, including 1, 4, 6 and 7, logs a generic error. It returns false, so the Handler's own
 * handleMessage still runs afterwards.
 */
package cn.fendedex.sdk.service;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.sdk.log.Logger;

final class DownloadMessageHandler implements Handler.Callback {
	
	final DownloadService service;
	
	DownloadMessageHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public final boolean handleMessage(Message msg) {
	      switch (msg.what) {
	        case 3: //下载成功
	        		Logger.info(DownloadService.TAG, "updatePackageDown", "更新包下载－下载成功");
	          
	          break;
	          
	        case 0: //开始下载
	        	// The cast relies on code 0 carrying a Long; HttpDownloader passes the long
	        	// content length, which autoboxes to Long.
	        	Long size = (Long)msg.obj;
	          Logger.info(DownloadService.TAG, "updatePackageDown", "更新包下载－下载开始，下载文件大小＝" + size);
	          break;
	          
	        case 2: //下载中
	          break;
	          
	        default:
	          Logger.info(DownloadService.TAG, "updatePackageDown", "更新包下载－下载出错");
	          break;
	      }
		return false;
	}
}
