// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.dd (missing): the session.
package com.tendcloud.tenddata.game;

import java.util.UUID;

public class dd {
    /** current session id, null when none */
    public static volatile String a;

    /** starts a session (handler thread) */
    static void a() {
        a = UUID.randomUUID().toString();
        cy.add("__session_start", null);
    }

    /** ends the session */
    public static void b() {
        cf.a().sendEmptyMessage(cf.END_SESSION);
    }

    /** ends the session (handler thread) */
    static void c() {
        if (a != null) {
            cy.add("__session_end", null);
            a = null;
        }
    }
}
