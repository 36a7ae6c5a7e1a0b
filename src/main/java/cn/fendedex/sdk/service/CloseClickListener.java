/*
 * Click handler for the overlay's close label; it only asks the owning ShowMsgService to remove
 * its message view.
 */
package cn.fendedex.sdk.service;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final ShowMsgService service;
	
	CloseClickListener(final ShowMsgService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		service.hideMsg();
	}
}
