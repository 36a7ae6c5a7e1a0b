/*
 * Runnable that, when run, calls setCanGoBack(false) on the stored web activity and does nothing
 * else.
 */
package cn.fendedex.sdk.activity;

final class WebActivityUpdateTask implements Runnable {

    final SdkWebActivity owner;
    final SdkWebActivity activity;

    WebActivityUpdateTask(SdkWebActivity owner, SdkWebActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void run() {
        activity.setCanGoBack(false);
    }
}
