/*
 * Builds the JSON body pairing a session id with a server URL id; nulls become empty strings, and
 * extend is added only when non-empty.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;
import cn.fendedex.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerParams extends BaseParams implements IJson {
	// 游戏登录凭证
	private String sid;
	private String serverUrlId;
	
	public ServerParams(String sid, String serverUrlId) {
		this.sid = sid;
		this.serverUrlId = serverUrlId;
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
			if (serverUrlId != null) {
				obj.put("serverUrlId", serverUrlId);
			} else {
				obj.put("serverUrlId", "");
			}
			if (!StringUtils.isEmpty(extend)) {
				obj.put("extend", extend);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
