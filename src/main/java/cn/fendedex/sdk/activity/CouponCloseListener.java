package cn.fendedex.sdk.activity;

import android.view.View;

final class CouponCloseListener implements android.view.View.OnClickListener
{
    final PayCouponFragment fragment;

    CouponCloseListener(PayCouponFragment couponFragment)
    {
        fragment = couponFragment;
    }

    public final void onClick(View view)
    {
        fragment.getActivity().finish();
    }
}
