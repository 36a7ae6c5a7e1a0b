/*
 * Scheduled by startRefreshTimer; each run logs and calls LoginController.refreshMessage.
 */
package cn.fendedex.sdk.init;

import cn.fendedex.sdk.log.Logger;

final class MessageRefreshTask implements Runnable
{
  public final void run()
  {
    Logger.info("LoginCtrl", "setMessage", "执行refreshMessage定时任务");
    LoginController.refreshMessage();
  }
}
