package cn.fendedex.sdk.activity;

import android.view.View;
import android.widget.Toast;

import cn.fendedex.sdk.util.StringUtils;

final class ConfirmCardClickListener implements android.view.View.OnClickListener
{
    final PayCardFragment fragment;

    ConfirmCardClickListener(PayCardFragment cardFragment)
    {
        fragment = cardFragment;
    }

    public final void onClick(View view)
    {
        // This rejects the tap only when both the global amount and the per-payment amount are
        // zero or negative; a positive value in either one lets the checks continue.
        if(fragment.globalPaymentInfo.getAmount() <= 0.0D && fragment.paymentInfo.getAmount() <= 0.0D)
        {
            Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_LONG).show();
        } else
        {
            // The validateAmount check runs only when the global amount is positive. Its toast
            // puts the rejected amount in front of the fixed text.
            if (fragment.globalPaymentInfo.getAmount() > 0.0D && !PayCardFragment.validateAmount(fragment, fragment.paymentInfo.getPayType(), fragment.paymentInfo.getAmount()))
            {
                Toast.makeText(fragment.getActivity(), (new StringBuilder("")).append(fragment.paymentInfo.getAmount()).append("\u5143\u7684\u9762\u989D\uFF0C\u4E0D\u80FD\u76F4\u63A5\u652F\u4ED8\u3002").toString(), Toast.LENGTH_LONG).show();
                return;
            }
            // The notify URL is checked first and the subject second; each must be non-empty
            // before startPay is reached.
            if (StringUtils.isEmpty(fragment.paymentInfo.getNotifyUrl()))
            {
                Toast.makeText(fragment.getActivity(), "\u5145\u503C\u5361\u5E8F\u5217\u53F7\u4E0D\u80FD\u4E3A\u7A7A", Toast.LENGTH_LONG).show();
                return;
            }
            if (StringUtils.isEmpty(fragment.paymentInfo.getSubject()))
            {
                Toast.makeText(fragment.getActivity(), "\u5145\u503C\u5361\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A", Toast.LENGTH_LONG).show();
                return;
            } else
            {
                ((SdkPayActivity)fragment.getActivity()).startPay(fragment.paymentInfo);
                return;
            }
        }
    }
}
