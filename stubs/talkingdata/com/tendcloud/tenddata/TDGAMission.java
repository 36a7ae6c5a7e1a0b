// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.TDGAMission (missing): missions (guides, copies);
// each call records an event.
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAMission {
    public static void onBegin(String missionId) {
        a("__mission_begin", missionId, null);
    }

    public static void onCompleted(String missionId) {
        a("__mission_completed", missionId, null);
    }

    public static void onFailed(String missionId, String cause) {
        a("__mission_failed", missionId, cause);
    }

    private static void a(String eventId, String missionId, String cause) {
        Map params = new HashMap();
        params.put("missionId", missionId);
        if (cause != null) {
            params.put("cause", cause);
        }
        TalkingDataGA.onEvent(eventId, params);
    }
}
