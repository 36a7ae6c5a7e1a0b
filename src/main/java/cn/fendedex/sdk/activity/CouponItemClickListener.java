package cn.fendedex.sdk.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.fendedex.sdk.activity.list.Coupon;
import cn.fendedex.sdk.activity.list.CouponAdapter;
import cn.fendedex.sdk.activity.list.CouponHolder;

import java.util.ArrayList;

final class CouponItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CouponAdapter adapter;
    final Context context;
    final PayCouponFragment fragment;

    CouponItemClickListener(PayCouponFragment couponFragment, CouponAdapter couponadapter, Context ctx)
    {
        super();
        fragment = couponFragment;
        adapter = couponadapter;
        context = ctx;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The cast requires the adapter to have stored a CouponHolder as each row view's tag.
        CouponHolder couponholder = (CouponHolder)view.getTag();
        CheckBox checkbox = couponholder.getCheckBox();
        if(adapter.isChecked(i))
        {
            adapter.setChecked(i, false);
            checkbox.setChecked(false);
        } else
        {
            // Once the selection covers a positive global amount, no further coupon can be added;
            // deselecting is always allowed.
            if(fragment.globalPaymentInfo.getAmount() > 0.0D && fragment.currentAmount >= fragment.globalPaymentInfo.getAmount())
            {
                Toast.makeText(context, "\u60a8\u9009\u62e9\u7684\u4ee3\u91d1\u5238\u5df2\u8db3\u591f\u652f\u4ed8", Toast.LENGTH_LONG).show();
                return;
            }
            adapter.setChecked(i, true);
            checkbox.setChecked(true);
        }
        fragment.currentAmount = 0.0D;
        fragment.useCount = 0;
        ArrayList couponIds = new ArrayList();
        for(i = 0; i < fragment.listView.getCount(); i++)
        {
            if(adapter.isChecked(i))
            {
                Coupon coupon = (Coupon)adapter.getItem(i);
                fragment.useCount = fragment.useCount + 1;
                // Rounding to two decimals after each addition keeps the sum exact to the cent.
                // For example, 0.1 then 0.2 gives 0.3 rather than 0.30000000000000004.
                fragment.currentAmount = Math.round((fragment.currentAmount + coupon.getAmount()) * 100D) / 100D;
                couponIds.add(coupon.getTitle());
            }
        }

        // The extras hold coupon titles, which CouponFetchTask fills from the couponId field.
        fragment.paymentInfo.setExtras(couponIds);
        fragment.couponCountInfo.setText(String.valueOf(fragment.useCount));
        fragment.couponAmountInfo.setText(String.valueOf(fragment.currentAmount));
        // Confirm is enabled only when the total reaches the global amount. If the global amount
        // is zero or less, it is enabled even with no coupon selected.
        if(fragment.currentAmount >= fragment.globalPaymentInfo.getAmount())
        {
            fragment.confirmBtn.setEnabled(true);
            return;
        } else
        {
            fragment.confirmBtn.setEnabled(false);
            return;
        }
    }
}
