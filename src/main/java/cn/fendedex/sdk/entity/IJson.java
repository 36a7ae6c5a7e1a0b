/*
 * Common contract letting each SDK entity render itself as a JSONObject.
 */
package cn.fendedex.sdk.entity;

import org.json.JSONObject;

public interface IJson {
	public JSONObject toJson();
}
