/*
 * Runs SDK startup. init uses initLock and initStarted so that only one run is active at a time,
 * and hands InitTask to ThreadManager, which calls fetchSystemConfig, then applySi, then
 * checkResourceUpdate. fetchSystemConfig writes server hosts, pay ways, log settings, client
 * switches, a scheduled message and payment settings into Environment2, GameState and LocalStore.
 * If a newer resource package exists, it is downloaded through a bound DownloadService. The
 * UpdateCallback listener then calls updateHtmlTemplate to unpack the HTML templates, and
 * finishInit clears the guard, schedules the stored message and reports SUCCESS or INIT_FAIL
 * through CallbackDispatcher.
 */
package cn.fendedex.sdk.init;

import android.content.Context;
import android.content.Intent;

import cn.fendedex.sdk.FendedexSDK;
import cn.fendedex.sdk.SDKStatusCode;
import cn.fendedex.sdk.core.CallbackDispatcher;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.entity.params.EmptyParams;
import cn.fendedex.sdk.entity.params.FileVersionParams;
import cn.fendedex.sdk.entity.params.NoArgParams;
import cn.fendedex.sdk.entity.params.ServerParams;
import cn.fendedex.sdk.entity.vo.ChannelInfo;
import cn.fendedex.sdk.entity.vo.GoodsInfo;
import cn.fendedex.sdk.entity.vo.SessionInfo;
import cn.fendedex.sdk.log.Logger;
import cn.fendedex.sdk.api.SdkApi;
import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.api.UrlRegistry;
import cn.fendedex.sdk.service.DownloadListener;
import cn.fendedex.sdk.service.DownloadService;
import cn.fendedex.sdk.database.LocalStore;
import cn.fendedex.sdk.util.Environment2;
import cn.fendedex.sdk.util.StringUtils;
import cn.fendedex.sdk.util.ZipUtils;
import cn.fendedex.sdk.g.thread.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过接口处理SDK初始化相关的操作
 * 
 */
public final class InitController {

	/**
	 * Asks for the URL of the given server id, building the parameters from
	 * GameState.lastPassword; extend is passed through as an extra parameter.
	 */
	public static SdkResponse getServerUrl(String serverUrlId, String extend) {
		ServerParams serParams = new ServerParams(GameState.lastPassword, serverUrlId);
		serParams.setExtend(extend);
		return SdkApi.getServerUrl(serParams);
	}

	/**
	 * initLock guards initStarted, which stays true while a run is in progress, so repeated init
	 * calls are ignored until finishInit or clearInitStarted resets it.
	 */
	final static Object initLock = new Object();
	static boolean initStarted = false;

	public static void init(Context context) {
		// Test and set happen under the lock so two threads calling init together start only one
		// InitTask; the task itself runs outside the lock.
		synchronized (initLock) {
			if (initStarted) {
				return;
			}
			initStarted = true;
		}
		ThreadManager.execute(new InitTask(context));
	}

	/**
	 * 检查资源文件是否需要更新
	 */
	static void checkResourceUpdate(DownloadListener updateListener) {
		Logger.info("InitCtrl", "checkUpdate", "检查静态资源更新");

		int currentVersion = Environment2.getTemplateVersion();
		// The stored template version is raised to at least DEFAULT_RESOURCE_VERSION, the version
		// given to the bundled assets. For example, a stored 0 with a default of 3 is sent as 3.
		currentVersion = currentVersion >= FendedexSDK.DEFAULT_RESOURCE_VERSION ? currentVersion
				: FendedexSDK.DEFAULT_RESOURCE_VERSION;

		SdkApi sdkApi = new SdkApi();
		FileVersionParams params = new FileVersionParams(currentVersion);
		SdkResponse resp = sdkApi.checkUpdate(params);
		if (resp.isSuccess()) {
			JSONObject data = resp.getData();
			if (data != null) {
				try {

					int newVersion = data.getInt("filever");
					String downloadUrl = data.getString("file");
					// resourceVersion records the server's filever even when no download follows.
					GameState.resourceVersion = newVersion;
					// 静态资源文件有升级
					if (newVersion > currentVersion
							&& !StringUtils.isEmpty(downloadUrl)) {

						// Example: currentVersion 3 and filever 5 with a non-empty file URL take
						// this branch. A filever of 3, or an empty URL, skips the download and
						// reports true at once.
						Logger.info("InitCtrl", "updateResource", "更新静态资源");
						DownloadConnection connection;
						Intent intent = new Intent(SdkHelper.getContext(),
								DownloadService.class);
						connection = new DownloadConnection(updateListener,
								downloadUrl);
						// BIND_AUTO_CREATE creates DownloadService if needed. The result reaches
						// updateListener later through DownloadConnection, so this method returns
						// before the outcome is known.
						SdkHelper.getContext().bindService(intent, connection,
								Context.BIND_AUTO_CREATE);

					} else {
						// 静态资源无需下载更新
						updateListener.onResult(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing or mistyped filever or file field counts as a failed check.
					updateListener.onResult(false);
				}
			}
			else updateListener.onResult(false);
		} else {
			// A failed request or empty data also reports false. The listener is called directly
			// on every path except the download branch, where it is handed to the service instead.
			updateListener.onResult(false);
		}

	}

	/**
	 * 检查和解压本地html模板， 保证模板是最新的
	 */
	static void updateHtmlTemplate(Context context) {
		// 一、模板文件不存在
		if (!ZipUtils.exists(SdkHelper.htmlDir + "/user.html")) {
			// First case: user.html is absent, so the templates are unpacked straight into
			// htmlDir. The source is the downloaded package when LocalStore names one that exists
			// under resourceDir, and the bundled assets/sdk_resources.zip otherwise.
			Logger.debug("InitCtrl", "updateResource",
					"LOGIN_FILE_URL NOT EXIST");
			try {
				InputStream is;
				int newTemplateVersion;
				SessionInfo resourceInfo = LocalStore.getSdkResourceInfo();

				if (resourceInfo == null || resourceInfo.getFilename() == null
						|| resourceInfo.getFilename().length() <= 0
						|| !ZipUtils.exists(SdkHelper.resourceDir + "/"
								+ resourceInfo.getFilename())) {
					// resourceInfo为null，或者没有下载模板
					Logger.debug(
							"InitCtrl",
							"enterSdkUI",
							"解压模板文件:assets/sdk_resources.zip");
					is = context.getAssets().open("sdk_resources.zip");
					// Bundled assets are treated as DEFAULT_RESOURCE_VERSION, which is stored as
					// the template version after unpacking.
					newTemplateVersion = FendedexSDK.DEFAULT_RESOURCE_VERSION;
				} else {
					Logger.debug(
							"InitCtrl",
							"enterSdkUI",
							"解压模板文件:" + SdkHelper.resourceDir + "/"
									+ resourceInfo.getFilename());
					is = new FileInputStream(SdkHelper.resourceDir + "/"
							+ resourceInfo.getFilename());
					// A downloaded package takes its version from the stored resource info.
					newTemplateVersion = resourceInfo.getVersion();
				}
				// The template version is saved only if unzip returns normally; any exception is
				// logged and leaves the previous version in place.
				ZipUtils.unzip(is, new File(SdkHelper.htmlDir));
				Environment2.setTemplateVersion(newTemplateVersion);
			} catch (Exception e) {
				Logger.error("InitCtrl", "onCreate", "解压模板文件异常",
						e);
			}
			// Returns even after a failed unzip, so the version comparison below runs only when
			// user.html already existed.
			return;
		}

		// Second case: the templates exist and are replaced only when the stored resource info has
		// a higher version. For example, current 3 with stored 5 upgrades, while 5 with 5 does
		// nothing.
		try {
			// 二、模板文件存在，需要比较版本
			final int currentTemplateVersion = Environment2
					.getTemplateVersion();
			SessionInfo resourceInfo = LocalStore.getSdkResourceInfo();
			if (resourceInfo != null) {
				int templateVersion = resourceInfo.getVersion();
				if (currentTemplateVersion < templateVersion) {
					// 当前模板文件版本号 < 新的模板文件版本号，需要升级html模板

					String zipFile = resourceInfo.getFilename();
					File fileTemp = new File(SdkHelper.rootDir);
					// The package is unpacked into rootDir/tmp_template first, so an unzip that
					// throws does so before the existing html directory is deleted.
					File htm = new File(fileTemp, "tmp_template");
					Logger.debug("InitCtrl",
							"compareTemplateVersionAndUnzipTemplateIfNecessary", "解压模板文件:"
									+ SdkHelper.resourceDir + "/" + zipFile);

					// 1、解压到临时目录
					ZipUtils.unzip(new FileInputStream(SdkHelper.resourceDir + "/"
							+ zipFile), htm);
					File fileOld = new File(SdkHelper.htmlDir);
					// 2、删除旧目录，及目录下的文件
					ZipUtils.deleteRecursively(SdkHelper.htmlDir);
					// 3、将tmp_template重命名为html目录
					htm.renameTo(fileOld);

					// 4、保存模板文件版本
					Environment2.setTemplateVersion(templateVersion);
				}
			}
		} catch (IOException e) {
			// Only IOException is caught. The template version is left unchanged, so the next run
			// compares the same versions and tries the upgrade again.
			Logger.error("InitCtrl",
					"compareTemplateVersionAndUnzipTemplateIfNecessary",
					"升级html模板时出现异常", e);
		}
	}

	/**
	 * 初始化结束后的回调
	 */
	static void finishInit() {
		// The guard is cleared first, so a new init call is accepted even while the callbacks
		// below are running.
		synchronized (initLock) {
			initStarted = false;
		}
		// The scheduled message is posted only when GameState.initSucceeded is true;
		// showScheduledMessage checks it itself.
		showScheduledMessage();
		// 告诉 sdk 使用者 sdk 初始化完毕
		if (GameState.initSucceeded) {
			CallbackDispatcher.notifyInitResult(SDKStatusCode.SUCCESS);
		} else {
			CallbackDispatcher.notifyInitResult(SDKStatusCode.INIT_FAIL);
		}
		Logger.debug("InitCtrl", "initFinishCallback", "回调初始化接口执行完毕");

	}

	/**
	 * sdk消息提示
	 */
	static void showScheduledMessage() {
		// Reads the message saved by fetchSystemConfig for the current game id; a missing message
		// or empty text posts nothing.
		ChannelInfo sdkMessage = LocalStore.getSdkMsg(GameState.gameParams.getGameId());
		if (sdkMessage != null && !StringUtils.isEmpty(sdkMessage.getShowText())) {
			// The stored delay is multiplied by 1000 for postDelayed's milliseconds; for example,
			// 5 gives 5000.
			int delay = sdkMessage.getDelay() * 1000;
			if (GameState.initSucceeded) {
				// MessageTask runs later on the thread of GameState.mainHandler.
				GameState.mainHandler.postDelayed(new MessageTask(sdkMessage), delay);
			}
		}
	}

	/**
	 * 重置初始化标记
	 */
	static boolean clearInitStarted() {
		// Always returns false, whatever the previous state.
		initStarted = false;
		return false;
	}

	/**
	 * 申请si
	 */
	static boolean applySi() {
		// A request is made only when Environment2 holds no si. A failed request, empty data or a
		// missing si field is logged or ignored. The result is whatever hasSi reports afterwards,
		// so a previously stored si counts as success.
		if (!Environment2.hasSi()) {
			Logger.info("InitCtrl", "siApply", "向SDK Server申请si开始");
			SdkApi sdkApi = new SdkApi();
			EmptyParams params = new EmptyParams();
			SdkResponse resp = sdkApi.siApply(params);
			if (resp.isSuccess()) {
				JSONObject data = resp.getData();
				if (data != null) {
					try {
						String si = data.getString("si");
						Environment2.setSi(si);
						Logger.info("InitCtrl", "siApply",
								"申请SI成功，SI=" + si);
					} catch (JSONException e) {
						Logger.error("InitCtrl", "siApply",
								"申请SI出现异常", e);
					}
				}
			}
		} else {
			Logger.info("InitCtrl", "siApply", "SI已存在，无需重新申请");
		}
		return Environment2.hasSi();
	}

	/**
	 * 获取系统配置信息
	 */
	static SdkResponse fetchSystemConfig() {

		// Loads the server configuration into shared state. The response is returned as is, so a
		// successful request whose data failed to parse still counts as success for InitTask.
		Logger.info("InitCtrl", "systemInit", "调用SDK初始化接口");

		SdkApi sdkApi = new SdkApi();
		NoArgParams params = new NoArgParams();
		SdkResponse resp = sdkApi.initSystem(params);
		if (resp.isSuccess()) {
			JSONObject data = resp.getData();
			if (data != null) {
				// All sections are parsed in order inside one try. A missing or mistyped required
				// key stops every later section, while the sections before it stay stored.
				try {
					// 解析host列表
					JSONArray hostList = data.getJSONArray("host");
					// Each host entry maps a scope to a URL, with scopes matched
					// case-insensitively. The nine known scopes also set their own Environment2
					// field, and every scope, known or not, is registered in UrlRegistry.
					for (int i = 0; i < hostList.length(); i++) {
						JSONObject item = hostList.getJSONObject(i);
						String scope = item.getString("scope");
						String url = item.getString("url");

						if ("system".equalsIgnoreCase(scope)) {
							Environment2.setSystemUrl(url);
						} else if ("user".equalsIgnoreCase(scope)) {
							Environment2.setUserUrl(url);
						} else if ("pay".equalsIgnoreCase(scope)) {
							Environment2.setPayUrl(url);
						} else if ("resource".equalsIgnoreCase(scope)) {
							Environment2.setResourceUrl(url);
						} else if ("log".equalsIgnoreCase(scope)) {
							Environment2.setLogUrl(url);
						} else if ("coupon".equalsIgnoreCase(scope)) {
							Environment2.setCouponUrl(url);
						} else if ("forgetpwd".equalsIgnoreCase(scope)) {
							Environment2.setForgetPwdUrl(url);
						} else if ("updatepwd".equalsIgnoreCase(scope)) {
							Environment2.setUpdatePwdUrl(url);
						} else if ("updatemobi".equalsIgnoreCase(scope)) {
							Environment2.setUpdateMobiUrl(url);
						}
						UrlRegistry.registerUrl(scope, url);
					}

					// 解析 payway
					GameState.payWays.clear();
					// payWays was cleared first, so a repeat init replaces entries instead of
					// appending them. Each entry becomes a GoodsInfo holding the game id, payname,
					// payid and sequence.
					JSONArray payList = data.getJSONArray("payconf");
					for (int i = 0; i < payList.length(); i++) {
						JSONObject item = payList.getJSONObject(i);
						String name = item.getString("payname");
						int type = item.getInt("payid");
						int order = item.getInt("sequence");

						GoodsInfo gi = new GoodsInfo(GameState.gameParams.getGameId(),
								name, type, order);

						GameState.payWays.add(gi);
					}

					// 解析log设置
					JSONObject log = data.getJSONObject("log");
					int logSize = log.getInt("size");
					int logLevel = log.getInt("level");
					// upload acts as a flag: only the value 1 enables log upload.
					boolean logUpload = log.getInt("upload") == 1;
					Environment2.setLogSizeKb(logSize);
					Environment2.setLogLevel(logLevel);
					Environment2.setLogUploadEnabled(logUpload);
					// The level is applied to Logger immediately, as well as being stored.
					Logger.setLevel(logLevel);

					JSONArray clientConf = data.getJSONArray("clientconf");
					for (int i = 0; i < clientConf.length(); i++) {
						JSONObject item = clientConf.getJSONObject(i);
						String name = item.getString("name");
						String value = item.getString("value");
						if ("updatepwd".equalsIgnoreCase(name)) {
							// A switch is on only when its value parses to 1; names not listed
							// here are ignored.
							GameState.updatePwdEnabled = Integer.valueOf(value).intValue() == 1;
						} else if ("updatemobi".equalsIgnoreCase(name)) {
							GameState.updateMobiEnabled = Integer.valueOf(value).intValue() == 1;
						} else if ("forgetpwd".equalsIgnoreCase(name)) {
							GameState.forgetPwdEnabled = Integer.valueOf(value).intValue() == 1;
						} else if ("qqlogin".equalsIgnoreCase(name)) {
							GameState.qqLoginEnabled = Integer.valueOf(value).intValue() == 1;
						}
					}

					// 消息提示
					JSONObject msg = data.getJSONObject("sdkmsgconf");

					// The message fields use opt getters, so absent fields become empty strings or
					// 0 instead of throwing; only the sdkmsgconf object itself is required.
					String showText = msg.optString("show_text");
					String url = msg.optString("url");
					int delay = msg.optInt("delay");
					int duration = msg.optInt("duration");
					int openType = msg.optInt("open_type");
					int type = msg.optInt("view_type");

					if (!StringUtils.isEmpty(showText)) {
						// 保存消息内容
						LocalStore.saveSdkMsg(GameState.gameParams.getGameId(),
								showText, url, delay, duration, openType, type);
					} else {
						// An empty show_text removes any stored message, so showScheduledMessage
						// finds nothing for this game.
						LocalStore.deleteSdkMsg(GameState.gameParams.getGameId());
					}

					// wxpayconf is optional, but when it is present all five keys read below are
					// required.
					if (data.has("wxpayconf")) {
						JSONObject wxpayconf = data.getJSONObject(
								"wxpayconf");
						if (wxpayconf != null) {
							Environment2.setWechatAppId(wxpayconf.getString("wechat_appid"));
							Environment2.setWechatSign(wxpayconf.getString("wechat_sign"));
							Environment2.setWechatCallbackUrl(wxpayconf.getString("wechat_callback_url"));
							Environment2.setPayNotifyUrl(wxpayconf.getString("pay_notify_url"));
							Environment2.setPayCallbackUrl(wxpayconf.getString("pay_callback_url"));
						}
					}

					// otherconf and its app_download_url are required. native_pay, isDiscOpen and
					// discountDesc are read only when present, and otherwise earlier values are
					// left as they are.
					JSONObject otherconf = data.getJSONObject("otherconf");
					//app下载地址
					Environment2.setAppDownloadUrl(otherconf.getString("app_download_url"));

					//是否使用原生支付插件
					if(otherconf.has("native_pay")){
						Environment2.setNativePay(otherconf.getInt("native_pay")==1);
					}
					//折扣开关
					if(otherconf.has("isDiscOpen")) {
						GameState.discountOpen = otherconf.getInt("isDiscOpen")==1;
					}
					if(otherconf.has("discountDesc")){
						GameState.discountDesc = otherconf.getString("discountDesc");
					}
				} catch (JSONException e) {
					Logger.error("InitCtrl", "systemInit",
							"SDK初始化出现异常", e);
				}
			}
		}

		Logger.info("InitCtrl", "init", "调用SDK初始化接口结束");
		// Returned even when unsuccessful, so InitTask can decide whether to continue.
		return resp;
	}
}
