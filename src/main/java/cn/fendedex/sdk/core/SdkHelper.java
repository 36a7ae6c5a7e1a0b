/*
 * Static helpers shared by the SDK. They cover fixed folders under external storage, access to the
 * application context kept in GameState, and toasts and dialogs posted to the main thread. They
 * also read an asset file into a String.
 */
package cn.fendedex.sdk.core;

import android.content.Context;
import android.os.Environment;

import cn.fendedex.sdk.util.ZipUtils;

import java.io.IOException;
import java.io.InputStream;

public final class SdkHelper {

    /**
     * Root Directory
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FendedexSDK";
    /**
     * baseDir equals rootDir; htmlDir, resourceDir and tmpDir are subfolders of it.
     */
    public static final String baseDir = rootDir + "";
    public static final String htmlDir = rootDir + "/html";
    public static final String resourceDir = rootDir + "/resource";
    public static final String tmpDir = rootDir + "/tmp";

    public static Context getContext() {
        return GameState.applicationContext;
    }

    /**
     * Show Toast
     */
    public static void showToast(String message) {
        // Posted to the main handler so that callers on background threads can show a toast.
        GameState.mainHandler.post(new ToastTask(message));
    }

    /**
     * Read Asset Text
     */
    public static String readAssetText(String res) {

        InputStream is = null;
        try {

            is = GameState.applicationContext.getAssets().open(res);
            // Sizes the buffer from available() and fills it with a single read; the bytes are
            // decoded with the platform default charset. On IOException the stack trace is printed
            // and an empty string is returned. The stream is closed quietly in every case.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ZipUtils.closeQuietly(is);
        }
        return "";
    }

    /**
     * Show exit dialog
     */
    public static void showExitDialog() {
        // exit operation
        ExitClickListener exitClick = new ExitClickListener();
        // back to game
        NoOpClickListener backClick = new NoOpClickListener();
        // show dialog
        GameState.mainHandler.post(new DialogTask("", "", "", exitClick, "", backClick));
    }

}
