/*
 * Drives SdkCore's exit, pause and resume on Channel.activity the way the game calls them.
 * Channel.await then waits for each effect: the exit callback running, and FloatState's locked
 * flag going on after pause and off after resume.
 */
package com.belsanex.cn.ganga;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.fendedex.sdk.activity.floatview.FloatState;

import com.belsanex.cn.ganga.lifecycle.SdkCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exit, pause and resume through SdkCore as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void exitLeavesItToTheGame() throws Exception {
        // A one-element array lets the exit callback's lambda set a flag that the test reads
        // afterwards.
        final boolean[] noExiter = {false};
        // The test passes only if SdkCore calls this callback, which hands the actual exit back to
        // the game.
        SdkCore.getInstance().exit(Channel.activity, () -> noExiter[0] = true);
        Channel.await(() -> noExiter[0]);
        assertTrue(noExiter[0]);
    }

    @Test
    public void pauseAndResumeReachTheSdk() throws Exception {
        SdkCore.getInstance().onPause(Channel.activity);
        Channel.await(() -> FloatState.getInstance().locked);
        assertTrue(FloatState.getInstance().locked);
        SdkCore.getInstance().onResume(Channel.activity);
        Channel.await(() -> !FloatState.getInstance().locked);
        assertFalse(FloatState.getInstance().locked);
    }
}
