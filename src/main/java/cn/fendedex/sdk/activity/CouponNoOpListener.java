package cn.fendedex.sdk.activity;

import android.view.View;

final class CouponNoOpListener
    implements android.view.View.OnClickListener
{
    final PayCouponFragment fragment;

    CouponNoOpListener(PayCouponFragment couponFragment)
    {
        fragment = couponFragment;
    }

    public final void onClick(View view)
    {
    }
}
