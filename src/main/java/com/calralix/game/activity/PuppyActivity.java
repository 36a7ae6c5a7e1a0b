/*
 * Hosts the native game as a NativeActivity and links it to a channel SDK proxy, TalkingData
 * analytics, push notifications and sound. Native code calls the static methods below through JNI,
 * and results go back to native code through the JNI notify classes. onCreate runs
 * SDKProxy.preCreate and, only if that succeeds, afterCreate. afterCreate builds the view and the
 * main-thread handler and registers the login and pay listeners. SDK callbacks are reposted to the
 * main looper before the native side is notified. Most static entries dereference the shared
 * static instance and its evHandler, so they need afterCreate to have run and onDestroy not yet to
 * have cleared it.
 */
package com.calralix.game.activity;

import android.app.AlarmManager;
import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.calralix.game.googleplay.iab.InitPriceListener;
import com.calralix.game.push.PushNotifyMgr;
import com.calralix.game.sdk.SDKExitListener;
import com.calralix.game.sdk.SDKInitListener;
import com.calralix.game.sdk.SDKPayInfo;
import com.calralix.game.sdk.SDKProxy;
import com.calralix.game.sdk.SDKUser;
import com.calralix.game.sdk.login.LoginListener;
import com.calralix.game.sdk.pay.PayListener;
import com.calralix.game.util.SoundManager;
import com.calralix.game.util.Util;
import com.calralix.game.views.MainView;
import com.calralix.game.zszt.yijie.R;
import com.calralix.jni.JNICommonNotify;
import com.calralix.jni.JNIKeyboardNotify;
import com.calralix.jni.JNILoginNotify;
import com.calralix.jni.JNIPayNotify;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

/**
 * Almost every lifecycle callback is forwarded to SDKProxy, and several wrap their work in try
 * blocks that only print failures, so one failing SDK or analytics call does not stop the
 * lifecycle.
 */
public class PuppyActivity extends NativeActivity
{
	/**
	 * Assigned from the layout in afterCreate; it stays null when preCreate fails.
	 */
	public static MainView mainView = null;
	/**
	 * Holds the first activity created, is cleared in onDestroy, and is read by the static JNI
	 * entry points.
	 */
	public static PuppyActivity instance = null;
	/**
	 * Created once, by the first submitRoleInfo call; later calls keep the first account, and
	 * onRoleLevelUp only updates its level.
	 */
	public static TDGAAccount tdgaAccount = null;
	
	/**
	 * Directory of the app's native libraries, or "." when the activity's info cannot be looked
	 * up.
	 */
	public String nativeLibPath;
	
	/**
	 * Bound to the main looper in afterCreate and null before that; every method that posts
	 * through it depends on afterCreate having run.
	 */
	public Handler evHandler;
	
	/**
	 * True from onStart until onStop.
	 */
	public boolean isVisible = true;
	
	public static boolean webviewInited = false;
	
	/**
	 * Last text passed to commitKeyboardText; null until the first commit.
	 */
	private String keyboardTxt; 
	
	public SoundManager soundMgr = null;
	
	/**
	 * Time of the last back press that showed the exit hint; 0 means no pending first press.
	 */
	private long touchTime = 0; 
	
	/**
	 * Built lazily by the first initGoogleplaySkuDetail call and reused by every later call.
	 */
	public static InitPriceListener initPriceLsn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		try {
			// Reads the ApplicationInfo through this activity's component so the native library
			// directory is known.
			ApplicationInfo ai = getPackageManager().getActivityInfo(getIntent().getComponent(),
					PackageManager.GET_META_DATA).applicationInfo;
			this.nativeLibPath = ai.nativeLibraryDir;
		} catch (NameNotFoundException e) {
			this.nativeLibPath = ".";
			System.out.println(e.getMessage());
		}
		
        // A second activity instance does not replace the first while the first is still alive.
        if (instance == null) 
        	instance = this;
        
        // When preCreate reports failure, afterCreate is skipped, so the view, the handler and the
        // SDK listeners are never set up.
        if (!SDKProxy.getInstance().preCreate(this)) {
			Log.d("preCreate", "return fail");
        }else {
        	Log.d("preCreate", "return ok");
            afterCreate();
            
            // Logs the MD5 of the package signature that Util returns.
            Log.d("onCreate", "signature is " + Util.MD5(Util.getSignature(this)));
        }
	}
	
	public void afterCreate() {        
		setContentView(R.layout.main);
        mainView = (MainView) findViewById(R.id.view_main);
        // SDK callbacks may arrive on other threads, so posting through this handler moves the
        // work onto the UI thread.
        evHandler = new Handler(getMainLooper());
                
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
        					 LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        initSound();
        
        // The outer Runnable already runs on the main looper, so runOnUiThread runs the inner one
        // at once, and SplashActivity starts about 1000 ms after afterCreate.
        evHandler.postDelayed(new Runnable() {			
                    public void run() {
                        runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Intent intent = new Intent();
                                                    intent.setClass(PuppyActivity.this, SplashActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                    }
                }, 1000);  // 展示1s的闪屏
                
		SDKProxy.getInstance().setLoginListener(this, new LoginListener() {

			@Override
			public void onLoginSuccess(SDKUser user, Object extra) {
				// Login results reach native code through commitLoginResult, which adds a 100 ms
				// delay; the toast is posted separately.
				commitLoginResult(true, user);
			
				try {
					instance.evHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(PuppyActivity.this, PuppyActivity.this.getResources().getString(R.string.login_success), Toast.LENGTH_SHORT)
									.show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoginFailed(final String msg, Object extra) {
				// On failure a user built from six empty strings is passed, and
				// doCommitLoginResult does not read it.
				commitLoginResult(false, new SDKUser("", "", "", "", "", ""));
			
				try {
					instance.evHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(PuppyActivity.this, msg,  Toast.LENGTH_SHORT)
								 .show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLogout(Object extra) {
			}			
		});
		
		String itemName = "元宝";

		// Each success callback maps to a payType for doCommitPayOrderResult: 1 for the generic
		// channel, 2 for Google Play, 3 for onMycardPaySuccess and 4 for onMolPaySuccess; extra is
		// cast to the String pid of the order.
		SDKProxy.getInstance().initPay(this, itemName, new PayListener() {

			@Override
			public void onPaySuccess(SDKPayInfo info, Object extra) {
				String pid = (String) extra;
				commitPayOrderResult(true, info, pid, 1);
			}

			@Override
			public void onPayFailed(final String msg, Object extra) {
				String pid = (String) extra;
				// payInfo is null here, which is allowed because the failure branch of
				// doCommitPayOrderResult never reads it.
				commitPayOrderResult(false, null, pid, 1);
            	
            	try {
            		// An empty message shows no toast; a null message throws inside the try and is
            		// only printed.
            		if (!msg.equals("")) {
						instance.evHandler.post(new Runnable() {
							public void run() {
								Toast.makeText(PuppyActivity.this, msg, Toast.LENGTH_SHORT)
								 .show();
							}
						});
            		}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onGoogleplayPaySuccess(SDKPayInfo info, Object extra) {
				String pid = (String) extra;
				commitPayOrderResult(true, info, pid, 2);
			}
			
			@Override
			public void onMycardPaySuccess(SDKPayInfo info, Object extra) {
				String pid = (String) extra;
				commitPayOrderResult(true, info, pid, 3);
			}
			
			@Override
			public void onMolPaySuccess(SDKPayInfo info, Object extra) {
				String pid = (String) extra;
				commitPayOrderResult(true, info, pid, 4);
			}
			
		});
		
		// Analytics and push setup share one try, so if the TalkingData init throws,
		// PushNotifyMgr.init is skipped.
		try {
			TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", SDKProxy.getInstance().getChannelId());
			PushNotifyMgr.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initSound() {
		soundMgr = new SoundManager();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Gonggao and keyboard activities are both started with request code 0, so any OK
		// result is read for a "newContent" extra here.
		if (resultCode == RESULT_OK){
			String newContent = data.getExtras().getString("newContent");
			System.out.println("-----------------" + newContent);
		}
		
		// The SDK always sees the result, but the default handling runs only when
		// handleActivityResult returns false.
		SDKProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
		
		if (!SDKProxy.getInstance().handleActivityResult(this, requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Two back presses within 2000 ms exit. Example: a press at t=5000 with touchTime 0 gives
		// 5000 >= 2000, shows the hint and sets touchTime to 5000; a press at 6200 gives 1200 <
		// 2000 and terminates; a press at 7500 instead would show the hint again.
		if (event.getAction() == KeyEvent.ACTION_DOWN
			&& KeyEvent.KEYCODE_BACK == keyCode) {
			
			long now = System.currentTimeMillis();
			
			if (now - touchTime >= 2000) { //DoubleClick Exit
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				touchTime = now;
			} else { //Exit the game.
				touchTime = 0;
				terminate();
			}
			
			// Returning true consumes the key down, so super.onKeyDown does not run its default
			// back handling.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * After 100 ms, sets an RTC alarm that fires the package's launch intent 10000 ms later and
	 * then terminates; because onDestroy kills the process, the alarm is what brings the game
	 * back. FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 123456.
	 */
	public void restart() {
        // This intent will start when the old application instance shuts off
        PuppyActivity.instance.evHandler.postDelayed(new Runnable() {
                        public void run() {
                            Context context = getApplicationContext();
                            int mPendingIntentId = 123456;
                            PendingIntent mPendingIntent =
                                    PendingIntent.getActivity(PuppyActivity.this, mPendingIntentId, 
                                                              getPackageManager().getLaunchIntentForPackage(context.getPackageName()), 
                                                              PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager mgr = (AlarmManager) PuppyActivity.this.getSystemService(Context.ALARM_SERVICE);
                            // Relaunch 10000 ms from now
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis()+10000, mPendingIntent);
                            terminate();
                        }
                    }, 100);
    }  
	
	/**
	 * The exit success and exit fail callbacks both finish with result 0, which leads to onDestroy
	 * and the process kill.
	 */
	public void terminate() {
		SDKProxy.getInstance().onDestroy(this, new SDKExitListener() {

			@Override
			public void onExitSuccess() {
				PuppyActivity.this.setResult(0);
	        	PuppyActivity.this.finish();
			}

			@Override
			public void onExitFail() {
				PuppyActivity.this.setResult(0);
	        	PuppyActivity.this.finish();
			}
			
		});
	}
	
	@Override
	protected void onDestroy() {
		System.out.println("------------------- activity onDestroy ----------------------");
		
		// The SDK is told before super.onDestroy, and postDestroy is called after it.
		SDKProxy.getInstance().onDestroy(this);	
		
		super.onDestroy();
		
		SDKProxy.getInstance().postDestroy(this);
		
		// 退出时停止音乐，释放资源
		if (soundMgr != null)
			soundMgr.destroy();
		soundMgr = null;
		
		// After this, static entry points that use instance throw until a new activity sets it
		// again.
		instance = null;
				
		// Ends the whole process, so the native game and any posted Runnables stop here.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKProxy.getInstance().onNewIntent(this, intent);
	}
	@Override
	protected void onPause() {
		System.out.println("------------------- activity onPause ----------------------");		
		super.onPause();
		
		try {
			// soundMgr is null until afterCreate and after onDestroy, hence the check.
			if (soundMgr != null)
				soundMgr.pauseAllSound();
			
			SDKProxy.getInstance().onPause(this);
			
			TalkingDataGA.onPause(this);
			
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}	
	@Override
	protected void onRestart() {
		
		super.onRestart();
		SDKProxy.getInstance().onRestart(this);
	}
	@Override
	protected void onResume() {
		System.out.println("------------------- activity onResume ----------------------");	
		super.onResume();
		
		try {
			if (soundMgr != null)
				soundMgr.resumeAllSound();
			
			SDKProxy.getInstance().onResume(this);
			
			TalkingDataGA.onResume(this);
						
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SDKProxy.getInstance().onSaveInstanceState(this, outState);
	}
	@Override
	protected void onStart() {
		
		super.onStart();
		
		// The SDK hears onStart after the framework, and isVisible is set last.
		SDKProxy.getInstance().onStart(this);
		
		isVisible = true;
	}
	@Override
	protected void onStop() {
		System.out.println("------------------- activity onStop ----------------------");
		
		// Cleared before the SDK and the framework handle onStop, the reverse of the order used in
		// onStart.
		isVisible = false;
		
		SDKProxy.getInstance().onStop(this);
		
		super.onStop();
	}
	@Override
	public void onBackPressed() {
		
		SDKProxy.getInstance().onBackPressed(this);
		
		super.onBackPressed();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		System.out.println("------------ onConfigurationChanged --------------");
		super.onConfigurationChanged(newConfig);
		// Native code is notified of the configuration change before the SDK.
		JNICommonNotify.notifyConfigurationChanged();
		
		SDKProxy.getInstance().onConfigurationChanged(this, newConfig);		
	}
	
	public void startLoginActivity(final String url)
    {
        // Posting moves the SDK login onto the main thread even when native code calls in from its
        // own thread.
        instance.evHandler.post(new  Runnable()
        {
			public void run() {
                SDKProxy.getInstance().login(PuppyActivity.this, url);
			}
         });
    }
	
	/**
	 * Forwards the role to the SDK, then creates the analytics account on the first call only.
	 * Exceptions, including those from a null instance, are caught and printed.
	 */
	public static void submitRoleInfo(final String roleId, final String roleName, final int roleLevel, final int serverId, final String serverName) {
		try {
		System.out.println("+++++++++++++++++++++++++++++ " + roleId + " " + roleName + " " + roleLevel + " " + serverId + " " + serverName);
		instance.doSubmitRoleInfo(roleId, roleName, roleLevel , serverId, serverName);

		// talkingData 
		if (tdgaAccount == null) {
			tdgaAccount = TDGAAccount.setAccount(roleId);
			tdgaAccount.setAccountType(TDGAAccount.AccountType.REGISTERED);
			tdgaAccount.setLevel(roleLevel);
			tdgaAccount.setGameServer(serverName);
			tdgaAccount.setAccountName(roleName);
		}
			
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	public void doSubmitRoleInfo(final String roleId, final String roleName, final int roleLevel, final int serverId, final String serverName) {
		SDKProxy.getInstance().submitRoleInfo(roleId, roleName, roleLevel, serverId, serverName);		
	}
	
	
	
	/**
	 * Returns the hashCode of the first signing signature, or -1 when any step throws, such as a
	 * failed lookup or an empty signature array.
	 */
	public int getSignatureHashCode() {
		try {
			int flags = PackageManager.GET_SIGNATURES;

			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), flags);

			Signature signatures[] = packageInfo.signatures;

			Signature localSignature = signatures[0];

			return localSignature.hashCode();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return -1;
	}
	
	public void commitPayOrderResult(final boolean isSuccess, final SDKPayInfo payInfo, final String pid, final int payType) {
        // Posts immediately on evHandler, with no delay, unlike the 100 ms delay used for login
        // results.
        instance.evHandler.post(new Runnable() {
            public void run() {
            	doCommitPayOrderResult(isSuccess, payInfo, pid, payType);
            }
        });
	}

	/**
	 * Picks the JNI notification from isSuccess and payType: types 1 to 4 read different fields of
	 * payInfo, so payInfo must be non-null on success. Any other type reports a failed order with
	 * the text "Invalid pay type", and a failure reports a failed order with an empty string.
	 */
	private void doCommitPayOrderResult(boolean isSuccess, SDKPayInfo payInfo, String pid, int payType) {
		if (isSuccess) {
			System.out.println("------------- SDK pay order success ---------------");
			
			switch (payType) {
			case 1:
				JNIPayNotify.notifyPayOrderFinish(true, payInfo.getOrderId(), pid);
				break;
				
			case 2:
				JNIPayNotify.notifyGoogleplayPaySuccess(pid, payInfo.getOrderId(), payInfo.getGpPurchaseData(), payInfo.getGpPurchaseSignature());
				break;
				
			case 3:
				JNIPayNotify.notifyMycardPaySuccess(payInfo.getMycardAuthCode(), pid);
				break;
				
			case 4:
				JNIPayNotify.notifyMolPaySuccess(payInfo.getOrderId(), pid);
				break;
				
			default:
				JNIPayNotify.notifyPayOrderFinish(false, "Invalid pay type", pid);
					
				break;
			}
		} else {
			System.out.println("------------- SDK pay order fail ---------------");
			
			JNIPayNotify.notifyPayOrderFinish(false, "", pid);
		}		
	}

	public void commitLoginResult(final boolean isSuccess, final SDKUser user) {
        // Uses a fresh Handler on the main looper instead of evHandler and delays the result by
        // 100 ms.
        new Handler(instance.getMainLooper()).postDelayed(new Runnable(){
            public void run() {
            	doCommitLoginResult(isSuccess, user);
            }
         }, 100);
	}

	private void doCommitLoginResult(boolean isSuccess, SDKUser user) {
		// Device info is sent to native code on success and on failure alike.
		String phoneInfo = Util.getPhoneInfo();
		
		if (isSuccess) {
			System.out.println("------------- SDK login success --------------");
			JNILoginNotify.notifyLogin(true, user.getChannelID(), user.getUserID(), user.getUserName(), user.getToken(), user.getProductCode(),  user.getChannelUserId(), phoneInfo);
		} else {
			System.out.println("------------- SDK login fail ---------------");
			// On failure, every user field is sent as an empty string and user is not read.
			JNILoginNotify.notifyLogin(false, "", "", "", "", "", "", phoneInfo);
		}
	}

	public void initMainActivity() {
		try {
			// Native code receives notifyInitDone whether SDK init succeeds or fails, so it always
			// continues past init; a failure is only logged.
			SDKProxy.getInstance().onCreate(this, new SDKInitListener() {

				@Override
				public void onInitSuccess() {
					JNILoginNotify.notifyInitDone();
				}

				@Override
				public void onInitFail() {
					Log.e("SDK onCreate", "init SDK fail!");					
					JNILoginNotify.notifyInitDone();
				}
				
			});
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	public String getApplicationName() {
	    return Util.getApplicationName(this);
	}
	
	/*
	 * ----------------------------  
	 * ---------- Jni Interface ----------------
	 */
	   
    public static boolean isMixedSDKLogin() {
		return SDKProxy.getInstance().isMixedSDKLogin();
	}
	
	public static boolean isSDKLogin() {
		return SDKProxy.getInstance().isSDKLogin();
	}
	
	public static boolean isSDKPay() {
		return SDKProxy.getInstance().isSDKPay();
	}
    
	public static String getSkuPrice(String sku) {
    	// The price lookup is given the shared instance as its context.
    	return SDKProxy.getInstance().getSkuPrice(instance, sku);
    }

    public static void initGoogleplaySkuDetail(String skuArr) {
    	if (initPriceLsn == null) {
			// Each callback locks on the shared instance and posts the notification to the main
			// thread 100 ms later; onInitFailed passes only false to native code, not the result
			// code.
			initPriceLsn = new InitPriceListener() {
				public void onInitSuccess() {
					synchronized(PuppyActivity.instance) {
			            instance.evHandler.postDelayed(new Runnable() {			
			                        public void run() {
			                        	JNIPayNotify.notifyGoogleplayInitDone(true);
			                        }
			            }, 100);
					}
				}
				
				public void onInitFailed(int result) {
					synchronized(PuppyActivity.instance) {
			            instance.evHandler.postDelayed(new Runnable() {			
			                        public void run() {
			                        	JNIPayNotify.notifyGoogleplayInitDone(false);
			                        }
			            }, 100);
					}
				}
			};
		}
    	
    	SDKProxy.getInstance().initGoogleplaySkuDetail(skuArr, initPriceLsn);
    }

    
	public static String getChannelId() {
		return SDKProxy.getInstance().getChannelId();
	}
	
	public static void showUserCenter(){
		SDKProxy.getInstance().showUserCenter(instance);
	}
	
	public static boolean hasUserCenter()
	{
		return SDKProxy.getInstance().isSupportUserCenter(instance);
	}
	
	public static boolean hasWeChatInstalled() {
		return SDKProxy.getInstance().hasWeChatInstalled();
	}
	
	public static void showPayWindow(final String skuId, final int productType, final int count, final String pid)
	{
		try {
			// Runs through startPayActivity so the pay call happens on the main thread; a null
			// instance is caught here and printed.
			instance.startPayActivity(skuId, productType, count, pid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public void startPayActivity(final String skuId, final int productType, final int count, final String pid) {
        instance.evHandler.post(new  Runnable()
        {
			public void run() {
            	// The SDK takes productType and count before skuId and pid, an order that differs
            	// from this method's parameters.
            	SDKProxy.getInstance().pay(PuppyActivity.this, productType, count, skuId, pid);
			}
        });
    }
    
    public static boolean canMakePurchase() {
    	return SDKProxy.getInstance().canMakePurchase();    	
    }
    
	/* 
	 * ==================================================================// 
	 * 下面是调用google play的相关代码 
	 * ==================================================================//
	 */
	
	public static boolean isGoogleplayBilling() {
		// Falls back to false when the SDK call throws.
		boolean b = false;
		
		try {
			b = SDKProxy.getInstance().isGoogleplayBilling();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return b;
	}
	
	
	public static void showLoginWindow(final String url)
	{
		try {
			instance.startLoginActivity(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	//公告层的显示
	public static void loadGonggaoUrl(String url) {
		// Unlike showLoginWindow, nothing is caught here, so a null instance throws back to the
		// caller.
		PuppyActivity.instance.startGonggaoActivity(url);
	}

	public static void closeGame() {
		PuppyActivity.instance.terminate();		
	}
	
	public static void restartGame() {
		PuppyActivity.instance.restart();
	}
	
	public static void logout() {
		Log.d("[logout]", "logout");
		
		// Passes no listener, so nothing is notified back from this call.
		SDKProxy.getInstance().logout(instance, null);
	}
	
	public static boolean isWifiConnect() {
		return true;
	}
	
	public static void updateWebView(int x, int y, int width, int height) {
	}
	
	public static void showGonggaoView(int x, int y, int width, int height) {
	}

	public static void hideGonggaoView() {
	}

	/**
	 * 公告层显示
	 * @param url
	 */
	public void startGonggaoActivity(final String url) {
		// Opens GonggaoActivity with the url under "url" and request code 0; its result goes
		// through onActivityResult like the keyboard's.
		instance.evHandler.post(new  Runnable()
        {
			public void run() {
				Intent intent = new Intent();
				intent.setClass(PuppyActivity.this, GonggaoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
        });
	}
	
	/**
	 * 打开网页
	 * @param url
	 */
	public static void openUrl(String url)
	{
		try {
			// ACTION_VIEW lets the system pick an app for the URI; failures such as no matching
			// activity are only printed.
			instance.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getDeviceInfo()
	{
		return Util.getPhoneInfo();
	}
	
	public static void registerNotification(String id, String title, String content, int timeInSecond) {
	}	
	
	public static String getClientId() {
		// Reads the push client id through the shared instance.
		return PushNotifyMgr.getClientid(instance);
	}

	public static void setChannelInfo(String accessToken, String channelUid) {
		// Stores the access token and the channel user id on the SDK proxy.
		SDKProxy.getInstance().setAccessToken(accessToken);	
		SDKProxy.getInstance().setChannelUid(channelUid);
	}
		
	public static void setSDKUrlRoot(String urlRoot) {
		SDKProxy.getInstance().setUrlRoot(urlRoot);
	}
	
	public static int getScreenHeight() {
		// Size in pixels from the deprecated Display.getHeight and getWidth of the default
		// display, read through the shared instance.
		return instance.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	public static int getScreenWidth() {
		return instance.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	public static void recordPurchase(String orderId, float price, String currency, String productName)
	{
		SDKProxy.getInstance().recordPurchase(orderId, price, currency, productName);
	}
	
	public static String getDeviceId_2() {
		return Util.getDeviceId(instance);
	}
	
	public static String getLanguage() {
		return Util.getLanguage(instance);
	}
	
	public static String getCountry() {
		return Util.getCountry(instance);
	}
	
	public static String getMacAddress() {
		return Util.getLocalMacAddress(instance);
	}
	
	/*
	 * --------------------------------------
	 * ------------ Sound Mgr ---------------
	 * --------------------------------------
	 */	
	public static boolean playSound(NativeActivity parent, 
			AssetFileDescriptor afd, String soundPath, float left, float right, int loop) {
		// parent must be a PuppyActivity. The result is false when soundMgr is null, for example
		// after onDestroy, or when playback throws.
		boolean b = false;
		
		try {
			if (((PuppyActivity) parent).soundMgr != null) {
				b = ((PuppyActivity) parent).soundMgr.playSound(afd, soundPath, left, right, loop);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			// Logs the failing path along with the stack trace.
			System.out.println("[sound] playSound failed path: " + soundPath);
		}
		
		return b;	
	}
	
	public static boolean playMusic(NativeActivity parent, 
			AssetFileDescriptor afd, float left, float right, boolean loop) {
		// Returns false unless soundMgr exists and playMusic succeeds; exceptions are printed and
		// also give false.
		boolean b = false;
		
		try {
			if (((PuppyActivity) parent).soundMgr != null) {
				b = ((PuppyActivity) parent).soundMgr.playMusic(afd, left, right, loop);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return b;	
	}
	

	/**
	 * Returns false when soundMgr is missing or stopMusic throws.
	 */
	public static boolean stopMusic(NativeActivity parent) {
		boolean b = false;
		
		try {
			if (((PuppyActivity) parent).soundMgr != null) {
				b = ((PuppyActivity) parent).soundMgr.stopMusic();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return b;	
	}
	

	/**
	 * Only a show request opens the keyboard activity; show == false does nothing here.
	 */
	public static void toggleKeyboard(NativeActivity activity, String text, boolean show, int maxLength)
	{
		if (show)
			((PuppyActivity) activity).startKeyBoardActivity(text, maxLength);
	}
	
	public void startKeyBoardActivity(final String originContent, final int maxLength) {
		// Starts KeyboardActivity on the UI thread with the current text under "originContent" and
		// the length limit under "maxlen".
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.setClass(PuppyActivity.this, KeyboardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("originContent", originContent);
				bundle.putInt("maxlen", maxLength);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
	}

	public void commitKeyboardText(String txt) {
		// Stores the text so getKeyboardText can return it later, then pushes it to native code.
		keyboardTxt = txt;
		JNIKeyboardNotify.notifyKeyboardTxt(txt);
	}

	public String getKeyboardText() {
		return keyboardTxt;
	}

	public static void setProductId(final String productId, final int price) {
		// Stores the product id and price on the SDK proxy.
		SDKProxy.getInstance().setProductId(productId, price);
	}

	public static void onRoleLevelUp(final int level, final int vipLevel) {
		try {
			if (tdgaAccount != null) {
				// Updated only when submitRoleInfo has created the account; the SDK shares the
				// try, so a throw here skips the SDK call.
				tdgaAccount.setLevel(level);
			}
			
			SDKProxy.getInstance().onRoleLevelUp(level, vipLevel);	
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	public static void onCreateRole(String accountId, String roleName, int roleLevel, int serverId, String serverName) {
		// Forwards the new role's account id, name, level and server to the SDK proxy.
		SDKProxy.getInstance().onCreateRole(accountId, roleName, roleLevel, serverId, serverName);
	}
	
	public static void turnOnPush() {
		// Push is switched on and off through the shared instance as context.
		PushNotifyMgr.turnOnPush(instance);
	}
	
	public static void turnOffPush() {
		PushNotifyMgr.turnOffPush(instance);
	}
		
	public static void onBeginGuide(final String name)
	{
		try {
			// Guides and copies both go to TDGAMission, so they share one set of mission names.
			TDGAMission.onBegin(name);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void onFinishGuide(final String name)
	{
		try {
			TDGAMission.onCompleted(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void onBeginCopy(final String name)
	{
		try {
			TDGAMission.onBegin(name);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void onFinishCopy(final String name, final boolean bWin)
	{
		try {
			// A loss is reported as a failed mission with the cause "default".
			if (bWin)
				TDGAMission.onCompleted(name);
			else
				TDGAMission.onFailed(name, "default");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onGainJade(final String reason,final int amount)
	{
		try {
			// Reports amount as a currency reward with reason as the label, the reverse of this
			// method's parameter order.
			TDGAVirtualCurrency.onReward(amount, reason);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onConsumeJade(final String shoppingid,final int nCount, final int amount)
	{
		try {
			// Reports a purchase of nCount items named by shoppingid, with amount as the third
			// argument.
			TDGAItem.onPurchase(shoppingid, nCount, amount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
