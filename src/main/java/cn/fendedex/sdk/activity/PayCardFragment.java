/*
 * Builds the prepaid phone-card payment screen and the order copy it will submit. onCreateView
 * copies the shared order's fields into a fresh paymentInfo with payType 0. It then stacks a
 * header, product info, one tab per card type, a ViewPager holding one denomination radio group
 * per card type, an amount row, card number and password inputs, a confirm button and a pay-type
 * bar. Page i, tab i, CARD_NAMES[i] and DENOMINATIONS[i] all describe the same card type, so the
 * two arrays must stay the same length and order. Listeners built elsewhere receive this fragment
 * and the views they update when the page or denomination changes.
 */
package cn.fendedex.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fendedex.sdk.activity.panel.AlertValueRow;
import cn.fendedex.sdk.activity.panel.HeaderBar;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.vo.PayOrder;
import cn.fendedex.sdk.view.ViewFactory;

/**
 * 充值卡支付：卡类型（页序号即 cardType）、面额、卡号与密码
 */
public class PayCardFragment extends Fragment {

    /**
     * Tab labels; index i is card type i and pager page i.
     */
    private static final String[] CARD_NAMES = {"移动充值卡", "联通充值卡", "电信充值卡"};
    /**
     * Allowed face values in yuan for each card type: row 0 has seven values, and row 2 allows
     * only 50 and 100.
     */
    private static final int[][] DENOMINATIONS = {
            {10, 20, 30, 50, 100, 300, 500}, {20, 30, 50, 100, 300, 500}, {50, 100}};

    /**
     * Read once, when the fragment is constructed, so onCreateView and updateCardInfo use the
     * order that was current then.
     */
    PayOrder globalPaymentInfo = GameState.payOrder;
    /**
     * Per-screen copy, null until onCreateView fills it.
     */
    PayOrder paymentInfo;

    /**
     * Compares the amount with each int face value of the card type after widening, so 30.0
     * matches type 0 but not type 2 ({50, 100}); a cardType outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    static boolean validateAmount(PayCardFragment fragment, int cardType, double amount) {
        for (int d : DENOMINATIONS[cardType]) {
            if (d == amount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the amount row only when the game's amount is a face value of the card type at index;
     * for example, amount 20 on page 2 hides it.
     */
    final void updateCardInfo(LinearLayout amountLayout, int index) {
        amountLayout.setVisibility(validateAmount(this, index, globalPaymentInfo.getAmount()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Colours the tab at index red and every other tab dark gray; every child must be a TextView,
     * as onCreateView adds them.
     */
    final void updateIndicator(LinearLayout indicatorLayout, int index) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((TextView) indicatorLayout.getChildAt(i)).setTextColor(i == index ? ViewFactory.accentRed : ViewFactory.darkGray);
        }
    }

    private EditText createInput(Context context, String hint) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setTextSize(14f);
        input.setSingleLine(true);
        return input;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A separate order, so this screen's settings, starting with payType 0, go on the copy and
        // not on the shared order.
        paymentInfo = new PayOrder();
        paymentInfo.setAmount(globalPaymentInfo.getAmount());
        paymentInfo.setExt(globalPaymentInfo.getExt());
        paymentInfo.setPayInfo(globalPaymentInfo.getPayInfo());
        paymentInfo.setChannelId(globalPaymentInfo.getChannelId());
        paymentInfo.setRoleId(globalPaymentInfo.getRoleId());
        paymentInfo.setServerId(globalPaymentInfo.getServerId());
        paymentInfo.setPayType(0);

        FragmentActivity context = getActivity();
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(new HeaderBar(context, new PayCardCloseListener(this)));

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.addView(ViewFactory.buildProductInfo(context));
        inner.addView(ViewFactory.buildSectionHeader(context, "选择充值卡"));

        ViewPager pager = new ViewPager(context);
        LinearLayout indicatorLayout = new LinearLayout(context);
        // Each tab gets an equal weight and a 36dp height, and its click listener gets the pager
        // and its own index.
        for (int i = 0; i < CARD_NAMES.length; i++) {
            TextView tab = new TextView(context);
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewFactory.dpToPx(36), 1));
            tab.setGravity(Gravity.CENTER);
            tab.setText(CARD_NAMES[i]);
            tab.setOnClickListener(new PayCardTabClickListener(this, pager, i));
            indicatorLayout.addView(tab);
        }
        inner.addView(indicatorLayout);

        LinearLayout amountLayout = new LinearLayout(context);
        // Shows the amount truncated to an int, so 12.5 displays as "12".
        AlertValueRow amountLabel = new AlertValueRow(context, "支付金额", "元", String.valueOf((int) paymentInfo.getAmount()));
        amountLayout.addView(amountLabel);

        CardPagerAdapter adapter = new CardPagerAdapter(this);
        // a denomination picks the amount only when the game gave none
        View.OnClickListener amountListener = globalPaymentInfo.getAmount() > 0 ? v -> { }
                : new PayCardAmountClickListener(this, amountLayout, amountLabel);
        // Adds one radio group page per denomination row, in order, so page i matches card type i;
        // every page shares the same amount listener.
        for (int i = 0; i < DENOMINATIONS.length; i++) {
            adapter.addView(ViewFactory.buildRadioGroup(context, DENOMINATIONS[i], amountListener));
        }
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PayCardPageChangeListener(this, adapter, amountLayout, amountLabel, indicatorLayout));
        pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewFactory.dpToPx(120)));
        inner.addView(pager);
        inner.addView(amountLayout);
        // With a fixed amount, the row's visibility follows page 0's denominations; with an amount
        // of 0 or less, the row starts hidden.
        if (globalPaymentInfo.getAmount() > 0) {
            updateCardInfo(amountLayout, 0);
        } else {
            amountLayout.setVisibility(View.GONE);
        }
        // Highlights the first tab to match the pager's starting page 0.
        updateIndicator(indicatorLayout, 0);

        EditText cardNumber = createInput(context, "请输入充值卡序列号");
        cardNumber.addTextChangedListener(new PayCardNumberWatcher(this));
        inner.addView(cardNumber);
        EditText cardPassword = createInput(context, "请输入充值卡密码");
        cardPassword.addTextChangedListener(new PayCardPasswordWatcher(this));
        inner.addView(cardPassword);

        View confirmBtn = ViewFactory.createButton(context, "确认支付");
        confirmBtn.setOnClickListener(new ConfirmCardClickListener(this));
        inner.addView(confirmBtn);
        View payTypeBar = ViewFactory.buildPayTypeHeader(context);
        payTypeBar.setOnClickListener(new PayCardBackListener(this));
        inner.addView(payTypeBar);

        // Only the inner content scrolls; the header added to rootLayout stays above it.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(inner);
        rootLayout.addView(scrollView);
        return rootLayout;
    }
}
