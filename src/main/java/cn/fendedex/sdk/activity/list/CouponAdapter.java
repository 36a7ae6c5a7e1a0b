/*
 * ArrayAdapter that builds each coupon row in code: a bordered card with an icon, the amount and
 * an optional face value, the source, a red expiry label and a check box. A new row stores its
 * views in a CouponHolder in the row's tag, and a recycled row reuses them. Every call refills all
 * data. Check states are kept in a map keyed by position, apart from the coupon list. The caller
 * sets them with setChecked, and the next getView shows them.
 */
package cn.fendedex.sdk.activity.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.sdk.view.ViewFactory;
import cn.fendedex.sdk.view.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠券列表适配器
 */
public final class CouponAdapter extends ArrayAdapter<Coupon> {
    /**
     * Positions missing from the map count as unchecked. Entries stay with their position number,
     * not with a coupon, when the list changes.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    public CouponAdapter(Context context, List<Coupon> coupons) {
        // The resource id is -1 because getView is overridden and never inflates a layout.
        super(context, -1, coupons);
    }

    public final void setChecked(int position, boolean value) {
        checkedStates.put(position, value);
    }

    public final boolean isChecked(int position) {
        // A missing key yields false instead of unboxing a null Boolean.
        return !checkedStates.containsKey(position) ? false : checkedStates.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Coupon coupon = this.getItem(position);

        LinearLayout container;
        CouponHolder holder;
        // Only a new row builds the view tree; a recycled row reuses its holder's views. Every
        // per-coupon value must therefore be set after this branch.
        if (convertView == null) {
            container = new LinearLayout(getContext());
            // A ListView expects AbsListView.LayoutParams on the views it receives.
            container.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams lp;

            LinearLayout itemLayout = new LinearLayout(getContext());
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 10 dp on the left, top and right and none at the bottom, so the gap between cards
            // comes from each next card's top margin.
            lp.setMargins(ViewFactory.dpToPx(10), ViewFactory.dpToPx(10), ViewFactory.dpToPx(10), 0);
            itemLayout.setLayoutParams(lp);
            itemLayout.setPadding(ViewFactory.dpToPx(8), ViewFactory.dpToPx(8),
                    ViewFactory.dpToPx(8), ViewFactory.dpToPx(8));
            itemLayout.setBackgroundDrawable(ViewUtils.createBorderDrawable(ViewFactory.white, ViewFactory.white));

            ImageView icon = new ImageView(getContext());
            lp = new LinearLayout.LayoutParams(
                    ViewFactory.dpToPx(36), ViewFactory.dpToPx(36));
            lp.setMargins(0, 0, ViewFactory.dpToPx(10), 0);
            icon.setLayoutParams(lp);
            icon.setImageDrawable(ViewUtils.loadAssetDrawable("coupon_list.png"));
            itemLayout.addView(icon);

            LinearLayout coverLayout = new LinearLayout(getContext());
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 makes the text column fill the space between the icon and the check box.
            lp.weight = 1;
            coverLayout.setLayoutParams(lp);
            coverLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout headLayout = new LinearLayout(getContext());
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headLayout.setLayoutParams(lp);

            TextView amountView = new TextView(getContext());
            amountView.setTextColor(ViewFactory.black);
            amountView.setTextSize(14);
            headLayout.addView(amountView);

            TextView faceValueView = new TextView(getContext());
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(ViewFactory.dpToPx(5), 0, 0, 0);
            faceValueView.setLayoutParams(lp);
            faceValueView.setTextSize(12);
            faceValueView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            faceValueView.setGravity(Gravity.CENTER);
            headLayout.addView(faceValueView);
            coverLayout.addView(headLayout);

            LinearLayout footLayout = new LinearLayout(getContext());
            footLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView sourceView = new TextView(getContext());
            sourceView.setTextSize(12);
            sourceView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            footLayout.addView(sourceView);

            TextView expiryView = new TextView(getContext());
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(ViewFactory.dpToPx(5), 0, 0, 0);
            expiryView.setLayoutParams(lp);
            expiryView.setTextColor(ViewFactory.white);
            expiryView.setBackgroundColor(ViewFactory.accentRed);
            expiryView.setPadding(ViewFactory.dpToPx(4), 0, ViewFactory.dpToPx(4), 0);
            expiryView.setTextSize(12);
            footLayout.addView(expiryView);
            coverLayout.addView(footLayout);

            itemLayout.addView(coverLayout);

            // 选择框
            final CheckBox checkBox = new CheckBox(getContext());
            lp = new LinearLayout.LayoutParams(
                    ViewFactory.dpToPx(18),
                    ViewFactory.dpToPx(18));
            lp.gravity = Gravity.CENTER;
            lp.setMargins(ViewFactory.dpToPx(5), 0, ViewFactory.dpToPx(5), 0);
            checkBox.setLayoutParams(lp);
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setButtonDrawable(null);
            // The default box graphic is replaced by an empty StateListDrawable, so the background
            // set below is the only visible box.
            checkBox.setButtonDrawable(new StateListDrawable());
            // Kept non-focusable so that the list row itself still receives clicks.
            checkBox.setFocusable(false);
            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(1, Color.GRAY);
            gd.setColor(Color.WHITE);
            gd.setCornerRadius(0.5f);
            gd.setSize(ViewUtils.dpToPx(20), ViewUtils.dpToPx(20));
            gd.setBounds(0, 0, 0, 0);
            // 选中与未选中的背景
            Bitmap unchecked_bg = ViewUtils.loadAssetBitmap("checkbox.png");
            Bitmap checked_bg = ViewUtils.loadAssetBitmap("checkbox_checked.png");
            StateListDrawable sld = new StateListDrawable();
            // If either bitmap fails to load, the state list stays empty and the box shows no
            // image.
            if (unchecked_bg != null && checked_bg != null) {
                BitmapDrawable checked_bd = new BitmapDrawable(checked_bg);
                sld.addState(new int[]{android.R.attr.state_checked}, checked_bd);
                BitmapDrawable unchecked_bd = new BitmapDrawable(unchecked_bg);
                sld.addState(new int[]{-android.R.attr.state_checked}, unchecked_bd);
            }
            checkBox.setBackgroundDrawable(sld);
            // Not clickable: the box shows the state set through setChecked and has no toggle of
            // its own.
            checkBox.setClickable(false);
            itemLayout.addView(checkBox);
            container.addView(itemLayout);

            holder = new CouponHolder();
            holder.amount = amountView;
            holder.faceValue = faceValueView;
            holder.source = sourceView;
            holder.expiry = expiryView;
            holder.checkBox = checkBox;
            container.setTag(holder);
        } else {
            container = (LinearLayout) convertView;
            holder = (CouponHolder) container.getTag();
        }
        // 填充数据
        holder.amount.setText(String.valueOf(coupon.getAmount()) + "元");
        // With amount 8.0 and face 10.0 this shows "(面额:10.0元)". Otherwise the text is cleared,
        // because a recycled row may still hold another coupon's text.
        if (coupon.getFaceValue() > coupon.getAmount()) {
            holder.faceValue.setText("(面额:" + String.valueOf(coupon.getFaceValue()) + "元)");
        } else {
            holder.faceValue.setText("");
        }
        holder.source.setText(coupon.getSource());

        StringBuilder sb = new StringBuilder();
        Date expiry = coupon.getExpiry(), now = new Date();
        // diff is in milliseconds. A past expiry prints the date. A future one shows the largest
        // whole unit, and "过期" is appended in every case.
        long diff = expiry.getTime() - now.getTime();
        if (diff < 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            sb.append(sdf.format(expiry));
        } else if ((diff / 1000) > 60 * 60 * 24) {
            int day = (int) ((diff / 1000) / (60 * 60 * 24));
            sb.append(day).append("天后");
        } else if ((diff / 1000) > 60 * 60) {
            int hour = (int) ((diff / 1000) / (60 * 60));
            sb.append(hour).append("小时后");
        } else if ((diff / 1000) > 60) {
            int min = (int) ((diff / 1000) / 60);
            sb.append(min).append("分钟后");
        } else {
            // 60 seconds or less, including exactly 60, shows zero minutes.
            sb.append("0分钟后");
        }
        sb.append("过期");
        holder.expiry.setText(sb.toString());

        // Set on every call because a recycled box may carry another position's state.
        boolean checked = this.isChecked(position);
        holder.checkBox.setChecked(checked);

        return container;
    }
}
