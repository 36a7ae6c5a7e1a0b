/*
 * Click handler that finishes the card fragment's hosting activity, closing the whole card payment
 * screen.
 */
package cn.fendedex.sdk.activity;

import android.view.View;

final class PayCardCloseListener implements View.OnClickListener {
    final PayCardFragment fragment;

    PayCardCloseListener(PayCardFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.getActivity().finish();
    }

}
