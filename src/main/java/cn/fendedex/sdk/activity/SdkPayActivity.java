/*
 * Hosts the payment screens. onCreate fixes orientation from GameState, restores saved GameState,
 * pushes itself on ActivityStack, goes fullscreen and places a PayIndexFragment in a FrameLayout,
 * passing the intent extras on as fragment arguments. Fragments call back into startPay, which
 * shows a loading dialog and hands the order to a PayRequestTask on ThreadManager, and into
 * openWebPage, which launches SdkWebActivity. onDestroy reverses the setup: it pops the stack,
 * clears the GameState flags, reports "PAY_ACTIVITY_DESTROY" through CallbackDispatcher and
 * releases the loading dialog.
 */
package cn.fendedex.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.fendedex.sdk.SDKOrientation;
import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.core.ActivityStack;
import cn.fendedex.sdk.core.CallbackDispatcher;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.vo.PayOrder;
import cn.fendedex.sdk.g.thread.ThreadManager;
import cn.fendedex.sdk.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPayActivity extends FragmentActivity {

	/**
	 * The what value of the Message handed to PayRequestTask by startPay.
	 */
	final int idPayResult = 1;
	Handler payHandler;

	/**
	 * A null response gives success false, code -1 and a fixed failure message. Otherwise a null
	 * msg or null data is written as "", so "msg" and "data" are always present. On JSONException
	 * the method returns null, so callers must handle null.
	 */
	static JSONObject resultToJson(SdkResponse res) {
		JSONObject ret = new JSONObject();
		try {
			if (res == null) {
				ret.put("success", false);
				ret.put("code", -1);
				ret.put("msg", "SDK Server接口调用失败");
			} else {
				int code = res.getCode();
				String msg = res.getMessage();
				JSONObject data = res.getData();
				ret.put("success", res.isSuccess());
				ret.put("code", code);
				if (msg != null) {
					ret.put("msg", msg);
				} else {
					ret.put("msg", "");
				}
				if (data != null) {
					ret.put("data", data);
				} else {
					ret.put("data", "");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * 开启支付
	 */
	protected final void startPay(PayOrder paymentInfo) {
		// show waiting
		LoadingDialog.show(this, "支付中...", new EmptyClickListener(this));
		// post request
		Message msg = new Message();
		// The message is built here and passed to the task, and the loading dialog is already
		// showing before the task is queued.
		msg.what = idPayResult;
		ThreadManager.execute(new PayRequestTask(this, paymentInfo, msg));
	}
	
	/**
	 * The extra keys must match what SdkWebActivity reads, including the exact spelling "uiURl".
	 * isJubiCallBack chooses close type 2 over 1.
	 */
	protected final void openWebPage(String uiUrl, boolean isJubiCallBack) {
		Intent intent = new Intent(SdkPayActivity.this, SdkWebActivity.class);
		intent.putExtra("uiURl", uiUrl);
		intent.putExtra("backGameShow", true);
		intent.putExtra("activity_work_type", 5);
		if (isJubiCallBack) {
			intent.putExtra("activity_close_type", 2);
		} else {
			intent.putExtra("activity_close_type", 1);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Orientations are compared by ordinal. Any value other than LANDSCAPE, including
		// PORTRAIT, gives portrait.
		if (GameState.orientation.ordinal() == SDKOrientation.LANDSCAPE.ordinal())
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 恢复程序暂停痕迹
		if (savedInstanceState != null) {
			// GameState is restored before anything below reads or writes it.
			GameState.restoreState(savedInstanceState);
		}
		GameState.currentContext = this.getApplicationContext();

		// 入栈
		ActivityStack.push(SdkPayActivity.this);

		// 设置全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, which follows here, otherwise
		// Android throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 创建activity容器
		FrameLayout fl = new FrameLayout(this);
		// This id must equal the container id passed to add() below, or the fragment has no view
		// to attach to.
		fl.setId(8868001);
		fl.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		setContentView(fl);
		// 添加到容器
		PayIndexFragment fragment = new PayIndexFragment();
		Bundle arg = getIntent().getExtras();
		fragment.setArguments(arg);
		getSupportFragmentManager().beginTransaction().add(8868001, fragment)
				.commit();

		// 过程消息处理
		payHandler = new ToastMessageHandler(this);
		
		// These flags are set only after the fragment transaction is committed. onDestroy clears
		// them again.
		GameState.topActivity = this;
		GameState.isSdkReady = true;
	}

	@Override
	public void onDestroy() {
		// Every destroy reports "PAY_ACTIVITY_DESTROY" to CallbackDispatcher, whether or not a
		// payment finished.
		ActivityStack.pop(SdkPayActivity.this);
		super.onDestroy();
		
		GameState.isRunning = false;
		GameState.topActivity = null;
		GameState.isSdkReady = false;
		CallbackDispatcher.notifyError("PAY_ACTIVITY_DESTROY");
		LoadingDialog.release();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with GameState.restoreState in onCreate, so shared state survives the process
		// being recreated.
		GameState.saveState(outState);
	}

}
