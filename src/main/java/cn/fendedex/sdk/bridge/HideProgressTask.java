/*
 * Runnable that sets the given progress bar to GONE; BridgeProgressBar holds one as hideRunnable.
 */
package cn.fendedex.sdk.bridge;

import android.view.View;

final class HideProgressTask implements Runnable {

    final BridgeProgressBar bar;

    HideProgressTask(BridgeProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        bar.setVisibility(View.GONE);
    }
}
