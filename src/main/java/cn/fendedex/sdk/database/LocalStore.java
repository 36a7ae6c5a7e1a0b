/*
 * Stores login history, resource records and per-game messages in two SQLite databases that are
 * opened once and held in static fields. mainDb holds user_login_history and sdk_resource, and
 * msgDb holds sdk_msg. Reads build value objects from the first row, or from up to ten rows.
 * Writes use replace, so a row whose primary key already exists is overwritten. Passwords are
 * encoded before they are saved and decoded when they are read back. The save methods are
 * synchronized on the class; reads and deletes are not.
 */
package cn.fendedex.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.fendedex.sdk.crypto.CryptoUtils;
import cn.fendedex.sdk.crypto.M1Codec;
import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.entity.vo.ChannelInfo;
import cn.fendedex.sdk.entity.vo.LoginHistoryItem;
import cn.fendedex.sdk.entity.vo.SessionInfo;
import cn.fendedex.sdk.log.Logger;
import cn.fendedex.sdk.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LocalStore {
    public static final String logTag = LocalStore.class.getSimpleName();
    /**
     * Shared by the login history and resource methods for as long as the process lives.
     */
    private static SQLiteDatabase mainDb;
    /**
     * Separate database used only by getSdkMsg, saveSdkMsg and deleteSdkMsg.
     */
    private static SQLiteDatabase msgDb;
    
    static {
        // Runs on the first use of LocalStore, so SdkHelper.getContext() must already return a
        // usable context. If opening either database throws here, class initialization fails and
        // every later use of LocalStore throws NoClassDefFoundError.
        SdCardContext sdCardContext = new SdCardContext(SdkHelper.getContext());
        MainDbHelper mainDbHelper = new MainDbHelper(sdCardContext);
        mainDb = mainDbHelper.getWritableDatabase();
        msgDb = new MsgDbHelper(sdCardContext).getWritableDatabase();
    }

    /**
     * Returns the message saved for gameId, or null when no row matches or the query throws
     * SQLException. gameId is an int, so concatenating it puts a plain number into the SQL.
     * game_id is the primary key, so at most one row can match.
     */
    public static ChannelInfo getSdkMsg(int gameId) {
        ChannelInfo sdkMessage;
		Cursor cursor = null;
		try {
		    String rawsql = "select * from sdk_msg where game_id="
		            + gameId + " limit 0,1";
		    cursor = msgDb.rawQuery(rawsql, null);
		                if (cursor.moveToNext()) {
		                    gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
		                    String showText = cursor.getString(cursor.getColumnIndex("show_text"));
		                    String url = cursor.getString(cursor.getColumnIndex("url"));
		                    int delay = cursor.getInt(cursor.getColumnIndex("delay"));
		                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
		                    int openType = cursor.getInt(cursor.getColumnIndex("open_type"));
		                    int viewType = cursor.getInt(cursor.getColumnIndex("view_type"));
		                    sdkMessage = new ChannelInfo(gameId, showText, url, delay, duration, openType, viewType);
		                } else {
		                    sdkMessage = null;
		                }
		} catch (SQLException e) {
		    Logger.error(logTag,"getSDKMsg","查询SDK消息出现异常",e);
		    sdkMessage = null;
		} finally {
		    // The finally block releases the cursor on the found path, the not-found path and the
		    // exception path alike.
		    if (cursor != null) {
		        cursor.close();
		    }
		}
		 
        return sdkMessage;
    }

    /**
     * 从本地获取用户登录历史
     */
    public static List<LoginHistoryItem> getLoginHistory() {
    	// Returns up to ten rows, newest t first, with each password turned back into text. The
    	// list is never null: an SQLException is logged and any rows read before it are returned.
    	List<LoginHistoryItem> arrayList = new ArrayList<LoginHistoryItem>();
		Cursor cursor = null;
		try {
		    String rawsql = "select * from user_login_history order by t desc limit 0,10";
		    cursor = mainDb.rawQuery(rawsql, null);
		    while (cursor.moveToNext()) {
		        int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
		        String gameName = cursor.getString(cursor.getColumnIndex("game_name"));
		        String account = cursor.getString(cursor.getColumnIndex("account"));
		        String password = cursor.getString(cursor.getColumnIndex("password"));
		        long time = cursor.getLong(cursor.getColumnIndex("t"));
		        // Empty or null passwords pass through untouched. Otherwise CryptoUtils decodes
		        // the stored text to bytes, and M1Codec decodes those bytes only if they carry its
		        // header. Without the header, the stored string is returned as it is.
		        if (!StringUtils.isEmpty(password)) {
		            byte[] bytes;
					try {
						bytes = CryptoUtils.decodeToBytes(password.getBytes("UTF-8"));
				        StringBuffer stringBuffer = new StringBuffer();
				        if (M1Codec.hasHeader(bytes)) {
				            M1Codec.decode(bytes, stringBuffer);
				            password = stringBuffer.toString();
				        }
					} catch (Exception e) {
						Logger.error(logTag,"getLoginHistory","对密码进行M1解密失败",e);
						password = "";
					}
		        }
		        arrayList.add(new LoginHistoryItem(gameId, gameName, account, password, time));
		    }
		} catch (SQLException e) {
		    Logger.error(logTag,"getLoginHistory","查询SQLite出现异常",e);
		} finally {
		    if (cursor != null) {
		        cursor.close();
		    }
		}
		return arrayList;
    }

    /**
     * game_id is the primary key of sdk_msg, so replace keeps one message per game and a second
     * save for the same game overwrites the first.
     */
    public synchronized static void saveSdkMsg(int gameId, String showText, String url, int delay, int duration, int openType, int viewType) {
        ContentValues values = new ContentValues();
        values.put("game_id", Integer.valueOf(gameId));
        values.put("show_text", showText);
        values.put("url", url);
        values.put("delay", Integer.valueOf(delay));
        values.put("duration", Integer.valueOf(duration));
        values.put("open_type", Integer.valueOf(openType));
        values.put("view_type", Integer.valueOf(viewType));
        msgDb.replace("sdk_msg", null, values);
    }

    /**
     * 添加到本地数据库记录登录历史
     */
    public synchronized static void addLoginHistory(int gameId, String gameName, String account, String password, long time) {
        // This is the reverse of getLoginHistory: UTF-8 bytes go through M1Codec.encode, then
        // CryptoUtils turns them into text. Only the encoding exception is caught, and the row is
        // then saved with an empty password. Empty or null passwords are stored unchanged.
        if (!StringUtils.isEmpty(password)) {
        	try {
                password = CryptoUtils.encodeToString(M1Codec.encode(password.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
            	Logger.error(logTag,"addLoginHistory","对密码进行M1加密失败",e);
                password = "";
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("game_id", Integer.valueOf(gameId));
        contentValues.put("game_name", gameName);
        contentValues.put("account", account);
        contentValues.put("password", password);
        contentValues.put("t", Long.valueOf(time));
        // account is the primary key, so logging in again with the same account replaces its row,
        // updating game, password and t instead of adding a second row.
        mainDb.replace("user_login_history", null, contentValues);
    }

    /**
     * The key is (version, filename). Saving the same pair overwrites it, while a new version adds
     * a row that getSdkResourceInfo will then prefer.
     */
    public synchronized static void saveResourceInfo(SessionInfo resourceInfo) {
        int version = resourceInfo.getVersion();
        String filename = resourceInfo.getFilename();
        long updateTime = resourceInfo.getUpdateTime();
        ContentValues values = new ContentValues();
        values.put("version", Integer.valueOf(version));
        values.put("filename", filename);
        values.put("update_time", Long.valueOf(updateTime));
        mainDb.replace("sdk_resource", null, values);
    }

    /**
     * True when a row was removed; since account is the key, at most one row can match.
     */
    public static boolean deleteLoginHistory(String account) {
        return mainDb.delete("user_login_history", "account=?", new String[]{account}) > 0;
    }

    /**
     * Returns the row with the highest version, or null if the table is empty or the query throws
     * SQLException. On a freshly created database this is the version 0 row seeded by
     * MainDbHelper.
     */
    public static SessionInfo getSdkResourceInfo() {
        SessionInfo resourceInfo;
        try {
            Cursor rawQuery = mainDb.rawQuery("select * from sdk_resource order by version desc limit 0,1", null);
            if (rawQuery.moveToNext()) {
                int version = rawQuery.getInt(rawQuery.getColumnIndex("version"));
                String filename = rawQuery.getString(rawQuery.getColumnIndex("filename"));
                long updateTime = rawQuery.getLong(rawQuery.getColumnIndex("update_time"));
                resourceInfo = new SessionInfo();
                resourceInfo.setVersion(version);
                resourceInfo.setFilename(filename);
                resourceInfo.setUpdateTime(updateTime);
            } else {
                resourceInfo = null;
            }
            rawQuery.close();
        } catch (SQLException e) {
        	Logger.error(logTag,"getSDKResourceInfo","查询SQLite出现异常",e);
            resourceInfo = null;
        }
        return resourceInfo;
    }

    public static void deleteSdkMsg(int gameId) {
        msgDb.delete("sdk_msg", "game_id=?", new String[]{String.valueOf(gameId)});
    }
}
