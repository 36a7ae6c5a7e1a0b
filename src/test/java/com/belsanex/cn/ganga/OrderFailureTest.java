package com.belsanex.cn.ganga;

import static org.junit.Assert.assertEquals;

import com.belsanex.cn.ganga.lifecycle.SdkCore;
import com.calralix.engine.EngineDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The aggregator's server down: no order, and the pay callback hears the failure. */
@RunWith(RobolectricTestRunner.class)
public class OrderFailureTest {

    @Test
    public void payWithoutOrderFails() throws Exception {
        EngineDriver.startServer().stop();
        SdkCore.getInstance().pay(Channel.activity, "元宝", 600, 2, Channel.payListener);
        Channel.await(() -> !Channel.payResults.isEmpty());
        assertEquals("failed:request failed: Error", Channel.payResults.get(0));
    }
}
