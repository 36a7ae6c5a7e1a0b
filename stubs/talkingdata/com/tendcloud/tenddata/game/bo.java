// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.bo (missing): the push service, not part of the stand-in.
package com.tendcloud.tenddata.game;

import android.content.Context;

public class bo {
    public static String c;

    public static void startPushService(Context context) {
    }
}
