/*
 * Sends a POST body to a URL and streams the response into a file under a given directory,
 * reporting progress to a Handler as Message codes. startDownload forwards to doDownload.
 * doDownload checks DownloadEnv, builds a client with the inherited createHttpClient, context and
 * timeout, then copies the entity in 1 KB chunks. The what codes are: 0 with the content length at
 * the start, 2 with the running byte total after each chunk, 3 on success, 1 on a length mismatch,
 * 4 on a missing length or a general exception, 6 for a null stream and 7 when the directory step
 * throws. The result is true only when the bytes received equal the declared length.
 */
package cn.fendedex.sdk.g.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import cn.fendedex.sdk.crypto.M1Codec;
import cn.fendedex.sdk.log.Logger;

public final class HttpDownloader extends DownloaderBase {
	
	private boolean doDownload(String url, byte[] toSendData,
			Handler handler, String path, String filename) {
		String errInfo = "";
		// A null body is sent as an empty POST entity instead of failing.
		if (toSendData == null) {
			toSendData = new byte[0];
		}

		long revSize = 0;
		boolean returnValue = false;

		// When the environment is not ready, no request is made, status becomes -1 and false is
		// returned with no handler message.
		if (!DownloadEnv.isReady(context)) {
			status = -1;
		} else {
			DefaultHttpClient httpclient = null;
			try {
				httpclient = createHttpClient(context, timeout);
				HttpPost httpRequest = new HttpPost(url);
				httpRequest.setHeader("Accept-Encoding",
						"application/x-www-form-urlencoded");

				// Keeps the URL so the catch blocks can prefix their log line with it.
				errInfo = "Http Request Post UrlAddr:" + url + "\n";
				ByteArrayEntity baEntity = new ByteArrayEntity(toSendData);
				httpRequest.setEntity(baEntity);

				HttpResponse httpResponse = httpclient.execute(httpRequest);
				HttpEntity httpEntity = httpResponse.getEntity();

				long fileSize = httpEntity.getContentLength();

				// A length of 0, or the negative value an entity reports when the length is
				// unknown, counts as an error, so only responses that declare a positive length
				// are saved.
				if (fileSize <= 0) {
					Logger.errorNoTrace("HttpDownload",
							"privateStartDownload",
							"download logger error, fileSize is:" + fileSize);
					handler.sendMessage(Message.obtain(handler, 4, 0));
					return returnValue;
				}
				File dir;
				try {
					dir = new File(path);
					// A missing directory is created with its parents; a plain file at the path is
					// deleted and replaced by a single-level directory.
					if (!dir.exists()) {
						dir.mkdirs();
					} else if (!dir.isDirectory()) {
						dir.delete();
						dir.mkdir();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(Message.obtain(handler, 7, 0));
					return returnValue;
				}
				File file = new File(path + File.separator + filename);
				// A directory where the target file should be is removed first; an existing
				// regular file is simply overwritten by FileOutputStream.
				if (file.exists() && file.isDirectory()) {
					file.delete();
					file.createNewFile();
				}
				FileOutputStream fout = new FileOutputStream(file);
				InputStream instream = httpEntity.getContent();
				if (instream != null) {
					byte[] buffer = new byte[1024];
					int curSize = 0;
					int ch = 0;
					// Code 0 carries the total length as a Long, which DownloadMessageHandler
					// casts back.
					handler.sendMessage(Message.obtain(handler, 0, fileSize));
					while (true) {
						ch = instream.read(buffer);
						// curSize counts reads, so the header test runs only on the first buffer;
						// if M1Codec finds its header, the partial file is abandoned and false is
						// returned with no handler message.
						if (curSize == 0){// 检查是否为m1加密
							if (M1Codec.hasHeader(buffer)) {
								Logger.debug("HttpDownload", "startDownload",
										"文件下载是m1加密，不予解决");
								fout.close();
								instream.close();
								return false;
							}
						}
						curSize++;
						if (ch < 0) {
							break;
						}
						// 写入文件
						fout.write(buffer, 0, ch);
						revSize += ch;
						// Each chunk reports the running total, e.g. a 2500-byte body read in full
						// buffers reports 1024, 2048, then 2500.
						handler.sendMessage(Message.obtain(handler, 2, revSize));
					}
					fout.close();
					instream.close();
					Logger.debug("HttpDownload", "privateStartDownload",
							"revSize:" + revSize + ", fileSize:" + fileSize);
					// The byte total must match the declared length exactly; a short transfer,
					// e.g. 2048 of 2500, sends code 1 and returns false.
					if (revSize == fileSize) {
						returnValue = true;
						handler.sendMessage(Message.obtain(handler, 3, 0));
					} else {
						Logger.errorNoTrace("HttpDownload",
								"privateStartDownload",
								"download logger failed. because revFileSize != fileSize!");
						handler.sendMessage(Message.obtain(handler, 1, 0));
					}
				} else {
					Logger.errorNoTrace("HttpDownload",
							"privateStartDownload",
							"download logger error, getInputStream is null.");
					handler.sendMessage(Message.obtain(handler, 6, 0));
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				returnValue = false;
				status = -3;
				Logger.errorNoTrace(
						"HttpDownload",
						"privateStartDownload",
						errInfo + e.toString().split("\n|\r")[0]);
			} catch (Exception ex) {
				returnValue = false;
				handler.sendMessage(Message.obtain(handler, 4, 0));
				Logger.errorNoTrace(
						"HttpDownload",
						"privateStartDownload",
						"install" + errInfo+ ex.toString().split("\n|\r")[0]);
			} finally {
				// Runs on every exit from the try, including the early returns, so status ends at
				// -2 and the client's connection manager is shut down.
				status = -2;
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
		}
		return returnValue;
	}


	/**
	 * Blocks the calling thread until the transfer ends; UpdateTask calls it from a ThreadManager
	 * worker.
	 */
	public final boolean startDownload(String url, byte[] toSendData,
			Handler handler, String path, String filename) {
		return doDownload(url, toSendData, handler,path,filename);
	}
}
