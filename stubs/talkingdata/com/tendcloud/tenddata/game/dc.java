// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.dc (missing): state init; the stand-in keeps its state in dd and cy.
package com.tendcloud.tenddata.game;

import android.content.Context;

public class dc {
    public static void a(Context context) {
    }
}
