/*
 * Exposes the app's custom permission name as a compile-time constant.
 */
package com.calralix.game.zszt.yijie;

public final class Manifest {
  public static final class permission {
    public static final String yijie="getui.permission.GetuiService.com.calralix.game.zszt.yijie";
  }
}
