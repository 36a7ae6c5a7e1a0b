/*
 * Renders a single sid under the key sid, sending an empty string when sid is null; it has no
 * extend field.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交 sid
 */
public final class SessionParams implements IJson {
	// 游戏登录凭证
	private String sid;
	public SessionParams(String sid) {
		this.sid = sid;
	}

	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			if (sid != null) {
				obj.put("sid", sid);
			} else {
				obj.put("sid", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
