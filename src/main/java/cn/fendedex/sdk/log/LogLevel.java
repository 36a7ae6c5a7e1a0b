/*
 * Severity levels whose int values rise from DEBUG 1 to FATAL 5; Logger filters messages by
 * comparing these values.
 */
package cn.fendedex.sdk.log;

/**
 * 日志警告等级；值越大越严重
 */
public enum LogLevel {
	DEBUG(1),
	INFO(2),
	WARN(3),
	ERROR(4),
	FATAL(5);
	
	private LogLevel(final int value) {
		this.value = value;
	}
	
	public static LogLevel[] getAll() {
		return values().clone();
	}
	
	public final int getValue() {
		return value;
	}

	private final int value;
}
