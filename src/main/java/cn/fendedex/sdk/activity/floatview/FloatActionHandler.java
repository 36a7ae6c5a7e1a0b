/*
 * Handles the three panel buttons: recharge launches the assistant through PackageUtil, user opens
 * the "uc" web page, and message loads the message centre on a worker thread.
 */
package cn.fendedex.sdk.activity.floatview;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.g.thread.ThreadManager;
import cn.fendedex.sdk.util.PackageUtil;
import cn.fendedex.sdk.view.WebNavigator;

/**
 * 浮标面板事件处理
 */
final class FloatActionHandler implements FloatViewListener {
    @Override
    public final void onRechargeClick() {
        // 点击充值
        PackageUtil.launchAssistant(GameState.applicationContext);
    }

    @Override
    public final void onUserClick() {
        // 点击用户
        try {
            // Exceptions from opening the page are printed and swallowed, so the click itself
            // never throws.
            WebNavigator.openWebPage("uc", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onMessageClick() {
        // 点击消息
        ThreadManager.execute(new OpenMessageCenterTask(this));
    }
}
