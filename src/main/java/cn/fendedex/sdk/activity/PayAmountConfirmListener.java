/*
 * Click handler that checks the chosen amount before payment. A zero or negative amount shows a
 * "please select an amount" toast; any other amount starts payment in the activity.
 */
package cn.fendedex.sdk.activity;

import android.view.View;
import android.widget.Toast;

final class PayAmountConfirmListener implements View.OnClickListener {
    final PayAmountFragment fragment;

    PayAmountConfirmListener(PayAmountFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        // The cast in the else branch needs the host activity to be a SdkPayActivity, or a
        // ClassCastException is thrown.
        if (fragment.paymentInfo.getAmount() <= 0) {
            Toast.makeText(fragment.getActivity(), "请选择金额", Toast.LENGTH_LONG).show();
        } else {
            ((SdkPayActivity) fragment.getActivity()).startPay(fragment.paymentInfo);
        }
    }
}
