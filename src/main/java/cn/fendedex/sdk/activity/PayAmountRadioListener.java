/*
 * Click handler for the preset amount radio buttons. It clears any typed custom amount, then
 * passes the clicked button's view id to the fragment as the price.
 */
package cn.fendedex.sdk.activity;

import android.view.View;
import android.widget.RadioButton;

final class PayAmountRadioListener implements View.OnClickListener {
    final PayAmountFragment fragment;

    PayAmountRadioListener(PayAmountFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        RadioButton radioButton = (RadioButton) view;
        if (radioButton != null) {
            // Clearing runs before updatePrice. If a text watcher on this field reacts to the
            // change, the button's price is still the last one applied.
            if (fragment.inputAmount != null) {
                fragment.inputAmount.setText("");
            }
            fragment.updatePrice(radioButton.getId());
        }
    }
}
