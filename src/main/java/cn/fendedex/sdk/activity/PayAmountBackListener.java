/*
 * Click handler that pops the fragment manager's back stack, leaving the amount fragment for the
 * screen shown before it.
 */
package cn.fendedex.sdk.activity;

import android.view.View;

final class PayAmountBackListener implements View.OnClickListener {
    final PayAmountFragment fragment;

    PayAmountBackListener(PayAmountFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
