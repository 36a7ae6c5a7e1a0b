/*
 * Binder returned from ShowMsgService.onBind; it only holds the service reference and has no
 * accessor.
 */
package cn.fendedex.sdk.service;

import android.os.Binder;

public final class MsgBinder extends Binder {
	
	final ShowMsgService service;

	public MsgBinder(final ShowMsgService service){
		this.service = service;
	}
}
