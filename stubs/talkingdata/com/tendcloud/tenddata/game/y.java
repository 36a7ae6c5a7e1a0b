// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.y (missing): SharedPreferences access.
package com.tendcloud.tenddata.game;

import android.content.Context;

public class y {
    public static String b(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void a(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
