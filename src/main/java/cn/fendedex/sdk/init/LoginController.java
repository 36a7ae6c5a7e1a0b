/*
 * Runs account login and session upkeep against SdkApi, keeping session state in GameState statics
 * (uid, lastPassword holding the sid, gameName, isLoggedIn) and in lastLoginTime here. A
 * successful login through loginByAccount or handleLoginResult calls onLoginSuccess, which caps
 * the timeout, stores the sid and schedules two repeating tasks. It then calls notifyLoginState,
 * which reports to CallbackDispatcher. SidRefreshTask calls needRefreshLogin and refreshLogin each
 * minute, and MessageRefreshTask calls refreshMessage every five minutes. The other calls read the
 * same GameState fields and return false or null when the uid or sid is empty.
 */
package cn.fendedex.sdk.init;

import cn.fendedex.sdk.api.SdkApi;
import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.activity.floatview.FloatController;
import cn.fendedex.sdk.core.CallbackDispatcher;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.database.LocalStore;
import cn.fendedex.sdk.entity.params.AccountPasswordParams;
import cn.fendedex.sdk.entity.params.ChangePasswordParams;
import cn.fendedex.sdk.entity.params.ExtendParams;
import cn.fendedex.sdk.entity.params.SessionParams;
import cn.fendedex.sdk.entity.params.SidTokenParams;
import cn.fendedex.sdk.entity.params.UidParams;
import cn.fendedex.sdk.entity.params.UserGameParams;
import cn.fendedex.sdk.g.thread.ThreadManager;
import cn.fendedex.sdk.log.Logger;
import cn.fendedex.sdk.util.NetworkUtil;
import cn.fendedex.sdk.util.StringUtils;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginController {

	 /**
	  * Milliseconds when a sid was last saved; it stays 0 until the first login. needRefreshLogin
	  * measures elapsed time from here, and SidRefreshTask resets it after a refresh.
	  */
	 static long lastLoginTime = 0;

	 
	 public static SdkResponse fetchQqLoginUrl()
	  {
	    return new SdkApi().fetchQqLoginUrl();
	  }
	 
	 
	 /**
	  * Returns null without a request when no uid is set, so callers must handle null.
	  */
	 public static SdkResponse fetchUserInfo(String extend)
	  {
	    SdkResponse response = null;
	    if (StringUtils.isEmpty(GameState.uid))
	    {
	      Logger.debug("LoginCtrl", "isEmpty", "uid为空，无法获取用户信息");
	    }
	    else
	    {
	      UidParams localUidParams = new UidParams(GameState.uid);
	      localUidParams.setExtend(extend);
	      response = new SdkApi().getUserInfo(localUidParams);
	    }
	    return response;
	  }

	 
	 /**
	  * On success, all four fields are read before onLoginSuccess runs, so a missing field throws
	  * JSONException and leaves the session untouched. History is written only after the session
	  * is stored, and LocalStore encodes the password. notifyLoginState runs whether or not the
	  * request succeeded and reports from GameState.isLoggedIn.
	  */
	 public static SdkResponse loginByAccount(String account,String password,String extend)
	 {
		 SdkApi api = new SdkApi();
		    AccountPasswordParams params = new AccountPasswordParams(account, password);
		    if (StringUtils.isNotEmpty(extend)) {
		      params.setExtend(extend);
		    }
		    SdkResponse localSSSResponse = api.login(params);
		    if (localSSSResponse.isSuccess())
		    {
		      JSONObject localJSONObject1 = localSSSResponse.getData();
		      if (localJSONObject1 != null) {
		        try
		        {
		          String uid = localJSONObject1.getString("uid");
		          String sid = localJSONObject1.getString("sid");
		          int timeOut = localJSONObject1.getInt("timeout");
		          String gameName = localJSONObject1.getString("gameName");

		          onLoginSuccess(sid, timeOut, uid, gameName);

		          LocalStore.addLoginHistory(GameState.gameParams.getGameId(),gameName, account, password, System.currentTimeMillis());
		        
		      }catch (JSONException localJSONException) {
			        Logger.error("LoginCtrl", "login", "SDK登录出现异常", localJSONException);
			      }
			    }
			  }
			  notifyLoginState();
			  return localSSSResponse;
	   }
	
	 
	 public static SdkResponse updatePassword(String account,String oldPassword,String newPassword,String extend)
	 {
		    ChangePasswordParams params = new ChangePasswordParams(account, oldPassword, newPassword);
		    params.setExtend(extend);
		    // Only the account is logged, never either password.
		    Logger.info("LoginCtrl","updatePassword","修改密码：account=" + account);
		   return  new SdkApi().updatePassword(params);
	 }

	 /**
	  * Null or empty sids are ignored. Otherwise the previous SidRefreshTask is cancelled before a
	  * new one is scheduled, so only one runs. The first run is after 60 s, then every 60 s.
	  * Class-level synchronization keeps two concurrent calls from leaving two tasks scheduled.
	  */
	 private static synchronized void saveSid(String sid,int timeout)
	 {
		 if (sid != null && sid.length() > 0)
		 {
			 GameState.lastPassword = sid;
			 lastLoginTime = System.currentTimeMillis();
			 long loop = 1000 * 60;
			 if (GameState.sidRefreshTask != null) {
				 ThreadManager.cancel(GameState.sidRefreshTask);
			 }
			 GameState.sidRefreshTask = new SidRefreshTask(timeout);
			 ThreadManager.scheduleRepeat(loop, loop, GameState.sidRefreshTask);
		 }
	 }

	 
	 /**
	  * timeout is in seconds and capped at 1800: a server value of 7200 becomes 1800, and 600
	  * stays 600. The cap applies only here; refreshLogin passes the server's timeout to saveSid
	  * unchanged.
	  */
	 private static void onLoginSuccess(String sid,int timeout,String uid,String gameName )
	 {
		  timeout = timeout > 60 * 30 ? 60*30 : timeout;
		 saveSid(sid, timeout);
		  startRefreshTimer();
		 
	    GameState.uid = uid;
	    // Set unconditionally, so an empty sid still overwrites the field, even though saveSid
	    // skipped it.
	    GameState.lastPassword = sid;
	    GameState.gameName = gameName;
	    GameState.isLoggedIn = true;
	 }
	 
	 /**
	  * Same session handling as loginByAccount for a result obtained elsewhere, without writing
	  * history. A missing field throws JSONException to the caller before any state changes.
	  */
	 public static void handleLoginResult(JSONObject jsonObject) throws JSONException
	 {
	    String uid = jsonObject.getString("uid");
	    String sid = jsonObject.getString("sid");
	    int timeOut = jsonObject.getInt("timeout");
	    String gameName = jsonObject.getString("gameName");

	    onLoginSuccess(sid, timeOut, uid, gameName);
	    notifyLoginState();
	  }

	 /**
	  * Refreshes once elapsed time exceeds timeout minus 15 minutes. With timeout 1800, the
	  * threshold is 1800000 - 900000 = 900000 ms, so refresh starts after 15 minutes. A timeout of
	  * 900 or less gives a threshold of zero or below, so any elapsed time triggers it. A negative
	  * diff, from the clock moving back, forces a refresh without checking the network. timeOut *
	  * 1000 is int arithmetic.
	  */
	 static boolean needRefreshLogin(int timeOut)
	 {
		 boolean resflag = false;
		 long now = System.currentTimeMillis();
		 long diff = now - lastLoginTime;
		 if(diff < 0)
		 {
			   resflag = true;
			   Logger.debug("LoginCtrl","needRefreshLogin","时间差小于0，可能由于更改了系统时间，需要执行刷新sid操作");
		 }
		 else
		 {
			 // 距会话过期不足15分钟时刷新
			 if(diff > (timeOut * 1000 - 1000 * 60 * 15))
			 {
				 if(NetworkUtil.isNetworkConnected(GameState.applicationContext))
				 {
					 resflag = true;
			         Logger.debug("LoginCtrl","needRefreshLogin","达到预定时间，执行刷新sid操作");
				 }
				 else{
					 Logger.warnNoTrace("LoginCtrl","needRefreshLogin","网络不存在，达到刷新时间没有进行sid刷新操作");
				 }
			 }
		 }
		 return resflag;
	 }

	/**
	 * Sends a request only when both account and password are empty; otherwise it returns null.
	 */
	public static SdkResponse quickRegister(String account, String password, String extend) {
		SdkResponse localSdkResponse = null;
		if (StringUtils.isEmpty(account) && StringUtils.isEmpty(password)) {
			ExtendParams params = new ExtendParams();
			params.setExtend(extend);
			localSdkResponse = new SdkApi().quickRegister(params);
		}
		return localSdkResponse;
	}
	
	
	 /**
	  * Sends the current sid and, on success, saves the returned sid and timeout. When called from
	  * SidRefreshTask, saveSid cancels that running task and schedules a new one with the new
	  * timeout. Returns true only when the request succeeded and both fields parsed.
	  */
	 public static boolean refreshLogin()
	 {
		 boolean resflag = false;
		 
		 if (StringUtils.isEmpty(GameState.lastPassword))
		    {
		      Logger.debug("LoginCtrl","refreshLogin","sid为空，无法刷新会话");

		    }
		 else
		 {
			 SidTokenParams params = new SidTokenParams(GameState.lastPassword);
			 SdkResponse resp = new SdkApi().refreshLogin(params);
			 if(resp.isSuccess())
			 {		 
				 JSONObject json = resp.getData();
			    try
			    {
			      String sid = json.getString("sid");
			      int timeOut = json.getInt("timeout");
			      saveSid(sid, timeOut);
			    }
			    catch (JSONException localJSONException)
			    {
			      Logger.error("LoginCtrl","refreshLogin","SDK刷新会话出现异常",localJSONException);
			      // A parse failure returns false, even though the server reported success.
			      return resflag;
			    }
			 }
			 if(resp != null && resp.isSuccess())
			 {
				 resflag = true;
			 }
		 }
		 return resflag;
	 }
	 
	 /**
	  * Shows the floating tip when the server reports unread messages and hides it otherwise.
	  * Returns true only on success with a parsable hasUnread.
	  */
	 public static boolean refreshMessage()
	  {
		  boolean resflag = false;
		  if (StringUtils.isEmpty(GameState.uid))
		  {
			  Logger.debug("LoginCtrl", "refreshMessage", "uid为空，无法刷新消息");
		  }
		  else
		  {
			  UserGameParams params = new UserGameParams(GameState.uid); 
			  SdkResponse response = new SdkApi().getMessageInfo(params);
			  if(response.isSuccess())
			  {
			    JSONObject json = response.getData();
			   try
			   {
			     if (json.getBoolean("hasUnread")) {
			       FloatController.showTips();
			     }
			     else
			     {
			       FloatController.hideTips();
			     }
			   }catch (JSONException localJSONException) {
			       Logger.error("LoginCtrl", "refreshMessage", "SDK刷新消息出现异常", localJSONException);
			       return resflag;
			     }
			  }
			  if(response != null && response.isSuccess())
			  {
				  resflag = true;
			  }
		  }
		  return resflag;
	  }
	 
	 
	/**
	 * Only asks the server to end the session. GameState fields and the scheduled tasks are left
	 * as they are.
	 */
	public static boolean logout() {
		boolean resflag = false;
		if (StringUtils.isEmpty(GameState.lastPassword)) {
			Logger.debug("LoginCtrl", "isEmpty", "sid为空，无法登出会话");
		}
		else {
				SessionParams params = new SessionParams(GameState.lastPassword);
				SdkResponse response = new SdkApi().logout(params);
			 	 if(response != null && response.isSuccess())
			 	 {
			 		resflag = true;
			 	 }
			} 
		
		return resflag;
	 }
	
	/**
	 * The calling thread waits on Future.get until SessionCheckTask finishes. Any exception,
	 * including interruption, is logged and gives false.
	 */
	public static boolean validateSession() {
		boolean resflag = false;
		if (StringUtils.isEmpty(GameState.lastPassword)) {
			Logger.info("LoginCtrl","validateSession","sid为空，无法查询会话有效性");
		}
		else {
		      Future mFuture = ThreadManager.submit(new SessionCheckTask());
		      SdkResponse response = null;
		      try
		      {
		         response = (SdkResponse)mFuture.get();
		      }
		      catch (Exception e)
		      {
		        Logger.error("LoginCtrl","validateSession","查询会话有效性出现异常",e);
		        return false;
		      }
		      if(response != null && response.isSuccess())
		      {
		    	  resflag = true;
		      }
			} 
		return resflag;
	 }

	 /**
	  * Code 0 carries the sid, and MessageShowTask is posted to GameState.mainHandler. Code 2
	  * carries an empty string.
	  */
	 private static void notifyLoginState()
	 {
		 if(GameState.isLoggedIn)
		 {
			     CallbackDispatcher.notifyLoginResult(0,GameState.lastPassword);
			     GameState.mainHandler.post(new MessageShowTask());
		 }
		 else
		 {
			 CallbackDispatcher.notifyLoginResult(2,"");
		 }
	 }
	 
	 /**
	  * First run 10 s after login, then every five minutes. Any earlier task is cancelled first,
	  * and it shares the class lock with saveSid.
	  */
	 private static synchronized void startRefreshTimer()
	  {
	    long initDelay = 10 * 1000;
	    long period = 1000 * 60 * 5;
	    if (GameState.messageRefreshTask != null) {
	      ThreadManager.cancel(GameState.messageRefreshTask);
	    }
	    GameState.messageRefreshTask = new MessageRefreshTask();
	    ThreadManager.scheduleRepeat(initDelay,period,GameState.messageRefreshTask);
	  }

}
