/*
 * Immutable record of one payment's identifiers, set once in the constructor and read through
 * getters; PayProxy fills only the order id and passes the other three fields as empty strings.
 */
package com.calralix.game.sdk;

public class SDKPayInfo {
    /**
     * The field defaults are overwritten by the constructor, so a null argument is stored as null.
     */
    private String orderId = "";// 订单ID
    private String gpPurchaseData = "";// google play购买数据
    private String gpPurchaseSignature = "";// google play购买签名
    private String mycardAuthCode = "";// mycard授权码

    public SDKPayInfo(String orderId, String gpPurchaseData,
                      String gpPurchaseSignature, String mycardAuthCode) {
        this.orderId = orderId;
        this.gpPurchaseData = gpPurchaseData;
        this.gpPurchaseSignature = gpPurchaseSignature;
        this.mycardAuthCode = mycardAuthCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGpPurchaseData() {
        return gpPurchaseData;
    }

    public String getGpPurchaseSignature() {
        return gpPurchaseSignature;
    }

    public String getMycardAuthCode() {
        return mycardAuthCode;
    }
}
