/*
 * Runs on a ThreadManager thread, uploading local and remote logs for each type LogUploader has
 * enabled, and always resets the uploading flag, even when an upload throws.
 */
package cn.fendedex.sdk.init;

import cn.fendedex.sdk.log.LogType;

final class LogUploadTask implements Runnable {
    @Override
    public final void run() {
        synchronized (this) {
            try {
                if (LogUploader.isLocalLogEnabled()) {
                    LogUploader.uploadLogType(LogType.LOCAL);
                }

                if (LogUploader.isRemoteLogEnabled()) {
                    LogUploader.uploadLogType(LogType.REMOTE);
                }
            } finally {
                LogUploader.resetUploading();
            }
        }
    }
}
