/*
 * Holds a game's numeric cpId and gameId and renders both as a two-key JSON object. Both ints are
 * always written; a JSONException is printed and the object built so far is returned.
 */
package cn.fendedex.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameParams implements IJson{
	private int cpId;
	private int gameId;
	public int getCpId() {
		return cpId;
	}
	public int getGameId() {
		return gameId;
	}
	public void setCpId(int cpId) {
		this.cpId = cpId;
	}
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	@Override
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("cpId", this.cpId);
			obj.put("gameId", this.gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
