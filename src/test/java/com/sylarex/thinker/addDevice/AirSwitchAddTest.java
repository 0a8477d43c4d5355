package com.sylarex.thinker.addDevice;

import static com.sylarex.thinker.StartFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.account.QRCodeActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.ScanType;
import com.sylarex.smartPartner.thirdDevice.mt.MtAirSwitchScanConfig;
import com.sylarex.smartPartner.thirdDevice.mt.ui.wireless.MtWirelessSetWifiActivity;
import com.sylarex.smartPartner.thirdDevice.videogo.scan.main.CaptureActivity;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.mine.homeManage.invite.InviteInfoSetActivity;
import com.yiyun.tz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 5 and the QR scan it rests on: the code is read from a picture the user picks; an air
 * switch's code starts the cloud's check of its MAC.
 */
@RunWith(RobolectricTestRunner.class)
public class AirSwitchAddTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Picks a picture of a QR code holding the text on the scan screen. */
    private void pickCode(CaptureActivity scan, String text) throws Exception {
        File png = dir.newFile("code.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            QRCodeActivity.createBitmap(text, 300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.findViewById(R.id.pickBtn).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle(500);
    }

    @Test
    public void invitationCodeOpensTheInviteFormWithTheAccount() throws Exception {
        AddFlow.home();
        Intent intent = new Intent().putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
        CaptureActivity scan = AddFlow.start(CaptureActivity.class, intent);
        pickCode(scan, "13800000001");
        assertEquals("13800000001", AddFlow.next(InviteInfoSetActivity.class).getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void switchTheCloudDoesNotKnowIsNotAdded() throws Exception {
        AddFlow.home();
        MtAirSwitchScanConfig scan = AddFlow.start(MtAirSwitchScanConfig.class, new Intent());
        pickCode(scan, "0a0b0c0d0e0f");
        assertEquals(scan.getString(R.string.text_add_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        assertNull(StartFlow.nextStarted());
    }

    @Test
    public void pictureWithoutCodeIsRefused() throws Exception {
        AddFlow.home();
        MtAirSwitchScanConfig scan = AddFlow.start(MtAirSwitchScanConfig.class, new Intent());
        File png = dir.newFile("blank.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.findViewById(R.id.pickBtn).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(scan.getString(R.string.text_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiPickedForTheSwitchIsSentAndAFailureShown() throws Exception {
        AddFlow.home();
        Intent intent = new Intent().putExtra("devType", AddDevType.MtAirSwitch.ordinal())
                .putExtra("Mac", "0A0B0C0D0E0F").putExtra("IP", 0).putExtra("SSIDList", "Home\nOffice\n");
        MtWirelessSetWifiActivity set = AddFlow.start(MtWirelessSetWifiActivity.class, intent);
        RecyclerView list = set.findViewById(R.id.wifi_list);
        assertEquals(2, list.getChildCount());
        AddFlow.tapRow(list, 1);
        assertEquals("Office", ((EditText) set.findViewById(R.id.ssidEdt)).getText().toString());
        set.findViewById(R.id.okBtn).performClick();
        idle(500);
        // No switch with that MAC answers.
        assertEquals(set.getString(R.string.text_config_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }
}
