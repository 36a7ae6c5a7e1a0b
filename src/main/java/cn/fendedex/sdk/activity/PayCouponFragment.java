/*
 * Builds the coupon-selection screen for the pending payment entirely in code: a coupon list with
 * a "show more" footer, an empty-state text, and a bottom bar with cancel, confirm and running
 * totals. onCreateView first copies selected fields of the shared GameState order into this
 * fragment's own PayOrder. It then stacks the body and footer in a RelativeLayout, and the body
 * builder starts loading the first page of coupons. Fetching runs through ThreadManager with a
 * CouponFetchTask. The listener classes and the CouponLoadHandler are each constructed with this
 * fragment, and the fragment's package-private fields (pageNo, useCount, currentAmount,
 * confirmBtn, the info rows, handler) are the state they share with it.
 */
package cn.fendedex.sdk.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.sdk.activity.list.Coupon;
import cn.fendedex.sdk.activity.list.CouponAdapter;
import cn.fendedex.sdk.activity.panel.HeaderBar;
import cn.fendedex.sdk.activity.panel.LabelValueRow;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.vo.PayOrder;
import cn.fendedex.sdk.g.thread.ThreadManager;
import cn.fendedex.sdk.view.LoadingDialog;
import cn.fendedex.sdk.view.ViewFactory;
import cn.fendedex.sdk.view.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PayCouponFragment extends Fragment {
	
	final int COUPON_PAGE_COUNT = 5;
	
	final int ID_NOTIFY_CHANGE = 1;

	final int ID_BUTTON_NOTIFY = 2;

	final int ID_COUPON_ERROR = 99;
	
	/**
	 * Captured from GameState.payOrder when the fragment is constructed, not when its view is
	 * built. GameState.payOrder must therefore be set before instantiation, since onCreateView
	 * dereferences this field without a null check.
	 */
	final PayOrder globalPaymentInfo;

	// 包装支付信息
	PayOrder paymentInfo;
	
	// 代金券处理
	int useCount;

	// 当前代金券页码
	int pageNo;

	/**
	 * Reset to 0 on every onCreateView, so a recreated view starts with no coupon value counted.
	 */
	double currentAmount;
	
	/**
	 * Created in initPayCouponFooter. It starts disabled, and its background follows its enabled
	 * state.
	 */
	Button confirmBtn;
	
	// 已选代金券数量
	LabelValueRow couponCountInfo;
	
	// 代金券面值合计
	LabelValueRow couponAmountInfo;
	
	ListView listView;
	
	/**
	 * Assigned in initPayCouponBody before the first fetch is started.
	 */
	Handler handler;

	public PayCouponFragment() {
		this.globalPaymentInfo = GameState.payOrder;
	}

	/**
	 * Starts one page load. The loading dialog is shown only when pageNo is 0, so "show more"
	 * loads on later pages run without blocking the screen. interval is the same list instance
	 * that backs the CouponAdapter, and it is handed to the fetch task.
	 */
	final void getCouponList(List<Coupon> interval) {
		// A new SimpleDateFormat per call means concurrent fetch tasks never share one, since
		// SimpleDateFormat is not thread-safe.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		if (pageNo == 0)
			LoadingDialog.show(getActivity(), "正在加载代金券数据...",
					new CouponNoOpListener(this));
		ThreadManager.execute(new CouponFetchTask(this, dateFormat, interval));
	}

	/**
	 * 初始化代金券内容部分（包含：支付信息，可选代金券列表）
	 */
	private View initPayCouponBody(final Context context) {
		LinearLayout llyBody = new LinearLayout(context);
		llyBody.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		llyBody.setOrientation(LinearLayout.VERTICAL);
		llyBody.setBackgroundColor(ViewFactory.lightGray);
		llyBody.addView(new HeaderBar(context, new CouponCloseListener(this)));

		// 支付信息
		llyBody.addView(ViewFactory.buildProductInfo(context));

		// 可选代金券列表提示
		llyBody.addView(ViewFactory.buildSectionHeader(context, "选择代金券"));

		// 可选代金券列表
		listView = new ListView(context);
		listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		listView.setDivider(null);
		// 此处为footerView预留空间
		listView.setPadding(0, 0, 0, ViewFactory.dpToPx(62));
		// Both colours are transparent, so tapping a row shows no default list highlight.
		listView.setSelector(ViewUtils.createBorderDrawable(
				Color.TRANSPARENT, Color.TRANSPARENT));

		// 填入ListView的代金券信息
		List<Coupon> interval = new ArrayList<Coupon>();
		// This one list instance is shared by the adapter, the "show more" listener, the fetch
		// task and the handler's adapter, so all of them work on the same coupon data.
		final CouponAdapter couponAdapter = new CouponAdapter(getActivity(), interval);
		listView.setAdapter(couponAdapter);

		// ListView的显示更多按钮
		LinearLayout llyFooter = new LinearLayout(context);
		llyFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		final Button btnMore = new Button(context);
		LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moreParams.setMargins(ViewFactory.dpToPx(10),
				ViewFactory.dpToPx(10), ViewFactory.dpToPx(10), 0);
		btnMore.setLayoutParams(moreParams);
		btnMore.setPadding(0, ViewFactory.dpToPx(8), 0,
				ViewFactory.dpToPx(8));
		btnMore.setText("显示更多");
		btnMore.setGravity(Gravity.CENTER);
		btnMore.setTextColor(ViewFactory.black);
		btnMore.setBackgroundDrawable(ViewUtils.createBorderDrawable(
				ViewFactory.white, ViewFactory.white));
		// 禁用系统默认字体Padding
		btnMore.setIncludeFontPadding(false);
		// 点击事件
		btnMore.setOnClickListener(new CouponLoadClickListener(this, interval));
		llyFooter.addView(btnMore);
		// The footer is added as a list footer, so the "show more" button scrolls with the rows
		// instead of staying fixed.
		listView.addFooterView(llyFooter);

		// 处理ListView条目点击事件
		listView.setOnItemClickListener(new CouponItemClickListener(this, couponAdapter, context));

		// 绑定到page
		llyBody.addView(listView);

		// 无可用代金券提示文本
		final TextView downTv = new TextView(context);
		// Fixed 200dp height. It starts as GONE and takes no space until something makes it
		// visible.
		downTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ViewFactory.dpToPx(200)));
		downTv.setBackgroundColor(ViewFactory.white);
		downTv.setTextColor(Color.parseColor("#666666"));
		downTv.setText("没有代金券可用...");
		downTv.setGravity(Gravity.CENTER);
		downTv.setVisibility(View.GONE);
		llyBody.addView(downTv);

		// Built after btnMore and downTv exist and before getCouponList runs just below. The
		// handler field is therefore already set when the first fetch task starts.
		handler = new CouponLoadHandler(this, context, btnMore, downTv, couponAdapter);

		// 预读第一页数据填入interval
		pageNo = 0;
		// pageNo was just set to 0, so this first load shows the loading dialog.
		getCouponList(interval);
		return llyBody;
	}
	
	/**
	 * 初始化代金券界面主体底部部分
	 */
	private View initPayCouponFooter(Context context) {
		LinearLayout llyBottom = new LinearLayout(context);
		// Aligned to the parent's bottom, so this bar overlays the lower edge of the list. That is
		// why the list carries bottom padding.
		RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpBottom.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llyBottom.setLayoutParams(lpBottom);
		llyBottom.setPadding(ViewFactory.dpToPx(8),
				ViewFactory.dpToPx(8), ViewFactory.dpToPx(8),
				ViewFactory.dpToPx(8));
		// Alpha 0x99 keeps the bar semi-transparent, so list rows behind it stay faintly visible.
		llyBottom.setBackgroundColor(Color.parseColor("#99000000"));

		// 取消按钮
		final Button btnCancel = new Button(context);
		// Width 0 with weight 1. Cancel and the info block split whatever width the fixed confirm
		// button leaves. For example, a 360dp bar minus 16dp padding minus 128dp button minus 20dp
		// margins leaves 196dp, so each gets 98dp.
		LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(0,
				ViewFactory.dpToPx(36));
		lpCancel.gravity = Gravity.CENTER;
		lpCancel.weight = 1.0f;
		btnCancel.setLayoutParams(lpCancel);
		btnCancel.setGravity(Gravity.CENTER);
		btnCancel.setText("取消");
		btnCancel.setTextSize(17);
		btnCancel.setTextColor(Color.WHITE);
		btnCancel
				.setBackgroundDrawable(ViewUtils.createBorderDrawable(
						Color.TRANSPARENT, ViewFactory.white));
		btnCancel.setPadding(0, 0, 0, ViewFactory.dpToPx(1));
		btnCancel.setOnClickListener(new CouponBackListener(this));
		llyBottom.addView(btnCancel);

		// 确认选择按钮
		confirmBtn = new Button(context);
		LinearLayout.LayoutParams lpConfirm = new LinearLayout.LayoutParams(
				ViewFactory.dpToPx(128), ViewFactory.dpToPx(36));
		lpConfirm.gravity = Gravity.CENTER;
		lpConfirm.setMargins(ViewFactory.dpToPx(10), 0,
				ViewFactory.dpToPx(10), 0);
		confirmBtn.setLayoutParams(lpConfirm);
		confirmBtn.setGravity(Gravity.CENTER);
		confirmBtn.setTextSize(17);
		confirmBtn.setText("确认选择");
		// Disabled until other code enables it, so no selection can be confirmed at first.
		confirmBtn.setEnabled(false);
		confirmBtn.setTextColor(ViewFactory.white);
		Drawable disabledBg = ViewUtils.createBorderDrawable(
				Color.rgb(0xaa, 0xaa, 0xaa), Color.rgb(0xaa, 0xaa, 0xaa));
		Drawable enabledBg = ViewUtils.createBorderDrawable(
				Color.parseColor("#8ec500"), Color.parseColor("#8ec500"));
		StateListDrawable bgDrawableState = new StateListDrawable();
		// The negated state_enabled entry matches the disabled state and shows grey. The second
		// entry gives the green background when enabled.
		bgDrawableState.addState(new int[] { -android.R.attr.state_enabled },
				disabledBg);
		bgDrawableState.addState(new int[] { android.R.attr.state_enabled },
				enabledBg);
		confirmBtn.setBackgroundDrawable(bgDrawableState);
		confirmBtn.setPadding(0, 0, 0, ViewFactory.dpToPx(1));
		confirmBtn.setOnClickListener(new CouponConfirmListener(this));
		llyBottom.addView(confirmBtn);

		// 结算文本
		LinearLayout llyInfoParent = new LinearLayout(context);
		LinearLayout.LayoutParams lpInfoParent = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpInfoParent.weight = 1.0f;
		lpInfoParent.gravity = Gravity.CENTER;
		llyInfoParent.setLayoutParams(lpInfoParent);
		llyInfoParent.setOrientation(LinearLayout.VERTICAL);
		// Both rows start at "0", matching useCount and currentAmount before any coupon is picked.
		couponCountInfo = new LabelValueRow(context, "已选择(", ")个", "0");
		llyInfoParent.addView(couponCountInfo);
		couponAmountInfo = new LabelValueRow(context, "共(", ")元", "0");
		llyInfoParent.addView(couponAmountInfo);
		llyBottom.addView(llyInfoParent);
		return llyBottom;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 包装支付信息
		paymentInfo = new PayOrder();
		// 复制订单信息
		paymentInfo.setAmount(globalPaymentInfo.getAmount());
		// Only amount, ext, payInfo, channelId, roleId and serverId are copied. Any other PayOrder
		// field keeps the new object's default, and setting fields on paymentInfo does not
		// reassign fields of GameState.payOrder.
		paymentInfo.setExt(globalPaymentInfo.getExt());
		paymentInfo.setPayInfo(globalPaymentInfo.getPayInfo());
		paymentInfo.setChannelId(globalPaymentInfo.getChannelId());
		paymentInfo.setRoleId(globalPaymentInfo.getRoleId());
		paymentInfo.setServerId(globalPaymentInfo.getServerId());

		currentAmount = 0;

		FragmentActivity context = getActivity();

		RelativeLayout rlyPanel = new RelativeLayout(context);
		rlyPanel.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// The body is added before the footer, and RelativeLayout draws later children on top, so
		// the bottom bar stays above the list.
		rlyPanel.addView(initPayCouponBody(context));
		rlyPanel.addView(initPayCouponFooter(context));

		return rlyPanel;
	}

}
