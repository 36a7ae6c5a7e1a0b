/*
 * Wraps an integer file version rendered under the key filever; the int is always written.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileVersionParams implements IJson{
	private int fileVersion;
	
	public FileVersionParams(int fileVersion) {
		this.fileVersion = fileVersion;
	}
	
	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("filever", this.fileVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
