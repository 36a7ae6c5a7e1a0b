/*
 * Holds one user's channel and account strings, which are set once by the constructor and then
 * only read back through the getters. LoginImplBase.requestAutoRelogin reads the user, product and
 * channel-user fields from it, but takes the channel ID from SDKImpl instead.
 */
package com.calralix.game.sdk;

public class SDKUser {
    private String channelID = "";// 渠道ID
    private String userID = "";// 用户ID
    private String userName = "";// 用户名
    private String token = "";// 用户TOken
    private String productCode = "";// 产品编号
    private String channelUserId = "";// 渠道用户ID

    /**
     * The constructor overwrites every field's empty-string default, so passing null leaves that
     * field null instead of empty.
     */
    public SDKUser(String channelID, String userID, String userName,
                   String token, String productCode, String channelUserId) {
        super();
        this.channelID = channelID;
        this.userID = userID;
        this.userName = userName;
        this.token = token;
        this.productCode = productCode;
        this.channelUserId = channelUserId;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }
}
