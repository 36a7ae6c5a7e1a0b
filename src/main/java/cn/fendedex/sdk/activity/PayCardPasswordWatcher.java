/*
 * Copies the watched field's full text into the payment info's subject after every edit. The
 * before-change and on-change callbacks do nothing.
 */
package cn.fendedex.sdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PayCardPasswordWatcher implements TextWatcher {
    final PayCardFragment fragment;

    PayCardPasswordWatcher(PayCardFragment fragment) {
        this.fragment = fragment;
    }

    public final void afterTextChanged(Editable s) {
        fragment.paymentInfo.setSubject(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
