/*
 * Maps a service prefix to a fallback endpoint URL.
 */
package cn.fendedex.sdk.api;

import java.util.HashMap;
import java.util.Map;

public final class UrlRegistry {

    public static Map<String, String> urls = new HashMap<String, String>();

    public static synchronized void registerUrl(String serviceDomain, String url) {
        urls.put(serviceDomain, url);
    }

    public static String lookupUrl(String serviceName) {
        if (serviceName != null && serviceName.length() > 0) {
            // Takes the text before the first dot, so pay.create maps to pay; a name with no dot
            // makes substring throw.
            String domain = serviceName.substring(0,serviceName.indexOf("."));
            return urls.get(domain);
        }
        return null;
    }
}
