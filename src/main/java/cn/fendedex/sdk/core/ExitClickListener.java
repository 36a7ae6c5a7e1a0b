/*
 * Dialog button handler that ends the app process. It first starts ShowMsgService with the type
 * extra stop_msg_service, then clears the init and login flags and the stored uid and password in
 * GameState, and finally calls System.exit(0).
 */
package cn.fendedex.sdk.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.fendedex.sdk.service.ShowMsgService;

final class ExitClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Skipped when no application context is set, for example after GameState.reset.
        if (GameState.applicationContext != null) {
            Intent intent = new Intent(GameState.applicationContext, ShowMsgService.class);
            intent.putExtra("type", "stop_msg_service");
            GameState.applicationContext.startService(intent);
        }

        // These fields are cleared before System.exit, so anything that reads GameState before the
        // process ends sees a logged-out state.
        GameState.initSucceeded = false;
        GameState.isLoggedIn = false;
        GameState.uid = GameState.lastPassword = null;

        Context ctx = GameState.applicationContext;

        System.exit(0);

        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }
}
