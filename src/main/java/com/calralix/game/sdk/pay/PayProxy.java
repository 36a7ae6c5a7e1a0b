/*
 * Singleton that turns a game payment into an SdkCore pay call. init must supply the SDKImpl that
 * holds per-product prices, and initPay the item name and listener, before pay runs. pay looks up
 * the unit price in yuan, converts it to fen and reports results through the stored listener with
 * the caller's extra string. The capability checks return fixed values.
 */
package com.calralix.game.sdk.pay;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.lifecycle.SdkCore;
import com.calralix.game.googleplay.iab.InitPriceListener;
import com.calralix.game.sdk.SDKImpl;
import com.calralix.game.sdk.SDKPayInfo;

/**
 * 渠道支付代理类，通过聚合SDK支付
 */
public class PayProxy {
    /**
     * Created on first getInstance and kept for the life of the process.
     */
    private static PayProxy instance = null;
    private SDKImpl sdkImpl = null;
    /**
     * The same name is sent with every pay call until initPay runs again.
     */
    private String itemName = "";// 商品名称
    private PayListener payListener = null;

    public static PayProxy getInstance() {
        if (instance == null) {
            instance = new PayProxy();
        }
        return instance;
    }

    public void init(SDKImpl sdkImpl) {
        this.sdkImpl = sdkImpl;
    }

    public void initPay(Activity activity, String itemName, PayListener l) {
        this.itemName = itemName;
        payListener = l;
    }

    public boolean isSDKPay() {
        return true;
    }

    public boolean canMakePurchase() {
        return true;
    }

    public boolean isGoogleplayBilling() {
        return false;
    }

    /**
     * 本渠道没有google play计费，初始化计费点价格失败(3: 计费不可用)
     */
    public void initGoogleplaySkuDetail(String priceString, InitPriceListener l) {
        // The failure is reported on the calling thread before this method returns.
        l.onInitFailed(3);
    }

    /**
     * @return 计费点价格(元)，未设置时为""
     */
    public String getSkuPrice(Activity c, String skuId) {
        // A price set as 6 comes back as "6".
        Integer price = sdkImpl.getProductPrice(skuId);
        return price == null ? "" : price.toString();
    }

    /**
     * 记录交易：本渠道的交易由聚合SDK的服务器记录，这里不需要再记
     */
    public void recordPurchase(String orderID, float price, String currency, String productName) {
    }

    /**
     * 支付
     *
     * @param productType 商品类型
     * @param count     购买数量
     * @param payId     计费点ID，价格由setProductId给出
     * @param extraInfo 回调时原样返回
     */
    public void pay(Activity activity, int productType, int count, String payId, final String extraInfo) {
        // Prices are looked up, not passed in, so setProductId must already have run for this
        // payId.
        Integer unitPrice = sdkImpl.getProductPrice(payId);
        if (unitPrice == null) {
            // Fails synchronously, without reaching the core.
            payListener.onPayFailed("计费点[" + payId + "]没有价格", extraInfo);
            return;
        }
        // Yuan to fen: a 6-yuan point becomes 600 per unit, and count travels separately, so 3
        // units are sent as 600 and 3, not 1800.
        SdkCore.getInstance().pay(activity, itemName, unitPrice * 100, count, new SFOnlinePayResultListener() {
            // Holds the number from onOrderNo so onSuccess can report it; if success arrives
            // first, the order id is empty.
            private String orderNo = "";

            @Override
            public void onOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            @Override
            public void onSuccess(String message) {
                payListener.onPaySuccess(new SDKPayInfo(orderNo, "", "", ""), extraInfo);
            }

            @Override
            public void onFailed(String message) {
                // The core's message is passed on unchanged.
                payListener.onPayFailed(message, extraInfo);
            }
        });
    }
}
