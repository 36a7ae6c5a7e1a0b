/*
 * Builds the JSON body for an account and password request.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;
import cn.fendedex.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountPasswordParams extends BaseParams implements IJson {
	private String account;
	private String password;
	public AccountPasswordParams(String account, String password) {
		this.account = account;
		this.password = password;
	}

	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// A null account or password is sent as an empty string so both keys always exist;
			// extend is added only when a non-empty value was set.
			if (account != null) {
				obj.put("account", account);
			} else {
				obj.put("account", "");
			}
			if (password != null) {
				obj.put("password", password);
			} else {
				obj.put("password", "");
			}
			if (!StringUtils.isEmpty(extend)) {
				obj.put("extend", extend);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
