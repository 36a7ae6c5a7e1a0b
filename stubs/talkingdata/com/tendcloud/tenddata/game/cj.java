// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.cj (missing): environment collection, not part of the stand-in.
package com.tendcloud.tenddata.game;

import android.content.Context;

public class cj {
    public static void a(Context context) {
    }
}
