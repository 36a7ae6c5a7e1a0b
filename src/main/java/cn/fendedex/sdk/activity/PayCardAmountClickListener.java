/*
 * Click handler for the card amount radio buttons. The button's view id is taken as the price,
 * stored in the fragment's payment info, and shown in the amount row, which is made visible.
 */
package cn.fendedex.sdk.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.fendedex.sdk.activity.panel.AlertValueRow;

final class PayCardAmountClickListener implements View.OnClickListener {
    final LinearLayout amountLayout;

    final AlertValueRow amountLabel;

    final PayCardFragment fragment;

    PayCardAmountClickListener(PayCardFragment fragment, LinearLayout amountLayout, AlertValueRow amountLabel) {
        this.fragment = fragment;
        this.amountLayout = amountLayout;
        this.amountLabel = amountLabel;
    }

    public final void onClick(View v) {
        // The view id doubles as the amount, so buttons must carry ids equal to their prices: id
        // 50 sets amount 50 and the label "50". A view that is not a RadioButton throws
        // ClassCastException.
        int price = ((RadioButton) v).getId();
        fragment.paymentInfo.setAmount(price);
        amountLayout.setVisibility(View.VISIBLE);
        amountLabel.setText(String.valueOf(price));
    }

}
