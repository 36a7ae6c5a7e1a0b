/*
 * Builds a payment request from the PayOrder fields, the extend value and the current sid in
 * GameState.lastPassword, then sends it with SdkApi.createPay. The response is returned as
 * received. No login check is made here.
 */
package cn.fendedex.sdk.init;

import cn.fendedex.sdk.api.SdkApi;
import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.params.PayOrderParams;
import cn.fendedex.sdk.entity.vo.PayOrder;

public final class ProfileUpdater
{
  public static SdkResponse createPay(PayOrder payOrder,String extend)
  {
    PayOrderParams params = new PayOrderParams(GameState.lastPassword, payOrder.getChannelId(), payOrder.getPayInfo(), payOrder.getServerId(),payOrder.getRoleId(), payOrder.getAmount(),payOrder.getPayType(),payOrder.getNotifyUrl(), payOrder.getSubject(),payOrder.getExtras(), payOrder.getExt());
    params.setExtend(extend);
    return new SdkApi().createPay(params);
  }
}
