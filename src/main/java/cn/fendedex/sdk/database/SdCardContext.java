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

  public SdCardContext(Context paramContext)
  {
    super(paramContext);
  }

  public File getDatabasePath(String paramString)
  {
    File localObject = null;
    if (!"mounted".equals(Environment.getExternalStorageState()))
    {
      Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
    }
    else
    {
      String str1 = SdkHelper.baseDir;
      String str2 = str1 + "/" + paramString;
      File localFile = new File(str1);
      if (!localFile.exists())
      {
        localFile.mkdirs();
      }
      boolean bool = false;
      localObject = new File(str2);
      if (!((File)localObject).exists())
        try
        {
          bool = ((File)localObject).createNewFile();
        }
        catch (IOException localIOException)
        {
        	Logger.error(logTag, "getDatabasePath", "创建数据库文件失败", localIOException);
        }
      else
        bool = true;
      if (!bool)
      {
        localObject = null;
      }
    }
    return localObject != null ? localObject : super.getDatabasePath(paramString);
  }

  public SQLiteDatabase openOrCreateDatabase(String paramString, int paramInt, SQLiteDatabase.CursorFactory paramCursorFactory)
  {
    File localFile = getDatabasePath(paramString);
    return SQLiteDatabase.openOrCreateDatabase(localFile, null);
  }

  public SQLiteDatabase openOrCreateDatabase(String paramString, int paramInt, SQLiteDatabase.CursorFactory paramCursorFactory, DatabaseErrorHandler paramDatabaseErrorHandler)
  {
    File localFile = getDatabasePath(paramString);
    return SQLiteDatabase.openOrCreateDatabase(localFile, null);
  }
}
