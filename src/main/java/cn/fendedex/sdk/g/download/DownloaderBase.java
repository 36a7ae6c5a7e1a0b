/*
 * Posts a byte body to a URL with Apache HttpClient and returns the response bytes, keeping the
 * outcome in status for getStatusCode. Each call builds a fresh client with the same connect and
 * read timeout and shuts its connection manager down in finally, whether the request returns or
 * throws.
 */
package cn.fendedex.sdk.g.download;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import cn.fendedex.sdk.core.GameState;

/**
 * HTTP POST 请求；status：-1 无网络，否则为 HTTP 状态码
 */
public class DownloaderBase {

	/**
	 * Taken from GameState when the downloader is constructed.
	 */
	protected Context context = GameState.applicationContext;
	protected int status = 0;
	/**
	 * Milliseconds (30 seconds), used for both the connect timeout and the socket timeout.
	 */
	protected int timeout = 30000;

	protected DefaultHttpClient createHttpClient(Context context, int timeout) {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		return new DefaultHttpClient(params);
	}

	public byte[] download(String url, byte[] body) throws IOException {
		if (!DownloadEnv.isReady(context)) {
			// With no network, returns null with status -1 instead of throwing, so callers must
			// check both.
			status = -1;
			return null;
		}
		DefaultHttpClient httpclient = createHttpClient(context, timeout);
		try {
			HttpPost httpRequest = new HttpPost(url);
			httpRequest.setEntity(new ByteArrayEntity(body));
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Status is set before the body is read, so a non-2xx reply still returns its body,
			// with the code kept until the next call.
			status = httpResponse.getStatusLine().getStatusCode();
			return EntityUtils.toByteArray(httpResponse.getEntity());
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	public int getStatusCode() {
		return status;
	}
}
