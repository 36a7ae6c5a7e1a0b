// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.TDGAVirtualCurrency (missing): virtual currency;
// onReward records an event.
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAVirtualCurrency {
    public static void onReward(double amount, String reason) {
        Map params = new HashMap();
        params.put("amount", amount);
        params.put("reason", reason);
        TalkingDataGA.onEvent("__reward", params);
    }
}
