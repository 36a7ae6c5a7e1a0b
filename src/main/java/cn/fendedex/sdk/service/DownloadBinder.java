/*
 * Binder returned by DownloadService.onBind, so a client bound in the same process can reach the
 * service instance through getService.
 */
package cn.fendedex.sdk.service;

import android.os.Binder;

public final class DownloadBinder extends Binder {

	final DownloadService service;
	
	public DownloadBinder(final DownloadService service){
		this.service = service;
	}
	
	public final DownloadService getService(){
		return service;
	}
}
