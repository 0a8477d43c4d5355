/*
 * Waits for the SDK handles the Application creates, then drives them and checks what shows from
 * outside: every handle field set, the local broadcasts raised by account and home answers, the
 * failure broadcast for an unknown home, and a TCP reply reaching the engine without the bytes
 * ahead of its body.
 */
package com.sylarex.openSystemSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.handle.SoLibraryInit;
import com.sylarex.smartPartner.utils.network.TcpRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK layer as the Application starts it: the handles, the observers' broadcasts, and failures.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLayerTest {

    /**
     * Actions heard, in arrival order; JUnit makes a new instance for each test, so each test
     * starts with this list empty.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Waits at most 20 s of wall-clock time for the user handle, advancing the main looper 100 ms
     * a step and sleeping 20 ms so the SDK's threads can run, then records the given actions; with
     * none given, the filter matches nothing.
     */
    private void startAndListen(String... actions) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (GlobalVars.soLib.userHandle == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
    }

    /**
     * Lets 300 ms of main-looper time pass so each request's answer and its broadcast are
     * delivered before the next step.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void applicationSetsEveryHandle() throws Exception {
        startAndListen();
        // getFields lists public fields only, and only those whose type lives in the com.gl
        // package are required to be non-null.
        for (Field field : SoLibraryInit.class.getFields()) {
            if (field.getType().getName().startsWith("com.gl.")) {
                assertNotNull(field.getName(), field.get(GlobalVars.soLib));
            }
        }
    }

    @Test
    public void accountAndHomeAnswersReachTheObservers() throws Exception {
        startAndListen("setUserAccountOk", "homeGetOk", "homeSetOk");
        // A fresh account per run, e.g. nanoTime 12345678901234 gives 78901234 and the account
        // 13978901234.
        String account = "139" + (System.nanoTime() % 100000000L);
        GlobalVars.soLib.userHandle.toSetUserAccountReq(account);
        idle();
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Cottage", 1, account, ""));
        idle();
        GlobalVars.soLib.homeHandle.homeGetReq();
        idle();
        // Order is not checked, only that all three answers arrived.
        assertTrue(heard.containsAll(List.of("setUserAccountOk", "homeSetOk", "homeGetOk")));
        boolean found = false;
        for (HomeInfo home : GlobalVars.soLib.homeHandle.getHomeList()) {
            found |= home.mName.equals("Cottage") && home.mAdmin.equals(account);
        }
        assertTrue(found);
    }

    @Test
    public void unknownHomeOrDeviceAnswersFailure() throws Exception {
        startAndListen("homeSetFail", "homeSetOk");
        GlobalVars.soLib.userHandle.toSetUserAccountReq("13800000001");
        idle();
        // Deleting a home id that does not exist must raise homeSetFail; homeSetOk is listened for
        // too, so a success would show up in heard and fail the equality.
        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, new HomeInfo("no-such-home", "x", 1, "13800000001", ""));
        idle();
        assertEquals(List.of("homeSetFail"), heard);
    }

    @Test
    public void tcpReplyBodyWithoutHeaderReachesTheEngine() throws Exception {
        startAndListen();
        ServerSocket server = null;
        // Takes the first free loopback port from 20000 upward, with a backlog of one.
        for (int port = 20000; server == null; port++) {
            try {
                server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                // taken; try the next port
            }
        }
        ServerSocket listening = server;
        byte[] body = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
        Thread reply = new Thread(() -> {
            try (Socket s = listening.accept()) {
                s.getInputStream().read(new byte[64]);
                OutputStream out = s.getOutputStream();
                // Seven bytes go ahead of the body and the last of them equals the body's length;
                // the engine's log must then count only the 8 bytes of {"ok":1}.
                out.write(new byte[]{1, 2, 3, 0, 0, 0, (byte) body.length});
                out.write(body);
                out.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        reply.start();
        // Called directly, run() works on the test thread; join then waits at most 5 s for the
        // server thread.
        new TcpRunnable("{\"req\":1}".getBytes(StandardCharsets.UTF_8), "127.0.0.1", (short) listening.getLocalPort()).run();
        reply.join(5000);
        listening.close();
        idle();
        List<String> logs = new ArrayList<>();
        // The engine's debug lines are read from Robolectric's log under the tag onDebugLogOutput,
        // keeping only those about TCP data, trimmed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("onDebugLogOutput")) {
            if (item.msg.contains("homeRecvTCPJSONData")) {
                logs.add(item.msg.trim());
            }
        }
        assertEquals(List.of("DebugHandleImp_log:::::::::::homeRecvTCPJSONData " + body.length + " bytes"), logs);
    }
}
