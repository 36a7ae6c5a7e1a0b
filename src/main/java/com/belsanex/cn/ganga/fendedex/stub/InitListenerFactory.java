/*
 * Keeps the last listener passed to setInitListener in a static field, so any code can fetch it
 * through getInitListener; it is null until set.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;

public class InitListenerFactory implements IInitListener {
    private static SFOnlineInitListener mInitListener = null;

    @Override
    public void setInitListener(Context context,SFOnlineInitListener listener) {
        mInitListener = listener ;
    }

    public static SFOnlineInitListener getInitListener() {
        return mInitListener;
    }
}
