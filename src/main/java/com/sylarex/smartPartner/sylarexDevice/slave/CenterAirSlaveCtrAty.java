/*
 * Lists the air-conditioning slave devices of the host being edited, lets the user tick several of
 * them, and forwards control-button clicks for the ticked ones to a BaseRealCtrHelper. The ctrType
 * extra chooses both the device subtype that is listed (ctrType + 1) and which state summary each
 * row shows: air conditioning, fresh air or heating. Ticked devices are kept in ctrSlave, which
 * the row binder reads to show the check mark and which the helper receives together with the
 * current home. A thinkerSubStateOk broadcast reloads the list from the native library and redraws
 * it, and deviceStateCtrlOk shows a refreshing HUD.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.DividerItemDecoration;
import com.sylarex.smartPartner.sylarexDevice.slave.helper.BaseRealCtrHelper;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class CenterAirSlaveCtrAty extends BaseActivity {
    private final String TAG = "TemporaryCenAirSlaveCtr";
    private CommonAdapter<DeviceInfo> adapter;
    private RecyclerView slaveList;
    /**
     * Rows that back the adapter; getAllAirSlaves refills this same list in place instead of
     * replacing it.
     */
    private List<DeviceInfo> slaves;
    /**
     * Read from the intent with default 0; 0 and 1 select the air and fresh-air summaries, any
     * other value selects the heating one, and ctrType + 1 is the subtype filter.
     */
    private byte ctrType;
    private TimeOutRunnable timeOut;
    private BaseRealCtrHelper ctrHelper;
    /**
     * Devices the user has ticked, matched by mDeviceId rather than by object, and passed to the
     * helper on each real-control and confirm click.
     */
    private ArrayList<DeviceInfo> ctrSlave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_center_air_layout);
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction("deviceStateCtrlOk");
        deviceFilter.addAction("thinkerSubStateOk");
        deviceFilter.addAction("deviceStateCtrlFail");
        setBroadcastRegister(deviceFilter);
        ctrType = getIntent().getByteExtra("ctrType", (byte) 0);
        initView();
        // ctrHelper is assigned only after initView returns, so nothing that initView runs
        // directly may use it.
        ctrHelper = new BaseRealCtrHelper(context, this, GlobalVars.editHost, ctrType);
    }

    @Override
    public void initView() {
         slaveList = (RecyclerView) findViewById(R.id.air_list);
        findViewById(R.id.text_tip).setVisibility(View.VISIBLE);
        ctrSlave = new ArrayList<>();
        // This has to run before the adapter is built, so that slaves is a non-null list when it
        // is handed to CommonAdapter.
        getAllAirSlaves();
        slaveList.setLayoutManager(new LinearLayoutManager(context));
        this.adapter = new CommonAdapter<DeviceInfo>(this.context,
                R.layout.cen_air_control_slave_item, slaves) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo info, int pos) {
                // The state is read from the native library on every bind rather than cached, so
                // each redraw shows current values.
                AirConState state = GlobalVars.soLib.airConHandle.getState(GlobalVars.currentHome.mHomeId, info.mDeviceId);
                holder.setText(R.id.dev_name, info.mName);
                holder.setImageDrawable(R.id.slave_img, NewDeviceUtils.getNewDevDrawableAndState(context, info).devIcon);
                // The power line reads as the status label plus the open or switch-off text,
                // depending on mPower.
                holder.setText(R.id.power_state, getResources().getString(R.string.text_slave_status) + " " + getResources().getString(state.mPower ? R.string.text_open : R.string.text_switch_off));
                switch (ctrType) {
                    case 0:
                        holder.setText(R.id.other_state, getAirDevStaste(state));
                        break;
                    case 1:
                        holder.setText(R.id.other_state, getFreshDevStaste(state));
                        break;
                    default:
                        holder.setText(R.id.other_state, getWarmDevStaste(state));
                        break;
                }
                // Returning after showing the mark means the GONE line below runs only for
                // unticked devices, which also resets a recycled row that was ticked before.
                for (DeviceInfo dev : ctrSlave) {
                    if (dev.mDeviceId == info.mDeviceId) {
                        holder.getView(R.id.ctr_select_img).setVisibility(View.VISIBLE);
                        return;
                    }
                }
                holder.getView(R.id.ctr_select_img).setVisibility(View.GONE);

            }
        };
        this.slaveList.setAdapter(adapter);
           this.slaveList.addItemDecoration(new DividerItemDecoration(this.context, 15.0f, 0, context.getResources().getColor(R.color.theme_line_bg)));
           // A row tap toggles that device in ctrSlave and redraws the whole list so the check
           // marks follow.
           this.slaveList.addOnItemTouchListener(new RecyclerItemClickListener(this.context, this.slaveList, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                final DeviceInfo info = slaves.get(position);
                // Tapping a ticked device unticks it; the method returns straight after remove, so
                // the loop does not go on over the changed list.
                for (DeviceInfo dev : ctrSlave) {
                    if (dev.mDeviceId == info.mDeviceId) {
                        ctrSlave.remove(dev);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                ctrSlave.add(info);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Mode, temperature, switch and speed buttons only call the helper, while the six
        // real-control buttons and confirm also pass the ticked devices and the current home.
        switch (view.getId()) {

            case R.id.mode_icom:
                ctrHelper.onModeBtnClick();
                break;
            case R.id.temp_icon:
                ctrHelper.onTempBtnClick();
                break;
            case R.id.switch_icon:
                ctrHelper.onSwitchBtnClick();
                break;
            case R.id.speed_icon:
                ctrHelper.onSpeedBtnClick();
                break;
            case R.id.real_ctr_icon1:
                ctrHelper.onBtn1Click(ctrSlave, GlobalVars.currentHome);
                break;
            case R.id.real_ctr_icon2:
                ctrHelper.onBtn2Click(ctrSlave, GlobalVars.currentHome);
                break;
            case R.id.real_ctr_icon3:
                ctrHelper.onBtn3Click(ctrSlave, GlobalVars.currentHome);
                break;
            case R.id.real_ctr_icon4:
                ctrHelper.onBtn4Click(ctrSlave, GlobalVars.currentHome);
                break;
            case R.id.real_ctr_icon5:
                ctrHelper.onBtn5Click(ctrSlave, GlobalVars.currentHome);
                break;
            case R.id.real_ctr_icon6:
                ctrHelper.onBtn6Click(ctrSlave, GlobalVars.currentHome);
                break;
            case R.id.text_btn_back:
                ctrHelper.btnBackClick();
                break;
            case R.id.text_btn_ok:
                ctrHelper.onConfirmClick(ctrSlave, GlobalVars.currentHome);
                break;
        }
    }

    /**
     * Builds one line from set temperature, mode, fan speed and room temperature; a mode or speed
     * that has no case here leaves its label with nothing after it.
     */
    private String getAirDevStaste(AirConState state) {
        StringBuilder name = new StringBuilder();
        name.append(getResources().getString(R.string.text_slave_temperature)).append(state.mAirConTemperature).append(" ").append(getResources().getString(R.string.text_ir_lib_wind_model));
        switch (state.mAirConMode) {
            case COOLING:
                name.append(getResources().getString(R.string.text_ac_mode_cold));
                break;
            case HEATING:
                name.append(getResources().getString(R.string.text_ac_mode_heat));
                break;
            case AIR_SUPPLY:
                name.append(getResources().getString(R.string.text_ac_mode_wind));
                break;
            case DRYING:
                name.append(getResources().getString(R.string.text_ac_mode_clearwet));
                break;
        }
        name.append(" ").append(getResources().getString(R.string.text_ir_lib_wind_speed));
        switch (state.mAirConSpeed) {
            case HIGH:
                name.append(getResources().getString(R.string.text_wind_speed_high));
                break;
            case MEDIUM:
                name.append(getResources().getString(R.string.text_mid_level));
                break;
            case LOW:
                name.append(getResources().getString(R.string.text_wind_speed_low));
                break;
        }
        name.append(" ").append(getResources().getString(R.string.text_room_temp)).append(": ").append(state.mRoomTemperature);
        return name.toString();
    }

    /**
     * Unlike the other summaries this one starts with a space and shows no set temperature; it
     * lists fresh-air mode, fan speed, PM2.5, VOC and room temperature.
     */
    private String getFreshDevStaste(AirConState state) {
        StringBuilder name = new StringBuilder();
        name.append(" ").append(getResources().getString(R.string.text_ir_lib_wind_model));
        switch (state.mFreshMode) {
            case AUTO:
                name.append(getResources().getString(R.string.text_ac_mode_auto));
                break;
            case EXCHANGE:
                name.append(getResources().getString(R.string.text_change_of_air));
                break;
            case EXHAUST:
                name.append(getResources().getString(R.string.text_exhaust_air));
                break;
            case SMART:
                name.append(getResources().getString(R.string.text_smart_air));
                break;
            case STRONG:
                name.append(getResources().getString(R.string.text_strong_air));
                break;
            case SAVING:
                name.append(getResources().getString(R.string.text_power_save));
                break;
        }
        name.append(" ").append(getResources().getString(R.string.text_ir_lib_wind_speed));
        switch (state.mAirConSpeed) {
            case HIGH:
                name.append(getResources().getString(R.string.text_wind_speed_high));
                break;
            case MEDIUM:
                name.append(getResources().getString(R.string.text_mid_level));
                break;
            case LOW:
                name.append(getResources().getString(R.string.text_wind_speed_low));
                break;
        }
        name.append(" ").append("PM2.5:").append(" ").append(state.mFreshPM25)
                .append(" ").append("VOC:").append(" ").append(state.mFreshVOC)
                .append(" ").append(getResources().getString(R.string.text_room_temp)).append(": ")
                .append(state.mRoomTemperature);
        return name.toString();
    }

    /**
     * Heating summary made of set temperature, sensor temperature, frost protection as open or
     * switch-off, and room temperature.
     */
    private String getWarmDevStaste(AirConState state) {
        StringBuilder name = new StringBuilder();
        name.append(getResources().getString(R.string.text_slave_temperature)).append(state.mHeatingTemperature)
                .append(" ").append(getResources().getString(R.string.text_sensor_temperature)).append(": ").append(state.mHeatingDetectTemperature)
                .append(" ").append(getResources().getString(R.string.text_frost_protection)).append(": ");
        if (state.mHeatingFrostProtection) {
            name.append(getResources().getString(R.string.text_open));
        } else {
            name.append(getResources().getString(R.string.text_switch_off));
        }
        name.append(" ").append(getResources().getString(R.string.text_room_temp)).append(": ").append(state.mRoomTemperature);
        return name.toString();
    }

    /**
     * Fills slaves with this home's air-con devices that belong to the edited host and have the
     * subtype chosen by ctrType.
     */
    private void getAllAirSlaves() {
        if (this.slaves == null) {
            this.slaves = new ArrayList<>();
        }
        // With no current home the clear below is skipped, so whatever rows were loaded before
        // stay in place.
        if (GlobalVars.currentHome == null) {
            return;
        }
        this.slaves.clear();
        List<DeviceInfo> devices = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        // For example, ctrType 1 gives type 2, so only fresh-air-view devices with subtype 2 are
        // kept.
        int type = this.ctrType + 1;
        for (DeviceInfo info : devices) {
            // A device must pass all three tests: air-con main type, an mMd5 equal to the edited
            // host's, and the matching subtype.
            if (info.mMainType == DeviceMainType.AIR_CON && info.mMd5.equals(GlobalVars.editHost.mMd5) && info.mSubType == type) {
                this.slaves.add(info);
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The time-out is removed only when it is set, but the HUD is dismissed for every action.
        if (this.timeOut != null) {
            this.handler.removeCallbacks(this.timeOut);
        }
        SimpleHUD.dismiss();
        int i = -1;
        // Each hash case is confirmed with equals, because two strings can share a hash; i ends as
        // 0 for control success, 1 for a sub-state update, 2 for failure, or -1 for any other
        // action.
        switch (intent.getAction().hashCode()) {
            case -844784020:
                if (intent.getAction().equals("thinkerSubStateOk")) {
                    i = 1;
                    break;
                }
                break;
            case -799181532:
                if (intent.getAction().equals("deviceStateCtrlFail")) {
                    i = 2;
                    break;
                }
                break;
            case 1693021538:
                if (intent.getAction().equals("deviceStateCtrlOk")) {
                    i = 0;
                    break;
                }
                break;
        }
        // Control success only shows a refreshing HUD and waits for thinkerSubStateOk to reload
        // the rows, while failure and unknown actions do nothing beyond the dismiss above.
        switch (i) {
            case 0:
                SimpleHUD.showLoadingMessage(this.context, getString(R.string.text_refresh_state), true);
                return;
            case 1:
                SimpleHUD.dismiss();
                // The list is reloaded first and then handed to the adapter and redrawn, so the
                // rows show the new device states.
                getAllAirSlaves();
                this.adapter.setDatas(slaves);
                this.adapter.notifyDataSetChanged();
                return;
            case 2:
                return;
            default:
                return;
        }
    }
}
