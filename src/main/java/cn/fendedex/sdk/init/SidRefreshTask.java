/*
 * Scheduled every minute by saveSid with the timeout in force. Each run refreshes the sid when
 * needRefreshLogin allows it, then resets lastLoginTime.
 */
package cn.fendedex.sdk.init;

import cn.fendedex.sdk.log.Logger;

final class SidRefreshTask implements Runnable
{
  final int timeout;

  SidRefreshTask(int timeout)
  {
    this.timeout = timeout;
  }

  public final void run()
  {
    Logger.info("LoginCtrl","setCurrentSid","执行refreshLogin定时任务");
    if ((LoginController.needRefreshLogin(timeout)) && (LoginController.refreshLogin()))
    {
    	// Restarts the 15-minute window that needRefreshLogin measures from.
    	LoginController.lastLoginTime = System.currentTimeMillis();
    }
  }
}
