// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.db (missing): its logger.
package com.tendcloud.tenddata.game;

import android.util.Log;

public class db {
    /** verbose log disabled (TalkingDataGA.setVerboseLogDisabled) */
    public static boolean a = false;
    /** print stack traces */
    public static boolean b = false;

    public static void a(String... msg) {
        if (!a) {
            Log.d("TDGA", join(msg));
        }
    }

    public static void b(String... msg) {
        if (!a) {
            Log.i("TDGA", join(msg));
        }
    }

    public static void c(String... msg) {
        Log.e("TDGA", join(msg));
    }

    private static String join(String[] msg) {
        return android.text.TextUtils.join(" ", msg);
    }
}
