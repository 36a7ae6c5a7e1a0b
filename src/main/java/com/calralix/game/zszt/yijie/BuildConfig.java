package com.calralix.game.zszt.yijie;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
