/*
 * Provides static entry points for game analytics: initialization, page enter and leave reports,
 * custom events, global event parameters and shutdown. init runs once under a class lock and
 * derives the app id, game app id and channel. It passes them to helper classes, and in the main
 * process it registers an activity lifecycle listener, may start push, and posts message 100. Page
 * and event calls post Messages to the handler returned by cf.a(): what 1 for resume, 2 for pause
 * and 5 for an event record. Several guards treat the SDK as ready when sSDKInitialized is set or
 * when h shows that init is still running.
 */
package com.tendcloud.tenddata;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.tendcloud.tenddata.game.aa;
import com.tendcloud.tenddata.game.ab;
import com.tendcloud.tenddata.game.af;
import com.tendcloud.tenddata.game.bo;
import com.tendcloud.tenddata.game.cc;
import com.tendcloud.tenddata.game.cf;
import com.tendcloud.tenddata.game.cj;
import com.tendcloud.tenddata.game.co;
import com.tendcloud.tenddata.game.cx;
import com.tendcloud.tenddata.game.cy;
import com.tendcloud.tenddata.game.db;
import com.tendcloud.tenddata.game.dc;
import com.tendcloud.tenddata.game.dd;
import com.tendcloud.tenddata.game.df;
import com.tendcloud.tenddata.game.dg;
import com.tendcloud.tenddata.game.p;
import com.tendcloud.tenddata.game.y;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Main class of the TalkingData Andoid Android_Native_SDK SDK. <br>
 * 
 */
public final class TalkingDataGA {
    /**
     * Application context; it is refreshed by init, onEvent and every page report, and
     * onEvent(String, Map) and getDeviceId() read it.
     */
    public static Context a;
    /**
     * App id: the part after the first dash of the init key, or the whole key; getAppId reloads it
     * when af.b(b) holds.
     */
    public static String b;
    /**
     * Game app id, built in init as "game-" plus b.
     */
    static String d;
    /**
     * Channel id chosen in init, with ChannelConfig.json preferred over the argument.
     */
    static String c;

    static final String j = "TDGA";
    /**
     * 5 * 60 * 1000 = 300000 milliseconds, which is five minutes.
     */
    static final long k = 5 * 60 * 1000;
    public static final int PLATFORM_TYPE_NATIVE = 0;
    public static final int PLATFORM_TYPE_COCOS2DX = 1;
    public static final int PLATFORM_TYPE_UNITY = 2;
    public static final int PLATFORM_TYPE_AIR = 3;
    public static final int PLATFORM_TYPE_PHONEGAP = 4;

    public static int sPlatformType = PLATFORM_TYPE_NATIVE;

    /**
     * Set by setPushDisabled; while true, init skips startPushService and co.a().
     */
    static boolean e = false;

    /**
     * onResume skips its own reporting only when this flag and lifecycleListenerRegistered are
     * both true.
     */
    public static boolean f = false;

    /**
     * The States of SDK Initialized.
     */
    public static AtomicBoolean sSDKInitialized = new AtomicBoolean(false);

    /**
     * it will perform early at TalkingDataGA.init()
     */
    public static boolean h = false;

    /**
     * Result of isMainProcess, kept from the last init.
     */
    static boolean i = false;

    private static final String APP_ID_META_KEY = "TDGA_APP_ID";
    private static final String CHANNEL_ID_META_KEY = "TDGA_CHANNEL_ID";

    public static final boolean DEBUG = false;

    public static HandlerThread l = new HandlerThread(
            "Controller Message Processing Thread");

    public static HandlerThread sPushMessage = new HandlerThread(
            "Controller sPushMessage Processing Thread");

    static Handler g;

    // global keyvalues
    protected static final Map m = Collections.synchronizedMap(new TreeMap());

    static {

        // Both threads start when the class loads, before any init call.
        l.start();
        sPushMessage.start();
    }

    /**
     * get value from bundle
     * 
     * @param bundle
     * @param key
     * @return
     */
    private static String getMetaDataValue(Bundle bundle, String key) {
        // An absent bundle or key gives "", never null.
        String value = "";
        if (bundle != null) {
            for (String name : bundle.keySet()) {
                // Keys match without regard to case, and the first match in keySet order wins.
                if (name.equalsIgnoreCase(key)) {
                    // String.valueOf turns non-string values into text, and a null value becomes
                    // "null".
                    value = String.valueOf(bundle.get(name));
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Does nothing once the lifecycle listener is registered. Otherwise it initializes if needed,
     * posts a resume report (what 1) for the activity and tries to register the listener.
     */
    protected static final void a(Activity activity, String appId,
            String channelId) {
        // An empty or null appId stops the call before any init or report.
        if (TextUtils.isEmpty(appId)) {
            db.c("APP ID not allow empty. Please check it.");
            return;
        }
        try {
            if (!lifecycleListenerRegistered) {
                // h is checked as well, so a call made while init is still running does not start
                // a second init.
                if (!TalkingDataGA.a() && !h) {
                    TalkingDataGA.init(activity, appId, channelId);
                }
                db.b("TalkingDataGA.onResume# "
                        + activity.getLocalClassName());
                TalkingDataGA.a(activity.getApplicationContext(),
                        activity.getLocalClassName());
                if (!lifecycleListenerRegistered) {
                    registerActivityLifecycleListener(activity);
                }
            }
        } catch (Throwable t) {
            db.c("TalkingDataGA.onResume#", t.getMessage());
        }
    }

    /**
     * Builds init arguments from the manifest meta-data: the app id comes from key TDGA_APP_ID,
     * found without regard to case. The channel comes from the tdconfig.json asset, or from
     * TDGA_CHANNEL_ID when that gives null or "".
     */
    protected static void a(Context context) {
        try {
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
            String appId = getMetaDataValue(bundle, APP_ID_META_KEY);
            // The asset is read through the static field a, not the context argument.
            String channelId = af.a(a, "tdconfig.json");
            db.b(j, "Channel id from assets json is: " + channelId);
            if(channelId==null || channelId.equals("")){
            	  channelId = getMetaDataValue(bundle, CHANNEL_ID_META_KEY);
            }
            // A missing app id stops here, with no init.
            if (TextUtils.isEmpty(appId)) {
                db.c("TalkingDataGA.initSDK()#TDGA_APP_ID not found in AndroidManifest.xml!");
            } else {
                TalkingDataGA.init(
                        context,
                        appId,
                        channelId == null ? "TalkingData" : channelId);
            }
        } catch (Throwable t) {
            // Any Throwable, including a missing package name, ends up in this single message.
            db.c("TalkingDataGA.initSDK()#Failed to load meta-data");
        }
    }

    /**
     * Method id 1 is the code onResume posts for a page start.
     */
    public static final void a(Context context, String pageName) {
        b(context, pageName, 1);
    }

    /**
     * Posts pageName under any caller-chosen message code.
     */
    public static void a(Context context, String pageName,int method) {
    	b(context, pageName, method);
}
    /**
     * True only after init has finished; the value is read atomically.
     */
    public static boolean a() {
        return sSDKInitialized.get();
    }

    /**
     * Set only after a registration succeeds, so a failed attempt is tried again on the next
     * onResume or onPause.
     */
    private static boolean lifecycleListenerRegistered = false;

    /**
     * Takes one of two paths depending on af.a(14): it registers a cx instance as
     * ActivityLifecycleCallbacks, or it passes a dg proxy to af.a for the gDefault field of
     * ActivityManagerNative.
     */
    private static void registerActivityLifecycleListener(Context context) {
        if (af.a(14)) {
            try {
                Application app = null;
                // Any Context that is neither an Activity nor an Application leaves app null, so
                // nothing is registered.
                if (context instanceof Activity) {
                    app = ((Activity) context).getApplication();
                } else if (context instanceof Application) {
                    app = (Application) context;
                }

                if (app != null && !lifecycleListenerRegistered) {
                    // The interface and the register method are found by reflection; newInstance
                    // needs cx to have an accessible no-argument constructor.
                    Class<?> lifecycleCallbacksClazz = Class
                            .forName(cx.class
                                    .getCanonicalName());

                    Class activityLifecycleCallbacksClazz = Class
                            .forName("android.app.Application$ActivityLifecycleCallbacks");

                    Method registerActivityLifecycleCallbacks = app
                            .getClass()
                            .getMethod(
                                    "registerActivityLifecycleCallbacks",
                                    activityLifecycleCallbacksClazz);

                    registerActivityLifecycleCallbacks.invoke(app,
                            lifecycleCallbacksClazz.newInstance());

                    lifecycleListenerRegistered = true;
                }
            } catch (Exception e) {
                // On failure the flag stays false.
                e.printStackTrace();
            }
        } else {
            if (!lifecycleListenerRegistered) {
                dg proxy = new dg();
                try {
                    Class<?> clz = Class.forName("android.app.ActivityManagerNative");
                    af.a(clz,proxy,"gDefault","android.app.IActivityManager");

                    // Reached only when af.a returns without throwing.
                    lifecycleListenerRegistered = true;
                } catch (Throwable e) {
                    Log.e(j, "registerActivityLifecycleListener " + e.getMessage());
                }
            }
        }
    }

    public static final void b(Context context, String pageName) {
        b(context, pageName, 2);
    }

    /**
     * Every page report passes through here: it refreshes a, then queues what=methodId with the
     * page name as obj.
     */
    private static final void b(Context context, String pageName,
            int methodId) {
        a = context.getApplicationContext();
        Handler handler = cf.a();
        handler.sendMessage(Message.obtain(handler, methodId, pageName));
    }

    /**
     * Compares the name of the process with this pid against applicationInfo.processName. For
     * example, "pkg:remote" against "pkg" gives false.
     */
    private static boolean isMainProcess(Context context) {
        try {
            ActivityManager am = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE));
            PackageManager pm = context.getPackageManager();
            String mainProcess = pm.getApplicationInfo(context.getPackageName(), 0).processName;

            // A null process list, no entry for this pid, or any exception gives false.
            List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (RunningAppProcessInfo procInfos : processInfos) {
                    if (Process.myPid() == procInfos.pid) {
                        if (procInfos.processName.equals(mainProcess)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Logs under TDGA and always returns null.
     */
    public static String callNullMethod() {
        Log.d(j, "null method called");
        return null;
    }

    /**
     * Any Throwable from bo.startPushService is swallowed, and its stack trace is printed only
     * when db.b is true.
     */
    private static void startPushService(Context context) {
        try {
            bo.startPushService(context);
        } catch (Throwable ex) {
            if (db.b) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * get appId from local shared preference
     * 
     * @param context
     * @return
     */
    public static final String getAppId(Context context) {
        // Falls back to key appkey of profile td_pefercen_profile, with default "", which is the
        // same pair init passes to y.a.
        if (af.b(b)) {
            b = y.b(context,
                    "td_pefercen_profile",
                    "appkey", "");
        }
        return b;
    }

    public static final Context getContext() {
        return a;
    }

    public static String getDeviceId() {
        // Null until a has been set by init, onEvent or a page report.
        return a != null ? p.a(a) : null;
    }

    /**
     * return device id
     * 
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {

        db.a("TalkingDataGA.getDeviceId#Called.");
        return context == null ? null : p.a(context);
    }

    /**
     * get gameAppId from local shared preference
     * 
     * @param context
     * @return
     */
    public static final String getGameAppId(Context context) {

        // Reloads from key gameappkey, which init also writes.
        if (af.b(d)) {
            d = y.b(context,
                    "td_pefercen_profile",
                    "gameappkey", "");
        }
        return d;
    }

    /**
     * get channelId
     * 
     * @param context
     * @return
     */
    public static final String getPartnerId(Context context) {
        // Reloads from key partnerId, which init writes with the chosen channel.
        if (af.b(c)) {
            c = y.b(context,
                    "td_pefercen_profile",
                    "partnerId", "");
        }

        return c;
    }

    /**
     * init TDGA
     * 
     * @param context
     * @param appKey
     * @param channel
     */
    public static void init(Context context, String appKey, String channel) {
        // The class lock together with the flag check makes any call after the first a no-op.
        synchronized (TalkingDataGA.class) {
            if (!sSDKInitialized.get()) {
                // first, set the appid and channelid
                h = true;
                a = context.getApplicationContext();
                ab.d = context.getApplicationContext();

                // Without the INTERNET permission the id and channel setup is skipped, but the
                // steps after it still run and the flag is still set.
                if (!af.b(context, Manifest.permission.INTERNET)) {
                    db.c("stop working...application do not have permission to send data, "
                            + "you must add <uses-permission android:name=\"android.permission.INTERNET\"/> to your AndroidManifest.xml.");
                } else {
                    if (!af.b(appKey) && appKey.contains("-")) {
                        try {
                            // The second dash-separated part is used: "abc-XYZ-1" gives "XYZ".
                            // "abc-" splits to ["abc"], so index 1 throws, b becomes null and d
                            // becomes "game-null".
                            b = appKey.split("-")[1];
                        } catch (Throwable ex) {
                            b = null;
                            if (db.b) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        b = appKey;
                    }
                    d = "game"
                            + "-" + b;
                    
                    //If we can get the channel id from JSON file,then override
    	            String channelId = af.a(a, "ChannelConfig.json");
    	            db.b(j, "Channel id from assets json is: " + channelId);
    	            // The asset value ChannelConfig.json overrides the argument unless it is null
    	            // or "".
    	            if(channelId==null || channelId.equals("")){
    	            	channelId = channel;
    	            }
    	            TalkingDataGA.c = channelId;
    	            db.b(
                            "TalkingData Game Analytics Android_Native_SDK" + 
                            " SDK Init:\nSDK version is"
                            + "3.2.18" + "\nApp ID is :"
                            + appKey + "\nChannel is :" + channelId);

                    // refresh appId, insert it into local shared preference
                    y.a(context,
                            "td_pefercen_profile",
                            "appkey", b);

                    // refresh gameAppId, insert it into local shared preference
                    y.a(context,
                            "td_pefercen_profile",
                            "gameappkey", d);

                    // refresh channelId, insert it into local shared preference
                    y.a(context,
                            "td_pefercen_profile",
                            "partnerId", channelId);

                    // set ga appId
                    ab.setGameAnalyticsAppId(b);

                    //set channel id
                    ab.setChannelId(channelId);
                }

                // These steps run whether or not the permission check passed.
                dc.a(a);

                cy.a();

                bo.c = "game";

                cj.a(context);

                TDGAAccount.a = TDGAAccount
                        .a(a);

                i = isMainProcess(context);

                // The lifecycle listener, push start and message 100 are set up only in the main
                // process.
                if (i) {
                    // register activity life cycle listener
                    registerActivityLifecycleListener(context);

                    // set push auto start
                    if (!e) {
                        // Skipped when setPushDisabled was called before init.
                        startPushService(a);

                        co.a();
                    }

                    Handler handler = cf.a();
                    handler.sendMessage(Message.obtain(handler, 100));

                    aa.a(a)
                    .registerTestDeviceListener(new df());
                }

                // h is cleared before the flag is set, and both happen only after every step above
                // returns.
                h = false;
                sSDKInitialized.set(true);

                db.b("TalkingDataGA.init()# TDGA Initialized Completed.");
            }
        }
    }

    /**
     * Send event.
     * 
     * 
     */
    public static void onEvent(Context context, String eventId, Map parameters) {
        // All failures, including a null context, are caught and reported through db.c.
        try {
            if (TextUtils.isEmpty(eventId)) {
                db.c("TalkingDataGA.onEvent()# event id is empty.");
            } else {
                a = context.getApplicationContext();
                // When global pairs exist they are copied first and the call's parameters are
                // added after them, so the call wins on shared keys. Globals {level:5} and
                // parameters {level:7, coin:3} give {coin:3, level:7}.
                if (m.size() > 0) {
                    Map temp = new TreeMap();
                    // Copying from a synchronized map iterates it, so the copy holds m's lock for
                    // that step.
                    synchronized (m) {
                        temp.putAll(m);
                    }
                    if (parameters != null && parameters.size() > 0) {
                        temp.putAll(parameters);
                    }
                    // With no globals, the caller's map, possibly null, goes on unchanged.
                    parameters = temp;
                }
                // Logging is skipped after setVerboseLogDisabled, or for ids that start with "__".
                if (!db.a && eventId != null
                        && !eventId.startsWith("__")) {
                    StringBuilder s = new StringBuilder();
                    s.append("TalkingDataGA.onEvent()# eventid:" + eventId);
                    if (parameters != null && parameters.size() > 0) {
                        s.append(" map size:" + parameters.size());
                    }
                    db.b(s.toString());
                }
                // The record carries dd.a and the current TDGAAccount.a and is queued as what 5.
                cc.e eventRecord = new cc.e(
                        dd.a, TDGAAccount.a, eventId, parameters);
                Handler handler = cf.a();
                handler.sendMessage(Message.obtain(handler, 5, eventRecord));
            }
        } catch (Throwable t) {
            db.c("TalkingDataGA.onEvent#", t.getMessage());
        }
    }

    /**
     * Send event.<br>
     * 
     * @param eventId
     */
    public static void onEvent(String eventId) {
        // Same as onEvent(eventId, Map) with no parameters.
        onEvent(eventId, null);
    }

    /**
     * Send event.<br>
     * 
     * 
     * 
     * @param parameters
     */
    public static void onEvent(String eventId, Map parameters) {
        try {
            // Uses the stored context a, so it needs init to have set it.
            if (!TalkingDataGA.a() && !TalkingDataGA.h) {
                db.c("TalkingDataGA.onEvent()#SDK not initialized. ");
            } else {
                onEvent(a, eventId, parameters);
            }
        } catch (Throwable t) {
            db.c("TalkingDataGA.onEvent#", t.getMessage());
        }
    }

    public static final void onKill() {
        try {
            if (!TalkingDataGA.a() && !h) {
                db.c("TalkingDataGA.onKill()#SDK not initialized.");
            } else {
                // Runs only when initialized or while init is running; any Throwable is reported
                // and printed.
                dd.b();
                cy.d();
            }
        } catch (Throwable t) {
            db.c("TalkingDataGA.onKill() #" + t.getMessage());
            t.printStackTrace();
        }
    }

    /**
     * For game activity.<br>
     * 
     * Supposed to send when the game Activity onPause.<br>
     * <br>
     * Must paired with onResume
     * 
     * @param activity
     */
    public static final void onPause(Activity activity) {
        try {
            // When the lifecycle listener is registered, nothing is posted from here; only a log
            // line is written.
            if (lifecycleListenerRegistered) {
                db.b("TalkingDataGA.onPause# From LifecycleCallbacks.");
            } else {
                if (!TalkingDataGA.a() && !TalkingDataGA.h) {
                    db.c("TalkingDataGA.onPause()#SDK not initialized");
                } else {
                    db.b("TalkingDataGA.onPause# "
                            + activity.getLocalClassName());
                    // Posts what 2 for this activity.
                    b(activity.getApplicationContext(),
                            activity.getLocalClassName());
                    if (!lifecycleListenerRegistered) {
                        registerActivityLifecycleListener(activity);
                    }
                }
            }
        } catch (Throwable t) {
            db.c("TalkingDataGA.onPause#", t.getMessage());
        }
    }

    /**
     * For game activity.<br>
     * 
     * Supposed to send when the game Activity onResume. If the SDK has not
     * been initialized, it initializes itself from the meta-data in
     * AndroidManifest.xml. <br>
     * <br>
     * 
     * Must paired with onPause
     * 
     * @param activity
     */
    public static final void onResume(Activity activity) {
        try {
            // Unlike onPause, the skip needs both the registered listener and f.
            if (lifecycleListenerRegistered && f) {
                db.b("TalkingDataGA.onResume# From LifecycleCallbacks.");
            } else {
                if (!TalkingDataGA.a() && !TalkingDataGA.h) {
                    // Self-initializes from the manifest meta-data through a(Context) when neither
                    // initialized nor mid-init.
                    a(activity);
                }
                db.b("TalkingDataGA.onResume# "
                        + activity.getLocalClassName());
                // Posts what 1 for this activity, even if the self-init found no app id.
                a(activity.getApplicationContext(),
                        activity.getLocalClassName());
                if (!lifecycleListenerRegistered) {
                    registerActivityLifecycleListener(activity);
                }
            }
        } catch (Throwable t) {
            db.b("TalkingDataGA.onResume# " + t.getMessage());
        }
    }

    /**
     * remove global key-value data collection
     * 
     * @param key
     */
    public static void removeGlobalKV(String key) {
        // Only the log is guarded; the map is backed by a TreeMap, which throws
        // NullPointerException for a null key.
        if (key != null) {
            db.b("TalkingDataGA.removeGlobalKV# key:" + key);
        }
        m.remove(key);
    }

    /**
     * set extra global key-value data for each onEvent
     * 
     * @param key
     * @param value
     */
    public static void setGlobalKV(String key, Object value) {
        // A null value is still stored and merged into events; a null key throws from the TreeMap,
        // and keys of incompatible types throw ClassCastException.
        if (key != null && value != null) {
            db.b("TalkingDataGA.setGlobalKV# key:" + key + " value:"
                    + value.toString());
        }
        m.put(key, value);
    }

    /**
     * if ClosePush, the feature of TDPUSH will be closed when the application
     * call the method.
     */
    public static void setPushDisabled() {
        // Only init reads this flag, so it has to be set before init to take effect.
        e = true;
    }

    /**
     * Disable the debug information from LogCat.
     */
    public static void setVerboseLogDisabled() {
        // Sets db.a, which onEvent checks before building its log line.
        db.a = true;
    }
}
