/*
 * Copies the watched field's full text into the payment info through setNotifyUrl after every
 * edit. The before-change and on-change callbacks do nothing.
 */
package cn.fendedex.sdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PayCardNumberWatcher implements TextWatcher {
    final PayCardFragment fragment;

    PayCardNumberWatcher(PayCardFragment fragment) {
        this.fragment = fragment;
    }

    public final void afterTextChanged(Editable s) {
        fragment.paymentInfo.setNotifyUrl(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
