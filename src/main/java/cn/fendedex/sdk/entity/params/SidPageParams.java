/*
 * Builds a paged query body from a session id, a status filter, a start index and a page size,
 * plus the optional extend.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;
import cn.fendedex.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SidPageParams extends BaseParams implements IJson {
	// 游戏登录凭证
	private String sid;
	private int status;
	private int startNum;
	private int limit;
	
	public SidPageParams(String sid, int status, int startNum, int limit) {
		this.sid = sid;
		this.status = status;
		this.startNum = startNum;
		this.limit = limit;
	}
	
	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// Any sid that StringUtils.isBlank flags is sent as an empty string, not only a null
			// one; the three ints are always written.
			if (!StringUtils.isBlank(sid)) {
				obj.put("sid", sid);
			} else {
				obj.put("sid", "");
			}
			obj.put("status", status);
			obj.put("startNum", startNum);
			obj.put("limit", limit);
			
			if (!StringUtils.isEmpty(extend)) {
				obj.put("extend", extend);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
