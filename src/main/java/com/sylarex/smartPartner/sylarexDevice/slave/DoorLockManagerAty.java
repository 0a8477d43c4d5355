/*
 * Draws the lock state from getSlaveState when the screen opens and again on every
 * "thinkerSubStateOk" broadcast. Opening the door and reaching the password lists both go through
 * OpenDoorDialogAty, told by ctrType what to do with the typed password. For the lists, the wanted
 * list is stored in passType before the dialog opens. The "deviceDoorLockAppPwdVerOk" broadcast
 * then opens DoorLockMemeberListAty for it once and clears the flag, so a verification broadcast
 * with no list pending opens nothing.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.DoorLockHistoryAty;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.DoorLockMemeberListAty;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.OpenDoorDialogAty;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.BatteryView;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

/**
 * Manager screen of the v2 door lock GlobalVars.editHost: open/closed state and battery, opening
 * the door with a password, the app, authorised and physical password lists (for the home admin,
 * after the app password is verified) and the lock history.
 */
public class DoorLockManagerAty extends BaseActivity {

    private SelectorImageView operateBtn;
    private TextView textState;
    private BatteryView battery;
    /**
     * List to open (0 app, 1 authorised, 2 physical) once the app password verification asked for
     * by this screen succeeds; -1 while no verification is pending.
     */
    private int passType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_lock_manager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceDoorLockAppPwdVerOk");
        // Both broadcasts are registered before initView draws the first state.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(GlobalVars.editHost.mName);
        operateBtn = findViewById(R.id.btn_operate_door);
        textState = findViewById(R.id.text_door_state);
        battery = findViewById(R.id.horizontalBattery);
        operateBtn.setOnClickListener(this);
        findViewById(R.id.appPswBtn).setOnClickListener(this);
        findViewById(R.id.authorizePswBtn).setOnClickListener(this);
        findViewById(R.id.physicalPswBtn).setOnClickListener(this);
        findViewById(R.id.historyBtn).setOnClickListener(this);
        // Drawn here once from the cached state; later changes arrive through thinkerSubStateOk.
        setDoorState();
    }

    /**
     * A state of 0 is closed; any other value is open, and the open button is then disabled.
     */
    private void setDoorState() {
        SlaveStateInfo stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        boolean closed = stateInfo.mDoorLockV2State == 0;
        textState.setText(closed ? R.string.text_new_door_close : R.string.text_new_door_open);
        operateBtn.setImageResource(closed ? R.drawable.icon_doorlock_closed : R.drawable.icon_door_lock_opened);
        operateBtn.setEnabled(closed);
        // The battery level goes to BatteryView as the lock reports it.
        battery.setPower(stateInfo.mDoorLockV2Battery);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_operate_door:
                // ctrType 1: the typed password is sent as the open command.
                startActivity(new Intent(context, OpenDoorDialogAty.class).putExtra("ctrType", (byte) 1));
                break;
            case R.id.appPswBtn:
                openPasswordList(0);
                break;
            case R.id.authorizePswBtn:
                openPasswordList(1);
                break;
            case R.id.physicalPswBtn:
                openPasswordList(2);
                break;
            case R.id.historyBtn:
                // The history needs no admin check or password.
                startActivity(new Intent(context, DoorLockHistoryAty.class));
                break;
            default:
                break;
        }
    }

    /**
     * Only the home admin may open the password lists, after typing the app password (ctrType 2
     * verifies it without opening the door).
     */
    private void openPasswordList(int type) {
        if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            ToastUtils.show(context, R.string.text_no_authority);
            return;
        }
        // Stored before the dialog opens so the later broadcast knows which list to show. A second
        // tap before verification replaces the first choice.
        passType = type;
        startActivity(new Intent(context, OpenDoorDialogAty.class).putExtra("ctrType", (byte) 2));
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                setDoorState();
                break;
            case "deviceDoorLockAppPwdVerOk":
                if (passType >= 0) {
                    // e.g. tapping the physical button stores 2, and the next verification opens
                    // the list with passType 2.
                    startActivity(new Intent(context, DoorLockMemeberListAty.class).putExtra("passType", passType));
                    // Reset so a later verification does not open the list again.
                    passType = -1;
                }
                break;
            default:
                break;
        }
    }
}
