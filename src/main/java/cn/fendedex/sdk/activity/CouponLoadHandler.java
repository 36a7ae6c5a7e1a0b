package cn.fendedex.sdk.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.fendedex.sdk.activity.list.CouponAdapter;

final class CouponLoadHandler extends Handler
{
    final CouponAdapter adapter;
    final Button button;
    final Context context;
    final PayCouponFragment fragment;
    final TextView textView;

    CouponLoadHandler(PayCouponFragment couponFragment, Context ctx, Button loadMoreButton, TextView textview, CouponAdapter couponadapter)
    {
        super();
        fragment = couponFragment;
        context = ctx;
        button = loadMoreButton;
        textView = textview;
        adapter = couponadapter;
    }

    public final void handleMessage(Message message)
    {
        // An error restores the button so the user can retry. message.obj must be a String.
        if(message.what == fragment.ID_COUPON_ERROR)
        {
            String s = (String)message.obj;
            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            button.setText("显示更多");
            button.setEnabled(true);
            return;
        }
        if(message.what == fragment.ID_BUTTON_NOTIFY)
        {
            button.setText("显示更多");
            button.setEnabled(true);
        }
        if(message.what == fragment.ID_NOTIFY_CHANGE || message.what == fragment.ID_BUTTON_NOTIFY)
        {
            // pageNo is already 1 here after the first page, so a first page with zero coupons
            // means there are none at all.
            if(message.arg1 == 0 && fragment.pageNo == 1)
            {
                fragment.listView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                return;
            } else
            {
                adapter.notifyDataSetChanged();
                // A page shorter than COUPON_PAGE_COUNT is treated as the last one. For example, 7
                // items with a page size of 10 hides the button.
                if(message.arg1 < fragment.COUPON_PAGE_COUNT)
                {
                    button.setVisibility(View.GONE);
                }
                return;
            }
        } else
        {
            return;
        }
    }
}
