/*
 * Serves as the native side of a WebView page's bridge: each static handler takes the page's JSON
 * parameters, reads or updates shared SDK state (GameState, LocalStore, the login, profile and API
 * controllers), and answers in a common envelope of success, code, msg and data. The reply mode is
 * chosen per call. When the parameters carry callbackId, the answer is pushed to the page through
 * JsBridgeDispatcher or through a task queued on ThreadManager, and the method returns an empty
 * string. Otherwise the envelope is returned as a JSON string, and network-backed controller calls
 * then run on the calling thread. buildResultJson turns an SdkResponse into that envelope, and one
 * static timestamp throttles direct-mode registration.
 */
package cn.fendedex.sdk.bridge;

import android.app.Activity;
import android.webkit.WebView;

import cn.fendedex.sdk.SDKOrientation;
import cn.fendedex.sdk.crypto.Decryptor;
import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.core.ActivityStack;
import cn.fendedex.sdk.core.CallbackDispatcher;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.database.LocalStore;
import cn.fendedex.sdk.entity.GameParams;
import cn.fendedex.sdk.entity.SdkInfo;
import cn.fendedex.sdk.entity.vo.GoodsInfo;
import cn.fendedex.sdk.entity.vo.LoginHistoryItem;
import cn.fendedex.sdk.entity.vo.OrderInfo;
import cn.fendedex.sdk.entity.vo.PayOrder;
import cn.fendedex.sdk.g.thread.ThreadManager;
import cn.fendedex.sdk.init.ApiRequests;
import cn.fendedex.sdk.init.LoginController;
import cn.fendedex.sdk.init.ProfileUpdater;
import cn.fendedex.sdk.util.ApkDownloader;
import cn.fendedex.sdk.util.Environment2;
import cn.fendedex.sdk.util.PackageUtil;
import cn.fendedex.sdk.util.StringUtils;
import cn.fendedex.sdk.view.WebNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FendedexClientJSBridge {
	/**
	 * Epoch milliseconds of the last direct-mode registration. The value 0 means none has happened
	 * yet, which switches the 30-second throttle in register off.
	 */
	static long lastRegisterTime;

	/**
	 * Replies only when callbackId is present; without it the call does nothing and returns
	 * nothing.
	 */
	public static void hello(WebView webView,JSONObject param){
		try {
			if(param.has("callbackId"))
				JsBridgeDispatcher.sendCallbackText(webView,param.getString("callbackId"), "Hello FendedexSDK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds a config envelope from the session id, orientation, game parameters, freshly
     * collected device info and the feature flags held in GameState. GameState.gameParams must be
     * non-null, or toJson below fails outside the JSONException catch.
     */
    public static String getConfig(WebView webview,JSONObject param){
        String si = Environment2.getSessionId();
        SDKOrientation orientation = Environment2.getOrientation();
        GameParams gameParams = GameState.gameParams;
        SdkInfo sdkInfo = new SdkInfo();
        // collectDeviceInfo runs before sdkInfo.toJson is read, so the client section is built
        // from the collected values.
        sdkInfo.collectDeviceInfo();

        JSONObject result = new JSONObject();

        JSONObject sdk = new JSONObject();
        JSONObject ext;
        try {
            sdk.put("si",si);
            sdk.put("ver","A-2.4.0");
            // The orientation is sent as the enum ordinal, so what the page receives depends on
            // the declaration order of SDKOrientation; reordering its constants changes this
            // value.
            sdk.put("orientation",orientation.ordinal());

            result.put("sdk",sdk);
            result.put("game",gameParams.toJson());
            result.put("client",sdkInfo.toJson());

            ext = new JSONObject();

            // The forgetpwd, updatepwd and updatemobi entries carry a serverUrlId that the page
            // can pass back to getServerUrl. There, "forgetpwd" is answered locally and the other
            // ids go through PairStringCallable or PairQueryTask.
            JSONObject forgetpwd = new JSONObject();
            forgetpwd.put("enable",GameState.forgetPwdEnabled);
            forgetpwd.put("serverUrlId","forgetpwd");

            ext.put("forgetpwd",forgetpwd);

            JSONObject updatepwd = new JSONObject();
            updatepwd.put("enable",GameState.updatePwdEnabled);
            updatepwd.put("serverUrlId","updatepwd");

            ext.put("updatepwd",updatepwd);

            JSONObject updatemobi = new JSONObject();
            updatemobi.put("enable",GameState.updateMobiEnabled);
            updatemobi.put("serverUrlId","updatemobi");

            ext.put("updatemobi",updatemobi);

            JSONObject qqlogin = new JSONObject();
            qqlogin.put("enable",GameState.qqLoginEnabled);

            ext.put("qqlogin",qqlogin);

            // The recharge entry exposes the discount switch and its display text from GameState,
            // with no server call.
            JSONObject recharge = new JSONObject();
            recharge.put("enable",GameState.discountOpen);
            recharge.put("text",GameState.discountDesc);

            ext.put("recharge",recharge);

            result.put("ext", ext);

            JSONObject responseJson = new JSONObject();
            responseJson.put("success",true);
            responseJson.put("code",0);
            responseJson.put("msg","");
            responseJson.put("data",result);
            if(param.has("callbackId")){
                JsBridgeDispatcher.sendCallbackJson(webview,param.getString("callbackId"),responseJson);
            }
            else{
                return responseJson.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached both after a callback has been sent and after a JSONException, so a direct
        // caller gets "" in either case.
        return "";
    };

	 /**
	  * Maps an SdkResponse to the envelope. A null response becomes success false, code -1 and a
	  * fixed message. Otherwise success and code are copied, while a null msg or data is replaced
	  * by "" so the page always finds both keys. If a put throws, the method returns null instead
	  * of a partial object.
	  */
	 static JSONObject buildResultJson(SdkResponse sdkResponse) {
		JSONObject jsLoginResult = new JSONObject();

		try {
			if (sdkResponse == null) {
				jsLoginResult.put("success", false);
				jsLoginResult.put("code", -1);
				jsLoginResult.put("msg", "SDK Server接口调用失败");
			}else {
				int code = sdkResponse.getCode();
				String msg = sdkResponse.getMessage();
				JSONObject data = sdkResponse.getData();

				jsLoginResult.put("success", sdkResponse.isSuccess());
				jsLoginResult.put("code", code);
				if (msg != null)
					jsLoginResult.put("msg", msg);
				else
					jsLoginResult.put("msg", "");
				if (data != null)
					jsLoginResult.put("data", data);
				else
					jsLoginResult.put("data", "");

			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsLoginResult = null;
		}

		return jsLoginResult;
	}

	/**
	 * Registers an account unless a direct-mode registration happened less than 30000 ms ago, in
	 * which case code 99 is answered without contacting the server. Example: lastRegisterTime 1000
	 * and now 20000 give 19000 < 30000, so the call is rejected; at now 31000 the difference is
	 * 30000, which is not less, so it proceeds.
	 */
	public static String register(WebView webView,JSONObject param) {
		String result = "";
		try {
			if(lastRegisterTime != 0 && (System.currentTimeMillis() - lastRegisterTime) < 30000){
				JSONObject resultObj = new JSONObject();
				resultObj.put("success", false);
				resultObj.put("code", 99);
				resultObj.put("msg", "注册太频繁，请30秒后再注册");
				resultObj.put("data", "");
				if (param.has("callbackId")) {
					String callbackId = param.getString("callbackId");
					// The throttled reply in callback mode is queued as a CallbackTask on
					// ThreadManager rather than sent directly.
					ThreadManager.execute(new CallbackTask(webView, callbackId, resultObj));
				} else {
					result = resultObj.toString();
				}

			}else{
				// account and password are required. A missing key throws JSONException, and the
				// catch below turns that into a code -1 envelope.
				String account = param.getString("account");
				String password = param.getString("password");
				String callbackId = "";

				String ext = "";
				if (param.has("ext")) {
					ext = param.getString("ext");
				}

				if (param.has("callbackId")) {
					callbackId = param.getString("callbackId");
					// In callback mode the inputs go to TimedQueryTask; within this class
					// lastRegisterTime is written only by the direct branch below.
					ThreadManager.execute(new TimedQueryTask(account,password,ext,webView,callbackId));
				} else {
					SdkResponse user = LoginController.quickRegister(account, password, ext);
					// The timestamp is recorded after quickRegister returns, whatever the outcome,
					// so even a failed direct attempt starts a new 30-second window.
					lastRegisterTime = System.currentTimeMillis();
					result = buildResultJson(user).toString();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			JSONObject jsLoginResult = new JSONObject();
			try {
				jsLoginResult.put("success", false);
				jsLoginResult.put("code", -1);
				jsLoginResult.put("msg", "网络错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			result = jsLoginResult.toString();
		}
		return result;

	}

	/**
	 * Same flow as register without the throttle: ext defaults to "", callback mode queues
	 * ThreeArgQueryTask, and direct mode calls loginByAccount and wraps its result with
	 * buildResultJson.
	 */
	public static String login(WebView webView,JSONObject param){
		String result = "";
		try {
			String account = param.getString("account");
			String password = param.getString("password");
			String callbackId = "";

			String ext = "";
			if (param.has("ext")) {
				ext = param.getString("ext");
			}
			if (param.has("callbackId")) {
				callbackId = param.getString("callbackId");
				ThreadManager.execute(new ThreeArgQueryTask(account,password,ext,webView,callbackId));
			} else {
				SdkResponse user = LoginController.loginByAccount(account, password,ext);
				result = buildResultJson(user).toString();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			JSONObject jsLoginResult = new JSONObject();
			try {
				jsLoginResult.put("success", false);
				jsLoginResult.put("code", -1);
				jsLoginResult.put("msg", "网络错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			result = jsLoginResult.toString();
		}

		return result;
	}

	/**
	 * Takes no input besides the optional callbackId. It asks LoginController for the QQ login
	 * URL, either through a queued NoArgQueryTask or directly.
	 */
	public static String loginByQq(WebView webView, JSONObject param){
		String result = "";
		try {
			String callbackId = "";
			if (param.has("callbackId")) {
				callbackId = param.getString("callbackId");
				ThreadManager.execute(new NoArgQueryTask(webView,callbackId));
			} else {
				SdkResponse user = LoginController.fetchQqLoginUrl();
				result = buildResultJson(user).toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			JSONObject jsLoginResult = new JSONObject();
			try {
				jsLoginResult.put("success", false);
				jsLoginResult.put("code", -1);
				jsLoginResult.put("msg", "网络错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			result = jsLoginResult.toString();
		}
		return result;
	}

	/**
	 * Finishes activities from the top of ActivityStack until it is empty. The loop ends only
	 * because pop removes the given activity; if it did not, isEmpty would never become true.
	 */
	public static void exitUI(WebView webView,JSONObject param){
		while(!ActivityStack.isEmpty()){
			Activity activity = ActivityStack.peek();
			activity.finish();
			ActivityStack.pop(activity);
		}
	}

	/**
	 * Ignores its arguments and only shows the SDK's exit dialog.
	 */
	public static void restartSDK(WebView webView,JSONObject param){
		SdkHelper.showExitDialog();
	}

	/**
	 * Opens the assistant app when its package is installed. If it is not, the prepared JSON is
	 * saved first, and then the APK download starts from the URL Environment2 provides.
	 */
	public static void startAssistantApp(WebView webView,JSONObject param){
		boolean installed = PackageUtil.isPackageInstalled(GameState.applicationContext,GameState.assistantPackage);
		if(installed){
			PackageUtil.openAssistantRedirect(GameState.applicationContext);
		}else{
			ApkDownloader downloader = new ApkDownloader(GameState.applicationContext);
			// Here and in the other handlers an ApkDownloader is constructed before its static
			// methods are called; keep that order when editing.
			ApkDownloader.savePreparedJson();
			downloader.startDownload(Environment2.getAssistantDownloadUrl());
		}

	}

	/**
	 * The created instance is discarded. Only the static savePreparedJson call, made after
	 * construction, has a lasting effect.
	 */
	public static void writeAppPreparedData(WebView webView,JSONObject param){
		new ApkDownloader(GameState.applicationContext);
		ApkDownloader.savePreparedJson();
	}

	/**
	 * Deletes the stored history entry for the required account and reports code 0 or -1 according
	 * to LocalStore's boolean. The exception envelope has no data key.
	 */
	public static String deleteLoginHistory(WebView webView,JSONObject param){
		String result = "";
		try {
			boolean successDelete = LocalStore.deleteLoginHistory(param.getString("account"));
			JSONObject resultObj = new JSONObject();
			resultObj.put("success", successDelete);
			if(successDelete) {
				resultObj.put("code", 0);
				resultObj.put("msg", "删除登录历史成功");
				resultObj.put("data", "");
			}else{
				resultObj.put("code", -1);
				resultObj.put("msg", "删除登录历史失败");
				resultObj.put("data", "");
			}
			if (param.has("callbackId")) {
				JsBridgeDispatcher.sendCallbackJson(webView,param.getString("callbackId"), resultObj);
			}
			else{
				result = resultObj.toString();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			JSONObject resultObj = new JSONObject();
			try {
				resultObj.put("success", false);
				resultObj.put("code", -1);
				resultObj.put("msg", "删除登录历史出现异常");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			result = resultObj.toString();
		}
		return result;
	}

	/**
	 * Returns login history as data.loginHistory. The array holds an optional entry from the
	 * assistant's prepared file first, followed by every entry from LocalStore in the order the
	 * store returns them.
	 */
	public static String getLoginHistory(WebView webView,JSONObject param){
		List<LoginHistoryItem> historyList = LocalStore.getLoginHistory();
		JSONObject who;
		JSONObject responseJson = new JSONObject();
		JSONArray histories = new JSONArray();
		String result = "";

		// 获取游戏助手预准备用户记录
		try{
			new ApkDownloader(GameState.applicationContext);
			String preparedString = ApkDownloader.readSzsdkFile();
			// A null or blank file is skipped. Malformed content throws into the first catch only,
			// so the stored history is still returned.
			if (preparedString != null && !"".equals(preparedString.trim())) {
				JSONObject preparedJson = new JSONObject(preparedString);
				String prepName = preparedJson.optString("name", "");
				String prepPassword = preparedJson.optString("password", "");
				// A missing gameId reads as 0, which then matches only if the current game id is
				// also 0.
				int prepGameId = preparedJson.optInt("gameId", 0);
				String prepGameName = preparedJson.optString("gameName", "");
				// 同一个游戏才会生成登录记录
				if (prepGameId == GameState.gameParams.getGameId()) {
					who = new JSONObject();
					who.put("account", prepName);
					who.put("password",prepPassword);
					// The prepared entry is stamped with the current time instead of a stored one.
					who.put("t",System.currentTimeMillis());
					who.put("gameName",prepGameName);
					histories.put(who);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			for(LoginHistoryItem item:historyList){
				who = new JSONObject();
				who.put("account", item.getAccount());
				who.put("password", item.getPassword());
				who.put("t",item.getTime());
				who.put("gameName", item.getGameName());
				histories.put(who);
			}
			JSONObject data = new JSONObject();
			data.put("loginHistory",histories);

			JSONObject resultObj = new JSONObject();
			// The success envelope here has no msg key, unlike most other handlers.
			resultObj.put("success", true);
			resultObj.put("code", 0);
			resultObj.put("data", data);
			if (param.has("callbackId")) {
				JsBridgeDispatcher.sendCallbackJson(webView,param.getString("callbackId"), resultObj);
			}
			else{
				result = resultObj.toString();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			JSONObject resultObj = new JSONObject();
			try {
				resultObj.put("success", false);
				resultObj.put("code", -1);
				resultObj.put("msg", "获取登录历史出现异常");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			result = resultObj.toString();
		}


		return result;
	}

	/**
	 * Forwards a payment outcome reported by the page to CallbackDispatcher. orderId, paywayId,
	 * paywayName, amount and result are all required; if any is missing, JSONException is caught
	 * and no notification is sent. The handler never replies through callbackId and always returns
	 * "".
	 */
	public static String notifyPayResult(WebView webView, JSONObject param) {
		try {
			String orderId = param.getString("orderId");
			int paywayId = param.getInt("paywayId");
			String paywayName = param.getString("paywayName");
			double orderAmount = param.getDouble("amount");
			int result = param.getInt("result");

			OrderInfo orderInfo = new OrderInfo(orderId,paywayId,paywayName,orderAmount);

			// Only result 1 maps to callback code 0; any other value, for example 2 or 0, maps to
			// code 5.
			if(result==1){
				CallbackDispatcher.notifyOrderResult(0, orderInfo);
			}else{
				CallbackDispatcher.notifyOrderResult(5, orderInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reports the pending GameState.payOrder. cardNo and cardPwd are read from notifyUrl and
	 * subject, and couponIdList from extras, which are the same fields pay() fills from those
	 * keys.
	 */
	public static String getPaymentInfo(WebView webView, JSONObject param) {
		PayOrder payOrder = GameState.payOrder;
		JSONObject responseJson = new JSONObject();
		try {
			if (payOrder != null) {
				responseJson.put("success", true);
				responseJson.put("code", 0);
				responseJson.put("msg", "");
				JSONObject data = new JSONObject();
				data.put("amount", payOrder.getAmount());
				data.put("cardType", payOrder.getPayType());
				data.put("paywayId", payOrder.getChannelId());
				data.put("serverId", payOrder.getServerId());
				data.put("cardNo", payOrder.getNotifyUrl());
				data.put("cardPwd", payOrder.getSubject());
				data.put("couponIdList", payOrder.getExtras());
				data.put("ext", payOrder.getExt());
				data.put("payInfo", payOrder.getPayInfo());
				data.put("roleId", payOrder.getRoleId());
				responseJson.put("data", data);
			}else{
				responseJson.put("success", false);
				responseJson.put("code", -1);
				responseJson.put("msg", "支付信息对象为空");
			}
			if (param.has("callbackId")) {
				JsBridgeDispatcher.sendCallbackJson(webView,param.getString("callbackId"), responseJson);
			}
			else{
				return responseJson.toString();
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Updates the shared GameState.payOrder in place with the page's choices and then submits it,
	 * so later getPaymentInfo calls see these values. payWay is required.
	 */
	public static String pay(WebView webView, JSONObject param) {
		String result = "";
		try {
			int payWay = param.getInt("payWay");
			PayOrder payOrder = GameState.payOrder;
			if (payOrder == null) {
				// A missing order is answered by the return value even when callbackId is present,
				// so no callback is sent in that case.
				return new JSONObject().put("success", false).put("code", -1).put("msg", "支付信息对象为空").toString();
			}
			payOrder.setChannelId(payWay);

			// The page's amount is used only when the order amount is exactly 0; an order already
			// at 6.0 keeps 6.0 even if the page sends 30. The amount key is needed only in that
			// case.
			if(payOrder.getAmount() == 0)
				payOrder.setAmount(param.getDouble("amount"));

			// Card data is applied only when cardType, cardNo and cardPwd are all present; a
			// partial set changes nothing.
			if (param.has("cardType") && param.has("cardNo") && param.has("cardPwd")) {
				payOrder.setPayType(param.getInt("cardType"));
				payOrder.setNotifyUrl(param.getString("cardNo"));
				payOrder.setSubject(param.getString("cardPwd"));
			}

			if (param.has("couponIdList")) {
				JSONArray couponList = param.getJSONArray("couponIdList");
				ArrayList<String> extras = new ArrayList<String>();
				// If reading an element fails, the empty catch keeps the ids collected so far, and
				// that partial list replaces extras.
				try {
					for (int i = 0, size = couponList.length(); i < size; i++) {
						extras.add(couponList.getString(i));
					}
				}catch (Exception e) {
				}
				payOrder.setExtras(extras);
			}

			String callbackId = "";

			String extraJson = "";
			if (param.has("ext")) {
				extraJson = param.getString("ext");
			}
			if (param.has("callbackId")) {
				callbackId = param.getString("callbackId");
				ThreadManager.execute(new EntityQueryTask(payOrder,extraJson,webView,callbackId));
			} else {
				SdkResponse user = ProfileUpdater.createPay(payOrder, extraJson);
				result = buildResultJson(user).toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			JSONObject jsLoginResult = new JSONObject();
			try {
				jsLoginResult.put("success", false);
				jsLoginResult.put("code", -1);
				jsLoginResult.put("msg", "网络错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			result = jsLoginResult.toString();
		}

		return result;
	}

	/**
	 * Shows the msg value as a toast. A null param is skipped, and a missing msg key throws and is
	 * caught, so nothing is shown.
	 */
	public static void showMessage(WebView webView, JSONObject param) {
		try {
			if(param!=null && param.getString("msg")!=null)
				SdkHelper.showToast(param.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serializes every GameState.payWays entry in list order, including its sequence value. An
	 * empty list gives an empty pay array.
	 */
	public static String getPayConfig(WebView webView, JSONObject param){
		JSONArray pay = new JSONArray();

		List<GoodsInfo> paywayList = GameState.payWays;
		try {
			JSONObject order;
			for(GoodsInfo payway: paywayList) {
				order = new JSONObject();
				order.put("gameId",payway.getGameId());
				order.put("paywayId",payway.getPaywayId());
				order.put("paywayName",payway.getPaywayName());
				order.put("sequence",payway.getSequence());
				pay.put(order);
			}

			JSONObject payObject = new JSONObject();
			payObject.put("pay",pay);

			JSONObject responseJson = new JSONObject();
			responseJson.put("success",true);
			responseJson.put("code",0);
			responseJson.put("msg","");
			responseJson.put("data",payObject);

			if (param.has("callbackId")) {
				JsBridgeDispatcher.sendCallbackJson(webView,param.getString("callbackId"), responseJson);
			}
			else{
				return responseJson.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

    /**
     * The data field is GameState.uid as it stands. Unlike most handlers, this one catches any
     * Exception.
     */
    public static String getUserId(WebView webView, JSONObject param){
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("success",true);
            responseJson.put("code",0);
            responseJson.put("msg","");
            responseJson.put("data",GameState.uid);
            if (param.has("callbackId")) {
                JsBridgeDispatcher.sendCallbackJson(webView,param.getString("callbackId"), responseJson);
            }
            else{
                return responseJson.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSid(WebView webView, JSONObject param){
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("success",true);
            responseJson.put("code",0);
            responseJson.put("msg","");
            // The data is GameState.lastPassword, the same value getSDKInfo sends under the token
            // key.
            responseJson.put("data",GameState.lastPassword);
            if (param.has("callbackId")) {
                JsBridgeDispatcher.sendCallbackJson(webView,param.getString("callbackId"), responseJson);
            }
            else{
                return responseJson.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fetches user info with an optional ext: queued as ClientQueryTask in callback mode, or
     * called directly otherwise.
     */
    public static String getUserInfo(WebView webView, JSONObject param){
        String result = "";
        try {
        	String ext = "";
        	if (param.has("ext")) {
        		ext = param.getString("ext");
			}
            if (param.has("callbackId")) {
                String callbackId = param.getString("callbackId");
                ThreadManager.execute(new ClientQueryTask(ext,webView,callbackId));
            } else {
            	SdkResponse user = LoginController.fetchUserInfo(ext);
            	result = buildResultJson(user).toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject jsLoginResult = new JSONObject();
            try {
                jsLoginResult.put("success", false);
                jsLoginResult.put("code", -1);
                jsLoginResult.put("msg", "网络错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            result = jsLoginResult.toString();
        }

        return result;
    };

    /**
     * account, oldpwd and newpwd are required. Unlike login, a missing key yields "" with no error
     * envelope.
     */
    public static String updatePassword(WebView webView, JSONObject param){
        try {
            String account = param.getString("account");
            String oldpwd = param.getString("oldpwd");
            String newpwd = param.getString("newpwd");

            String ext = "";
            if (param.has("ext")) {
                ext = param.getString("ext");
            }

            if (param.has("callbackId")) {
                String callbackId = param.getString("callbackId");
                ThreadManager.execute(new QuadQueryTask(account,oldpwd,newpwd,ext,webView,callbackId));
            } else {
                SdkResponse user = LoginController.updatePassword(account,oldpwd,newpwd,ext);
                return buildResultJson(user).toString();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    };

    /**
     * Launches the assistant first and then replies success; the reply does not depend on the
     * launch.
     */
    public static String toAssistantApp(WebView webView, JSONObject param){

		PackageUtil.launchAssistant(GameState.applicationContext);
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("success", true);
            responseJson.put("code", 0);
            responseJson.put("msg", "");
            if (param.has("callbackId")) {
                JsBridgeDispatcher.sendCallbackJson(webView,param.getString("callbackId"), responseJson);
            } else {
                return responseJson.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String openUrl(WebView webView, JSONObject param){
		try {
			// A missing url key is caught, so nothing opens, and the handler returns "" either
			// way.
			WebNavigator.openUiUrl(param.getString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

    /**
     * status, startNum and limit are required, with startNum passed on as the page argument. If
     * any is missing, "" is returned with no envelope.
     */
    public static String getCouponList(WebView webView, JSONObject param){
        String result = "";
        try {
			int status = param.getInt("status");
			int page = param.getInt("startNum");
			int pageSize = param.getInt("limit");
            String ext = "";
            if (param.has("ext")) {
                ext = param.getString("ext");
            }
            if (param.has("callbackId")) {
                String callbackId = param.getString("callbackId");
                ThreadManager.execute(new ParamQueryTask(status,page,pageSize,ext,webView,callbackId));
            } else {
            	SdkResponse user = ApiRequests.getCouponList(status,page,pageSize,ext);
                return buildResultJson(user).toString();
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return result;
    };

    /**
     * Needs only status; a missing key gives "" just as in getCouponList.
     */
    public static String getCouponCount(WebView webView, JSONObject param){
        String result = "";
        try {
			int status = param.getInt("status");
			if (param.has("callbackId")) {
				String callbackId = param.getString("callbackId");
				ThreadManager.execute(new IntQueryTask(status,webView,callbackId));
			} else {
				SdkResponse user = ApiRequests.getCouponCount(status);
				return buildResultJson(user).toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return result;
    };

    public static void changePassword(WebView webView){}

    public static void bindMobile(WebView webView){}

    /**
     * Puts the forgot-password URL directly in data, whereas getServerUrl with "forgetpwd" wraps
     * the same URL as data.url.
     */
    public static String getForgetPwdUrl(WebView webView, JSONObject param){
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("success", true);
            responseJson.put("code", 0);
            responseJson.put("msg", "");
            String url = Environment2.getForgetPwdUrl();
            responseJson.put("data",url);
            if (param.has("callbackId")) {
                JsBridgeDispatcher.sendCallbackJson(webView,param.getString("callbackId"), responseJson);
            } else {
                return responseJson.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    };

    /**
     * Snapshots the session fields uid, token, gameId, gameName and channelId;
     * GameState.gameParams must be non-null here.
     */
    public static String getSDKInfo(WebView webView, JSONObject param){
        JSONObject sdkInfo = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("uid",GameState.uid);
            data.put("token",GameState.lastPassword);
            data.put("gameId",GameState.gameParams.getGameId());
            data.put("gameName",GameState.gameName);
            data.put("channelId",GameState.channelId);
            sdkInfo.put("success",true);
            sdkInfo.put("code",0);
            sdkInfo.put("msg","");
            sdkInfo.put("data",data);
            if (param.has("callbackId")) {
                JsBridgeDispatcher.sendCallbackJson(webView,param.getString("callbackId"), sdkInfo);
            } else {
                return sdkInfo.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    };

    public static String getServerUrl(WebView webView, JSONObject param){
        String serverUrlId = "";
        try {
            serverUrlId = param.getString("serverUrlId");
            // The id is compared case-insensitively, so "ForgetPwd" is also answered locally
            // without a network task.
            if("forgetpwd".equalsIgnoreCase(serverUrlId)) {
                JSONObject responseJson = new JSONObject();

                responseJson.put("success", true);
                responseJson.put("code", 0);
                responseJson.put("msg", "");
                JSONObject data = new JSONObject();
                data.put("url", Environment2.getForgetPwdUrl());
                responseJson.put("data", data);

                if (param.has("callbackId")) {
                    JsBridgeDispatcher.sendCallbackJson(webView, param.getString("callbackId"), responseJson);
                } else {
                    return responseJson.toString();
                }
            }else {

				String ext = "";
				if(param.has("ext"))
					ext = param.getString("ext");

                if (!param.has("callbackId")) {
					// In direct mode the caller blocks on future.get until PairStringCallable
					// finishes, and its string is returned unchanged. Any failure while waiting
					// returns "".
					Future<String> future = ThreadManager.submit(new PairStringCallable(serverUrlId,ext));
					try {
						return future.get();
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
                } else {
                    String callbackId = param.getString("callbackId");
                    ThreadManager.execute(new PairQueryTask(serverUrlId,ext,webView, callbackId));
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return "";
    };

    /**
     * Completes a QQ login from the page's encrypted data field, which is decrypted and parsed as
     * JSON with a state object and a data object. A state.code of 1 gives success and code 0, any
     * other code gives code 1 with the server's msg, and empty input gives code 2.
     */
    public static String syncQqLogin(WebView webView, JSONObject param){
        JSONObject loginResult = new JSONObject();
        // Holds the raw data field as received; it is only decrypted inside the next block.
        String rsAfterDESDecryted = "";
        try {
            rsAfterDESDecryted = param.getString("data");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            if(StringUtils.isNotEmpty(rsAfterDESDecryted)){
                String rsAfterDecryted = Decryptor.decrypt(rsAfterDESDecryted);
                JSONObject resultObj = new JSONObject(rsAfterDecryted);
                JSONObject stateObj = resultObj.getJSONObject("state");
                // handleLoginResult runs before the success fields are set, so session state is
                // updated before the page is told.
                if(stateObj.getInt("code") == 1){
					LoginController.handleLoginResult(resultObj.getJSONObject("data"));
                    loginResult.put("success", true);
                    loginResult.put("code", 0);
                    loginResult.put("msg", "");
                }else{
                    loginResult.put("success",false);
                    loginResult.put("code",1);
                    loginResult.put("msg",stateObj.getString("msg"));
                }
            }else{
                loginResult.put("success", false);
                loginResult.put("code", 2);
                loginResult.put("msg", "QQ登录信息不存在");
            }
        } catch (JSONException e) {
            // A decrypt or parse failure leaves loginResult empty or partly filled, and that
            // object is still sent or returned below.
            e.printStackTrace();
        }
        try {
            if (param.has("callbackId")) {
                JsBridgeDispatcher.sendCallbackJson(webView, param.getString("callbackId"), loginResult);
            }else{
                return loginResult.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
