/*
 * Callback that UpdateTask calls at the end of its run with whether the update package was saved.
 */
package cn.fendedex.sdk.service;

public interface DownloadListener {
	
	void onResult(boolean success);
}
