package cn.fendedex.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Init against a server that does not answer (its own class: the SDK keeps its init state in statics). */
@RunWith(RobolectricTestRunner.class)
public class InitUnreachableTest {

    @After
    public void tearDown() {
        System.clearProperty("fendedex.server");
    }

    @Test
    public void initWithServerUnreachableReportsOne() throws Exception {
        InitTest.startServer().stop();
        assertEquals(1, InitTest.init());
    }
}
