/*
 * Click handler that finishes the web activity only when the clicked view's id is 88680010; clicks
 * from views with any other id are ignored.
 */
package cn.fendedex.sdk.activity;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {

    final SdkWebActivity activity;

    CloseButtonListener(SdkWebActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (view.getId() == 88680010) {
            activity.finish();
        }
    }
}
