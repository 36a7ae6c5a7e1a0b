/*
 * Posted after login; when run, it initializes the float view controller.
 */
package cn.fendedex.sdk.init;

import cn.fendedex.sdk.activity.floatview.FloatController;

final class MessageShowTask implements Runnable
{
  public final void run()
  {
	  FloatController.init();
  }
}
