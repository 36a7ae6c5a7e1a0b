package com.belsanex.cn.ganga.helper;

import android.app.Application;

// The game's Application extends this one.
public class SFOnlineApplication extends Application
{
}
