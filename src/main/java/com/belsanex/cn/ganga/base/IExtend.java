/*
 * Passes game data to the channel: free key/value pairs, or a role's id, name, level and server.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend
{
	void setData(Context context, String key, Object value);

	void setRoleData(Context context, String roleId, String roleName, String roleLevel, String serverId, String serverName);
}
