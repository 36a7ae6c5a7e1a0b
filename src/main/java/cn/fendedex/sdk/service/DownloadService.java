/*
 * IntentService that hands out a DownloadBinder and starts update-package downloads on the
 * ThreadManager pool; onHandleIntent does nothing. Its main-looper handler, backed by
 * DownloadMessageHandler, receives progress codes, and its listener receives the final result.
 * UpdateTask calls the listener without a null check, so setListener must be called before
 * downloadUpdate.
 */
package cn.fendedex.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import cn.fendedex.sdk.api.RequestParams;
import cn.fendedex.sdk.entity.params.FileParams;
import cn.fendedex.sdk.g.thread.ThreadManager;

/**
 * 后台下载服务
 * 
 */
public class DownloadService extends IntentService {

	  public static final String TAG = DownloadService.class.getSimpleName();
	  
	  DownloadListener listener;
	  Handler handler = new Handler(Looper.getMainLooper(), new DownloadMessageHandler(this));
		
	  public DownloadService() {
		  super("cn.fendedex.sdk.service.DOWNLOAD_SERVICE");
	  }
	  
	  public final void setListener(DownloadListener listener){
		  this.listener = listener;
	  }

	  /**
	   * 更新资源包
	   */
	  public final void downloadUpdate(String url) {
	    // The work finishes asynchronously on the pool, so ThreadManager.init must have run;
	    // UpdateTask later takes the saved file name from info.getFile().
	    Log.d(TAG, "download");
	    FileParams info = new FileParams(url);
	    RequestParams params = new RequestParams("update.down");
	    params.setData(info);
	    ThreadManager.execute(new UpdateTask(this, info, params));
	  }

	  @Override
	  protected void onHandleIntent(Intent intent) {
	  }

	  @Override
	  public IBinder onBind(Intent intent) {
	    return new DownloadBinder(this);
	  }
}
