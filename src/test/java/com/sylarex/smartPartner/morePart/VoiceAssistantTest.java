/*
 * Checks VoiceAssistantActivity with speech input fixed by the stub.speech system property. The
 * suggestion list must name the bound Desk lamp. Granting RECORD_AUDIO must start a listen whose
 * quoted utterance and reply appear in the chat while the plug really turns on.
 */
package com.sylarex.smartPartner.morePart;

import static com.sylarex.thinker.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.voice.VoiceAssistantActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The voice assistant suggests commands for the home's devices, listens once the
 * microphone is granted, and carries out and answers what the user says.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {

    @Before
    public void home() throws InterruptedException {
        WidgetHome.withHome();
    }

    @After
    public void free() {
        // Cleared so the property does not carry into later tests in the same JVM.
        System.clearProperty("stub.speech");
        WidgetHome.release();
    }

    @Test
    public void suggestsCommandsAndCarriesOutWhatIsSaid() throws InterruptedException {
        // Set before the activity is built, so the utterance is in place when listening starts.
        System.setProperty("stub.speech", "turn on the desk lamp");
        VoiceAssistantActivity assistant = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        RecyclerView commands = assistant.findViewById(R.id.rv_recycleView);
        List<String> suggested = new ArrayList<>();
        // Only rows the RecyclerView has laid out are read.
        for (int i = 0; i < commands.getChildCount(); i++) {
            suggested.add(((TextView) commands.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        // The list itself is the failure message, showing what was suggested instead.
        assertTrue(suggested.toString(), suggested.contains("Turn on Desk lamp"));

        // The system grants the microphone; the assistant then starts listening by itself.
        shadowOf(assistant.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission is granted in the shadow, and the result callback is then called
        // directly, as the system would after its dialog.
        assistant.onRequestPermissionsResult(123, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView chat = assistant.findViewById(R.id.recyclerView);
        // Two entries are expected: the utterance in quotes and the reply.
        waitFor(() -> WidgetHome.texts(chat).size() == 2);
        assertEquals(Arrays.asList("\"turn on the desk lamp\"", "OK, Desk lamp is on."), WidgetHome.texts(chat));
        assertTrue(GlobalVars.soLib.plugHandle.getPlugState(GlobalVars.currentHome.mHomeId, WidgetHome.plug.mDeviceId).mPlugOneState);
    }
}
