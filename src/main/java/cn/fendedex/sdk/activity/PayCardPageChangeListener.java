/*
 * Keeps the fragment's payment state in step with the card pager. Each time a page is selected, it
 * either resets the amount or hands the page to updateCardInfo, then stores the page index as pay
 * type and moves the page indicator.
 */
package cn.fendedex.sdk.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.fendedex.sdk.activity.panel.AlertValueRow;
import cn.fendedex.sdk.view.RadioGroupTableLayout;

final class PayCardPageChangeListener implements ViewPager.OnPageChangeListener {

    final CardPagerAdapter pageProvider;

    final PayCardFragment fragment;

    final LinearLayout amountLayout;

    final LinearLayout indicatorLayout;

    final AlertValueRow amountLabel;

    PayCardPageChangeListener(PayCardFragment fragment, CardPagerAdapter pageProvider, LinearLayout amountLayout, AlertValueRow amountLabel, LinearLayout indicatorLayout) {
        this.fragment = fragment;
        this.pageProvider = pageProvider;
        this.amountLayout = amountLayout;
        this.amountLabel = amountLabel;
        this.indicatorLayout = indicatorLayout;
    }

    public final void onPageScrollStateChanged(int arg0) {
    }

    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @SuppressWarnings("deprecation")
    public final void onPageSelected(int i) {
        // With no global amount preset, each page starts with nothing chosen. The page's radio
        // group is unchecked, the amount is set to 0, the amount row is hidden and its label is
        // reset to "0". Otherwise the fragment's updateCardInfo handles the page.
        if (fragment.globalPaymentInfo.getAmount() <= 0) {
            // getView must return a RadioGroupTableLayout for every page index, or this cast
            // fails.
            RadioGroupTableLayout cardLayout = (RadioGroupTableLayout) pageProvider.getView(i);
            cardLayout.clearCheck();
            fragment.paymentInfo.setAmount(0);
            amountLayout.setVisibility(View.GONE);
            amountLabel.setText("0");
        } else {
            fragment.updateCardInfo(amountLayout, i);
        }
        // The page index is used directly as the pay type, so selecting page 2 sets pay type 2.
        // Page order must therefore match the pay-type values.
        fragment.paymentInfo.setPayType(i);
        fragment.updateIndicator(indicatorLayout, i);
    }

}
