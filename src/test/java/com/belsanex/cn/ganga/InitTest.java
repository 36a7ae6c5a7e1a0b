package com.belsanex.cn.ganga;

import static org.junit.Assert.assertEquals;

import cn.fendedex.sdk.core.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init through SdkCore: the channel's FendedexSDK.initSDK with the shipped config, its result to the game. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initReportsSuccessWithConfiguredGame() throws Exception {
        Channel.startServer();
        assertEquals("success", Channel.init());
        assertEquals(1001, GameState.gameParams.getCpId());
        assertEquals(2001, GameState.gameParams.getGameId());
    }
}
