/*
 * Opens the separate message database and creates its sdk_msg table, with one row per game_id.
 * onUpgrade is empty, so a version change leaves the schema as it is.
 */
package cn.fendedex.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MsgDbHelper extends SQLiteOpenHelper
{
  public static int version = 1;

  public MsgDbHelper(Context context)
  {
    super(context, "FendedexSDKMsg.db", null, version);
  }

  public final void onCreate(SQLiteDatabase db)
  {
    db.execSQL("create table if not exists sdk_msg(game_id integer primary key, show_text text, url text, delay integer, duration integer, open_type integer, view_type integer)");
  }

  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}
