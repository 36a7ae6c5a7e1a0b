package cn.fendedex.sdk.activity;

import android.os.Message;
import android.util.Log;

import cn.fendedex.sdk.activity.list.Coupon;
import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.init.ApiRequests;
import cn.fendedex.sdk.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class CouponFetchTask
    implements Runnable
{
    final SimpleDateFormat dateFormat;
    final PayCouponFragment fragment;
    final List coupons;

    CouponFetchTask(PayCouponFragment couponFragment, SimpleDateFormat simpledateformat, List list)
    {
        super();
        fragment = couponFragment;
        dateFormat = simpledateformat;
        coupons = list;
    }

    public final void run()
    {
        // The offset is pageNo times COUPON_PAGE_COUNT. For example, page 2 with a page size of 10
        // requests items starting at 20.
        SdkResponse sdkresponse = ApiRequests.getCouponList(99, fragment.pageNo * fragment.COUPON_PAGE_COUNT, fragment.COUPON_PAGE_COUNT, "");
        fragment.getActivity();
        LoadingDialog.hideDelayed();
        Message message = new Message();
        if(sdkresponse != null)
        {
            try
            {
                JSONObject jsonobject = sdkresponse.getData();
                if(jsonobject != null)
                {
                    JSONArray couponArray = jsonobject.getJSONArray("couponList");
                    for(int i = 0; i < couponArray.length(); i++)
                    {
                        Coupon coupon = new Coupon();
                        jsonobject = couponArray.getJSONObject(i);
                        coupon.setTitle(jsonobject.getString("couponId"));
                        coupon.setFaceValue(jsonobject.getDouble("amount"));
                        coupon.setAmount(jsonobject.getDouble("balance"));
                        coupon.setSource(jsonobject.getString("couponName"));
                        // A date that fails to parse throws and jumps to the catch block, but
                        // coupons already added from this page stay in the list.
                        coupon.setExpiry(dateFormat.parse(jsonobject.getString("expireTime")));
                        coupons.add(coupon);
                    }

                    // pageNo is read before it is incremented, so the first load sends
                    // ID_NOTIFY_CHANGE and every later load sends ID_BUTTON_NOTIFY.
                    if(fragment.pageNo == 0)
                    {
                        message.what = fragment.ID_NOTIFY_CHANGE;
                    } else
                    {
                        message.what = fragment.ID_BUTTON_NOTIFY;
                    }
                    fragment.pageNo = fragment.pageNo + 1;
                    // arg1 carries the number of coupons received. The handler compares it with
                    // the page size to decide whether more pages exist.
                    message.arg1 = couponArray.length();
                    fragment.handler.sendMessage(message);
                    return;
                }
            }
            catch(Exception ex)
            {
                Log.e("PayCouponFragment", ex.getMessage());
            }
        }
        message.what = fragment.ID_COUPON_ERROR;
        message.obj = "";
        fragment.handler.sendMessage(message);
    }
}
