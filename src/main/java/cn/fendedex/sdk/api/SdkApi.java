/*
 * Gives each SDK operation its service name and sends its parameter object through
 * SdkHttpWorker.send, returning the SdkResponse on the calling thread once the reply arrives. The
 * service name decides the endpoint, and its prefix before the first dot is the registry fallback
 * key. Network and decode failures come back as a response with success false rather than as
 * exceptions.
 */
package cn.fendedex.sdk.api;

import cn.fendedex.sdk.entity.params.AccountPasswordParams;
import cn.fendedex.sdk.entity.params.ChangePasswordParams;
import cn.fendedex.sdk.entity.params.EmptyParams;
import cn.fendedex.sdk.entity.params.ExtendParams;
import cn.fendedex.sdk.entity.params.FileVersionParams;
import cn.fendedex.sdk.entity.params.LogParams;
import cn.fendedex.sdk.entity.params.NoArgParams;
import cn.fendedex.sdk.entity.params.PayOrderParams;
import cn.fendedex.sdk.entity.params.ServerParams;
import cn.fendedex.sdk.entity.params.SessionParams;
import cn.fendedex.sdk.entity.params.SidPageParams;
import cn.fendedex.sdk.entity.params.SidParams;
import cn.fendedex.sdk.entity.params.SidStatusParams;
import cn.fendedex.sdk.entity.params.SidTokenParams;
import cn.fendedex.sdk.entity.params.UidParams;
import cn.fendedex.sdk.entity.params.UserGameParams;
import cn.fendedex.sdk.log.Logger;

public class SdkApi {

	private static final String TAG = SdkApi.class.getSimpleName();

	/**
	 * This is the only instance method here; it sends an EmptyJson, so the data field is an empty
	 * object.
	 */
	public final SdkResponse fetchQqLoginUrl() {
		return SdkHttpWorker.send("user.qqLoginUrl", new EmptyJson());
	}

	public static SdkResponse getCouponCount(SidStatusParams params) {
		// The couponCount and couponList services are routed to the coupon URL.
		return SdkHttpWorker.send("user.couponCount", params);
	}

	public static SdkResponse logout(SessionParams params) {
		return SdkHttpWorker.send("user.logout", params);
	}

	public static SdkResponse getMessageInfo(UserGameParams params) {
		return SdkHttpWorker.send("user.messageInfo", params);
	}

	public static SdkResponse sendSdkLog(LogParams params) {
		// Sent to the log URL, not the default one.
		return SdkHttpWorker.send("system.sdklog", params);
	}

	public static SdkResponse checkUpdate(FileVersionParams params) {
		// update.check uses the update URL.
		return SdkHttpWorker.send("update.check", params);
	}

	public static SdkResponse siApply(EmptyParams params) {
		// Sent to the si URL, the same endpoint used by getServerUrl.
		SdkResponse apiResponse = SdkHttpWorker.send("si.apply", params);
		if (!apiResponse.isSuccess()) {
			// Only this call logs its own failure, using the server's state.msg or the local text
			// set by SdkResponse.
			Logger.errorNoTrace(TAG, "siApply", "SiApply接口调用失败，失败原因: " + apiResponse.getMessage());
		}

		return apiResponse;
	}
	public static SdkResponse getUserInfo(UidParams uidParams) {
		return SdkHttpWorker.send("user.userInfo", uidParams);
	}
	public static SdkResponse login(AccountPasswordParams accountPasswordParams) {
		return SdkHttpWorker.send("user.login", accountPasswordParams);
	}
	public static SdkResponse refreshLogin(SidTokenParams sidTokenParams) {
		return SdkHttpWorker.send("user.refreshLogin", sidTokenParams);
	}
	public static SdkResponse quickRegister(ExtendParams extendParams) {
		return SdkHttpWorker.send("user.qregister", extendParams);
	}
	public static SdkResponse updatePassword(ChangePasswordParams changePasswordParams) {
		// The name is update.pwd, not update.check or update.down, so this request goes to the
		// default URL rather than the update URL.
		return SdkHttpWorker.send("update.pwd", changePasswordParams);
	}
	public static SdkResponse checkLogin(SidParams sidParams) {
		return SdkHttpWorker.send("user.checkLogin", sidParams);
	}
	public static SdkResponse getCouponList(SidPageParams sidPageParams) {
		return SdkHttpWorker.send("user.couponList", sidPageParams);
	}
	public static SdkResponse getServerUrl(ServerParams serverParams) {
		return SdkHttpWorker.send("server.url", serverParams);
	}
	public static SdkResponse initSystem(NoArgParams noArgParams) {
		// Sent to the fendedex.server system property plus /m1/system.init, or to the built-in
		// host when the property is unset.
		return SdkHttpWorker.send("system.init", noArgParams);
	}
	public static SdkResponse createPay(PayOrderParams payOrderParams) {
		// pay.create is routed to the pay URL.
		return SdkHttpWorker.send("pay.create", payOrderParams);
	}
}
