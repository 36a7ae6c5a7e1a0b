// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.cc (missing): its record types.
package com.tendcloud.tenddata.game;

import com.tendcloud.tenddata.TDGAAccount;

import java.util.Map;

public class cc {
    /** one event: session id, account, event id, parameters, time */
    public static class e {
        final String a;
        final TDGAAccount b;
        final String c;
        final Map d;
        final long e = System.currentTimeMillis();

        public e(String session, TDGAAccount account, String eventId, Map parameters) {
            a = session;
            b = account;
            c = eventId;
            d = parameters;
        }
    }
}
