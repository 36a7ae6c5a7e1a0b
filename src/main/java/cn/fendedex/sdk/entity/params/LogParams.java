/*
 * Wraps one log entry for JSON submission: its content, a log type supplied by the caller and a
 * contentType of 1.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogParams implements IJson {
	private String content;
	/**
	 * Private with no setter, so every instance sends contentType 1.
	 */
	private int contentType = 1;
	private int logType;

	/**
	 * 构造函数
	 * 
	 * @param content 日志内容
	 * @param logType 日志类型
	 */
	public LogParams(String content, int logType) {
		this.content = content;
		this.logType = logType;
	}

	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("contentType", this.contentType);
			if (this.content != null)
				obj.put("content", this.content);
			else
				obj.put("content", "");
			obj.put("logType", this.logType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
