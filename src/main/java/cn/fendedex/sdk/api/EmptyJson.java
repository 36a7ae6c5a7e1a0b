/*
 * Supplies an IJson whose toJson returns a new, empty JSONObject on every call.
 */
package cn.fendedex.sdk.api;

import cn.fendedex.sdk.entity.IJson;

import org.json.JSONObject;

final class EmptyJson implements IJson {
	@Override
	public final JSONObject toJson() {
		return new JSONObject();
	}
}
