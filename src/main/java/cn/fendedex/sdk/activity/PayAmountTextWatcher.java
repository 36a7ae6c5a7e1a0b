/*
 * Watches the custom amount field. Any non-empty text unchecks the preset radio buttons, and the
 * parsed amount, or 0 when it is invalid, goes to the fragment's updatePrice on every change.
 */
package cn.fendedex.sdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fendedex.sdk.view.RadioGroupTableLayout;

final class PayAmountTextWatcher implements TextWatcher {
    final RadioGroupTableLayout amountLayout;

    final PayAmountFragment fragment;

    PayAmountTextWatcher(PayAmountFragment fragment, RadioGroupTableLayout amountLayout) {
        this.fragment = fragment;
        this.amountLayout = amountLayout;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the fragment's input field again rather than using s, so the value is the field's
        // full current text.
        String am = fragment.inputAmount.getText().toString();
        // An empty field leaves the radio selection alone, but updatePrice(0) still runs below.
        if (am.length() > 0) {
            amountLayout.clearCheck();
        }

        int amount = 0;
        try {
            // Text that is not a number, including values too large for an int such as
            // "99999999999", throws NumberFormatException and becomes 0.
            amount = Integer.parseInt(am);
        } catch (java.lang.NumberFormatException e) {
            amount = 0;
        }

        // Only 1 to 999999 is kept: "50" gives 50, "0" and "1000000" give 0.
        if (amount <= 0 || amount > 999999) {
            amount = 0;
        }

        fragment.updatePrice(amount);
    }

}
