/*
 * Translates the game's SDK calls into SdkCore calls: activity lifecycle events go to the core's
 * matching methods, init and exit results are mapped onto the game's own listener interfaces, and
 * role events become role data or JSON passed through setData. It keeps the application context
 * from onAttachBaseContext or onAppCreate, the last submitted role, and a map of billing-point
 * prices that PayProxy reads when paying. Role and data calls use the stored context, so one of
 * those two setup methods must run first. The splash getters return fixed values.
 */
package com.calralix.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.lifecycle.SdkCore;
import com.belsanex.cn.ganga.util.SystemUtils;
import com.calralix.game.zszt.yijie.R;

import org.json.JSONObject;

import java.util.HashMap;

import cn.fendedex.sdk.util.PackageUtil;

/**
 * 底层SDK接口封装：游戏通过聚合SDK(SdkCore)接入渠道
 */
public class SDKImpl {
    /**
     * Set by onAttachBaseContext and replaced by the Application in onAppCreate; null before
     * either, and passed as is to SdkCore and SystemUtils.
     */
    private Context context = null;
    /**
     * Last role given to submitRoleInfo; onRoleLevelUp reuses its uid, name and server name and
     * updates only its level.
     */
    private SubmittedRoleInfo roleInfo = new SubmittedRoleInfo();
    /**
     * PayProxy multiplies these whole-yuan prices by 100 to get fen, so 6 becomes 600.
     */
    private HashMap<String, Integer> productPrices = new HashMap<String, Integer>();// 计费点 -> 价格(元)
    /**
     * The token, channel uid and url root are only stored by their setters.
     */
    private String accessToken = "";
    private String channelUid = "";
    private String urlRoot = "";

    public void onAttachBaseContext(Context context) {
        this.context = context;
    }

    public void onAppCreate(Application a) {
        context = a;
    }

    public void onAppTerminate(Application a) {
    }

    /**
     * 渠道ID，取自manifest的com.belsanex.channelid，初始化前也可用
     */
    public String getChannelId() {
        return SystemUtils.getChannelId(context);
    }

    public boolean preCreate(Activity activity) {
        return true;
    }

    public void onCreate(Activity activity, final SDKInitListener listener) {
        // Wraps the game listener so the core's string tag result becomes one of two calls.
        SdkCore.getInstance().onCreate(activity, new SFOnlineInitListener() {
            @Override
            public void onResponse(String tag, String value) {
                // Only a tag equal to "success" in any letter case counts as success; any other
                // tag, null included, calls onInitFail.
                if ("success".equalsIgnoreCase(tag)) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFail();
                }
            }
        });
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
        SdkCore.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        SdkCore.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        SdkCore.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        SdkCore.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        SdkCore.getInstance().onDestroy(activity);
    }

    /**
     * 退出游戏：渠道没有退出界面时直接退出成功
     */
    public void onDestroy(Activity activity, final SDKExitListener listener) {
        // Starts the core's exit step, not its destroy step; the anonymous listener overrides only
        // onNoExiterProvide, the one path that reaches the game's listener here.
        SdkCore.getInstance().exit(activity, new SFOnlineExitListener() {
            @Override
            public void onNoExiterProvide() {
                listener.onExitSuccess();
            }
        });
    }

    public void postDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Stores the role before sending it, so later level-ups can fill in the fields they are not
     * given.
     */
    public void submitRoleInfo(String uid, String uname, int level, int serverId, String serverName) {
        roleInfo.uid = uid;
        roleInfo.uname = uname;
        roleInfo.level = level;
        roleInfo.serverId = serverId;
        roleInfo.serverName = serverName;
        // Level and server id are sent as decimal strings: level 35 on server 2 becomes "35" and
        // "2".
        SdkCore.getInstance().setRoleData(context, uid, uname, String.valueOf(level),
                String.valueOf(serverId), serverName);
    }

    public void onCreateRole(String uid, String uname, int level, int serverId, String serverName) {
        // Sends the role as JSON under the key createrole; roleInfo is left as it was.
        SdkCore.getInstance().setData(context, "createrole", roleData(uid, uname, level, serverId, serverName));
    }

    public void onRoleLevelUp(int level, int serverId) {
        // Only the level is stored; the serverId argument goes into the JSON, but roleInfo keeps
        // its old server id.
        roleInfo.level = level;
        SdkCore.getInstance().setData(context, "levelup",
                roleData(roleInfo.uid, roleInfo.uname, level, serverId, roleInfo.serverName));
    }

    /**
     * Builds JSON with roleId, roleName, roleLevel, zoneId and zoneName, numbers as strings (level
     * 10 gives "10"); if building it throws, an empty string is returned and sent.
     */
    private static String roleData(String uid, String uname, int level, int serverId, String serverName) {
        try {
            JSONObject json = new JSONObject();
            json.put("roleId", uid);
            json.put("roleName", uname);
            json.put("roleLevel", String.valueOf(level));
            json.put("zoneId", String.valueOf(serverId));
            json.put("zoneName", serverName);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 保存计费点的价格，支付时使用
     *
     * @param productId 计费点ID
     * @param price     价格(元)
     */
    public void setProductId(String productId, int price) {
        // A repeated productId replaces its earlier price.
        productPrices.put(productId, price);
    }

    /**
     * @return 计费点价格(元)，未设置时为null
     */
    public Integer getProductPrice(String productId) {
        return productPrices.get(productId);
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public void setChannelUid(String uid) {
        channelUid = uid;
    }

    public void setUrlRoot(String base) {
        urlRoot = base;
    }

    public boolean hasWeChatInstalled() {
        // True when the named package is installed on the device, as PackageUtil reports it for
        // the stored context.
        return PackageUtil.isPackageInstalled(context, "com.tencent.mm");
    }

    /**
     * 渠道登录后自己显示用户中心(悬浮按钮)，游戏不需要打开
     */
    public boolean isSupportUserCenter(Activity activity) {
        return false;
    }

    public void showUserCenter(Activity activity) {
    }

    /**
     * Splash is always on and always uses the default layout, never the platform one.
     */
    public boolean isUseSplash() {
        return true;
    }

    public boolean isUsePlatformSplash() {
        return false;
    }

    public int getSplashLayoutId() {
        return R.layout.defsplash;
    }

    public int getSplashViewId() {
        return R.id.splash_main;
    }

    public int getPlatformSplashLayoutId() {
        return R.layout.platformsplash;
    }

    public int getPlatformSplashViewId() {
        return R.id.splash_platform;
    }

    /**
     * @return 闪屏显示时间(毫秒)
     */
    public int getSplashDuration() {
        return 1000;
    }
}
