package com.belsanex.cn.ganga;

import static org.junit.Assert.assertEquals;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.lifecycle.SdkCore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout through SdkCore: the channel logs out and inits again, then the game hears onLogout. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutReinitsChannelThenReportsLogout() throws Exception {
        Channel.startServer();
        Channel.init();
        final List<Object> logouts = new ArrayList<>();
        SdkCore.getInstance().setLoginListener(new SFOnlineLoginListener() {
            public void onLoginSuccess(SFOnlineUser user, Object extra) {
            }

            public void onLoginFailed(String title, Object extra) {
            }

            public void onLogout(Object extra) {
                logouts.add(extra);
            }
        });
        SdkCore.getInstance().logout(Channel.activity, null);
        Channel.await(() -> !logouts.isEmpty() && Channel.inits.size() == 2);
        assertEquals("[success, success]", Channel.inits.toString());
        assertEquals(1, logouts.size());
    }
}
