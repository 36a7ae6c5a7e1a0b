// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.co (missing): push start-up, not part of the stand-in.
package com.tendcloud.tenddata.game;

public class co {
    public static void a() {
    }
}
