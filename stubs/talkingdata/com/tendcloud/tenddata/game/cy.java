// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.cy (missing): the queue and sender. In place of the
// upload to TalkingData's server, flush() appends each record as one JSON line to the local sink, the file
// <app files dir>/tdga_events.log, and logs it under the tag "TDGA". The queue is used on the handler thread (cf) only.
package com.tendcloud.tenddata.game;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class cy {
    static final List<cc.e> a = new ArrayList<cc.e>();
    private static File b;

    /** sender init: the sink file */
    public static void a() {
        b = new File(ab.d.getFilesDir(), "tdga_events.log");
    }

    /** sends now */
    public static void d() {
        cf.a().sendEmptyMessage(cf.FLUSH);
    }

    static void add(String eventId, Object page) {
        a.add(new cc.e(dd.a, null, eventId, page == null ? null : Collections.singletonMap("page", page)));
    }

    static void flush() {
        try (FileWriter out = new FileWriter(b, true)) {
            for (cc.e r : a) {
                JSONObject line = new JSONObject();
                line.put("time", r.e).put("appId", ab.a).put("channel", ab.b).put("session", r.a)
                        .put("account", r.b == null ? null : r.b.getAccountId()).put("event", r.c)
                        .put("params", r.d == null ? null : new JSONObject(r.d));
                out.write(line + "\n");
                Log.i("TDGA", line.toString());
            }
            a.clear();
        } catch (Exception e) {
            db.c("TDGA sink#", String.valueOf(e));
        }
    }
}
