/*
 * On touch down or up, gives the touched view focus if it lacks it. It returns false for every
 * event, because the cases fall through to default, so the web view still handles the touch
 * itself.
 */
package cn.fendedex.sdk.bridge;

import android.view.MotionEvent;
import android.view.View;

final class WebViewFocusListener implements View.OnTouchListener {
	final BridgeWebView webView;

	WebViewFocusListener(BridgeWebView webView) {
		this.webView = webView;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus())
				v.requestFocus();
		default:
			return false;
		}
	}
}
