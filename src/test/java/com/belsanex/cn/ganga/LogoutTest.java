/*
 * Starts a fresh server, inits and logs in through Channel, then calls SdkCore.logout. Channel's
 * recorded inits and logins must show two successful inits and "logout" as the second login entry,
 * and the server must hold no session.
 */
package com.belsanex.cn.ganga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsanex.cn.ganga.lifecycle.SdkCore;
import com.calralix.engine.EngineDriver;
import com.calralix.stubs.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout through SdkCore: the channel logs out and inits again, then the game hears onLogout. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutReinitsChannelThenReportsLogout() throws Exception {
        SdkServer server = EngineDriver.startServer();
        Channel.init();
        Channel.login(server);
        SdkCore.getInstance().logout(Channel.activity, null);
        // Both lists reach size 2 only after logout's second init and its logout report have both
        // arrived, in either order.
        Channel.await(() -> Channel.logins.size() == 2 && Channel.inits.size() == 2);
        assertEquals("[success, success]", Channel.inits.toString());
        assertEquals("logout", Channel.logins.get(1));
        assertTrue(server.sessions.isEmpty());
    }
}
