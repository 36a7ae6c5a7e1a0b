/*
 * Sends one SDK request and turns the outcome into an SdkResponse. send wraps the parameters in
 * RequestParams, picks the endpoint from the service name and passes the serialized JSON to
 * postSync. postSync checks connectivity and falls back to UrlRegistry when the endpoint is empty.
 * It then encodes the body with M1Codec, posts it through DownloaderBase and decodes the reply.
 * Every path in postSync, including caught exceptions, ends with a non-null response.
 */
package cn.fendedex.sdk.api;

import cn.fendedex.sdk.crypto.M1Codec;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.IJson;
import cn.fendedex.sdk.log.Logger;
import cn.fendedex.sdk.util.Environment2;
import cn.fendedex.sdk.util.NetworkUtil;
import cn.fendedex.sdk.util.StringUtils;
import cn.fendedex.sdk.g.download.DownloaderBase;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public final class SdkHttpWorker {

	public static SdkResponse send(String service, IJson params) {
		RequestParams requestParams = new RequestParams(service, params);

		String actionUrl = "";

		if (service.equals("system.init")) {
			if (!GameState.initialized) {
				// The system property fendedex.server overrides the host; the path suffix is
				// fixed.
				actionUrl = System.getProperty("fendedex.server", "http://sdkserver.gamevendor.example") + "/m1/system.init";
			} else {
				actionUrl = System.getProperty("fendedex.server", "http://sdkserver.gamevendor.example") + "/m1/system.init";
			}
		} else if (service.equals("si.apply")|| service.equals("server.url")) {
			// si.apply and server.url share one endpoint; any service not listed here goes to the
			// default URL.
			actionUrl = Environment2.getSiUrl();
		} else if (service.equals("system.sdklog")) {
			actionUrl = Environment2.getLogUrl();
		} else if (service.equals("user.couponCount")
				|| service.equals("user.couponList")) {
			actionUrl = Environment2.getCouponUrl();
		} else if (service.equals("update.check")
				|| service.equals("update.down")) {
			actionUrl = Environment2.getUpdateUrl();
		} else if (service.equals("pay.create")) {
			actionUrl = Environment2.getPayUrl();
		} else {
			actionUrl = Environment2.getDefaultUrl();
		}

		// Serializing here sets the request id at send time.
		return postSync(actionUrl, requestParams.toString(), service);
	}

	private static SdkResponse postSync(String url, String json,
			String service) {
		SdkResponse result;

		/** 在网络断开时，不作请求操作 */
		if (!NetworkUtil.isNetworkConnected(GameState.applicationContext)) {
			Logger.errorNoTrace("SDKHttpWorker","syncPostInternal","error: 网络未连接，请检查网络");
			result = SdkResponse.failed(service);
		} else {

			DownloaderBase httpRequest = new DownloaderBase();

			// An empty routed URL falls back to the registry entry for the service prefix; for
			// example, user.login looks up user.
			if (StringUtils.isEmpty(url)) {
				url = UrlRegistry.lookupUrl(service);
			}

			String commonParam = " url=" + url + ",service=" + service ;
			String errorCommon = commonParam + ",errorMsg=";

			// The URL is still empty after the registry lookup, so the call fails without sending.
			if (StringUtils.isEmpty(url)) {
				Logger.errorNoTrace("SDKHttpWorker","syncPostInternal","error:" + errorCommon + ",请求sdkserver的url为空!!! ");
				result = SdkResponse.failed(service);
			} else {

				// Passwords are masked before logging. The non-greedy pattern replaces each
				// password value up to its first closing quote, so "password":"abc" is logged as
				// "password":"*".
				if (json.contains("\"password\":\"")) {
					Logger.debug("SDKHttpWorker","syncPostInternal","request:" + commonParam + ",content=" + json.replaceAll("\"password\":\".*?\"","\"password\":\"*\""));
				} else {
					Logger.debug("SDKHttpWorker","syncPostInternal","request:" + commonParam + ",content=" + json);
				}

				// The JSON is turned into bytes with the platform default charset before M1
				// encoding.
				byte[] data = M1Codec.encode(json.getBytes());
				try {
					byte[] bytes = httpRequest.download(url, data);

					StringBuffer outStringBuilder = new StringBuffer();

					// A reply without the codec header counts as a failure; the status code only
					// picks the log level, with -1 logged at debug as no network.
					if (M1Codec.hasHeader(bytes)) {

						// 解码成功
						// 输出解码后的具体数据
						M1Codec.decode(bytes, outStringBuilder);
						String outputContent = outStringBuilder.toString();

						if (outputContent.contains("\"password\":\"")) {
							Logger.debug("SDKHttpWorker","syncPostInternal","response:" + commonParam + ",content=" + outputContent.replaceAll("\"password\":\".*?\"","\"password\":\"*\""));
						} else {
							Logger.debug("SDKHttpWorker", "syncPostInternal", "response:" + commonParam + ",content=" + outputContent);
						}

						// SdkResponse parses state, code and data from the decoded text.
						result = new SdkResponse(service, outputContent);

					} else {
						int statusCode = httpRequest.getStatusCode();
						switch (statusCode) {
						case -1:
							Logger.debug("SDKHttpWorker","syncPostInternal",errorCommon + "client not network" + ",content="
									+ (bytes != null ? new String(bytes)
											: null));
							break;
						default:
							Logger.errorNoTrace("SDKHttpWorker","syncPostInternal",errorCommon + "response m1decode failed"
									+ ",content="
									+ (bytes != null ? new String(bytes)
											: null));
							break;
						}

						result = SdkResponse.failed(service);
					}

				} catch (ConnectTimeoutException ce) {
					// Caught exceptions only log: result is set to null here and becomes a failed
					// response below.
					result = null;
					Logger.warnNoTrace("SDKHttpWorker","syncPostInternal",errorCommon + ce.getMessage());
				} catch (ClientProtocolException ce) {
					result = null;
					Logger.warnNoTrace("SDKHttpWorker","syncPostInternal",errorCommon + ce.getMessage());
				} catch (IOException e) {
					result = null;
					Logger.warnNoTrace("SDKHttpWorker","syncPostInternal",errorCommon + e.getMessage());
				} catch (IllegalStateException e) {
					result = null;
					// Timeout, protocol and I/O errors log as warnings without a trace; state and
					// other exceptions log with their stack trace.
					Logger.error("SDKHttpWorker","syncPostInternal",errorCommon + e.getMessage(),e);
				} catch (Exception e) {
					result = null;
					Logger.error("SDKHttpWorker","syncPostInternal",errorCommon + e.getMessage(),e);
				}

				if (result == null) {
					// failed sets the code to -3, -4 or -5 from the current network and init
					// state.
					result = SdkResponse.failed(service);
				}

			}
		}

		return result;
	}

}
