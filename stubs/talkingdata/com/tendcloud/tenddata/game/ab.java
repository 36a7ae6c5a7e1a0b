// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.ab (missing): global config, read by the sink (cy).
package com.tendcloud.tenddata.game;

import android.content.Context;

public class ab {
    public static Context d;
    static String a;
    static String b;

    public static void setGameAnalyticsAppId(String appId) {
        a = appId;
    }

    public static void setChannelId(String channelId) {
        b = channelId;
    }
}
