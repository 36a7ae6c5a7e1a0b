package com.tendcloud.tenddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

// One test: TalkingDataGA keeps its state for the whole process (it inits once), and Robolectric keeps it across tests.
@RunWith(RobolectricTestRunner.class)
public class TalkingDataGATest {
    @Test
    public void sessionPagesAndEventsReachTheSinkInOrder() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        TalkingDataGA.init(activity, "ABC-DEF", "chan");
        controller.start().resume();
        shadowOf(TalkingDataGA.l.getLooper()).idle();
        TalkingDataGA.setGlobalKV("server", "S1");
        TalkingDataGA.onEvent(activity, "custom", Collections.singletonMap("k", "v"));
        TDGAItem.onPurchase("sword", 2, 30);
        controller.pause();
        shadowOf(TalkingDataGA.l.getLooper()).idle();

        assertEquals("chan", activity.getSharedPreferences("td_pefercen_profile", Context.MODE_PRIVATE)
                .getString("partnerId", null));
        List<String> lines = Files.readAllLines(new File(activity.getFilesDir(), "tdga_events.log").toPath());
        String[] events = {"__session_start", "__page_start", "custom", "__purchase", "__page_end"};
        assertEquals(events.length, lines.size());
        String session = new JSONObject(lines.get(0)).getString("session");
        for (int i = 0; i < events.length; i++) {
            JSONObject line = new JSONObject(lines.get(i));
            assertEquals(events[i], line.getString("event"));
            assertEquals(session, line.getString("session"));
        }
        assertEquals("{\"k\":\"v\",\"server\":\"S1\"}", new JSONObject(lines.get(2)).getJSONObject("params").toString());
        JSONObject purchase = new JSONObject(lines.get(3)).getJSONObject("params");
        assertEquals("sword 2 30", purchase.get("item") + " " + purchase.get("number") + " " + purchase.getInt("price"));
        assertNotNull(session);
    }
}
