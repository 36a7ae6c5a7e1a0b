/*
 * Builds the payment home screen in code: a header bar, product info, and three tappable lists
 * inside a ScrollView. The lists are payment methods taken from GameState.payWays, settings
 * (change password, bind mobile), and views (coupons, recharge history). Each row is a PayAction
 * holding a label, an asset icon and a string key. Each list gets its own click-listener class,
 * built with this fragment and that list's items. openByServerUrlId handles ids that need a server
 * lookup. "forgetpwd" opens the forgot-password page in the hosting SdkPayActivity, and every
 * other id goes to an IndexUrlFetchTask on ThreadManager.
 */
package cn.fendedex.sdk.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.fendedex.sdk.activity.list.PayAction;
import cn.fendedex.sdk.activity.list.PayActionAdapter;
import cn.fendedex.sdk.activity.panel.HeaderBar;
import cn.fendedex.sdk.activity.panel.TouchListView;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.vo.GoodsInfo;
import cn.fendedex.sdk.g.thread.ThreadManager;
import cn.fendedex.sdk.util.Environment2;
import cn.fendedex.sdk.view.ViewFactory;
import cn.fendedex.sdk.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayIndexFragment extends Fragment {
	
	/**
	 * The match ignores case, so "ForgetPwd" also takes the first branch, and a null idString
	 * falls to the else branch. The cast means this fragment must be hosted by SdkPayActivity.
	 * Passing false gives the web page close type 1.
	 */
	final void openByServerUrlId(String idString, JSONObject data) {
		// 忘记密码特殊处理
		if ("forgetpwd".equalsIgnoreCase(idString)) {
			((SdkPayActivity) getActivity()).openWebPage(
					Environment2.getForgetPasswordUrl(), false);
		} else {
			ThreadManager.execute(new IndexUrlFetchTask(this, idString, data));
		}
	}

	/**
	 * Rows follow the order of GameState.payWays. For typeCode 3, the icon asset is "pay_3.png"
	 * and the row key is "3".
	 */
	private void initPayMethod(LinearLayout layout, Context context) {
		// section header
		layout.addView(ViewFactory.buildSectionHeader(context, "选择支付方式"));
		// list
		ListView view = new TouchListView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		view.setDivider(null);
		layout.addView(view);
		
		List<PayAction> items = new ArrayList<PayAction>();
		for (GoodsInfo payment : GameState.payWays) {
			Drawable drawable = ViewUtils.loadAssetDrawable("pay_"
					+ payment.getTypeCode() + ".png");
			items.add(new PayAction(payment.getName(), drawable, String
					.valueOf(payment.getTypeCode())));
		}
		view.setAdapter(new PayActionAdapter(context, items));
		// Applied after setAdapter, when the list has its rows.
		ViewFactory.fitListViewHeight(view);
		// itemclick
		view.setOnItemClickListener(new IndexItemClickListener(this, items));
	}

	/**
	 * Keys "updatepwd" and "updatemobi" go to IndexServerItemClickListener, not to the listener
	 * used for payment methods.
	 */
	private void initPaySetting(LinearLayout layout, Context context) {
		// section header
		layout.addView(ViewFactory.buildSectionHeader(context, "设置"));
		// list
		ListView view = new TouchListView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		view.setDivider(null);
		layout.addView(view);
		
		List<PayAction> items = new ArrayList<PayAction>();
		Drawable ic_password =ViewUtils.loadAssetDrawable("password.png");
		items.add(new PayAction("修改密码", ic_password, "updatepwd"));
		Drawable ic_mobile =ViewUtils.loadAssetDrawable("mobile.png");
		items.add(new PayAction("绑定手机", ic_mobile, "updatemobi"));
		view.setAdapter(new PayActionAdapter(context, items));
		ViewFactory.fitListViewHeight(view);
		// itemclick
		view.setOnItemClickListener(new IndexServerItemClickListener(this, items));

	}
	
	/**
	 * The adapter is given getActivity() here, which is the same object onCreateView passes in as
	 * context. Keys "couponlist" and "rechargehistory" are handled by PayItemClickListener.
	 */
	private void initPayShow(LinearLayout layout, Context context) {
		// section header
		layout.addView(ViewFactory.buildSectionHeader(context, "选择支付方式"));
		// list
		ListView view = new TouchListView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		view.setDivider(null);
		layout.addView(view);
		
		List<PayAction> items = new ArrayList<PayAction>();
		Drawable ic_coupon = ViewUtils.loadAssetDrawable("coupon.png");
		items.add(new PayAction("查看代金券", ic_coupon, "couponlist"));
		Drawable ic_rechargehistory = ViewUtils.loadAssetDrawable("history.png");
		items.add(new PayAction("查看充值历史", ic_rechargehistory, "rechargehistory"));
		view.setAdapter(new PayActionAdapter(getActivity(), items));
		ViewFactory.fitListViewHeight(view);
		// itemclick
		view.setOnItemClickListener(new PayItemClickListener(this, items));
	}

	/**
	 * Sections are added in display order: product info, payment methods, settings, then the view
	 * lists. The whole body scrolls under a fixed header bar.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		// root
		LinearLayout llyPanel = new LinearLayout(context);
		llyPanel.setOrientation(LinearLayout.VERTICAL);
		llyPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// header bar
		llyPanel.addView(new HeaderBar(context, new IndexCloseListener(this)));
		// body container
		ScrollView bodyContainer = new ScrollView(context);
		bodyContainer.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		bodyContainer.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
		// body
		LinearLayout llyBody = new LinearLayout(context);
		llyBody.setOrientation(LinearLayout.VERTICAL);
		llyBody.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// 支付信息
		llyBody.addView(ViewFactory.buildProductInfo(context));
		// 支付方式
		initPayMethod(llyBody, context);
		// 设置
		initPaySetting(llyBody, context);
		// 充值展示
		initPayShow(llyBody, context);
		// add body to container
		bodyContainer.addView(llyBody);
		llyPanel.addView(bodyContainer);
		return llyPanel;
	}
}
