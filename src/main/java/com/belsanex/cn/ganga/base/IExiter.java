/*
 * A channel's exit handling; the listener reports back to the game.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public interface IExiter
{
	void exit(Activity mainActivity, SFOnlineExitListener listener);
}
