/*
 * Posted with a delay by showScheduledMessage. It starts ShowMsgService with the text, URL and
 * open type from the stored ChannelInfo, and does nothing when GameState.applicationContext is
 * null.
 */
package cn.fendedex.sdk.init;

import android.content.Intent;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.vo.ChannelInfo;
import cn.fendedex.sdk.service.ShowMsgService;

final class MessageTask implements Runnable {
	
	final ChannelInfo msgConfig;

	MessageTask(ChannelInfo msgConfig) {
		this.msgConfig = msgConfig;
	}

	@Override
	public final void run() {
		if (GameState.applicationContext != null) {
			Intent intent = new Intent(GameState.applicationContext,
					ShowMsgService.class);
			intent.putExtra("show_text", msgConfig.getShowText());
			intent.putExtra("url", msgConfig.getUrl());
			intent.putExtra("open_type", msgConfig.getOpenType());
			GameState.applicationContext.startService(intent);
		}
	}
}
