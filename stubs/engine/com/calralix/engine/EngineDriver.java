// Stand-in for the native engine libPuppyJni.so: plays its calls into the game from a script (see EngineDriver below).
package com.calralix.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NativeActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.fendedex.sdk.bridge.JsBridgeDispatcher;
import cn.fendedex.sdk.service.DownloadService;

import com.calralix.game.activity.PuppyActivity;
import com.calralix.game.zszt.yijie.R;
import com.calralix.stubs.server.SdkServer;
import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the native engine (libPuppyJni.so): launches MainApplication and PuppyActivity under
 * Robolectric and runs engine calls, one a line:
 *   METHOD ARG...        PuppyActivity's method of that name (static, or on the activity as the engine's
 *                        activity->clazz calls), run on an engine thread; its answer is printed
 *   page METHOD {json}   the SDK's JS bridge method, as the open SDK page's script would call it (the newest page:
 *                        the splash may lie over it)
 *   cashier              the pay page goes on to the pay URL its pay call got (the server's cashier page) and
 *                        the page's button makes its bridge calls
 *   click VIEWNAME       clicks the view of that R.id name on the newest activity that has it
 *   wait MS              lets the main looper (and the app's background work) run for MS milliseconds
 * Activities the app starts are launched, and the game gets their result when they finish.
 * Run a script file: mvn test -Dtest=EngineDriver -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class EngineDriver {
	public static SdkServer server;
	public ActivityController<PuppyActivity> controller;
	public PuppyActivity game;
	private boolean gameFinished;
	private String payUrl;
	/** Every intent the app started, in order. */
	public final List<Intent> started = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
	private final List<Intent> forResult = new ArrayList<>();
	private final ExecutorService engineThread = Executors.newSingleThreadExecutor();

	@Test
	public void run() throws Exception {
		start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script"))))
			if (!line.trim().isEmpty() && !line.trim().startsWith("#"))
				exec(line);
		stop();
		// what the run sent to analytics: TalkingData's local sink, in place of its upload
		shadowOf(TalkingDataGA.l.getLooper()).idle();
		for (String event : Files.readAllLines(new File(game.getFilesDir(), "tdga_events.log").toPath()))
			System.out.println("[analytics] " + event);
	}

	/** Launches the game as the launcher does, with the SDK's server stand-in running (one a process) and its
	 *  account player1 / secret1. */
	public PuppyActivity start() throws Exception {
		if (server == null) {
			server = startServer();
			server.accounts.put("player1", new JSONObject().put("account", "player1").put("password", "secret1")
					.put("uid", "20001").put("unread", 0));
		} else {
			setUpDevice();
		}
		Engine.calls.clear(); // a new game: what the engine was told is told again
		// Android's media decoder: any descriptor plays, 1 s long
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launch = new Intent(Intent.ACTION_MAIN).setClassName("com.calralix.game.zszt.yijie", PuppyActivity.class.getName());
		controller = Robolectric.buildActivity(PuppyActivity.class, launch).setup();
		game = controller.get();
		settle();
		return game;
	}

	/** A new server stand-in, fendedex.server and belsanex.server pointing at it, on a device set up for the SDK. */
	public static SdkServer startServer() throws Exception {
		SdkServer server = SdkServer.start();
		System.setProperty("fendedex.server", server.url());
		System.setProperty("belsanex.server", server.url());
		setUpDevice();
		return server;
	}

	/** Mounted storage; the SDK's DownloadService at hand for bindService (Robolectric needs the service handed to it). */
	public static void setUpDevice() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				Robolectric.setupService(DownloadService.class).onBind(null));
	}

	/** Ends the run as the process ends: the open activities and the game are destroyed. */
	public void stop() {
		for (ActivityController<? extends Activity> c : open)
			c.pause().stop().destroy();
		open.clear();
		if (!game.isDestroyed())
			controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs one script line; returns the engine call's answer. */
	public Object exec(String line) throws Exception {
		System.out.println("> " + line);
		String[] w = line.trim().split("\\s+");
		if (w[0].equals("wait")) {
			waitMs(Long.parseLong(w[1]));
			return null;
		}
		if (w[0].equals("page")) {
			String json = line.trim().substring(line.trim().indexOf(w[1]) + w[1].length()).trim();
			JSONObject call = new JSONObject().put("clz", "FendedexClient").put("method", w[1])
					.put("args", new JSONObject(json.isEmpty() ? "{}" : json));
			String answer = JsBridgeDispatcher.dispatch(find(page().getWindow().getDecorView()), call.toString());
			System.out.println("[page] " + w[1] + " -> " + answer);
			if (answer.contains("\"payUrl\""))
				payUrl = new JSONObject(answer).getJSONObject("data").getString("payUrl");
			settle();
			return answer;
		}
		if (w[0].equals("click")) {
			int id = R.id.class.getField(w[1]).getInt(null);
			newest(a -> a.findViewById(id) != null).findViewById(id).performClick();
			settle();
			return null;
		}
		if (w[0].equals("cashier")) {
			// the pay page goes on to the pay URL it got; its 完成 button makes the bridge calls in its script
			String html;
			try (InputStream in = new URL(payUrl).openStream()) {
				html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			Matcher calls = Pattern.compile("var CALLS = (.*);").matcher(html);
			JSONArray script = new JSONArray(calls.find() ? calls.group(1) : "[]");
			for (int i = 0; i < script.length(); i++)
				exec("page " + script.getJSONObject(i).getString("method") + " " + script.getJSONObject(i).getJSONObject("args"));
			return null;
		}
		Method m = find(w[0], w.length - 1);
		Class<?>[] types = m.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0, t = 1; i < types.length; i++) {
			Class<?> c = types[i];
			args[i] = c == NativeActivity.class ? game
					: c == int.class ? Integer.parseInt(w[t++])
					: c == float.class ? Float.parseFloat(w[t++])
					: c == boolean.class ? Boolean.parseBoolean(w[t++])
					: c == AssetFileDescriptor.class ? openAsset(w[t++])
					: w[t++];
		}
		Object target = Modifier.isStatic(m.getModifiers()) ? null : game;
		Future<Object> call = engineThread.submit(() -> m.invoke(target, args));
		while (!call.isDone())
			shadowOf(Looper.getMainLooper()).idle();
		Object answer = call.get();
		if (m.getReturnType() != void.class)
			System.out.println("[engine] " + w[0] + " -> " + answer);
		settle();
		return answer;
	}

	private static Method find(String name, int words) {
		for (Method m : PuppyActivity.class.getMethods()) {
			int n = 0;
			for (Class<?> c : m.getParameterTypes())
				n += c == NativeActivity.class ? 0 : 1;
			if (m.getName().equals(name) && n == words)
				return m;
		}
		throw new IllegalArgumentException("no engine call " + name + " with " + words + " arguments");
	}

	private AssetFileDescriptor openAsset(String path) {
		try {
			return game.getAssets().openFd(path);
		} catch (Exception e) {
			return null;
		}
	}

	public void waitMs(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
			settle();
		}
	}

	/** Lets the app run until done holds (30 s at most). */
	public void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; )
			waitMs(10);
	}

	/** Runs what is due on the main looper, launches the activities the app started, closes the finished ones. */
	public void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult r;
		while ((r = shadowOf(game).getNextStartedActivityForResult()) != null)
			forResult.add(r.intent);
		Intent next;
		while ((next = shadowOf(game.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("[android] start " + next);
			started.add(next);
			if (next.getComponent() == null || next.getComponent().getClassName().equals(PuppyActivity.class.getName()))
				continue; // no other app on the host; the game is already in front
			try {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				open.add(Robolectric.buildActivity(c, next).setup());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		for (Iterator<ActivityController<? extends Activity>> it = open.iterator(); it.hasNext();) {
			ActivityController<? extends Activity> c = it.next();
			if (!c.get().isFinishing())
				continue;
			it.remove();
			c.pause().stop().destroy();
			System.out.println("[android] finished " + c.get().getClass().getSimpleName());
			Intent intent = c.get().getIntent();
			if (forResult.removeIf(intent::filterEquals))
				shadowOf(game).receiveResult(intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
		}
		if (game.isFinishing() && !gameFinished) {
			gameFinished = true;
			System.out.println("[android] finished PuppyActivity");
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The open SDK page's WebView under view, or null. */
	private static WebView find(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView web = find(((ViewGroup) view).getChildAt(i));
			if (web != null)
				return web;
		}
		return null;
	}

	/** The activity on top (the game when nothing is open over it). */
	public Activity top() {
		return newest(a -> true);
	}

	/** The newest open SDK page (the activity holding a WebView), or the game. */
	public Activity page() {
		return newest(a -> find(a.getWindow().getDecorView()) != null);
	}

	/** The newest open activity that has what is asked for (the game when none has). */
	public Activity newest(Predicate<Activity> has) {
		for (int i = open.size() - 1; i >= 0; i--)
			if (has.test(open.get(i).get()))
				return open.get(i).get();
		return game;
	}
}
