package com.calralix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calralix.engine.Engine;
import com.calralix.engine.EngineDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// SDK init and the game's close through the aggregator and the channel SDK (their state lives for the process).
@RunWith(RobolectricTestRunner.class)
public class InitAndCloseTest {
	EngineDriver engine = new EngineDriver();

	@Test
	public void initReachesTheEngineAndCloseFinishesTheGame() throws Exception {
		engine.start();
		assertEquals("fendedex", engine.exec("getChannelId"));
		engine.exec("initMainActivity");
		engine.waitFor(() -> Engine.last("notifyInitDone") != null);
		assertEquals("notifyInitDone()", Engine.last("notifyInitDone"));
		engine.exec("closeGame");
		engine.waitMs(100);
		assertTrue(engine.game.isFinishing());
	}
}
