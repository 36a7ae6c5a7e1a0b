/*
 * Click handler that always finishes the web activity; unlike the back handler, it never checks
 * web history or backType.
 */
package cn.fendedex.sdk.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener{

    final SdkWebActivity owner;
    final SdkWebActivity activity;

    FinishClickListener(SdkWebActivity owner, SdkWebActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }


    public final void onClick(View view) {
        activity.finish();
    }
}
