/*
 * Lifecycle hooks that a channel adapter implements, each given the game's main activity.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

public interface IActivityStub
{
	void onCreate(Activity mainActivity);

	void onPause(Activity mainActivity);

	void onResume(Activity mainActivity);

	void onStop(Activity mainActivity);

	void onRestart(Activity mainActivity);

	void onDestroy(Activity mainActivity);
}
