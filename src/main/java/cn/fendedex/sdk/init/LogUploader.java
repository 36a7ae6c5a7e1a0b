/*
 * Collects finished log files, compresses their text, sends it to the server and deletes the files
 * after a successful upload. uploadLogs starts one LogUploadTask at a time, gated by uploading and
 * by enabledFlags, where bit 1 means local and bit 2 means remote. For each enabled type,
 * uploadLogType picks files up to the size limit with selectLogFiles, joins and compresses them
 * with readLogContent, posts them through SdkApi and removes them with deleteLogFiles.
 */
package cn.fendedex.sdk.init;

import cn.fendedex.sdk.entity.params.LogParams;
import cn.fendedex.sdk.log.LogType;
import cn.fendedex.sdk.log.LogWriter;
import cn.fendedex.sdk.log.Logger;
import cn.fendedex.sdk.api.SdkApi;
import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.util.CompressUtil;
import cn.fendedex.sdk.util.Environment2;
import cn.fendedex.sdk.util.ZipUtils;
import cn.fendedex.sdk.g.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class LogUploader {
    /**
     * The size limit in KB is read from Environment2 once, when the class is first initialised;
     * later changes to the stored size are not seen.
     */
    private static int logMaxSizeKb = Environment2.getLogSizeKb();

    static final String logTag = LogUploader.class.getSimpleName();

    static boolean uploading = false;

    static String readLogContent(List<File> files) {
        String logContent = "";
        if (files.size() == 0) {
            return logContent;
        }

        StringBuffer sb = new StringBuffer();

        // Lines from every file are joined with CRLF in list order and compressed as one string.
        // If a file fails partway, the error is printed and lines already appended from it are
        // kept.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file), 1024);

                String str = null;
                while ((str = br.readLine()) != null) {
                    sb.append(str).append("\r\n");
                }

                br.close();
            } catch (Exception e) {
                System.err.println("read log file exception:" + e.getMessage());
                e.printStackTrace();
                ZipUtils.closeQuietly(br);
            }
        }
        logContent = CompressUtil.compress(sb.toString());
        return logContent;
    }


    /**
     * 选择本地要上传的日志文件
     */
    static List<File> selectLogFiles(File files[], int logType) {
        long totalSize = 0;
        // The limit is converted from KB to bytes; for example, 100 becomes 102400.
        long uploadMaxSize = logMaxSizeKb * 1024;

        List<File> selectedFiles = new ArrayList<File>();
        String curFileName = LogWriter.getLogFileName(logType);

        // Files are taken in listFiles order, skipping directories and the file currently being
        // written. The check runs after each addition, so the last file can push the total past
        // the limit: with a 100 KB cap, files of 60 KB and 50 KB are both taken and the loop stops
        // at 110 KB.
        for (int i = 0; i < files.length; i++) {
            // 跳过当前正在写入的日志文件
            File f = files[i];
            if (f.isFile() && !curFileName.equals(f.getName())) {
                selectedFiles.add(f);
                totalSize = totalSize + f.length();
            }

            //要上传的日志文件大小达到最大限制，停止循环，不再添加日志文件
            if (totalSize >= uploadMaxSize) {
                break;
            }
        }
        return selectedFiles;
    }

    public static void uploadLogs() {
        // Starts only when upload is enabled in Environment2, no upload is running and at least
        // one log type is enabled. uploading is set before the task is queued, so a second call in
        // between is ignored.
        if (Environment2.isLogUploadEnabled()
                && !uploading && enabledFlags > 0) {
            uploading = true;
            ThreadManager.execute(new LogUploadTask());
        }
    }

    static void uploadLogType(int logType) {
        Logger.info(logTag, "uploadLogs", "扫描需要上传的日志，日志类型为:"
                + (logType - 1));

        // type is the code sent to the server: 1 for LogType.LOCAL, 2 for LogType.REMOTE and 0 for
        // anything else.
        int type = 0;
        if (logType == LogType.LOCAL) {
            type = 1;
        } else if (logType == LogType.REMOTE) {
            type = 2;
        }
        String logDirPath = LogWriter.getLogDir(logType);
        if (logDirPath != null) {
            File lFile = new File(logDirPath);
            // The directory is created if missing, so listFiles sees an empty directory rather
            // than a missing path.
            if (!lFile.exists()) {
                lFile.mkdirs();
            }
            List<File> selectedFiles = selectLogFiles(lFile.listFiles(),
                    logType);
            String content = readLogContent(selectedFiles);
            // Non-empty content is uploaded, and its files are deleted only after a successful
            // response, so a failed upload leaves them for a later run. Otherwise the selected
            // files, being empty or unreadable, are deleted at once.
            if (content != null && content.length() > 0) {
                Logger.debug(logTag, "uploadLogs", "upload log "
                        + (logType - 1) + " content:" + content);

                SdkApi sdkApi = new SdkApi();
                LogParams params = new LogParams(content, type);

                SdkResponse sdkResp = sdkApi.sendSdkLog(params);
                if (sdkResp.isSuccess()) {
                    Logger.info(logTag, "uploadLogs", "日志上传完毕，删除本地日志文件");
                    deleteLogFiles(selectedFiles);
                }
            } else {
                Logger.info(logTag, "uploadLogs",
                        "没有符合上传条件的日志（或日志文件为空），删除本地日志文件");
                deleteLogFiles(selectedFiles);
            }
        }
    }

    static void deleteLogFiles(List<File> files) {
        if (files.size() == 0) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            Logger.debug(logTag, "deleteUploadedLogFile",
                    "delete log file:" + file.getName());
            file.delete();
        }
    }


    /**
     * Bit flags: 0x1 marks local logs enabled and 0x2 marks remote logs; uploadLogs requires a
     * non-zero value.
     */
    private static int enabledFlags = 0x00000000;

    public static boolean isLocalLogEnabled() {
        return (enabledFlags & 0x00000001) != 0;
    }

    public static boolean isRemoteLogEnabled() {
        return (enabledFlags & 0x00000002) != 0;
    }

    public static void enableLogs() {
        // Assigns instead of ORing, so after this call only the local flag is set.
        enabledFlags = 0x00000001;
    }

    static boolean resetUploading() {
        // Always returns false; called from LogUploadTask's finally block so the next upload can
        // start.
        uploading = false;
        return false;
    }
}
