package cn.fendedex.sdk.activity;

import android.view.View;
import android.widget.Button;

import java.util.List;

final class CouponLoadClickListener
    implements android.view.View.OnClickListener
{
    final List coupons;
    final PayCouponFragment fragment;

    CouponLoadClickListener(PayCouponFragment couponFragment, List list)
    {
        super();
        fragment = couponFragment;
        coupons = list;
    }

    public final void onClick(View view)
    {
        Button button = (Button)view;
        button.setText("");
        button.setEnabled(false);
        fragment.getCouponList(coupons);
    }
}
