/*
 * Appends timestamped lines to per-type log files under a log folder in the SDK root directory.
 * Each log type maps to its own subfolder and to a file name stamped with the current hour, or the
 * minute for error and stat logs, so a new file starts whenever that stamp changes. A class-level
 * lock serializes all writes.
 */
package cn.fendedex.sdk.log;

import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.util.ZipUtils;
import cn.fendedex.sdk.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 日志文件写操作辅助类
 */
public final class LogWriter {
	/** 日志文件夹 */
	private static final String LOG_DIR;
	
	static {
		// Evaluated once, when the class is first used, so SdkHelper.rootDir must be set before
		// that.
		LOG_DIR = SdkHelper.rootDir + "/log";
		
		File dir = new File(LOG_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	public static String getLogDir(final int logType) {
		if (logType == LogType.DEBUG) {
			return LOG_DIR + "/debug";
		}
		else if (logType == LogType.SYSTEM) {
			return LOG_DIR + "/system";
		}
		else if (logType == LogType.ERROR) {
			return LOG_DIR + "/error";
		}
		else if (logType == LogType.STAT) {
			return LOG_DIR + "/stat";
		}
		else {
			return null;
		}
	}

	/**
	 * 日志写操作；线程安全
	 */
	public static synchronized void write(final String msg, final int logType) {
		StringBuffer s = new StringBuffer();
		RandomAccessFile file = null;
		try {
			String logDir = LogWriter.getLogDir(logType);
			File dir = new File(logDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			String fileName = LogWriter.getLogFileName(logType);
			// Mode rw creates the file when it is absent; the seek to its length below makes the
			// write append instead of overwrite.
			file = new RandomAccessFile(dir + "/" + fileName, "rw");
			// Each line is the timestamp, a backtick, the message and CRLF.
			s.append(StringUtils.formatCurrentTime("yyyy-MM-dd kk:mm:ss.fff") + "`").append(msg + "\r\n");
			file.seek(file.length()); // 追加到文件末尾
			file.write(s.toString().getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not writing failed; file is still null if opening it threw.
			ZipUtils.closeQuietly(file);
		}
	}
	
	/**
	 * 获得 logType 类型日志的文件名
	 * 不包含路径
	 */
	public static String getLogFileName(final int logType) {
		String s;
		String timePart = StringUtils.formatCurrentTime("yyyyMMddkk");
		if (logType == LogType.ERROR || logType == LogType.STAT) { // 错误与统计日志 到分钟
			timePart = StringUtils.formatCurrentTime("yyyyMMddkkmm");
		}
		
		switch (logType) {
		case LogType.DEBUG:
			s = "debug_" + timePart + ".log";
			break;
		case LogType.SYSTEM:
			s = "system_" + timePart + ".log";
			break;
		case LogType.ERROR:
			s = "error_" + timePart + ".log";
			break;
		case LogType.STAT:
			s = "stat_" + timePart + ".log";
			break;
		default:
			s = "unknown_" + timePart + ".log";
			break;
		}
		
		return s;
	}
}
