/*
 * Offers no exit dialog: exit only tells a non-null listener that no exiter is provided.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl
  implements IExiter
{
  public final void exit(Activity mainActivity, SFOnlineExitListener listener)
  {
    if (listener != null)
      listener.onNoExiterProvide();
  }
}
