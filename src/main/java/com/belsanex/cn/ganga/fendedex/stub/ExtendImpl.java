/*
 * Stores the role's serverId and roleId in the ChannelConfig singleton, where ChargerImpl reads
 * them for a payment; other role fields and setData values are dropped.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.sz8868.config.ChannelConfig;

public final class ExtendImpl
  implements IExtend
{
  public final void setData(Context context, String key, Object value)
  {
  }

  public final void setRoleData(Context context, String roleId, String roleName, String roleLevel, String serverId, String serverName)
  {
    Log.e("9133", "设置角色开始");
    ChannelConfig.getInstance().setServerId(serverId);
    ChannelConfig.getInstance().setRoleId(roleId);
  }
}
