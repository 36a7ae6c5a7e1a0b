package com.belsanex.cn.ganga;

import static org.junit.Assert.assertEquals;

import cn.fendedex.sdk.FendedexSDK;

import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.calralix.stubs.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login through SdkCore: the SDK's login page, the aggregator server's check of the sid, the user to the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginCheckedOnServerGivesUser() throws Exception {
        SdkServer server = Channel.startServer();
        Channel.init();
        SFOnlineUser user = Channel.login(server);
        assertEquals("7001", user.getChannelUserId());
        assertEquals(FendedexSDK.getInstance().getSid() + "_V103", user.getToken());
    }
}
