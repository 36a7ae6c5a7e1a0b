/*
 * Builds the screen where the player picks a payment amount, entirely in code. onCreateView copies
 * the shared order from GameState into a local PayOrder, then puts a header, product info, an
 * amount box and a footer inside a scroll view. The amount box offers preset amounts and a free
 * number field. updatePrice writes a chosen value into both the local order and the displayed
 * total. The radio, text, confirm, back and close listeners are each given this fragment.
 */
package cn.fendedex.sdk.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fendedex.sdk.activity.panel.AlertValueRow;
import cn.fendedex.sdk.activity.panel.HeaderBar;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.vo.PayOrder;
import cn.fendedex.sdk.view.RadioGroupTableLayout;
import cn.fendedex.sdk.view.ViewFactory;
import cn.fendedex.sdk.view.ViewUtils;

public class PayAmountFragment extends Fragment {

    /**
     * Set when the fragment object is constructed, so it holds whatever order GameState had at
     * that moment, not when the view is created.
     */
    private PayOrder globalPaymentInfo = GameState.payOrder;
    /**
     * Local copy of the order, so amount edits leave the shared order untouched; it is null until
     * onCreateView runs, so updatePrice must not be called before then.
     */
    PayOrder paymentInfo;
    EditText inputAmount;
    /**
     * Row showing the current amount; it stays null until initPayAmountBox runs, which is why
     * updatePrice checks it.
     */
    private AlertValueRow amountNumber;

    // Layout builders
    private View initFooter(Context context) {
        // Footer holds the confirm button above the pay-type bar, with 18dp side margins; both
        // click listeners receive this fragment.
        LinearLayout footerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        footerParams.setMargins(ViewFactory.dpToPx(18), 0, ViewFactory.dpToPx(18), 0);
        footerLayout.setLayoutParams(footerParams);
        footerLayout.setOrientation(LinearLayout.VERTICAL);

        Button confirmBtn = ViewFactory.createButton(context, "确认支付");
        confirmBtn.setOnClickListener(new PayAmountConfirmListener(this));
        footerLayout.addView(confirmBtn);

        LinearLayout payMethodBar = ViewFactory.buildPayTypeHeader(context);
        payMethodBar.setOnClickListener(new PayAmountBackListener(this));
        footerLayout.addView(payMethodBar);

        return footerLayout;
    }

    /**
     * Builds the white amount box from top to bottom: preset buttons, a label, the free input and
     * the total row. It also assigns inputAmount and amountNumber as side effects.
     */
    private View initPayAmountBox(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ViewFactory.white);
        layout.setPadding(ViewFactory.dpToPx(5), ViewFactory.dpToPx(5), ViewFactory.dpToPx(5), ViewFactory.dpToPx(5));

        // Six preset amounts in yuan, per the labels; the cast only holds if buildRadioGroup
        // returns a RadioGroupTableLayout.
        RadioGroupTableLayout group = (RadioGroupTableLayout) ViewFactory.buildRadioGroup(context,
                new int[]{10, 20, 30, 100, 200, 500},
                new PayAmountRadioListener(this));
        layout.addView(group);

        TextView labelText = new TextView(context);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(ViewFactory.dpToPx(5), ViewFactory.dpToPx(5), ViewFactory.dpToPx(5), ViewFactory.dpToPx(5));
        labelText.setLayoutParams(labelParams);
        labelText.setTextColor(ViewFactory.darkGray);
        labelText.setTextSize(14f);
        labelText.setText("或输入其他金额(元):");
        layout.addView(labelText);

        inputAmount = new EditText(context);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(ViewFactory.dpToPx(5), 0, ViewFactory.dpToPx(5), 0);
        inputAmount.setLayoutParams(inputParams);
        inputAmount.setPadding(ViewFactory.dpToPx(10), ViewFactory.dpToPx(6), ViewFactory.dpToPx(10), ViewFactory.dpToPx(6));
        inputAmount.setTextColor(ViewFactory.darkGray);
        inputAmount.setTextSize(14f);
        // Raw number input brings up a digit keyboard; the hint states a range of 1 to 999999, but
        // this method sets no limit.
        inputAmount.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        inputAmount.setHint("请输入1-999999的整数");
        inputAmount.setBackgroundDrawable(ViewUtils.createBorderDrawable(
                Color.rgb(250, 250, 250), Color.rgb(204, 204, 204)));
        // The watcher is given the radio group as well as this fragment.
        inputAmount.addTextChangedListener(new PayAmountTextWatcher(this, group));
        layout.addView(inputAmount);

        // Starts at 0 whatever amount was copied into paymentInfo, so a copied amount of 30 still
        // shows 0 until updatePrice runs.
        amountNumber = new AlertValueRow(context,
                "支付金额", "元", "0");
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        amountParams.setMargins(ViewFactory.dpToPx(5), ViewFactory.dpToPx(10), ViewFactory.dpToPx(5), ViewFactory.dpToPx(5));
        amountNumber.setLayoutParams(amountParams);
        layout.addView(amountNumber);

        return layout;
    }

    /**
     * Sets the order amount first, then the display. For example, updatePrice(100) stores 100 and
     * shows "100". The null check covers calls made before the amount box is built, but
     * paymentInfo must already exist.
     */
    final void updatePrice(int amount) {
        paymentInfo.setAmount(amount);
        if (amountNumber != null) {
            amountNumber.setText(String.valueOf(amount));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh PayOrder gets six fields copied from the shared order, so changes on this screen
        // stay local.
        paymentInfo = new PayOrder();
        paymentInfo.setAmount(globalPaymentInfo.getAmount());
        paymentInfo.setExt(globalPaymentInfo.getExt());
        paymentInfo.setPayInfo(globalPaymentInfo.getPayInfo());
        paymentInfo.setChannelId(globalPaymentInfo.getChannelId());
        paymentInfo.setRoleId(globalPaymentInfo.getRoleId());
        paymentInfo.setServerId(globalPaymentInfo.getServerId());

        // The hosting activity serves as the Context for every view built below.
        FragmentActivity context = getActivity();
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // The header's close listener also receives this fragment.
        rootLayout.addView(new HeaderBar(context, new PayAmountCloseListener(this)));

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(Color.rgb(245, 245, 245));

        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        // Sections run top to bottom: product info, section title, amount box, footer.
        innerLayout.addView(ViewFactory.buildProductInfo(context));
        innerLayout.addView(ViewFactory.buildSectionHeader(context, "选择支付金额"));
        innerLayout.addView(initPayAmountBox(context));
        innerLayout.addView(initFooter(context));

        // A ScrollView accepts only one direct child, so every section goes into innerLayout
        // first.
        scrollView.addView(innerLayout);
        rootLayout.addView(scrollView);
        return rootLayout;
    }
}
