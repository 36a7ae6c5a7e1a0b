// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.TDGAItem (missing): items bought with virtual currency;
// onPurchase records an event.
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAItem {
    public static void onPurchase(String item, int number, double price) {
        Map params = new HashMap();
        params.put("item", item);
        params.put("number", number);
        params.put("price", price);
        TalkingDataGA.onEvent("__purchase", params);
    }
}
