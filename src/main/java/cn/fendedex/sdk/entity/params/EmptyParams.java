/*
 * Request parameters with no fields; each call returns a fresh empty JSON object.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;

import org.json.JSONObject;

/**
 * 无参数
 */
public final class EmptyParams implements IJson {
	@Override
	final public JSONObject toJson() {
		return new JSONObject();
	}
}
