/*
 * Click handler for the overlay text. When the service's openType is 1, it opens the stored URL
 * through WebNavigator; otherwise it opens the assistant app if installed, or starts downloading
 * it. In every case the message is removed afterwards.
 */
package cn.fendedex.sdk.service;

import android.view.View;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.util.ApkDownloader;
import cn.fendedex.sdk.util.Environment2;
import cn.fendedex.sdk.util.PackageUtil;
import cn.fendedex.sdk.view.WebNavigator;

final class MsgClickListener implements View.OnClickListener {

	final ShowMsgService service;
	final String url;
	
	MsgClickListener(final ShowMsgService service, final String url){
		this.service = service;
		this.url = url;
	}
	
	@Override
	public final void onClick(View v) {

		// 点击消息跳转
		if(service.openType == 1){ //打开链接
			WebNavigator.openUiUrl(url);
		}else{ //默认打开助手
			
			// openType is read at click time, so a later start command that changes it also
			// changes what an older message does on click.
			if (PackageUtil.isPackageInstalled(GameState.applicationContext,
					GameState.assistantPackage)) {
				PackageUtil.openAssistantRedirect(GameState.applicationContext);
			} else {
				ApkDownloader apkDownloader = new ApkDownloader(
						GameState.applicationContext);
				ApkDownloader.savePreparedJson();
				apkDownloader.startDownload(Environment2.getAssistantDownloadUrl());
			}
		}

		service.hideMsg();
	}

}
