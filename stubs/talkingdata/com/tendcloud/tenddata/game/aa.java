// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.aa (missing): test-device detection, not part of the stand-in.
package com.tendcloud.tenddata.game;

import android.content.Context;

public class aa {
    public static aa a(Context context) {
        return new aa();
    }

    public void registerTestDeviceListener(df listener) {
    }
}
