/*
 * Parameters with no fields; toJson returns a new empty JSON object.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;

import org.json.JSONObject;

public final class NoArgParams implements IJson{
	@Override
	final public JSONObject toJson() {
		return new JSONObject();
	}
}
