/*
 * A Robolectric lifecycle plugin whose onSetupApplicationState runs in each test's environment
 * before its application is created: it starts CloudServer, then resets the static
 * LocalBroadcastManager instance.
 */
package cloud;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Starts the cloud stand-in (stubs/java/cloud/CloudServer.java) before each test's application is
 * created, inside the test's sandbox, so that the app's first requests (the server-address
 * lookups CrashApplication starts) find it. Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class CloudServerPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            CloudServer.start();
        } catch (IOException e) {
            // A failed start is rethrown unchecked because the plugin method declares no
            // exceptions, so the test fails at setup instead of later.
            throw new UncheckedIOException(e);
        }
        // The local broadcast manager is a process-wide singleton that outlives each test's
        // application: a fresh one per test keeps screens of earlier tests from hearing this one.
        try {
            java.lang.reflect.Field instance = Class.forName("androidx.localbroadcastmanager.content.LocalBroadcastManager",
                    true, Thread.currentThread().getContextClassLoader()).getDeclaredField("mInstance");
            instance.setAccessible(true);
            // Setting the static field to null makes the next getInstance build a new manager; the
            // class is loaded through the context class loader so the field belongs to the
            // sandbox's copy.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
