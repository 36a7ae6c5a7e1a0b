/*
 * Builds a body of user id, game id and optional extend.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.IJson;
import cn.fendedex.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UidParams  extends BaseParams  implements IJson{
	private String uid;
	private int gameId = 0;
	public UidParams(String uid) {
		this.uid = uid;
		// Reads the game id once from GameState.gameParams, which must be non-null at
		// construction; later changes there are not reflected.
		this.gameId = GameState.gameParams.getGameId();
	}

	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			if (uid != null) {
				obj.put("uid", uid);
			} else {
				obj.put("uid", "");
			}
			obj.put("gameId", this.gameId);
			if (!StringUtils.isEmpty(extend)) {
				obj.put("extend", extend);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
