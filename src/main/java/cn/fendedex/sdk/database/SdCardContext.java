/*
 * Wraps a context so that the SQLiteOpenHelpers built in LocalStore put their database files under
 * SdkHelper.baseDir on external storage. getDatabasePath creates that directory and an empty file
 * when needed. It falls back to the wrapped context's default path when storage isn't mounted or
 * the file can't be created. Both openOrCreateDatabase overloads resolve their file through
 * getDatabasePath, so the helpers never bypass this choice.
 */
package cn.fendedex.sdk.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.log.Logger;

import java.io.File;
import java.io.IOException;

public class SdCardContext extends ContextWrapper
{
  public static final String logTag = SdCardContext.class.getSimpleName();

  public SdCardContext(Context context)
  {
    super(context);
  }

  public File getDatabasePath(String name)
  {
    File dbFile = null;
    // When storage isn't mounted, only a log line is written and dbFile stays null, which sends
    // the call to the default location below.
    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    {
      Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
    }
    else
    {
      String dirPath = SdkHelper.baseDir;
      String path = dirPath + "/" + name;
      File dir = new File(dirPath);
      if (!dir.exists())
      {
        dir.mkdirs();
      }
      boolean exists = false;
      dbFile = new File(path);
      // exists ends true only if the file was already there or createNewFile made it. An
      // IOException or a false return leaves it false, and the default path is used.
      if (!dbFile.exists())
        try
        {
          exists = dbFile.createNewFile();
        }
        catch (IOException e)
        {
        	Logger.error(logTag, "getDatabasePath", "创建数据库文件失败", e);
        }
      else
        exists = true;
      if (!exists)
      {
        dbFile = null;
      }
    }
    return dbFile != null ? dbFile : super.getDatabasePath(name);
  }

  /**
   * mode, factory and errorHandler are ignored in both overloads; the file is opened with a null
   * cursor factory.
   */
  public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory)
  {
    File dbFile = getDatabasePath(name);
    return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
  }

  public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler)
  {
    File dbFile = getDatabasePath(name);
    return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
  }
}
