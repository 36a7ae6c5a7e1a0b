/*
 * Click handler that finishes the amount fragment's hosting activity, closing the whole payment
 * screen rather than one fragment.
 */
package cn.fendedex.sdk.activity;

import android.view.View;

final class PayAmountCloseListener implements View.OnClickListener {
    final PayAmountFragment fragment;

    PayAmountCloseListener(PayAmountFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.getActivity().finish();
    }
}
