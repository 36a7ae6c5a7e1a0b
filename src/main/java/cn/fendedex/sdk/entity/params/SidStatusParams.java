/*
 * Renders a session id and an int status; a sid flagged by StringUtils.isBlank is sent empty, and
 * status is always written.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;
import cn.fendedex.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SidStatusParams implements IJson {
	// 游戏登录凭证
	private String sid;
	private int status;
	
	public SidStatusParams(String sid, int status) {
		this.sid = sid;
		this.status = status;
	}
	
	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			if (!StringUtils.isBlank(sid)) {
				obj.put("sid", sid);
			} else {
				obj.put("sid", "");
			}
			obj.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
