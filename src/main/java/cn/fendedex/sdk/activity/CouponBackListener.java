package cn.fendedex.sdk.activity;

import android.view.View;

final class CouponBackListener implements android.view.View.OnClickListener
{
    final PayCouponFragment fragment;

    CouponBackListener(PayCouponFragment couponFragment)
    {
        fragment = couponFragment;
    }

    public final void onClick(View view)
    {
        fragment.getFragmentManager().popBackStack();
    }
}
