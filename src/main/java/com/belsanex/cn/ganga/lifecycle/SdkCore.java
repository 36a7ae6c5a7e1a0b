/*
 * Forwards a game's SDK calls to plugin objects from an AdapterFactory, queueing most of them as
 * runnables on a Handler bound to the main looper, so each step runs on the main thread in the
 * order it was posted. One process-wide instance holds the factory and the handler; getInstance
 * creates it lazily and release drops it. Role and custom data skip the queue and go straight to
 * the factory's extend() object on the calling thread. The class implements the login listener
 * interface and passes each login callback on to whichever listener setLoginListener stored last.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.fendedex.stub.AdapterFactory;
import com.belsanex.cn.ganga.fendedex.stub.InitListenerFactory;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * The aggregator's core: the game calls it, it runs each step on the main thread
 * through the channel's plugins (fendedex/stub/AdapterFactory).
 */
public final class SdkCore implements SFOnlineLoginListener
{
	/**
	 * Cleared by release, so the next getInstance builds a fresh core with a new factory and
	 * handler.
	 */
	private static SdkCore instance;
	final String tag = "ganga";
	/**
	 * Source of every channel plugin; the static plugin helpers, setRoleData and setData all read
	 * from this one factory.
	 */
	private final IAdapterFactory factory = new AdapterFactory();
	/**
	 * Bound to the main looper whatever thread creates the core, so posted runnables run on the
	 * main thread in posting order.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Null until setLoginListener is called, and the login callbacks below do nothing while it is
	 * null; a later call replaces the earlier listener.
	 */
	private SFOnlineLoginListener loginListener;

	/**
	 * Synchronized so two threads calling at once cannot build two cores; after release it returns
	 * a new instance.
	 */
	public static synchronized SdkCore getInstance()
	{
		if (instance == null)
			instance = new SdkCore();
		return instance;
	}

	/**
	 * Returns the charger plugin from the given core's factory; the three helpers that follow do
	 * the same for the activity stub, user manager and exiter.
	 */
	static ICharger getPayPlugin(SdkCore sdk, Context context)
	{
		return sdk.factory.charger();
	}

	static IActivityStub getLifecyclePlugin(SdkCore sdk, Activity activity)
	{
		return sdk.factory.activityStub();
	}

	static IUserManager getUserPlugin(SdkCore sdk, Activity activity)
	{
		return sdk.factory.userManager();
	}

	static IExiter getExitPlugin(SdkCore sdk, Activity activity)
	{
		return sdk.factory.exiter();
	}

	// the channel reports its init result itself
	boolean init(Context context, SFOnlineInitListener listener)
	{
		// Returning true says nothing about whether init succeeded; the outcome arrives later
		// through the registered listener.
		new InitListenerFactory().setInitListener(context, listener);
		return true;
	}

	void postInit(Activity activity)
	{
	}

	void release(Activity activity)
	{
		// Only the static reference is cleared; runnables already posted to this object's handler
		// still run.
		instance = null;
	}

	public void onCreate(Activity activity, SFOnlineInitListener listener)
	{
		// Queued rather than run directly, so init runs on the main thread even when called from
		// another thread, and after any steps posted earlier.
		this.handler.post(new InitRunnable(this, activity, listener));
	}

	public void setLoginListener(SFOnlineLoginListener listener)
	{
		this.loginListener = listener;
	}

	public void login(Activity activity, Object extra)
	{
		this.handler.post(new LoginRunnable(new LoginRequest(this), activity, extra));
	}

	public void logout(Activity activity, Object extra)
	{
		this.handler.post(new LogoutRunnable(this, activity, extra));
	}

	public void pay(Context context, String itemName, int unitPriceFen, int count, SFOnlinePayResultListener listener)
	{
		// The unit price and count stay separate, so no total is computed here: 2 items at 6 yuan
		// arrive as 600 and 2.
		this.handler.post(new PayRunnable(this, context, payInfo(itemName, unitPriceFen, count, listener)));
	}

	public void charge(Context context, String itemName, int unitPriceFen, int count, SFOnlinePayResultListener listener)
	{
		this.handler.post(new ChargeRunnable(this, context, payInfo(itemName, unitPriceFen, count, listener)));
	}

	/**
	 * Shared by pay and charge, which differ only in the runnable they post; the count is stored
	 * as defaultCount.
	 */
	private static PayInfo payInfo(String itemName, int unitPriceFen, int count, SFOnlinePayResultListener listener)
	{
		PayInfo info = new PayInfo();
		info.itemName = itemName;
		info.unitPrice = unitPriceFen;
		info.defaultCount = count;
		info.payCallback = listener;
		return info;
	}

	public void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName)
	{
		// Runs synchronously on the calling thread, not through the handler like the lifecycle
		// steps.
		this.factory.extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
	}

	public void setData(Context context, String key, Object value)
	{
		this.factory.extend().setData(context, key, value);
	}

	public void exit(Activity activity, SFOnlineExitListener listener)
	{
		this.handler.post(new ExitRunnable(this, activity, listener));
	}

	public void onPause(Activity activity)
	{
		this.handler.post(new PauseRunnable(this, activity));
	}

	public void onResume(Activity activity)
	{
		this.handler.post(new ResumeRunnable(this, activity));
	}

	public void onStop(Activity activity)
	{
		this.handler.post(new StopRunnable(this, activity));
	}

	public void onRestart(Activity activity)
	{
		this.handler.post(new RestartRunnable(this, activity));
	}

	public void onDestroy(Activity activity)
	{
		// at once on the main thread: the caller may end the process right after (PuppyActivity.onDestroy)
		DestroyRunnable destroy = new DestroyRunnable(this, activity);
		// Already on the main thread: the plugin sees destroy before this call returns; from any
		// other thread it is queued like the other steps.
		if (Looper.myLooper() == Looper.getMainLooper())
			destroy.run();
		else
			this.handler.post(destroy);
	}

	@Override
	public void onLoginSuccess(SFOnlineUser user, Object extra)
	{
		// Callbacks arriving before setLoginListener are dropped, not buffered.
		if (this.loginListener != null)
			this.loginListener.onLoginSuccess(user, extra);
	}

	@Override
	public void onLoginFailed(String title, Object extra)
	{
		if (this.loginListener != null)
			this.loginListener.onLoginFailed(title, extra);
	}

	@Override
	public void onLogout(Object extra)
	{
		if (this.loginListener != null)
			this.loginListener.onLogout(extra);
	}
}
