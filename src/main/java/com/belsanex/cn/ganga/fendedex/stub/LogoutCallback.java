/*
 * Receives the SDK logout result on activity destroy and ignores both result and message.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import cn.fendedex.sdk.ISDKCallbackListener;

final class LogoutCallback
  implements ISDKCallbackListener
{
  LogoutCallback(ActivityStubImpl activityStub)
  {
  }

  public final void callback(int result, Object message)
  {
  }
}
