/*
 * Runnable whose only effect, when run, is to call setCanGoBack(false) on the translucent web
 * activity.
 */
package cn.fendedex.sdk.activity;

final class TranslucentActivityUpdateTask implements Runnable {
    final SdkWebActivityTranslucent owner;
    final SdkWebActivityTranslucent activity;

    TranslucentActivityUpdateTask(SdkWebActivityTranslucent owner, SdkWebActivityTranslucent activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void run() {
        activity.setCanGoBack(false);
    }
}
