package com.calralix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.fendedex.sdk.activity.SdkWebActivityTranslucent;

import com.calralix.engine.Engine;
import com.calralix.engine.EngineDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Login and logout through the aggregator and the SDK's login page (their state lives for the process).
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	EngineDriver engine = new EngineDriver();

	/** The game started, the SDK initialised and its login page open. */
	static void openLogin(EngineDriver engine) throws Exception {
		engine.start();
		engine.exec("initMainActivity");
		engine.waitFor(() -> Engine.last("notifyInitDone") != null);
		engine.exec("showLoginWindow none");
	}

	/** The game started, the SDK initialised and player1 logged in on its login page. */
	public static void logIn(EngineDriver engine) throws Exception {
		openLogin(engine);
		engine.exec("page login {\"account\":\"player1\",\"password\":\"secret1\"}");
		engine.waitFor(() -> Engine.last("notifyLogin") != null);
	}

	@Test
	public void wrongPasswordFailsThenLoginReachesTheEngineThenLogout() throws Exception {
		openLogin(engine);
		engine.exec("page login {\"account\":\"player1\",\"password\":\"wrong\"}");
		engine.waitFor(() -> Engine.last("notifyLogin") != null);
		assertTrue(Engine.last("notifyLogin").startsWith("notifyLogin(false, , "));

		engine.exec("page login {\"account\":\"player1\",\"password\":\"secret1\"}");
		engine.waitFor(() -> Engine.last("notifyLogin").startsWith("notifyLogin(true"));
		String sid = EngineDriver.server.sessions.keySet().iterator().next();
		assertTrue(Engine.last("notifyLogin"), Engine.last("notifyLogin").startsWith("notifyLogin(true, fendedex, 20001, 20001, " + sid + "_V103, "));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

		int calls = Engine.calls.size();
		engine.exec("logout");
		// the SDK initialises again after logout; the engine opens the login window once told
		engine.waitFor(() -> EngineDriver.server.sessions.isEmpty() && Engine.calls.lastIndexOf("notifyInitDone()") >= calls);
		assertTrue(EngineDriver.server.sessions.isEmpty());
		Activity before = engine.page();
		engine.exec("showLoginWindow none");
		assertTrue(engine.page() != before && engine.page() instanceof SdkWebActivityTranslucent);
	}
}
