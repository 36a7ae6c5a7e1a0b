/*
 * Handles the system download-complete broadcast for one ApkDownloader. It checks that the
 * finished id is the owner's, looks up the downloaded file's local URI and asks the owner to open
 * it.
 */
package cn.fendedex.sdk.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;

/**
 * 用来接收下载完成的广播接收器
 * 
 */
final class DownloadReceiver extends BroadcastReceiver {
    final ApkDownloader owner;

    DownloadReceiver(ApkDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // 接受下载完成结果
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Ignores completions of other downloads, including ones started by other apps.
            if (id == owner.downloadId) {
                DownloadManager.Query query = new DownloadManager.Query();
                // Only a successful download matches this query, so a failed one leaves fileName
                // empty. File("") does not exist, and openApk then does nothing.
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                query.setFilterById(id);
                Cursor cur = owner.downloadManager.query(query);
                // 下载的文件到本地的目录中
                String fileName = "";
                if (cur.moveToFirst()) {
                    fileName = cur.getString(cur
                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
                cur.close();
                File installFile = new File(fileName.replace("file://", ""));
                owner.openApk(installFile);
            }
        }
    }
}
