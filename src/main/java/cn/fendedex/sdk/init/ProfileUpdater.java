package cn.fendedex.sdk.init;

import cn.fendedex.sdk.api.SdkApi;
import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.params.PayOrderParams;
import cn.fendedex.sdk.entity.vo.PayOrder;

public final class ProfileUpdater
{
  public static SdkResponse updateProfile(PayOrder paramPayOrder,String extend)
  {
    PayOrderParams params = new PayOrderParams(GameState.lastPassword, paramPayOrder.getChannelId(), paramPayOrder.getPayInfo(), paramPayOrder.getServerId(),paramPayOrder.getRoleId(), paramPayOrder.getAmount(),paramPayOrder.getPayType(),paramPayOrder.getNotifyUrl(), paramPayOrder.getSubject(),paramPayOrder.getExtras(), paramPayOrder.getExt());
    params.setExtend(extend);
    return new SdkApi().createPay(params);
  }
}
