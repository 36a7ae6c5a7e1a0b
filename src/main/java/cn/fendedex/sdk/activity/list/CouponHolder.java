/*
 * Keeps the views of one coupon row, so CouponAdapter can refill a recycled row without searching
 * its tree; only the check box has a public getter.
 */
package cn.fendedex.sdk.activity.list;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 优惠券列表视图项组件集合
 */
public final class CouponHolder {
    TextView amount;
    TextView faceValue;
    TextView source;
    TextView expiry;
    CheckBox checkBox;

    /**
     * @return the checkBox
     */
    public final CheckBox getCheckBox() {
        return checkBox;
    }

}
