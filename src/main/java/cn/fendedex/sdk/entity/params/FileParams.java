/*
 * Wraps a file string and renders it under the key file; a null file becomes an empty string.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileParams implements IJson {
	private String file;
	
	public final String getFile() {
		return file;
	}
	public FileParams(String file) {
		this.file = file;
	}
	
	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			if (file != null) {
				obj.put("file", file);
			} else {
				obj.put("file", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
