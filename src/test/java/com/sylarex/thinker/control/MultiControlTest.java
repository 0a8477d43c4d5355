package com.sylarex.thinker.control;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.LightMultCtrlInfo;
import com.gl.SlaveType;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.mutiControl.AddMutiControlActivity;
import com.sylarex.smartPartner.sylarexDevice.mutiControl.MutiControlSetActivity;
import com.sylarex.thinker.StartFlow;
import com.yiyun.tz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11: linking switch roads into a multi-control group on the home's control center.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiControlTest {

    @After
    public void unbind() {
        ControlFlow.unbindAll();
    }

    private AddMutiControlActivity addScreen() throws Exception {
        ControlFlow.main();
        DeviceInfo host = ControlFlow.wifi(GlDevType.THINKER, ControlFlow.HOST, "Hall host");
        ControlFlow.sub(host, DeviceMainType.SLAVE, SlaveType.FB1_2.ordinal(), "Hall switch");
        ControlFlow.sub(host, DeviceMainType.SLAVE, SlaveType.FB1_1.ordinal(), "Stair switch");
        // The host detail opens the group list for the host; the home tab has made it the control center.
        GlobalVars.editHost = host;
        GlobalVars.controlCenter = host;
        MutiControlSetActivity list = Robolectric.buildActivity(MutiControlSetActivity.class).setup().get();
        idle(300);
        StartFlow.tap(((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0));
        AddMutiControlActivity add = Robolectric.buildActivity(AddMutiControlActivity.class, nextStarted()).setup().get();
        idle(300);
        ((EditText) add.findViewById(R.id.name_edit_text)).setText("Stairs");
        return add;
    }

    @Test
    public void twoRoadsSavedAsOneGroup() throws Exception {
        AddMutiControlActivity add = addScreen();
        RecyclerView rows = add.findViewById(R.id.recyclerView);
        StartFlow.tap(rows.getChildAt(0));
        StartFlow.tap(rows.getChildAt(2));
        ControlFlow.clickText(add.getWindow().getDecorView(), add.getString(R.string.text_save));
        assertTrue(add.isFinishing());
        GlobalVars.soLib.centerHandle.deviceLightMultCtrlGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        idle(300);
        LightMultCtrlInfo group = GlobalVars.lightMutiCtrlInfoList.get(0);
        assertEquals("Stairs", group.mName);
        assertEquals(2, group.mLightCtrls.size());
    }

    @Test
    public void oneRoadIsNotAGroup() throws Exception {
        AddMutiControlActivity add = addScreen();
        StartFlow.tap(((RecyclerView) add.findViewById(R.id.recyclerView)).getChildAt(0));
        ControlFlow.clickText(add.getWindow().getDecorView(), add.getString(R.string.text_save));
        assertEquals(add.getString(R.string.text_add_muti_control_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
