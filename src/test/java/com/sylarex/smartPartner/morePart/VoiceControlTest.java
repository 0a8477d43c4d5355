/*
 * Runs VoiceControlActivity through a tap on the ripple view, with the utterance set in
 * stub.speech. The chat must show the tip, the quoted utterance and the reply, the plug must turn
 * on, and one utterance must be spoken. Choosing simplified Chinese in VoiceLanguageSetAty must
 * change the reply's language. With no property set, the chat must end with the error hint.
 */
package com.sylarex.smartPartner.morePart;

import static com.sylarex.thinker.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.thinker.StartFlow;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.morePart.voice.VoiceControlActivity;
import com.sylarex.smartPartner.morePart.voice.VoiceLanguageSetAty;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * Voice control. What the user says (the recognizer stand-in's stub.speech) is shown, sent
 * to the voice service in the chosen language, carried out, and the answer shown and spoken.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {

    @Before
    public void home() throws InterruptedException {
        WidgetHome.withHome();
    }

    @After
    public void free() {
        // Cleared after every test, so a test that sets no utterance starts without one.
        System.clearProperty("stub.speech");
        WidgetHome.release();
    }

    @Test
    public void spokenCommandIsCarriedOutAnsweredAndSpoken() throws InterruptedException {
        System.setProperty("stub.speech", "turn on desk lamp");
        VoiceControlActivity voice = Robolectric.buildActivity(VoiceControlActivity.class).setup().get();
        voice.findViewById(R.id.voice_ripple_view).performClick();
        RecyclerView chat = voice.findViewById(R.id.recyclerView);
        // Three entries are expected: the English tip shown first, the quoted utterance and the
        // reply.
        waitFor(() -> WidgetHome.texts(chat).size() == 3);
        assertEquals(Arrays.asList(voice.getString(R.string.text_voice_tip_EN), "\"turn on desk lamp\"", "OK, Desk lamp is on."),
                WidgetHome.texts(chat));
        assertTrue(GlobalVars.soLib.plugHandle.getPlugState(GlobalVars.currentHome.mHomeId, WidgetHome.plug.mDeviceId).mPlugOneState);
        // Speaking finishes after the reply is shown, so the log count is polled before it is
        // checked to be exactly one.
        waitFor(() -> spoken() > 0);
        assertEquals(1, spoken());
    }

    @Test
    public void chineseChosenInTheSettingsIsUsed() throws InterruptedException {
        ActivityController<VoiceLanguageSetAty> settings = Robolectric.buildActivity(VoiceLanguageSetAty.class).setup();
        settings.get().findViewById(R.id.rl_simplefied_chinese).performClick();
        // Runs the settings screen through pause, stop and destroy, as leaving it would, before
        // the voice screen is opened.
        settings.pause().stop().destroy();
        System.setProperty("stub.speech", "打开Desk lamp");
        VoiceControlActivity voice = Robolectric.buildActivity(VoiceControlActivity.class).setup().get();
        voice.findViewById(R.id.voice_ripple_view).performClick();
        RecyclerView chat = voice.findViewById(R.id.recyclerView);
        waitFor(() -> WidgetHome.texts(chat).size() == 3);
        // Index 2 is the reply, after the tip and the quoted utterance.
        assertEquals("好的，Desk lamp已打开。", WidgetHome.texts(chat).get(2));
    }

    @Test
    public void silenceIsAnsweredWithAHint() {
        VoiceControlActivity voice = Robolectric.buildActivity(VoiceControlActivity.class).setup().get();
        voice.findViewById(R.id.voice_ripple_view).performClick();
        // No stub.speech is set, so the tap gets the error hint as its answer; idle lets that
        // answer arrive before the list is read.
        StartFlow.idle(500);
        List<String> shown = WidgetHome.texts(voice.findViewById(R.id.recyclerView));
        assertEquals(voice.getString(R.string.text_voice_tip_error3101_EN), shown.get(shown.size() - 1));
    }

    /** The utterances the speech synthesizer has finished speaking. */
    private static long spoken() {
        // Counts the captured log lines under tag UiMessageListener whose message starts with
        // speech finish.
        return ShadowLog.getLogsForTag("UiMessageListener").stream().filter(l -> l.msg.startsWith("speech finish")).count();
    }
}
