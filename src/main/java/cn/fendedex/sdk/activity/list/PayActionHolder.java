/*
 * Holds the icon and label views of one payment row, plus the adapter that created it, so
 * PayActionAdapter can reuse the row.
 */
package cn.fendedex.sdk.activity.list;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 充值方式列表视图项组件集合
 */
final class PayActionHolder {
    final PayActionAdapter payActionAdapter;
    ImageView icon;
    TextView label;

    PayActionHolder(PayActionAdapter payActionAdapter) {
        this.payActionAdapter = payActionAdapter;
    }
}
