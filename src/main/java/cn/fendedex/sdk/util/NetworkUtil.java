/*
 * Reports whether the device has an active network in the connected state.
 */
package cn.fendedex.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
	

    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        if (context == null)
            return result;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network and for states such as CONNECTING.
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            result = true;
        }

        return result;
    }

}
