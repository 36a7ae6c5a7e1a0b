// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.af (missing): its utilities.
package com.tendcloud.tenddata.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class af {
    /** channel id from an assets JSON file ({"channelId": ...}); null when there is none */
    public static String a(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optString("channelId");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean a(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /** the IActivityManager hook of Android < 4.0 is not part of the stand-in */
    public static void a(Class<?> clz, dg proxy, String field, String type) {
        throw new UnsupportedOperationException("IActivityManager hook needs API 14");
    }

    public static boolean b(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean b(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }
}
