/*
 * Maps the SDK pay result code onto the PayInfo callback held by ChargerImpl: 0 reports success, 4
 * and 5 report failure, and 3 or any other code is only logged, giving the caller no callback.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.util.Log;

import cn.fendedex.sdk.ISDKCallbackListener;

final class PayCallback
  implements ISDKCallbackListener
{
  private ChargerImpl charger;

  PayCallback(ChargerImpl charger)
  {
    this.charger = charger;
  }

  public final void callback(int code, Object message)
  {
    if (code == 0)
    {
      Log.e("8868", "");
      this.charger.payInfo.payCallback.onSuccess("pay success");
    }
    else if (code == 5)
    {
      Log.e("8868", "" + code);
      this.charger.payInfo.payCallback.onFailed("pay faild");
    } else if (code == 3)
    {
      Log.e("8868", "SDK未初始化，无法进行支付操作");
    } else if (code == 4)
    {
      this.charger.payInfo.payCallback.onFailed("pay faild");
      Log.e("8868", "用户未登录，无法进行支付操作");
    } else {
      Log.e("8868", "支付出现异常，状态码为:" + code);
    }
  }
}
