/*
 * Bridges login and logout between SdkManager and one static SFOnlineLoginListener. Each public
 * entry point registers this object with SdkManager as its user listener before acting, and
 * SdkManager's login events come back to the three on methods, which forward them to the static
 * listener only when one is set. Because the listener is static, the latest setUserListener call
 * wins for every instance.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class UserManagerImpl
  implements IUserManager, SFOnlineLoginListener
{
  private static SFOnlineLoginListener listener;

  public final void login(final Activity mainActivity, Object extra)
  {
    SdkManager.getInstance(mainActivity).setUserListener(mainActivity, this);
    SdkManager.getInstance(mainActivity).login(mainActivity, extra);
  }

  public final void logout(Activity mainActivity, Object extra)
  {
    SdkManager.getInstance(mainActivity).setUserListener(mainActivity, this);
    SdkManager.getInstance(mainActivity).logout(mainActivity, extra);
  }

  public final void setUserListener(Activity mainActivity, SFOnlineLoginListener userListener)
  {
    SdkManager.getInstance(mainActivity).setUserListener(mainActivity, this);
    listener = userListener;
  }

  public final void onLogout(Object extra)
  {
    if (listener != null)
      listener.onLogout(extra);
  }

  public final void onLoginSuccess(SFOnlineUser user, Object extra)
  {
    if (listener != null)
      listener.onLoginSuccess(user, extra);
  }

  public final void onLoginFailed(String title, Object extra)
  {
    if (listener != null)
      listener.onLoginFailed(title, extra);
  }
}
