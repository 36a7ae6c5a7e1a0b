/*
 * Runnable that sends a payment order and hides the loading dialog. It then either opens the
 * returned pay URL in a web page or posts an error text through the pay activity's handler. Every
 * failure path reuses the same Message and sets obj to the text to show.
 */
package cn.fendedex.sdk.activity;

import android.os.Message;
import android.util.Log;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.entity.vo.PayOrder;
import cn.fendedex.sdk.init.ProfileUpdater;
import cn.fendedex.sdk.view.LoadingDialog;

import org.json.JSONObject;

final class PayRequestTask implements Runnable {

    final SdkPayActivity activity;
    final PayOrder paymentInfo;
    final Message message;

    PayRequestTask(SdkPayActivity activity, PayOrder paymentInfo, Message message) {
        this.activity = activity;
        this.paymentInfo = paymentInfo;
        this.message = message;
    }

    public final void run() {
        SdkResponse result = ProfileUpdater.createPay(paymentInfo, "");
        LoadingDialog.hideDelayed();

        // A null result from resultToJson skips the parsing block and ends with the generic
        // send-failure text.
        JSONObject payInfo = SdkPayActivity.resultToJson(result);
        if (payInfo != null) {
            try {
                if (payInfo.getBoolean("success")) {
                    String payUrl = payInfo.getJSONObject("data").getString("payUrl");
                    activity.openWebPage(payUrl, true);
                    return;
                }
                message.obj = payInfo.getString("msg");
                activity.payHandler.sendMessage(message);
                return;
            } catch (Exception msg) {
                message.obj = "支付信息解析失败";
                activity.payHandler.sendMessage(message);
                Log.e("PayCouponFragment", msg.getMessage());
                return;
            }
        }
        message.obj = "发送支付请求失败";
        activity.payHandler.sendMessage(message);
    }
}
