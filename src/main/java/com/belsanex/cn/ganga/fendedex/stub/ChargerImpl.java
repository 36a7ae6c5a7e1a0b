/*
 * Runs a purchase for the Fendedex channel in two stages. pay and charge store the context and
 * PayInfo, mark whether it is a charge, and call createOrder with this object as the DoAfter. On
 * success the order becomes PayParams sent to the SDK, whose reply reaches PayCallback; on failure
 * the PayInfo callback is told. PayCallback reads the stored payInfo later, so a new pay call
 * replaces the one in flight.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.content.Context;
import android.util.Log;

import cn.fendedex.sdk.FendedexSDK;
import cn.fendedex.sdk.entity.PayParams;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.sz8868.config.ChannelConfig;

import java.math.BigDecimal;

public final class ChargerImpl
  extends Charger
  implements DoAfter
{
  PayInfo payInfo;
  private Context context;

  public final void pay(Context context, PayInfo payInfo)
  {
    this.context = context;
    payInfo.isCharge = false;
    this.payInfo = payInfo;
    createOrder(context, payInfo, this, null);
  }

  public final void charge(Context context, PayInfo payInfo)
  {
    this.context = context;
    payInfo.isCharge = true;
    this.payInfo = payInfo;
    createOrder(context, payInfo, this, null);
  }

  /**
   * Null-checks payCallback, so a PayInfo without one fails silently.
   */
  public final void afterFailed(String message, Exception e) {
    if (this.payInfo.payCallback != null)
      this.payInfo.payCallback.onFailed(message);
  }

  public final void afterSuccess(SFOrder order)
  {
    if (this.payInfo.isCharge)
      startPayment(order);
    else
      startPayment(order);
  }

  private void startPayment(SFOrder order)
  {
    Log.e("8868", "");
    String serverId = ChannelConfig.getInstance().getServerId();
    Log.e("8868", "serverId=" + serverId);
    String roleId = ChannelConfig.getInstance().getRoleId();
    Log.e("8868", "roleId=" + roleId);
    int count = this.payInfo.defaultCount;

    // unitPrice is in fen: unitPrice 600 with defaultCount 2 gives 1200 fen, which becomes 12.0
    // yuan below.
    SFMoney unitPrice = SFMoney.createFromRMBFen(new BigDecimal(this.payInfo.unitPrice));
    SFMoney totalPrice = unitPrice.multiply(new BigDecimal(count));
    double amount = totalPrice.valueOfRMBFen().doubleValue();

    double amountYuan = amount * 1.0D / 100.0D;

    PayParams payParams = new PayParams();
    payParams.setPayInfo(this.payInfo.itemName);
    payParams.setRoleId(roleId);
    // serverId must be a decimal integer string; it comes from ChannelConfig as set by
    // setRoleData.
    payParams.setServerId(Integer.parseInt(serverId));
    payParams.setExt(order.orderId);
    payParams.setAmount(amountYuan);
    Log.e("8868", "setAmount=" + amountYuan);
    try
    {
      FendedexSDK.getInstance().pay(this.context, payParams, new PayCallback(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
