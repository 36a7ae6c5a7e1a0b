// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.p (missing): the device id.
package com.tendcloud.tenddata.game;

import android.content.Context;
import android.provider.Settings;

public class p {
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
