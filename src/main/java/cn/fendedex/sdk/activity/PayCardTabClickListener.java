/*
 * Click handler bound to one tab. A click moves the view pager to the page index given at
 * construction, so tab i shows page i.
 */
package cn.fendedex.sdk.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PayCardTabClickListener implements View.OnClickListener {
    final ViewPager pager;

    final PayCardFragment fragment;

    final int tabIndex;

    PayCardTabClickListener(PayCardFragment fragment, ViewPager pager, int tabIndex) {
        this.fragment = fragment;
        this.pager = pager;
        this.tabIndex = tabIndex;
    }

    public final void onClick(View v) {
        pager.setCurrentItem(tabIndex);
    }

}
