package com.calralix.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.calralix.game.googleplay.iab.InitPriceListener;
import com.calralix.game.sdk.login.LoginListener;
import com.calralix.game.sdk.login.LoginProxy;
import com.calralix.game.sdk.pay.PayListener;
import com.calralix.game.sdk.pay.PayProxy;

/**
 * Facade over SDKImpl and the login and pay proxies. Activity lifecycle calls reach SDKImpl only
 * after onCreate has run. Queries, login, pay and application-level hooks pass straight through.
 */
public class SDKProxy {
    private SDKImpl sdkImpl = null;
    private PayProxy payProxy = null;
    private LoginProxy loginProxy = null;
    private static SDKProxy instance = null;
    /**
     * Set only by onCreate and never cleared here. It gates the lifecycle forwards so SDKImpl gets
     * no activity callback before its own onCreate.
     */
    private boolean contextInitFlag;// true，第一次执行了onCreate；false，未执行onCreate

    /**
     * 构造函数
     */
    public SDKProxy() {
        // LoginProxy and PayProxy are process-wide singletons. Building a new SDKProxy re-inits
        // them with its fresh SDKImpl, so all three share one SDKImpl.
        loginProxy = LoginProxy.getInstance();
        payProxy = PayProxy.getInstance();
        sdkImpl = new SDKImpl();
        loginProxy.init(sdkImpl);
        payProxy.init(sdkImpl);

        // 初始化标志变量
        contextInitFlag = false;
    }

    /**
     * 单例全局访问点
     *
     * @return 单例对象
     */
    public static SDKProxy getInstance() {
        // Created on first call. After postDestroy clears the reference, the next call builds a
        // new SDKProxy with a new SDKImpl and the flag reset to false.
        if (instance == null) {
            instance = new SDKProxy();
        }
        return instance;
    }

    /**
     * 查询是否可以支付
     *
     * @return true,可以支付；false，无法支付
     */
    public boolean canMakePurchase() {
        return payProxy.canMakePurchase();
    }

    /**
     * 获取渠道ID
     *
     * @return 渠道ID
     */
    public String getChannelId() {
        return sdkImpl.getChannelId();
    }

    /**
     * 获取平台启动画面布局文件ID
     *
     * @return 平台启动画面布局文件ID
     */
    public int getPlatformSplashLayoutId() {
        return sdkImpl.getPlatformSplashLayoutId();
    }

    /**
     * 获取平台启动画面容器ID
     *
     * @return 平台启动画面容器ID
     */
    public int getPlatformSplashViewId() {
        return sdkImpl.getPlatformSplashViewId();
    }

    /**
     * 获取渠道价格
     *
     * @param c     上下文对象
     * @param skuId 渠道计费点ID
     * @return 计费点渠道价格
     */
    public String getSkuPrice(Activity c, String skuId) {
        return payProxy.getSkuPrice(c, skuId);
    }

    /**
     * 获取启动画面显示时间
     *
     * @return 启动画面显示时间
     */
    public int getSplashDuration() {
        return sdkImpl.getSplashDuration();
    }

    /**
     * 获取启动画面布局文件ID
     *
     * @return 启动画面布局文件ID
     */
    public int getSplashLayoutId() {
        return sdkImpl.getSplashLayoutId();
    }

    /**
     * 获取启动画面容器ID
     *
     * @return 启动画面容器ID
     */
    public int getSplashViewId() {
        return sdkImpl.getSplashViewId();
    }

    /**
     * 页面回调处理，在页面回调方法中处理
     *
     * @param activity    页面实例
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     * @return true，处理了；false，没处理
     */
    public boolean handleActivityResult(Activity activity, int requestCode,
                                        int resultCode, Intent data) {
        // Before onCreate this always reports false, so the caller treats the result as unhandled.
        if (contextInitFlag) {
            return sdkImpl.handleActivityResult(activity, requestCode,
                    resultCode, data);
        }

        return false;
    }

    /**
     * 是否安装了微信
     *
     * @return true，已安装；false，未安装
     */
    public boolean hasWeChatInstalled() {
        return sdkImpl.hasWeChatInstalled();
    }

    /**
     * 初始化计费点
     *
     * @param priceString 计费点客户端价格字符串
     * @param l           初始化价格监听器
     */
    public void initGoogleplaySkuDetail(String priceString, InitPriceListener l) {
        payProxy.initGoogleplaySkuDetail(priceString, l);
    }

    /**
     * 初始化支付
     *
     * @param activity 上下文对象
     * @param itemName 商品名称
     * @param l        支付监听器
     */
    public void initPay(Activity activity, String itemName, PayListener l) {
        payProxy.initPay(activity, itemName, l);
    }

    /**
     * 是否使用google play计费
     *
     * @return true，使用；false，不使用
     */
    public boolean isGoogleplayBilling() {
        return payProxy.isGoogleplayBilling();
    }

    /**
     * 是否使用混服模式登陆
     *
     * @return true，是；false，否
     */
    public boolean isMixedSDKLogin() {
        return loginProxy.isMixedSDKLogin();
    }

    /**
     * 是否使用SDK登录
     *
     * @return true，使用；false，不使用
     */
    public boolean isSDKLogin() {
        return loginProxy.isSDKLogin();
    }

    /**
     * 是否使用SDK支付
     *
     * @return true，使用；false，不使用
     */
    public boolean isSDKPay() {
        return payProxy.isSDKPay();
    }

    /**
     * 是否支持用户中心
     *
     * @param activity 页面实例
     * @return true，支持；false，不支持
     */
    public boolean isSupportUserCenter(Activity activity) {
        return sdkImpl.isSupportUserCenter(activity);
    }

    /**
     * 是否使用平台启动画面
     *
     * @return true，使用；false，不使用
     */
    public boolean isUsePlatformSplash() {
        return sdkImpl.isUsePlatformSplash();
    }

    /**
     * 是否使用启动画面
     *
     * @return true，使用；false，不使用
     */
    public boolean isUseSplash() {
        return sdkImpl.isUseSplash();
    }

    /**
     * 登陆
     *
     * @param curAct     上下文对象
     * @param loginParam 登陆参数
     */
    public void login(Activity curAct, Object loginParam) {
        loginProxy.login(curAct, loginParam);
    }

    /**
     * 登出
     *
     * @param curAct 上下文对象
     * @param param  参数
     */
    public void logout(Activity curAct, Object param) {
        Log.d("[SDKProxy] qmazg", "logout");
        loginProxy.logout(curAct, param);
    }

    /**
     * 页面回调处理，在页面回调方法中处理
     *
     * @param activity    页面实例
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        if (contextInitFlag) {
            sdkImpl.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 在应用程序启动时，底层需要调用此方法，SDK进行相关处理
     *
     * @param a 应用程序对象
     */
    public void onAppCreate(Application a) {
        // Not gated: application-level hooks can run before any activity's onCreate.
        sdkImpl.onAppCreate(a);
    }

    /**
     * 在应用程序退出时，底层需要调用此方法，SDK进行相关处理
     *
     * @param a 应用程序对象
     */
    public void onAppTerminate(Application a) {
        sdkImpl.onAppTerminate(a);
    }

    /**
     * 在attachBaseContext的时候，初始化相关数据
     *
     * @param context 上下文对象
     */
    public void onAttachBaseContext(Context context) {
        sdkImpl.onAttachBaseContext(context);
    }

    /**
     * 按下返回键，底层需要调用此方法，SDK进行相关处理
     *
     * @param activity 页面对象
     */
    public void onBackPressed(Activity activity) {
        if (contextInitFlag) {
            sdkImpl.onBackPressed(activity);
        }
    }

    /**
     * 在响应程序配置信息变化事件，底层需要调用此方法，SDK进行相关处理
     *
     * @param activity 页面对象
     * @param newConfig 程序新的配置信息
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (contextInitFlag) {
            sdkImpl.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * SDK创建完成，需要回调方法
     *
     * @param context  上下文对象
     * @param listener SDK初始化监听器
     */
    public void onCreate(Activity context, SDKInitListener listener) {
        // The flag is set only after sdkImpl.onCreate returns. If that call throws, forwarding
        // stays off. Callbacks fired synchronously inside it still see the flag as false.
        sdkImpl.onCreate(context, listener);
        contextInitFlag = true;
    }

    /**
     * 第一次创建角色
     * @param uid 用户ID
     * @param uname 用户名
     * @param level 用户等级
     * @param serverId 活动服ID
     * @param serverName 活动服名称
     */
    public void onCreateRole(String uid, String uname, int level, int serverId, String serverName) {
        sdkImpl.onCreateRole(uid, uname, level, serverId, serverName);
    }

    /**
     * 程序销毁
     *
     * @param curAct .
     */
    public void onDestroy(Activity curAct) {
        if (contextInitFlag) {
            sdkImpl.onDestroy(curAct);
        }
    }

    /**
     * 退出游戏，未执行onCreate时直接回调退出成功
     *
     * @param curAct   上下文对象
     * @param listener 退出监听器
     */
    public void onDestroy(Activity curAct, SDKExitListener listener) {
        // Before onCreate there is no SDK session to close, so exit is reported as successful at
        // once. The listener must be non-null on this path.
        if (contextInitFlag) {
            sdkImpl.onDestroy(curAct, listener);
        } else {
            listener.onExitSuccess();
        }
    }

    /**
     * 在Activity重复onNewIntent的时候，底层需要调用此方法，SDK进行相关处理
     *
     * @param activity    页面对象
     * @param intent 意图对象
     */
    public void onNewIntent(Activity activity, Intent intent) {
        if (contextInitFlag) {
            sdkImpl.onNewIntent(activity, intent);
        }
    }

    /**
     * 程序被隐藏
     *
     * @param curAct .
     */
    public void onPause(Activity curAct) {
        if (contextInitFlag) {
            sdkImpl.onPause(curAct);
        }
    }

    /**
     * 程序Restart
     *
     * @param curAct  .
     */
    public void onRestart(Activity curAct) {
        if (contextInitFlag) {
            sdkImpl.onRestart(curAct);
        }
    }

    /**
     * 程序显示
     *
     * @param curAct .
     */
    public void onResume(Activity curAct) {
        if (contextInitFlag) {
            sdkImpl.onResume(curAct);
        }
    }

    /**
     * 角色升级
     * @param level 用户等级
     * @param serverId 活动服ID
     */
    public void onRoleLevelUp(int level, int serverId) {
        sdkImpl.onRoleLevelUp(level, serverId);
    }

    /**
     * 保存Activity状态，底层需要调用此方法，SDK进行相关处理
     *
     * @param activity           页面对象
     * @param savedInstanceState .
     */
    public void onSaveInstanceState(Activity activity, Bundle savedInstanceState) {
        if (contextInitFlag) {
            sdkImpl.onSaveInstanceState(activity, savedInstanceState);
        }
    }

    /**
     * 程序开始
     *
     * @param curAct .
     */
    public void onStart(Activity curAct) {
        if (contextInitFlag) {
            sdkImpl.onStart(curAct);
        }
    }

    /**
     * 程序结束
     *
     * @param curAct .
     */
    public void onStop(Activity curAct) {
        if (contextInitFlag) {
            sdkImpl.onStop(curAct);
        }
    }

    /**
     * 支付
     *
     * @param curAct .
     */
    public void pay(Activity curAct, int productType, int count, String payId, String extraInfo) {
        payProxy.pay(curAct, productType, count, payId, extraInfo);
    }

    /**
     * SDK销毁
     *
     * @param curAct 上下文对象
     */
    public void postDestroy(Activity curAct) {
        // Only the static reference is cleared. This object keeps its flag, and the shared login
        // and pay proxies keep their listeners and state.
        if (contextInitFlag) {
            sdkImpl.postDestroy(curAct);
        }

        // 回收相关资源
        instance = null;
    }

    /**
     * 创建前的预处理
     *
     * @param curAct .
     */
    public boolean preCreate(Activity curAct) {
        // Not gated by the flag, so it can run before onCreate.
        return sdkImpl.preCreate(curAct);
    }

    /**
     * 记录交易
     *
     * @param orderID     订单ID
     * @param price       价格
     * @param currency    交易币种
     * @param productName 计费点名称
     */
    public void recordPurchase(String orderID, float price, String currency, String productName) {
        payProxy.recordPurchase(orderID, price, currency, productName);
    }

    /**
     * 设置访问token，用于合作渠道访问平台服务器
     *
     * @param token 访问token
     */
    public void setAccessToken(String token) {
        sdkImpl.setAccessToken(token);
    }

    /**
     * 为合作渠道设置用户标识
     *
     * @param uid 访问标识
     */
    public void setChannelUid(String uid) {
        sdkImpl.setChannelUid(uid);
    }

    /**
     * 注册登陆监听函数
     *
     * @param curAct .
     * @param l      .
     */
    public void setLoginListener(Activity curAct, LoginListener l) {
        loginProxy.setLoginListener(curAct, l);
    }

    /**
     * 设置产品计费点信息
     *
     * @param productId 计费点ID
     * @param price     价格(元)
     */
    public void setProductId(String productId, int price) {
        sdkImpl.setProductId(productId, price);
    }

    /**
     * 配置Url
     *
     * @param base Url根地址
     */
    public void setUrlRoot(String base) {
        sdkImpl.setUrlRoot(base);
    }

    /**
     * 显示用户中心
     *
     * @param activity 页面实例
     */
    public void showUserCenter(Activity activity) {
        sdkImpl.showUserCenter(activity);
    }

    /**
     * 提交角色信息
     *
     * @param uid 用户ID
     * @param uname 用户名
     * @param level 用户等级
     * @param serverId 活动服ID
     * @param serverName 活动服名称
     */
    public void submitRoleInfo(String uid, String uname, int level, int serverId, String serverName) {
        sdkImpl.submitRoleInfo(uid, uname, level, serverId, serverName);
    }
}
