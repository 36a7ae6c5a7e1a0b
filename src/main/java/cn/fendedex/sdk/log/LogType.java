/*
 * Int codes for log kinds; LOCAL and REMOTE reuse SYSTEM (2) and ERROR (3) rather than adding new
 * values.
 */
package cn.fendedex.sdk.log;

/**
 * 日志类型；LOCAL/REMOTE 为上传时所取的日志目录
 */
public final class LogType {
	public static final int DEBUG = 1;
	public static final int SYSTEM = 2;
	public static final int ERROR = 3;
	public static final int STAT = 4;
	public static final int LOCAL = SYSTEM;
	public static final int REMOTE = ERROR;
}
