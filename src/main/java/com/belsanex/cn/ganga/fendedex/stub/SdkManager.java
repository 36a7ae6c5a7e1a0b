/*
 * Wraps the Fendedex SDK behind the IExtend and IUserManager interfaces as a lazily created
 * singleton that keeps the latest Context and login listener. init reads the cp and game ids from
 * ChannelConfig, then starts the SDK in landscape or portrait mode with a callback object that is
 * given this instance. login calls the SDK only while the static initialized flag is true. logout
 * and release clear that flag, and logout runs init again at once before posting a delayed
 * runnable.
 */
package com.belsanex.cn.ganga.fendedex.stub;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.fendedex.sdk.FendedexSDK;
import cn.fendedex.sdk.SDKOrientation;
import cn.fendedex.sdk.entity.GameParams;

import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.sz8868.config.ChannelConfig;

public final class SdkManager implements IExtend, IUserManager {
	private static SdkManager instance;
	static boolean initialized;
	SFOnlineLoginListener loginListener;
	Object extraData;
	Context context;
	// 编码后的类名，由 isClassAvailable 通过类加载器探测
	private static final byte[] PROBE_CLASS_NAME = { 99, 111, 109, 46,
			98, 101, 108, 115, 97, 110, 101, 120, 46, 99, 110, 46, 103, 97,
			110, 103, 97, 46, 98, 97, 115, 101, 46, 73, 73, 110, 105, 116, 76,
			105, 115, 116, 101, 110, 101, 114 };

	private SdkManager(Context context) {
		this.extraData = null;

		this.context = context;
	
	}

	/**
	 * Not synchronized; the Context from the first call is kept, and later arguments are ignored
	 * until release clears the instance.
	 */
	public static SdkManager getInstance(Context context) {
		if (instance == null) {
			instance = new SdkManager(context);
		}

		return instance;
	}

	public final void init() {
		GameParams params = new GameParams();
		
		try {
			// Both ids are parsed before either setter runs. If cpId is "12" and gameId is "x",
			// parseInt throws on gameId and params goes to initSDK with neither id set.
			int cpID = Integer.parseInt(ChannelConfig.getInstance().cpId);
			int gameID = Integer.parseInt(ChannelConfig.getInstance().gameId);
			params.setCpId(cpID);// 游戏cp_id
			params.setGameId(gameID);// 游戏game_id

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 橫向游戏
		if (ChannelConfig.getInstance().orientation == 0) {
			try {
				FendedexSDK.getInstance().initSDK(context, false, SDKOrientation.LANDSCAPE, params,
						new InitCallbackLandscape(this));

			} catch (Exception e) {
				e.printStackTrace();
			}
			
		// 竖向游戏
		} else {
			try {
				FendedexSDK.getInstance().initSDK(context, false, SDKOrientation.PORTRAIT, params,
						new InitCallbackPortrait(this));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True when the activity's class loader resolves the name held in PROBE_CLASS_NAME. A
	 * ClassNotFoundException is caught, logged under tag 8868, and gives false.
	 */
	static boolean isClassAvailable(Activity activity) {
		try {
			if (activity.getClassLoader().loadClass(IUtils
					.bytesToString(PROBE_CLASS_NAME)) != null) {
				return true;
			}
		} catch (Exception e) {
			Log.w("8868", IUtils.bytesToString(PROBE_CLASS_NAME)
					+ " not found");
		}

		return false;
	}

	/**
	 * The next getInstance call then builds a fresh instance with its own Context.
	 */
	public static void release() {
		initialized = false;
		instance = null;

	}

	@Override
	public final void setData(Context context, String key, Object value) {
	}

	@Override
	public final void setRoleData(Context context, String roleId, String roleName,
			String roleLevel, String serverId, String serverName) {
	}
	
	/**
	 * 调用登录。
	 */
	@Override
	public final void login(Activity activity, final Object extData) {
		// The activity replaces the stored Context, so a later init, such as the one logout runs,
		// uses it.
		context = activity;

		if (!initialized) {
			Log.e("8868", "init failed");
		} else {
			try {
				//调用登录
				FendedexSDK.getInstance().login(activity, new LoginCallback(this));
				
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
	}

	@Override
	public final void logout(Activity activity, final Object extData) {
		//调用登出
		Log.e("8868", "logout");
		FendedexSDK.getInstance().logout(activity, new EmptyCallback(this));
		// Cleared before init runs again, so login will not call the SDK until the flag is set
		// true again.
		initialized = false;
		Log.e("8868", "logout:init");
		// The runnable that follows is posted through new Handler(), which binds to the calling
		// thread's Looper, so logout has to run on a thread that has one, such as the main thread.
		init();
		(new Handler()).postDelayed(new LogoutRunnable(this), 300L);
	}

	@Override
	public final void setUserListener(Activity activity,
			final SFOnlineLoginListener listener) {
		// Replaces any earlier listener; the field is package-visible, like context and extraData.
		this.loginListener = listener;
	}
}
