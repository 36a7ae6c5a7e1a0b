/*
 * Click listener tied to the pay activity whose onClick takes no action.
 */
package cn.fendedex.sdk.activity;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    final SdkPayActivity activity;

    EmptyClickListener(SdkPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
