/*
 * ArrayAdapter that draws each payment method as a row built in code: an icon, a label that fills
 * the width and a right arrow, on a two-tone background. A new row builds its views and stores a
 * PayActionHolder in its tag, and a recycled row reuses that holder. Icon and label are set on
 * every call.
 */
package cn.fendedex.sdk.activity.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.sdk.view.ViewFactory;
import cn.fendedex.sdk.view.ViewUtils;

import java.util.List;

/**
 * 充值方式列表适配器
 */
public final class PayActionAdapter extends ArrayAdapter<PayAction> {
    public PayActionAdapter(Context context, List<PayAction> pas) {
        // The layout id is -1 because getView builds the rows itself.
        super(context, -1, pas);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PayAction pa = this.getItem(position);
        LinearLayout itemLayout;
        PayActionHolder holder;
        // The view structure is built only for new rows; item content is applied after the branch
        // so that a recycled row shows the current item.
        if (convertView == null) {
            itemLayout = new LinearLayout(getContext());
            itemLayout.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // White fill with the border grey as the second tone.
            itemLayout.setBackgroundDrawable(ViewUtils.createTwoToneDrawable(
                    ViewFactory.white, ViewFactory.borderGray));
            itemLayout.setPadding(ViewFactory.dpToPx(16),
                    ViewFactory.dpToPx(10),
                    ViewFactory.dpToPx(16),
                    ViewFactory.dpToPx(11));
            itemLayout.setGravity(Gravity.CENTER);

            ImageView iconView = new ImageView(getContext());
            LinearLayout.LayoutParams ilp =
                    new LinearLayout.LayoutParams(
                            ViewFactory.dpToPx(21), ViewFactory.dpToPx(21));
            ilp.setMargins(0, 0, ViewFactory.dpToPx(10), 0);
            ilp.gravity = Gravity.CENTER;
            iconView.setLayoutParams(ilp);
            itemLayout.addView(iconView);

            TextView labelView = new TextView(getContext());
            LinearLayout.LayoutParams llp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER;
            // Weight 1 makes the label take the remaining width and pushes the arrow to the right
            // end.
            llp.weight = 1;
            labelView.setLayoutParams(llp);
            labelView.setTextColor(ViewFactory.black);
            labelView.setTextSize(14);
            itemLayout.addView(labelView);

            // The arrow is the same for every item, so it is set only when the row is created.
            ImageView arrow = new ImageView(getContext());
            LinearLayout.LayoutParams alp =
                    new LinearLayout.LayoutParams(
                            ViewFactory.dpToPx(8), ViewFactory.dpToPx(14));
            alp.gravity = Gravity.CENTER;
            arrow.setLayoutParams(alp);
            arrow.setImageDrawable(ViewUtils.loadAssetDrawable("arrow.png"));
            itemLayout.addView(arrow);

            holder = new PayActionHolder(this);
            holder.icon = iconView;
            holder.label = labelView;
            itemLayout.setTag(holder);
        } else {
            itemLayout = (LinearLayout) convertView;
            holder = (PayActionHolder) itemLayout.getTag();
        }
        // Set on every call because convertView may still show a previous item's icon and label.
        holder.icon.setImageDrawable(pa.getIcon());
        holder.label.setText(pa.getLabel());
        return itemLayout;
    }
}
