/*
 * Process-wide SDK state held in public static fields, shared by the bridge and core classes,
 * together with a reset and a reflection-based save and restore through a Bundle. reset clears
 * session data, cancels the two refresh tasks through ThreadManager and shuts ThreadManager down.
 * saveState and restoreState walk every declared field and copy the non-final static ones whose
 * type is primitive, String, a List or Serializable, keyed by field name. Fields of other types,
 * such as the contexts, activities and the handler, are skipped.
 */
package cn.fendedex.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.fendedex.sdk.SDKOrientation;
import cn.fendedex.sdk.entity.GameParams;
import cn.fendedex.sdk.entity.vo.GoodsInfo;
import cn.fendedex.sdk.entity.vo.OrderInfo;
import cn.fendedex.sdk.entity.vo.PayOrder;
import cn.fendedex.sdk.g.thread.ThreadManager;
import cn.fendedex.sdk.log.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK runstatus records
 */
public class GameState {

    /**
     * TAG is final, so saveState and restoreState skip it.
     */
    public static final String TAG = GameState.class.getSimpleName();

    /**
     * Handler on the main looper, created when the class loads; CallbackDispatcher and SdkHelper
     * post their UI work through it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Application context
     */
    public static Context applicationContext = null;

    /**
     * Current context
     */
    public static Context currentContext = null;

    /**
     * Current Activity
     */
    public static Activity currentActivity = null;

    /**
     * Current top Activity
     */
    public static Activity topActivity = null;
    /**
     * SDK is initialized
     */
    public static boolean initialized = false;
    /**
     * Game configure
     */
    public static GameParams gameParams = null;
    /**
     * game name
     */
    public static String gameName = null;
    /**
     * logged-in user id
     */
    public static String uid = "";
    /**
     * previous remember user password
     */
    public static String lastPassword = "";
    /**
     * SDK init succeeded
     */
    public static boolean initSucceeded = false;
    /**
     * Login is success
     */
    public static boolean isLoggedIn = false;
    /**
     * SDK is ready
     */
    public static boolean isSdkReady = false;
    public static boolean isRunning = false;
    public static PayOrder payOrder = null;
    /**
     * Starts at -1, but restoring from a bundle that lacks the key sets it to 0, the default
     * passed to getInt.
     */
    public static int resourceVersion = -1;
    /**
     * channel id
     */
    public static int channelId = 20;
    /**
     * These switches default to true, yet restoreState turns any switch whose key is missing into
     * false.
     */
    public static boolean forgetPwdEnabled = true;
    public static boolean updatePwdEnabled = true;
    public static String assistantPackage = "cn.fendedex.assistant";
    /**
     * order
     */
    public static OrderInfo orderInfo;
    /**
     * An ArrayList, so saveState stores it as Serializable. reset empties it in place, while
     * restoreState replaces it with the deserialized list.
     */
    public static List<GoodsInfo> payWays = new ArrayList<GoodsInfo>();
    public static boolean updateMobiEnabled = true;
    /**
     * QQ login enabled
     */
    public static boolean qqLoginEnabled = false;
    /**
     * discount switch
     */
    public static boolean discountOpen = false;
    /**
     * Tasks cancelled on reset
     */
    public static Runnable sidRefreshTask;
    /**
     * reset cancels each non-null task through ThreadManager and then sets it to null.
     */
    public static Runnable messageRefreshTask;
    /**
     * discount description
     */
    public static String discountDesc = "";
    /**
     * Screen direction
     */
    public static SDKOrientation orientation;


    /**
     * Leaves currentContext, topActivity, initialized, isSdkReady, resourceVersion, channelId, the
     * feature and discount switches, discountDesc and orientation unchanged; only the session
     * fields below are cleared.
     */
    public static void reset() {
        applicationContext = null;
        currentActivity = null;

        gameParams = null;
        gameName = null;
        lastPassword = "";
        uid = "";

        initSucceeded = false;
        isLoggedIn = false;
        isRunning = false;

        payOrder = null;

        orderInfo = null;
        payWays.clear();

        // Both tasks are cancelled while ThreadManager is still running; shutdown comes last.
        if (sidRefreshTask != null) {
            ThreadManager.cancel(sidRefreshTask);
            sidRefreshTask = null;
        }

        if (messageRefreshTask != null) {
            ThreadManager.cancel(messageRefreshTask);
            messageRefreshTask = null;
        }

        ThreadManager.shutdown();
    }

    @SuppressWarnings("rawtypes")
    public static void saveState(Bundle savedInstanceState) {
        // A null bundle saves nothing.
        if (savedInstanceState == null) return;
        Field[] fields = GameState.class.getDeclaredFields();

        try {
            for (Field f : fields) {
                int modifier = f.getModifiers();
                Class c = f.getType();
                String name = f.getName();
                // Skips instance fields and constants, so only mutable statics are written.
                if (!Modifier.isStatic(modifier) || Modifier.isFinal(modifier)) continue;
                if (c.isPrimitive()) {
                    // Example: resourceVersion, an int, is stored with putInt under the key
                    // "resourceVersion", and uid is stored with putString under "uid".
                    if (c.equals(int.class)) {
                        savedInstanceState.putInt(name, f.getInt(null));
                    } else if (c.equals(boolean.class)) {
                        savedInstanceState.putBoolean(name, f.getBoolean(null));
                    } else if (c.equals(byte.class)) {
                        savedInstanceState.putByte(name, f.getByte(null));
                    } else if (c.equals(char.class)) {
                        savedInstanceState.putChar(name, f.getChar(null));
                    } else if (c.equals(short.class)) {
                        savedInstanceState.putShort(name, f.getShort(null));
                    } else if (c.equals(float.class)) {
                        savedInstanceState.putFloat(name, f.getFloat(null));
                    } else if (c.equals(double.class)) {
                        savedInstanceState.putDouble(name, f.getDouble(null));
                    } else if (c.equals(long.class)) {
                        savedInstanceState.putLong(name, f.getLong(null));
                    }
                } else if (c.equals(String.class)) {
                    savedInstanceState.putString(name, (String) f.get(null));
                } else if (List.class.isAssignableFrom(c)) {
                    savedInstanceState.putSerializable(name, (ArrayList) f.get(null));
                } else if (Serializable.class.isAssignableFrom(c)) {
                    savedInstanceState.putSerializable(name, (Serializable) f.get(null));
                }
            }
        } catch (Exception e) {
            // The catch sits outside the loop, so the first reflection or cast failure is logged
            // and the fields after it are not saved.
            Logger.error(TAG, "save", "", e);
        }

        return;
    }

    @SuppressWarnings("rawtypes")
    public static void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        Field[] fields = GameState.class.getDeclaredFields();

        try {
            for (Field f : fields) {
                int modifier = f.getModifiers();
                Class c = f.getType();
                String name = f.getName();
                if (!Modifier.isStatic(modifier) || Modifier.isFinal(modifier)) continue;
                // A field whose key is missing gets its type's zero or false instead of keeping
                // its current value.
                if (c.isPrimitive()) {
                    if (c.equals(int.class)) {
                        f.setInt(null, savedInstanceState.getInt(name, 0));
                    } else if (c.equals(boolean.class)) {
                        f.setBoolean(null, savedInstanceState.getBoolean(name, false));
                    } else if (c.equals(byte.class)) {
                        f.setByte(null, savedInstanceState.getByte(name, (byte) 0));
                    } else if (c.equals(char.class)) {
                        f.setChar(null, savedInstanceState.getChar(name, (char) 0));
                    } else if (c.equals(short.class)) {
                        f.setShort(null, savedInstanceState.getShort(name, (short) 0));
                    } else if (c.equals(float.class)) {
                        f.setFloat(null, savedInstanceState.getFloat(name, 0.0F));
                    } else if (c.equals(double.class)) {
                        f.setDouble(null, savedInstanceState.getDouble(name, 0.0D));
                    } else if (c.equals(long.class)) {
                        f.setLong(null, savedInstanceState.getLong(name, 0));
                    }
                } else if (c.equals(String.class)) {
                    // getString returns null for a missing key, so restoring from a bundle without
                    // "uid" leaves uid null rather than empty.
                    f.set(null, savedInstanceState.getString(name));
                } else if (List.class.isAssignableFrom(c)) {
                    f.set(null, savedInstanceState.getSerializable(name));
                } else if (Serializable.class.isAssignableFrom(c)) {
                    f.set(null, savedInstanceState.getSerializable(name));
                }
            }
        } catch (Exception e) {
            // As in saveState, the first failure stops the remaining fields from being restored.
            Logger.error(TAG, "save", "", e);
        }

        return;
    }

}
