/*
 * Creates the main schema at version 1. Login history is keyed by account. Resource records are
 * keyed by (version, filename) and seeded with one version 0 row. A message table is also created.
 * onUpgrade is empty, so raising the version changes no table.
 */
package cn.fendedex.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MainDbHelper extends SQLiteOpenHelper
{
  /**
   * Read by the constructor, so a change affects only helpers built afterwards.
   */
  public static int version = 1;
  
  public MainDbHelper(Context context)
  {
	super(context, "FendedexSDK.db", null, version);  
  }
  

  public final void onCreate(SQLiteDatabase db)
  {
    db.execSQL("create table if not exists user_login_history(account varchar(128) primary key, password varchar(128), game_id integer, game_name varchar(128), t timestamp)");
    db.execSQL("create table if not exists sdk_resource(version integer, filename varchar(128), update_time timestamp, constraint pk_t3 primary key(version, filename))");
    // Seeds the row that getSdkResourceInfo returns on a fresh install. The update time is the
    // milliseconds value from System.currentTimeMillis.
    String str = "insert into sdk_resource values(0, 'sdk_resources.zip', " + System.currentTimeMillis() + ")";
    db.execSQL(str);
    db.execSQL("create table if not exists sdk_msg(game_id integer primary key, show_text text, url text, delay integer, duration integer, open_type integer, view_type integer)");
  }

  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}
