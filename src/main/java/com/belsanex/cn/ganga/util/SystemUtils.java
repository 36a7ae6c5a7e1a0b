/*
 * Static helpers for context, storage, manifest metadata, network, device and user-id lookups.
 * setContext must run first, because getMainHandler, getStoragePath, the network checks,
 * loadUserId and the telephony calls read the stored application context. Failures are mostly
 * swallowed, so lookups return null, zero, false or an empty string instead of throwing.
 * loadUserId caches a user id taken from APaymentUnity or from a kb_idle.ini file on external or
 * internal storage.
 */
package com.belsanex.cn.ganga.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.cn.ganga.codec.SignatureEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.Random;

public final class SystemUtils
{
  private static Context appContext;
  private static Handler mainHandler;
  public static Object lock = new Object();

  /**
   * Zero means not loaded; loadUserId caches only a non-zero id, so a zero result is retried on
   * the next call.
   */
  private static long cachedUserId = 0L;
  private static final int[] networkTypes = { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX };

  private static Random random = null;

  public static void setContext(Context context) {
    appContext = context.getApplicationContext();
  }

  public static Context getContext() {
    return appContext;
  }

  public static Handler getMainHandler()
  {
    // Created once on the main looper; if no context was set the call throws, the handler stays
    // null and a later call tries again.
    if (SystemUtils.mainHandler == null)
      try {
        SystemUtils.mainHandler = new Handler(getContext().getMainLooper());
      } catch (Throwable e) {
        SystemUtils.mainHandler = null;
      }
    return SystemUtils.mainHandler;
  }

  public static String getStoragePath() {
    String dirPath = new String();

    // External storage is used only with more than 300 KB free; otherwise the app-private
    // Sonnenblume directory from getDir is used.
    if (isStorageAvailable()) {
        dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Sonnenblume";
    }
    else
    {
        File filesDir = getContext().getDir("Sonnenblume", Context.MODE_PRIVATE);
        dirPath = filesDir.getAbsolutePath();
    }

    File destDir = new File(dirPath);
    // A mkdirs failure is ignored, so the path is returned even if the directory could not be
    // made.
    if (!destDir.exists()) {
        destDir.mkdirs();
    }
    return dirPath;
  }

  public static final boolean isStorageAvailable() {
    return hasStorageSpace(300);
  }

  public static boolean hasStorageSpace(int preferSizeKB) {
    boolean result = false;
    try
    {
        String sdcard = Environment.getExternalStorageState();
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            String sdcardDir = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcardDir);
            long blockSize = statFs.getBlockSize();
            // getAvailableBlocks is an int multiplied by a long block size, so the product is
            // long; 1000 blocks of 4096 bytes give 4000 KB, which passes a 300 KB check.
            long avaliableSize = statFs.getAvailableBlocks() * blockSize / 1024L;
            // Strictly greater: exactly preferSizeKB free returns false, as do unmounted storage
            // and any exception.
            if (avaliableSize > preferSizeKB) {
                result = true;
            }
        }
    } catch (Throwable e) {
    }

    return result;
  }

  public static String getCustomerId(Context context) {
    String customerId = getMetaDataString(context, "com.belsanex.customer");
    if (customerId == null) {
      customerId = "BELSANEX";
    }
    return customerId;
  }

  /**
   * Drops every '{', '}' and '-' character, so "{ab-12}" becomes "ab12"; an empty input returns an
   * empty string.
   */
  private static String stripSpecialChars(String appId) {
    String appID_new = "";
    for (int i = 0; i < appId.length(); i++)
    {
      if ((appId.charAt(i) == '{') || (appId.charAt(i) == '}') || (appId.charAt(i) == '-'))
      {
        continue;
      }

      appID_new = appID_new + appId.charAt(i);
    }

    return appID_new;
  }

  public static String getAppId(Context context) {
    String appId = getMetaDataString(context, "com.belsanex.appid");
    // Missing metadata falls back to the fixed default without stripping; a present value has
    // braces and hyphens removed.
    if (appId == null) {
      appId = "BELSANEX";
    } else {
      appId = stripSpecialChars(appId);
    }
    return appId;
  }

  public static String getChannelId(Context context) {
    String channelId = getMetaDataString(context, "com.belsanex.channelid");
    if (channelId == null) {
      channelId = "BELSANEX";
    } else {
      channelId = stripSpecialChars(channelId);
    }
    return channelId;
  }

  public static long getUserId() {
    return APaymentUnity.getUserId(getContext());
  }

  public static String getNetworkExtraInfo()
  {
    String networkExtraInfo = "";
    try
    {
      if (getContext() == null)
      {
        return networkExtraInfo;
      }
      // With no active network the result is an empty string; otherwise getExtraInfo is returned
      // as is, which may be null.
      NetworkInfo activeNetworkInfo = ((ConnectivityManager)getContext().getSystemService("connectivity")).getActiveNetworkInfo();
      networkExtraInfo = activeNetworkInfo == null ? "" : activeNetworkInfo.getExtraInfo();
    }
    catch (Throwable t) {
    }
    return networkExtraInfo;
  }

  public static boolean isNetworkConnected()
  {
    try
    {
      ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService("connectivity");

      for (int networkType : networkTypes) {
        if (cm.getNetworkInfo(networkType) == null)
        {
          continue;
        }
        NetworkInfo.State activeNetwork = cm.getNetworkInfo(networkType).getState();
        // CONNECTING counts as connected, so true can come before a link is usable.
        if ((activeNetwork == NetworkInfo.State.CONNECTED) || (activeNetwork == NetworkInfo.State.CONNECTING))
        {
          return true;
        }
      }
      return false;
    }
    catch (Throwable t)
    {
    }

    return false;
  }

  public static String getMetaDataString(Context context, String key)
  {
    String value = null;
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the manifest has none; the resulting exception is caught and null
      // returned, as for a missing key.
      value = appInfo.metaData.getString(key);
    } catch (Throwable t) {
    }

    return value;
  }

  public static int getMetaDataInt(Context context, String key) {
    int value = 0;
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // A missing key, missing metadata or any exception all give 0, indistinguishable from a
      // stored 0.
      value = appInfo.metaData.getInt(key);
    } catch (Throwable t) {
    }

    return value;
  }

  public static String bytesToString(byte[] bytes)
  {
    return new String(bytes);
  }

  public static void closeInputStream(InputStream is)
  {
    if (is != null)
      try {
        is.close();
      } catch (Exception e) {
      }
  }

  public static void closeOutputStream(OutputStream os)
  {
    if (os != null)
      try {
        os.close();
      } catch (Exception e) {
      }
  }

  public static Random getRandom()
  {
    if (random == null) {
      random = new Random();
    }
    return random;
  }

  public static String getAppSignature() {
    String AppPublicKey = "";
    try {
      // 64 is PackageManager.GET_SIGNATURES; only the first signature is used, its bytes turned
      // into a String with the default charset before SignatureEncoder.encode.
      PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 64);

      Signature signature = pInfo.signatures[0];
      AppPublicKey = new String(signature.toByteArray());

      DebugLog.write("sign", AppPublicKey);
      Log.v("", AppPublicKey);
      AppPublicKey = SignatureEncoder.encode(AppPublicKey);
      Log.v("", AppPublicKey);
    }
    catch (Exception e)
    {
      // Any exception, including an absent or empty signature array, yields an empty string.
      AppPublicKey = "";
    }

    return AppPublicKey;
  }

  private static long readUserIdFile(File file) {
    long uid = 0L;
    if ((file != null) && (file.exists()))
    {
      InputStream fis = null;
      try {
        fis = new FileInputStream(file);
        // The whole file is read in one read call; a short read counts as corrupt.
        int fileSize = (int)file.length();
        byte[] data = new byte[fileSize];
        int transSize = fis.read(data);
        if (transSize != fileSize)
        {
          // A short read deletes the file and returns 0.
          fis.close();
          file.delete();
        } else {
          // Reads an int version, then a long user id.
          ByteReader decoder = new ByteReader(data, 0, data.length);
          // files with an unexpected format version are discarded
          int fileVersion = decoder.readInt();
          if (fileVersion != 131473)
          {
            fis.close();
            file.delete();
          } else {
            uid = decoder.readLong();

            fis.close();
          }
        }
      }
      catch (Exception e)
      {
        // On error the stream is closed and 0 returned; the file is kept.
        closeInputStream(fis);
      }
    }

    return uid;
  }

  private static File getIdleFile()
  {
    try
    {
      // Same 300 KB threshold as isStorageAvailable; below it, or on error, no external file is
      // offered.
      if (hasStorageSpace(300)) {
        String uPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "";

        File dir = new File(uPath);
        if (!dir.exists()) {
          dir.mkdirs();
        }
        return new File(dir, "kb_idle.ini");
      }
    }
    catch (Exception ex)
    {
    }
    return null;
  }

  public static long loadUserId()
  {
    // Lookup order: cache, APaymentUnity, external kb_idle.ini, then internal kb_idle.ini; each
    // later source is tried only while the id is still 0.
    if (cachedUserId != 0L) {
      return cachedUserId;
    }
    cachedUserId = APaymentUnity.getUserId(getContext());

    if (cachedUserId == 0L) {
      cachedUserId = readUserIdFile(getIdleFile());
      if (cachedUserId == 0L) {
        cachedUserId = readUserIdFile(getInternalIdleFile());
      }

      // Negative ids from the files are clamped to 0, which leaves the cache unset.
      if (cachedUserId < 0L) {
        cachedUserId = 0L;
      }
    }
    return cachedUserId;
  }

  private static File getInternalIdleFile()
  {
    File target = null;
    try {
      // getDir creates the app-private directory if needed; a failure leaves target null.
      File filesDir = getContext().getDir("", Context.MODE_PRIVATE);

      String uPath = filesDir.getAbsolutePath();

      File dir = new File(uPath);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      target = new File(dir, "kb_idle.ini");
    } catch (Exception ex) {
    }
    return target;
  }

  public static String getDeviceId() {
    return ((TelephonyManager)getContext().getSystemService("phone")).getDeviceId();
  }

  public static String getSubscriberId() {
    return ((TelephonyManager)getContext().getSystemService("phone")).getSubscriberId();
  }

  // returns the first output line of the command, trimmed
  public static String readShellOutput()
  {
    String shellResult = "";
    String str = "";
    Process process = null;

    try
    {
      String cmd = new String("");

      process = Runtime.getRuntime().exec(cmd);

      InputStreamReader ir = new InputStreamReader(process.getInputStream());

      LineNumberReader input = new LineNumberReader(ir);
      // str starts non-null, so the loop runs; one non-null readLine ends it, and if output ends
      // first readLine gives null and the next pass breaks, leaving the empty result.
      while (true)
      {
        if (str == null) {
          break;
        }
        if ((str = input.readLine()) != null) {
          shellResult = str.trim();
          break;
        }
      }
    }
    catch (IOException e)
    {
      // Only IOException is caught; the empty result is then returned.
      e.printStackTrace();
    }

    return shellResult;
  }
}
