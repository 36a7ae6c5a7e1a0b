/*
 * Runnable that makes the given progress bar VISIBLE; BridgeProgressBar posts it for progress
 * values 0 to 99.
 */
package cn.fendedex.sdk.bridge;

import android.view.View;

final class ShowProgressTask implements Runnable {

    final BridgeProgressBar bar;

    ShowProgressTask(BridgeProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        bar.setVisibility(View.VISIBLE);
    }
}
