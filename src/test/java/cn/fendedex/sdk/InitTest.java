/*
 * Robolectric tests that drive FendedexSDK.initSDK against a local SdkServer started through
 * EngineDriver. init() is shared with InitFailureTest: it starts init and pumps the main looper
 * until the callback sets a code or 30 seconds pass. The main test checks what a successful init
 * leaves behind: an old log uploaded, the server-issued session id kept, the server's template
 * version stored and user.html present. It then checks that the database opens without external
 * storage.
 */
package cn.fendedex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.database.MainDbHelper;
import cn.fendedex.sdk.database.SdCardContext;
import cn.fendedex.sdk.entity.GameParams;
import cn.fendedex.sdk.util.Environment2;

import com.calralix.engine.EngineDriver;
import com.calralix.stubs.server.SdkServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** SDK init through the server stand-in, as the aggregator calls it. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = EngineDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared after stopping the server so the property does not carry into the next test.
        System.clearProperty("fendedex.server");
    }

    /** FendedexSDK.initSDK as the aggregator calls it; returns the code the init listener gets. */
    static int init() throws Exception {
        // -1 marks "no callback yet", and the wait loop ends as soon as it changes.
        final int[] result = {-1};
        GameParams game = new GameParams();
        // The game params carry cp id 1 and game id 7.
        game.setCpId(1);
        game.setGameId(7);
        FendedexSDK.getInstance().initSDK(RuntimeEnvironment.getApplication(), false, SDKOrientation.LANDSCAPE, game,
                new ISDKCallbackListener<String>() {
                    public void callback(int code, String value) {
                        result[0] = code;
                    }
                });
        for (long end = System.currentTimeMillis() + 30000; result[0] < 0 && System.currentTimeMillis() < end; ) {
            // Idling the main looper runs posted main-thread work; the sleep lets background
            // threads progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns -1 if no callback arrived within 30 seconds.
        return result[0];
    }

    @Test
    public void initStoresSiAndNewerTemplate() throws Exception {
        // A log file written before init, so the test can check that init uploads logs that
        // already exist.
        File oldLog = new File(SdkHelper.rootDir, "log/system/system_2000010100.log");
        oldLog.getParentFile().mkdirs();
        Files.writeString(oldLog.toPath(), "an old log line");
        assertEquals(0, init());
        // The upload may finish after init reports, so the check waits on the server's recorded
        // logs.
        SdkPages.await(() -> String.join("", server.uploadedLogs).contains("an old log line"));
        // The session id the SDK kept must be one the server issued.
        assertTrue(server.issuedSi.contains(Environment2.getSessionId()));
        assertEquals(server.templateVersion, Environment2.getTemplateVersion());
        assertTrue(new File(SdkHelper.htmlDir, "user.html").exists());
        // with no SD card mounted the SDK's store opens in the app's own database folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertTrue(new MainDbHelper(new SdCardContext(RuntimeEnvironment.getApplication())).getWritableDatabase().isOpen());
    }
}
