// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.cx (missing): the activity lifecycle callbacks
// TalkingDataGA.init registers; they start and end the page sessions.
package com.tendcloud.tenddata.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tendcloud.tenddata.TalkingDataGA;

public class cx implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        TalkingDataGA.f = true;
        TalkingDataGA.a(activity, activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TalkingDataGA.b(activity, activity.getLocalClassName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
