/*
 * Request parameters carrying only the optional extend string; with none set, toJson yields an
 * empty object.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;
import cn.fendedex.sdk.util.StringUtils;

import org.json.JSONObject;

public final class ExtendParams extends BaseParams implements IJson {
	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			if (!StringUtils.isEmpty(extend)) {
				obj.put("extend", extend);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
