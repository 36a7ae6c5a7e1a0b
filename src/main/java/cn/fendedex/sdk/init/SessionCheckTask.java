/*
 * Submitted by validateSession. It reads the sid when called rather than when submitted, and
 * returns SdkApi.checkLogin's response.
 */
package cn.fendedex.sdk.init;

import cn.fendedex.sdk.api.SdkApi;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.params.SidParams;

import java.util.concurrent.Callable;

final class SessionCheckTask  implements Callable
{
  public final Object call()
  {
	  SidParams params = new SidParams(GameState.lastPassword);
	  return new SdkApi().checkLogin(params);
  }
}
