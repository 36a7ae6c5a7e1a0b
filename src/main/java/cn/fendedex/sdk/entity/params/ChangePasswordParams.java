/*
 * Builds the JSON body for a password change from the account, old password and new password.
 */
package cn.fendedex.sdk.entity.params;

import cn.fendedex.sdk.entity.IJson;
import cn.fendedex.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordParams extends BaseParams  implements IJson {
	private String account;
	private String oldPassword;
	private String newPassword;
	public ChangePasswordParams(String account, String oldPassword,
			String newPassword) {
		this.account = account;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	final public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// Each null string is sent as an empty string, so account, oldpwd and newpwd are
			// always present; the keys differ from the field names.
			if (account != null) {
				obj.put("account", account);
			} else {
				obj.put("account", "");
			}
			if (oldPassword != null) {
				obj.put("oldpwd", oldPassword);
			} else {
				obj.put("oldpwd", "");
			}
			if (newPassword != null) {
				obj.put("newpwd", newPassword);
			} else {
				obj.put("newpwd", "");
			}
			// extend appears only when setExtend stored a non-empty value.
			if (!StringUtils.isEmpty(extend)) {
				obj.put("extend", extend);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
