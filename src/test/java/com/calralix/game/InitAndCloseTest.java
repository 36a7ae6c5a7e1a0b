package com.calralix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fendedex.sdk.core.GameState;

import com.calralix.engine.Engine;
import com.calralix.engine.EngineDriver;
import com.calralix.game.sdk.SDKProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// SDK init and the game's close through the aggregator and the channel SDK (their state lives for the process).
@RunWith(RobolectricTestRunner.class)
public class InitAndCloseTest {
	EngineDriver engine = new EngineDriver();

	@Test
	public void initReachesTheEngineAndCloseFinishesTheGameAndEndsTheSession() throws Exception {
		LoginTest.logIn(engine);
		assertEquals("notifyInitDone()", Engine.last("notifyInitDone"));
		assertEquals("fendedex", engine.exec("getChannelId"));
		// the channel's game, from the shipped config
		assertEquals("1001 2001", GameState.gameParams.getCpId() + " " + GameState.gameParams.getGameId());
		engine.exec("closeGame");
		engine.waitMs(100);
		assertTrue(engine.game.isFinishing());
		// Android destroys the game, which ends the process right after: the channel's close has run by then
		SDKProxy.getInstance().onDestroy(engine.game);
		assertTrue(EngineDriver.server.sessions.isEmpty());
	}
}
