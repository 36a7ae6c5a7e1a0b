package cn.fendedex.sdk.activity;

import android.view.View;
import android.widget.Toast;

final class CouponConfirmListener implements android.view.View.OnClickListener
{
    final PayCouponFragment fragment;

    CouponConfirmListener(PayCouponFragment couponFragment)
    {
        fragment = couponFragment;
    }

    public final void onClick(View view)
    {
        if(fragment.paymentInfo.getExtras().size() == 0)
        {
            Toast.makeText(fragment.getActivity(), "\u8BF7\u9009\u62E9\u8981\u4F7F\u7528\u7684\u4EE3\u91D1\u5238", Toast.LENGTH_LONG).show();
            return;
        }
        // currentAmount is the rounded sum kept by CouponItemClickListener, and an equal value is
        // enough: a 10.0 total against 10.0 goes on to startPay.
        if(fragment.currentAmount < fragment.globalPaymentInfo.getAmount())
        {
            Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_LONG).show();
            return;
        } else
        {
            ((SdkPayActivity)fragment.getActivity()).startPay(fragment.paymentInfo);
            return;
        }
    }
}
