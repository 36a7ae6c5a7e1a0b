/*
 * Runs the game's own features through EngineDriver's engine calls: splash, notice page, keyboard,
 * music and sounds, push settings, restart, URL opening, configuration change, device information
 * and the Google Play path. Each test gets a fresh start before it and a stop after it. Outcomes
 * are read from Robolectric shadows, SharedPreferences, the activity on top, or the last
 * notification Engine recorded.
 */
package com.calralix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.webkit.WebView;

import com.calralix.engine.Engine;
import com.calralix.engine.EngineDriver;
import com.calralix.engine.ShadowFdSoundPool;
import com.calralix.game.activity.GonggaoActivity;
import com.calralix.game.activity.KeyboardActivity;
import com.calralix.game.activity.PuppyActivity;
import com.calralix.game.activity.SplashActivity;
import com.calralix.game.push.PushNotifyMgr;
import com.calralix.game.zszt.yijie.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

// The game's jobs beside the SDK, each run as the engine calls it.
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	EngineDriver engine = new EngineDriver();

	@Before
	public void start() throws Exception {
		// start also clears Engine.calls, so Engine.last sees only this test's notifications.
		engine.start();
	}

	@After
	public void stop() {
		// Destroys the open activities and then the game, as the process end would.
		engine.stop();
	}

	@Test
	public void splashShowsOneSecondAfterStartThenReturnsToTheGame() throws Exception {
		// After 1.1 s the splash is on top; after another 1.1 s it has closed and the game is back
		// in front. waitMs steps the main looper in 10 ms slices.
		engine.waitMs(1100);
		assertTrue(engine.top() instanceof SplashActivity);
		engine.waitMs(1100);
		assertEquals(engine.game, engine.top());
	}

	@Test
	public void noticePageShowsTheUrlAndClosesBackToTheGame() throws Exception {
		engine.exec("loadGonggaoUrl http://127.0.0.1:1/notice.html");
		GonggaoActivity page = (GonggaoActivity) engine.top();
		WebView web = (WebView) page.findViewById(R.id.gonggao_web);
		// Reads, from the WebView's shadow, the URL the page asked it to load.
		assertEquals("http://127.0.0.1:1/notice.html", shadowOf(web).getLastLoadedUrl());
		// click resolves confirm_btn as an R.id field on the newest activity that has it.
		engine.exec("click confirm_btn");
		assertEquals(engine.game, engine.top());
	}

	@Test
	public void keyboardRefusesTooLongInputAndSendsTheConfirmedText() throws Exception {
		// The last argument, 5, is the most characters the keyboard accepts.
		engine.exec("toggleKeyboard abc true 5");
		KeyboardActivity keyboard = (KeyboardActivity) engine.top();
		assertEquals("abc", keyboard.text.getText().toString());
		// Appending def would make 6 characters, over the limit of 5, so the text stays abc.
		keyboard.text.getText().append("def");
		assertEquals("abc", keyboard.text.getText().toString());
		// Appending de makes exactly 5 characters, so it is kept.
		keyboard.text.getText().append("de");
		// Confirming sends the text to notifyKeyboardTxt, keeps it for getKeyboardText and closes
		// the keyboard.
		engine.exec("click InputConfirmBtn");
		assertEquals("notifyKeyboardTxt(abcde)", Engine.last("notifyKeyboardTxt"));
		assertEquals("abcde", engine.exec("getKeyboardText"));
		assertEquals(engine.game, engine.top());
	}

	@Test
	public void musicAndSoundsPlayFromAssetsAndPauseWithTheGame() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Collects every MediaPlayer the app creates, so the music player's state can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The game's private soundPool, read through its ShadowFdSoundPool for the paused flag and
		// the played sounds.
		ShadowFdSoundPool pool = Shadow.extract(ReflectionHelpers.getField(engine.game.soundMgr, "soundPool"));
		assertEquals(true, engine.exec("playMusic sound/blank.wav 1 1 true"));
		assertTrue(players.get(0).isPlaying());
		// Pausing the activity must pause both the music and the sound pool, and resuming must
		// restart both.
		engine.controller.pause();
		assertFalse(players.get(0).isPlaying());
		assertTrue(pool.paused);
		engine.controller.resume();
		assertTrue(players.get(0).isPlaying());
		assertFalse(pool.paused);
		assertEquals(true, engine.exec("stopMusic"));
		// A second stopMusic answers false because nothing is playing any more.
		assertEquals(false, engine.exec("stopMusic"));
		assertEquals(true, engine.exec("playSound sound/blank.wav click 1 1 0"));
		assertEquals(true, engine.exec("playSound sound/blank.wav click 1 1 0"));
		// Both playSound calls are counted, so the same sound can be played twice in a row.
		assertEquals(2, ((List<?>) ReflectionHelpers.getField(pool, "playedSounds")).size());
		// a descriptor the engine could not open
		assertEquals(false, engine.exec("playSound sound/missing.wav miss 1 1 0"));
		// Music from a missing asset also answers false.
		assertEquals(false, engine.exec("playMusic sound/missing.wav 1 1 false"));
	}

	@Test
	public void pushClientIdAndSwitchAreKeptOnTheDevice() throws Exception {
		String id = (String) engine.exec("getClientId");
		assertFalse(id.isEmpty());
		SharedPreferences prefs = engine.game.getSharedPreferences("push", Context.MODE_PRIVATE);
		engine.exec("turnOffPush");
		// Each check uses the opposite default, so passing proves the switch was actually written
		// under on.
		assertFalse(prefs.getBoolean("on", true));
		engine.exec("turnOnPush");
		assertTrue(prefs.getBoolean("on", false));
		// The client id must survive another init, so it is kept on the device rather than made
		// anew.
		PushNotifyMgr.init(engine.game);
		assertEquals(id, engine.exec("getClientId"));
	}

	@Test
	public void restartSetsAnAlarmForTheLaunchIntentThenCloses() throws Exception {
		engine.exec("restartGame");
		// Gives the main looper 200 ms before the alarm and the finish are checked.
		engine.waitMs(200);
		ScheduledAlarm alarm = shadowOf((AlarmManager) engine.game.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm's pending intent must launch PuppyActivity, the game's own launch activity.
		assertEquals(PuppyActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(engine.game.isFinishing());
	}

	@Test
	public void openUrlConfigurationChangeAndDeviceInformation() throws Exception {
		engine.exec("openUrl http://127.0.0.1:1/page");
		// settle records this intent in started but opens nothing, because the view intent names
		// no component.
		Intent view = engine.started.get(engine.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:1/page", view.getAction() + " " + view.getDataString());

		Configuration turned = new Configuration(engine.game.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A landscape configuration change must reach the engine as notifyConfigurationChanged.
		engine.controller.configurationChange(turned);
		assertEquals("notifyConfigurationChanged()", Engine.last("notifyConfigurationChanged"));

		// getDeviceInfo joins four values with |, which read as shown under Robolectric.
		assertEquals("robolectric|robolectric|15|35", engine.exec("getDeviceInfo"));
		// ANDROID_ID is set so getDeviceId_2 returns a known value; 02:00:00:00:00:00 is the fixed
		// MAC address Android reports to apps.
		Settings.Secure.putString(engine.game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3 en US 02:00:00:00:00:00", engine.exec("getDeviceId_2") + " " + engine.exec("getLanguage")
				+ " " + engine.exec("getCountry") + " " + engine.exec("getMacAddress"));
		assertEquals("zszt", engine.exec("getApplicationName"));
		// No package com.tencent.mm is installed yet, so the answer is false until the shadow
		// package manager has it.
		assertEquals(false, engine.exec("hasWeChatInstalled"));
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(engine.game.getPackageManager()).installPackage(weChat);
		assertEquals(true, engine.exec("hasWeChatInstalled"));
	}

	@Test
	public void googleplayIsNotThisChannelsAndAnUnpricedProductFails() throws Exception {
		engine.exec("initGoogleplaySkuDetail gold");
		engine.waitMs(150);
		// This channel has no Google Play billing, so init reports false after the short wait.
		assertEquals("notifyGoogleplayInitDone(false)", Engine.last("notifyGoogleplayInitDone"));
		// a product the engine gave no price
		engine.exec("showPayWindow silver 1 1 pid-9");
		// With no price set through setProductId, the pay window fails at once with an empty
		// payload and echoes pid-9 as the transaction id.
		assertEquals("notifyPayOrderFinish(false, , pid-9)", Engine.last("notifyPayOrderFinish"));
	}
}
