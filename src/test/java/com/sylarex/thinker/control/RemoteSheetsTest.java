package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;

import com.gl.CustomType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.activity.MainActivity;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 9: a custom infrared remote's key is learned through its host, then sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSheetsTest {

    @After
    public void unbind() {
        ControlFlow.unbindAll();
    }

    @Test
    public void fanKeyIsLearnedOnFirstPress() throws Exception {
        MainActivity main = ControlFlow.main();
        DeviceInfo host = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        DeviceInfo fan = ControlFlow.sub(host, DeviceMainType.CUSTOM, CustomType.FAN.ordinal(), "Bedroom fan");
        ControlFlow.sheet(main, fan).getView().findViewById(R.id.switchImgV).performClick();
        idle(300);
        // An unlearned key offers learning it from the remote or making a code.
        StartFlow.tap(ControlFlow.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.text_learn)));
        idle(1000);
        List<KeyInfo> keys = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, fan.mDeviceId);
        assertEquals(1, keys.size());
        assertEquals(KeyType.CTL_SWITCH, KeyType.values()[keys.get(0).mKeyId - 1]);
    }
}
