/*
 * Filters messages by a process-wide minimum level, sends them to Android logcat and then to files
 * through LogWriter. The public methods drop anything below the current level, and writeLog merges
 * tag, message and any stack trace into one line. Debug lines reach a file only once
 * GameState.initialized is true; info and warn go to the system log, error and fatal to the error
 * log.
 */
package cn.fendedex.sdk.log;

import android.util.Log;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class Logger {
	private static LogLevel level = LogLevel.DEBUG;
	private static final String TAG = Logger.class.getSimpleName();
	
	/**
	 * Captures printStackTrace output in memory and returns it as text.
	 */
	private static String getStackTrace(final Exception ex) {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		PrintStream stream = new PrintStream(bao);
		ex.printStackTrace(stream);
		return bao.toString();
	}
	
	/**
	 * 设置日志级别；
	 */
	public static void setLevel(int level) {
		// Picks the level whose value equals the argument; values 1 to 5 each match one level, and
		// any other value leaves the level unchanged.
		for (LogLevel item : LogLevel.getAll()) {
			if (item.getValue() == level) {
				Logger.level = item;
				return;
			}
		}
	}
	
	/**
	 * 
	 * @param logLevel 日志级别
	 * @param tag 简短的日志描述tag
	 * @param msg 详细的日志信息
	 * @param stackMsg 附加信息；有异常时追加堆栈
	 * @param ex 捕获到的异常
	 */
	private static void writeLog(final LogLevel logLevel, final String tag, final String msg, String stackMsg, final Exception ex) {
		if (ex != null) {
			// The trace follows any existing extra text after a newline, or replaces that text
			// when it is empty.
			if (!StringUtils.isEmpty(stackMsg)) {
				stackMsg += "\n" + getStackTrace(ex);
			} else {
				stackMsg = getStackTrace(ex);
			}
		}

		String tagBuf = tag == null? "" : tag;
		String msgBuf = msg == null? "" : msg;
		System.out.println("msg === " + stackMsg);
		
		// Joins tag, msg and stackMsg with backticks; a null stackMsg prints as the text null.
		String s = String.format("%s`%s`%s", tagBuf, msgBuf, stackMsg);
		
		// 先输出到控制台
		if (logLevel == LogLevel.DEBUG) {
			Log.d(TAG, s);
		}
		else if (logLevel == LogLevel.INFO) {
			Log.i(TAG, s);
		}
		else if (logLevel == LogLevel.WARN) {
			Log.w(TAG, s);
		}
		else if (logLevel == LogLevel.ERROR) {
			Log.e(TAG, s);
		}
		else if (logLevel == LogLevel.FATAL) {
			Log.e(TAG, s);
		}
		
		if (logLevel.getValue() == LogLevel.DEBUG.getValue()) {
			// The logcat output above happens even before initialization; only the debug file
			// write is skipped.
			if (!GameState.initialized) { // 未初始化时不输出
				return;
			}
			
			LogWriter.write(s, LogType.DEBUG);
		} else if (logLevel.getValue() < LogLevel.ERROR.getValue()) {
			LogWriter.write(s, LogType.SYSTEM);
		} else {
			LogWriter.write(s, LogType.ERROR);
		}
	}
	
	/**
	 * Debug的SDK运行信息日志
	 * 
	 * @param tag 简短的日志描述
	 * @param msg 详细的日志信息
	 * @param stackMsg 附加信息
	 */
	public static void debug(final String tag, final String msg, String stackMsg) {
		// Example: after setLevel(3) the level is WARN, so debug and info return early while warn
		// and error pass; at FATAL even error returns early.
		if (Logger.level.getValue() > LogLevel.DEBUG.getValue()) return;
		
		writeLog(LogLevel.DEBUG, tag, msg, stackMsg, null);
	}
	
	/**
	 * Warn的SDK运行信息日志
	 * 
	 * @param tag 简短的日志描述
	 * @param msg 详细的日志信息
	 * @param stackMsg 附加信息
	 * @param ex 捕获到的异常
	 */
	public static void warn(final String tag, final String msg, String stackMsg, final Exception ex) {
		if (Logger.level.getValue() > LogLevel.WARN.getValue()) return;
		
		writeLog(LogLevel.WARN, tag, msg, stackMsg, ex);
	}
	
	/**
	 * Info的SDK运行信息log
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void info(final String tag, final String msg, String stackMsg) {
		if (Logger.level.getValue() > LogLevel.INFO.getValue()) return;
		
		writeLog(LogLevel.INFO, tag, msg, stackMsg, null);
	}
	
	/**
	 * SDK运行时发生错误
	 * 
	 * @param tag 简短的错误描述
	 * @param msg 详细的错误信息
	 * @param stackMsg 附加信息
	 * @param ex 捕获到的异常
	 */
	public static void error(final String tag, final String msg, String stackMsg, final Exception ex) {
		if (Logger.level.getValue() > LogLevel.ERROR.getValue()) return;
		
		writeLog(LogLevel.ERROR, tag, msg, stackMsg, ex);
	}
	
	public static void warnNoTrace(final String tag, final String msg, String stackMsg) {
		warn(tag, msg, stackMsg, null);
	}
	
	public static void errorNoTrace(final String tag, final String msg, String stackMsg) {
		error(tag, msg, stackMsg, null);
	}
}
