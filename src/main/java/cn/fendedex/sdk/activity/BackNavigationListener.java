/*
 * Click handler that steps the web view back through its history, or else may close the screen.
 */
package cn.fendedex.sdk.activity;

import android.view.View;

final class BackNavigationListener implements View.OnClickListener {

    final SdkWebActivity owner;
    final SdkWebActivity activity;

    BackNavigationListener(SdkWebActivity owner, SdkWebActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
            return;
        }

        // With no history left, only backType 2 or 4 finishes the activity; any other value makes
        // the click do nothing.
        if (owner.backType == 2 || owner.backType == 4) {
            activity.finish();
        }
    }
}
