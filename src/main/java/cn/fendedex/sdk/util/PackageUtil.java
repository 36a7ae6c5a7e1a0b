/*
 * Helpers for the current package name and for detecting and launching a companion assistant app.
 * Both launch methods start the assistant's RedirectActivity with game session fields from
 * GameState, the same fields ApkDownloader.savePreparedJson writes to file. launchAssistant falls
 * back to a web page when the app cannot be used.
 */
package cn.fendedex.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.database.LocalStore;
import cn.fendedex.sdk.entity.vo.ChannelInfo;
import cn.fendedex.sdk.view.WebNavigator;

public final class PackageUtil {
	
	/**
	 * 获取当前应用的包名
	 */
	public static String getPackageName(Context context) {
	    // Null for a null context.
	    return context == null ? null : context.getPackageName();
	}
	
	public static boolean isPackageInstalled(Context context, String packageName) {
        boolean rvalue = false;
        // Null or blank names are reported as not installed.
        if (context != null && packageName != null && !"".equals(packageName.trim())) {
            PackageManager pm = context.getPackageManager();
            try {
                // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept. The
                // lookup throws NameNotFoundException when the package is absent.
                pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                rvalue = true;//说明系统中存在这个包名
            } catch (PackageManager.NameNotFoundException e) {
                rvalue = false;
            }
        }
        return rvalue;
    }
	
	public static void launchAssistant(Context context){
		boolean isInstallApp = false;
        try {
            isInstallApp = PackageUtil.isPackageInstalled(context, "cn.fendedex.assistant");
            if (isInstallApp) {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo("cn.fendedex.assistant", 0);
                // Versions below 47 are treated like a missing app and fall through to the web
                // page.
                if (pi != null && pi.versionCode >= 47) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    final ComponentName componentName = new ComponentName("cn.fendedex.assistant",
                            "cn.fendedex.assistant.activity.RedirectActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("FromFendedexSdk", true);
                    intent.putExtra("type", 6);
                    intent.putExtra("gameId", GameState.gameParams.getGameId());
                    intent.putExtra("gameName", GameState.gameName);
                    // Numeric ids are sent as strings here, unlike openAssistantRedirect, which
                    // puts them with their own types.
                    intent.putExtra("find_account", String.valueOf(GameState.uid));
                    intent.putExtra("find_channel", String.valueOf(GameState.channelId));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Started from the stored application context rather than the argument, which
                    // is why the NEW_TASK flag is added.
                    GameState.applicationContext.startActivity(intent);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the app is absent or too old, or when any exception was thrown above.
        WebNavigator.openUiUrl("http://app.example");
	}
	
	public static void openAssistantRedirect(Context context){
		PackageManager pm = context.getPackageManager();
		// 隐士跳到手游交易App的内容展示界面
		Intent appintent = pm.getLaunchIntentForPackage(GameState.assistantPackage);
		// 用户未安装手游交易App,提示用户安装
		if (appintent == null) {
			Toast.makeText(context, "示例手游交易app尚未安装", Toast.LENGTH_SHORT).show();
		} else {
			// Replaces the launcher component in the launch intent with the redirect activity and
			// keeps the rest of the intent.
			appintent.setClassName("cn.fendedex.assistant","cn.fendedex.assistant.activity.RedirectActivity");
			appintent.putExtra("FromFendedexSdk", true);
			appintent.putExtra("uid", GameState.uid);
			appintent.putExtra("token", GameState.lastPassword);
			appintent.putExtra("gameId", GameState.gameParams.getGameId());
			appintent.putExtra("gameName", GameState.gameName);
			appintent.putExtra("channelId", GameState.channelId);
			appintent.putExtra("packageName",PackageUtil.getPackageName(GameState.applicationContext));
			ChannelInfo sdkMessage = LocalStore.getSdkMsg(GameState.gameParams.getGameId());
			if(sdkMessage != null)
				appintent.putExtra("type", sdkMessage.getViewType());
			context.startActivity(appintent);
		}
	}
}
