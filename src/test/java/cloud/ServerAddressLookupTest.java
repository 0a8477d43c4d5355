/*
 * Waits for the SDK that the application starts to create its engine. It then checks the stored
 * server address against the resolved host name, and the stored ports against the test resource
 * cloud.properties.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sylarex.openSystemSdk.data.GlobalVars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

/**
 * The server-address lookups CrashApplication starts reach the cloud stand-in through the hosts
 * setting, and SoLibraryInit creates the engine with the address and ports it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressLookupTest {

    @Test
    public void sdkTakesTheAddressTheLookupAnswers() throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        // The lookups answer asynchronously, so the main looper is run and the thread paused in
        // turns for up to 10 seconds; if mApi is still null, the assertion below fails with its
        // message.
        while (GlobalVars.soLib.mApi == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the engine was created", GlobalVars.soLib.mApi);

        Properties settings = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/cloud/cloud.properties")) {
            settings.load(in);
        }
        // The expected address is resolved here at run time, so it is not fixed in the test.
        assertEquals(InetAddress.getByName("www.vendor.example").getHostAddress(), GlobalVars.soLib.serverIP);
        assertEquals(Short.parseShort(settings.getProperty("np.udpPort")), GlobalVars.soLib.serverUDPPort);
        assertEquals(Short.parseShort(settings.getProperty("np.tcpPort")), GlobalVars.soLib.serverTCPPort);
    }
}
