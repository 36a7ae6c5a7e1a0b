/*
 * Adapts host activity lifecycle callbacks to the Fendedex SDK: onCreate initialises SdkManager
 * for the activity, onResume and onPause go to the SDK singleton, and onDestroy releases
 * SdkManager and then logs out through the SDK. The remaining callbacks do nothing.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.app.Activity;
import android.content.Intent;

import cn.fendedex.sdk.FendedexSDK;

import com.belsanex.cn.ganga.base.IActivityStub;

public final class ActivityStubImpl
  implements IActivityStub
{
  public final void applicationInit(Activity mainActivity)
  {
  }

  public final void applicationDestroy(Activity mainActivity)
  {
  }

  public final void onCreate(Activity mainActivity)
  {
    SdkManager.getInstance(mainActivity).init();
  }

  public final void onResume(Activity mainActivity)
  {
    FendedexSDK.getInstance().onResume();
  }

  public final void onPause(Activity mainActivity)
  {
    FendedexSDK.getInstance().onPause();
  }

  public final void onDestroy(Activity mainActivity)
  {
    // SdkManager is released before the SDK logout; the logout result goes to LogoutCallback,
    // which ignores it.
    SdkManager.release();
    FendedexSDK.getInstance().logout(mainActivity, new LogoutCallback(this));
  }

  public final void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data)
  {
  }

  public final void onNewIntent(Intent intent)
  {
  }

  public final void onRestart(Activity mainActivity)
  {
  }

  public final void onStop(Activity mainActivity)
  {
  }
}
