// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.cf (missing): the handler on TalkingDataGA's
// "Controller Message Processing Thread", which turns the SDK's messages into queued records.
package com.tendcloud.tenddata.game;

import android.os.Handler;
import android.os.Message;

import com.tendcloud.tenddata.TalkingDataGA;

public class cf {
    static final int PAGE_START = 1, PAGE_END = 2, END_SESSION = 3, FLUSH = 4, EVENT = 5, START = 100;
    private static Handler a;

    public static synchronized Handler a() {
        if (a == null) {
            a = new Handler(TalkingDataGA.l.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case START:
                        dd.a();
                        break;
                    case PAGE_START:
                        if (dd.a == null) {
                            dd.a();
                        }
                        cy.add("__page_start", msg.obj);
                        break;
                    case PAGE_END:
                        cy.add("__page_end", msg.obj);
                        cy.flush();
                        break;
                    case END_SESSION:
                        dd.c();
                        break;
                    case FLUSH:
                        cy.flush();
                        break;
                    case EVENT:
                        cy.a.add((cc.e) msg.obj);
                        break;
                    }
                }
            };
        }
        return a;
    }
}
