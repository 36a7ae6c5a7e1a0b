/*
 * Callable that FendedexSDK.logout submits to ThreadManager so that LoginController.logout runs
 * off the caller's thread; its Boolean result is what logout reads back.
 */
package cn.fendedex.sdk;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.init.LoginController;

import java.util.concurrent.Callable;

final class SessionCheckCallable
        implements Callable {
    final FendedexSDK sdk;

    SessionCheckCallable(FendedexSDK fendedexSDK) {
        sdk = fendedexSDK;
    }

    private static Boolean logout() {
        try {
            return LoginController.logout();
        } finally {
            // Runs even when LoginController.logout throws, so GameState is cleared whatever the
            // logout outcome.
            GameState.reset();
        }
    }

    @Override
    public final Object call() {
        return logout();
    }
}
