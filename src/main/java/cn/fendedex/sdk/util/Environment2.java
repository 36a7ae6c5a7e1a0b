/*
 * Process-wide SDK settings in static fields, plus a session id and template version kept in the
 * "FendedexSDK" preferences so they outlast a restart. The static fields start as null, 0 or false
 * on each launch until their setters run. Several getters are aliases: getSiUrl returns the system
 * URL, getDefaultUrl the user URL, getUpdateUrl and getDownloadUrl both return resourceUrl, and
 * getResVersion the template version. Orientation is not stored here but read from and written to
 * GameState.
 */
package cn.fendedex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.fendedex.sdk.SDKOrientation;
import cn.fendedex.sdk.core.GameState;

/**
 * SDK运行环境设置：system.init 下发的地址与配置；si 与模板版本跨启动保存
 */
public final class Environment2 {

    private static String systemUrl;
    private static String userUrl;
    private static String payUrl;
    private static String resourceUrl;
    private static String logUrl;
    private static String couponUrl;
    private static String forgetPwdUrl;
    private static String updatePwdUrl;
    private static String updateMobiUrl;
    private static String wechatAppId;
    private static String wechatSign;
    private static String wechatCallbackUrl;
    private static String payNotifyUrl;
    private static String payCallbackUrl;
    private static String appDownloadUrl;
    private static int logSizeKb;
    private static int logLevel;
    private static boolean logUploadEnabled;
    private static boolean nativePay;

    /**
     * Each persisted read or write goes through here, so GameState.applicationContext must be set
     * first, or a NullPointerException follows.
     */
    private static SharedPreferences prefs() {
        return GameState.applicationContext.getSharedPreferences("FendedexSDK", Context.MODE_PRIVATE);
    }

    public static void setOrientation(SDKOrientation orientation) {
        GameState.orientation = orientation;
    }

    public static SDKOrientation getOrientation() {
        return GameState.orientation;
    }

    public static void setSi(String si) {
        // commit writes synchronously, so the id is on disk when this returns.
        prefs().edit().putString("si", si).commit();
    }

    public static String getSessionId() {
        // Null when no id was ever saved.
        return prefs().getString("si", null);
    }

    public static boolean hasSi() {
        // True only for a stored id that is non-null and non-empty.
        return !StringUtils.isEmpty(getSessionId());
    }

    public static void setTemplateVersion(int version) {
        prefs().edit().putInt("template_version", version).commit();
    }

    public static int getTemplateVersion() {
        // Returns 0 when no version was ever saved.
        return prefs().getInt("template_version", 0);
    }

    /**
     * Same value as getTemplateVersion.
     */
    public static int getResVersion() {
        return getTemplateVersion();
    }

    public static void setSystemUrl(String url) {
        systemUrl = url;
    }

    public static String getSiUrl() {
        return systemUrl;
    }

    public static void setUserUrl(String url) {
        userUrl = url;
    }

    public static String getDefaultUrl() {
        return userUrl;
    }

    public static void setPayUrl(String url) {
        payUrl = url;
    }

    public static String getPayUrl() {
        return payUrl;
    }

    public static void setResourceUrl(String url) {
        resourceUrl = url;
    }

    /**
     * getUpdateUrl and getDownloadUrl both return the single resourceUrl.
     */
    public static String getUpdateUrl() {
        return resourceUrl;
    }

    public static String getDownloadUrl() {
        return resourceUrl;
    }

    public static void setLogUrl(String url) {
        logUrl = url;
    }

    public static String getLogUrl() {
        return logUrl;
    }

    public static void setCouponUrl(String url) {
        couponUrl = url;
    }

    public static String getCouponUrl() {
        return couponUrl;
    }

    public static void setForgetPwdUrl(String url) {
        forgetPwdUrl = url;
    }

    public static String getForgetPwdUrl() {
        return forgetPwdUrl;
    }

    /**
     * Alias of getForgetPwdUrl.
     */
    public static String getForgetPasswordUrl() {
        return forgetPwdUrl;
    }

    public static void setUpdatePwdUrl(String url) {
        updatePwdUrl = url;
    }

    public static void setUpdateMobiUrl(String url) {
        updateMobiUrl = url;
    }

    public static void setWechatAppId(String value) {
        wechatAppId = value;
    }

    public static void setWechatSign(String value) {
        wechatSign = value;
    }

    public static void setWechatCallbackUrl(String url) {
        wechatCallbackUrl = url;
    }

    public static void setPayNotifyUrl(String url) {
        payNotifyUrl = url;
    }

    public static void setPayCallbackUrl(String url) {
        payCallbackUrl = url;
    }

    public static void setAppDownloadUrl(String url) {
        appDownloadUrl = url;
    }

    public static String getAssistantDownloadUrl() {
        return appDownloadUrl;
    }

    public static void setLogSizeKb(int size) {
        logSizeKb = size;
    }

    public static int getLogSizeKb() {
        return logSizeKb;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogUploadEnabled(boolean enabled) {
        logUploadEnabled = enabled;
    }

    public static boolean isLogUploadEnabled() {
        return logUploadEnabled;
    }

    public static void setNativePay(boolean enabled) {
        nativePay = enabled;
    }

    public static boolean isNativePayEnabled() {
        return nativePay;
    }
}
