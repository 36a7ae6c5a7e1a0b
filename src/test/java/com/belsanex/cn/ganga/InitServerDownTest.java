package com.belsanex.cn.ganga;

import static org.junit.Assert.assertEquals;

import com.calralix.engine.EngineDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init with the SDK's server down: the channel's failure reaches the game (its own class: the SDK keeps statics). */
@RunWith(RobolectricTestRunner.class)
public class InitServerDownTest {

    @Test
    public void initWithServerDownReportsFail() throws Exception {
        EngineDriver.startServer().stop();
        assertEquals("fail", Channel.init());
    }
}
