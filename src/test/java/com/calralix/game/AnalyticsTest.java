/*
 * Starts the game, plays role, level, guide, copy and jade engine calls, then pauses the game and
 * drains TalkingDataGA's looper. It then reads the events TalkingDataGA wrote to tdga_events.log
 * in the files dir, keeps the reserved events, and compares everything after the first one with
 * the expected list in order.
 */
package com.calralix.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.calralix.engine.EngineDriver;
import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

// Alone in its class: TalkingDataGA inits once a process and keeps its sink where it first started.
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	EngineDriver engine = new EngineDriver();

	@Test
	public void analyticsCallsReachTheTalkingDataSink() throws Exception {
		engine.start();
		engine.exec("submitRoleInfo r1 Hero 10 1 S1");
		engine.exec("onRoleLevelUp 11 2");
		engine.exec("onBeginGuide g1");
		engine.exec("onFinishGuide g1");
		engine.exec("onBeginCopy c1");
		// false reports a failed copy, which becomes __mission_failed; the next call finishes the
		// same copy.
		engine.exec("onFinishCopy c1 false");
		engine.exec("onFinishCopy c1 true");
		engine.exec("onGainJade quest 50");
		engine.exec("onConsumeJade shop1 2 100");
		engine.controller.pause();
		// Runs what TalkingDataGA posted to its own looper, so the log is complete before it is
		// read.
		shadowOf(TalkingDataGA.l.getLooper()).idle();
		List<String> events = new ArrayList<>();
		for (String line : Files.readAllLines(new File(engine.game.getFilesDir(), "tdga_events.log").toPath())) {
			JSONObject json = new JSONObject(line);
			// Only names starting with __ are kept, and any containing page are dropped.
			if (json.getString("event").startsWith("__") && !json.getString("event").contains("page"))
				events.add(json.getString("event") + " " + json.optJSONObject("params"));
		}
		// The first kept event is skipped by subList(1, ...). submitRoleInfo r1 Hero 10 1 S1
		// yields five __account events (id, type, level 10, server S1, name). onFinishCopy c1
		// false yields __mission_failed with cause default. onConsumeJade shop1 2 100 yields a
		// purchase of number 2 at price 100.
		assertEquals(List.of("__account {\"accountId\":\"r1\"}", "__account {\"accountType\":\"REGISTERED\"}",
				"__account {\"level\":10}", "__account {\"gameServer\":\"S1\"}", "__account {\"accountName\":\"Hero\"}",
				"__account {\"level\":11}", "__mission_begin {\"missionId\":\"g1\"}", "__mission_completed {\"missionId\":\"g1\"}",
				"__mission_begin {\"missionId\":\"c1\"}", "__mission_failed {\"missionId\":\"c1\",\"cause\":\"default\"}",
				"__mission_completed {\"missionId\":\"c1\"}", "__reward {\"reason\":\"quest\",\"amount\":50}",
				"__purchase {\"number\":2,\"item\":\"shop1\",\"price\":100}"),
				events.subList(1, events.size()));
	}
}
