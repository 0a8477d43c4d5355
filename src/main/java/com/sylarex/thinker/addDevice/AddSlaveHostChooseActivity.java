/*
 * Lists the hosts that can control the chosen kind of device, so the user can pick which host a
 * new sub-device is added through. The device type and an air-conditioner-panel flag come from the
 * launching intent. The host list comes from AddDevUtils.getControlHosts and is shown with each
 * host's status and room. A tap first rejects unsuitable or offline hosts, then stores the chosen
 * host and its gateway in GlobalVars and starts the add through AddDevUtils.addRoomDev, keeping
 * the returned timeout runnable. Broadcasts reporting success, a full host or a scan result then
 * dismiss the progress HUD, cancel that runnable and close the screen as needed.
 */
package com.sylarex.thinker.addDevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.decoration.VerticalSpaceItemDecoration;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.OemUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.yiyun.tz.R;

import java.util.List;

public class AddSlaveHostChooseActivity extends BaseActivity {
    /**
     * Hosts that can control devType, filled once in initView; the adapter and the click handler
     * both read this same list by position, so a position from a tap indexes straight into it.
     */
    private List<DeviceInfo> hosts;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CommonAdapter<DeviceInfo> adapter;
    /**
     * Ordinal of an AddDevType; every range check in the click handler compares it with enum
     * ordinals, so those checks depend on the declaration order of AddDevType.
     */
    private int devType;
    /**
     * Runnable returned by the latest addRoomDev call; it stays null until a host is tapped, and
     * onMyReceive uses that to decide whether to dismiss the HUD and remove it from handler.
     */
    private TimeOutRunnable runnable;
    /**
     * Passed unchanged to addRoomDev; false when the launching intent has no such extra.
     */
    private boolean isAcPanel2BindAc = false;

    /**
     * Per-type target classes from OemUtils, handed to addRoomDev on each tap.
     */
    private Class[] addClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_choose_layout);
        // 设备类型
        devType = getIntent().getIntExtra("devType", 8);
        // When the extras are missing, the device type above falls back to 8 and this flag to
        // false.
        isAcPanel2BindAc = getIntent().getBooleanExtra("isAcPanel2BindAc", false);

        // Only these three actions reach onMyReceive; the registration itself is done by
        // setBroadcastRegister in BaseActivity.
        IntentFilter intent = new IntentFilter();
        intent.addAction("thinkerSubSetOk");
        intent.addAction("thinkerSubSetFull");
        intent.addAction("thinkerScanResultOk");

        setBroadcastRegister(intent);

        // Loaded before initView so that addClass is already set by the time any row can be
        // tapped.
        addClass = OemUtils.getAddClass();

        initView();
    }

    @Override
    public void initView() {
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        this.refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refresh_view);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.security_title);
        toolbar.setMainTitle(R.string.text_slave_choose);
        //不允许刷新
        this.refreshLayout.setEnabled(false);
        // 可控制该类设备的主机列表
        this.hosts = AddDevUtils.getControlHosts(devType);

        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // convert runs for each row: the name gets a status suffix from getStatusDes, so a LOCAL
        // host named Hall shows as "Hall(" + text_local + ")", and an OFFLINE host's name is drawn
        // in gray instead of black.
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_add_slave_host_choose_layout, hosts) {
            @Override
            public void convert(ViewHolder helper, DeviceInfo item, int position) {
                DevDrawableAndStateInfo info = DeviceUtils.getDevDrawable(AddSlaveHostChooseActivity.this.context, item);
                helper.setText(R.id.host_name, item.mName + getStatusDes(info.state));
                helper.setText(R.id.host_room, AddDevUtils.getDevRoomName2(AddSlaveHostChooseActivity.this.context, item));
                if (info.state == DevConnectState.OFFLINE) {
                    helper.setTextColor(R.id.host_name, AddSlaveHostChooseActivity.this.context.getResources().getColor(R.color.gray_text));
                } else {
                    helper.setTextColor(R.id.host_name, AddSlaveHostChooseActivity.this.context.getResources().getColor(R.color.black_text));
                }
                helper.setImageDrawable(R.id.scene_icon, info.devIcon);
            }
        };

        this.recyclerView.setAdapter(adapter);
        VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(1);
        this.recyclerView.addItemDecoration(decoration);

        // Steps run in this order: Thinker mini refusal, online check, assignment of host and
        // gateway to GlobalVars, then addRoomDev; each rejection returns before GlobalVars is
        // touched.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // 当前添加的设备为Thinker_mini 中继时  直接提示不能添加其他从设备
                if (devType == AddDevType.Extension.ordinal() && hosts.get(position).mMainType == DeviceMainType.SYLAREX &&
                        DeviceUtils.glDevType(hosts.get(position).mSubType) == GlDevType.THINKER_MINI) {
                    showTipDialog();
                    return;
                }

                // Slave hosts and other hosts report their online state through different SDK
                // handles: slaveHandle.getSlaveState(...).mOnline versus
                // deviceHandle.getGLDeviceStateInfo(...).mState.
                if (hosts.get(position).mMainType == DeviceMainType.SLAVE) {
                    // 选中主机离线时，不允许选择
                    if (GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, hosts.get(position).mDeviceId).mOnline == DevConnectState.OFFLINE) {
                        // 遥控相关设备及其之后的设备
                        if (devType > AddDevType.OtherSecurity.ordinal()) {
                            // For an offline slave host, a tip appears only when devType's ordinal
                            // is past OtherSecurity; lower types return with no dialog.
                            String tips = String.format(getResources().getString(R.string.text_allow_add_remoote_control_dev_host_online_tip), hosts.get(position).mName);
                            // The listener overrides nothing, so the buttons run only the base
                            // OnDialogBtnClickListenerImp behaviour.
                            DialogUtils.showDialog(context, tips, DialogType.Common, new OnDialogBtnClickListenerImp() {},
                                    null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        return;
                    }
                } else {
                    // The tip for an offline non-slave host is picked by devType: Extension
                    // through WaterLeakSensor inclusive gets the slave tip, OtherSecurity the
                    // security tip, and anything else the remote-control tip; each one has the
                    // host name filled in.
                    if (GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, hosts.get(position).mDeviceId).mState == DevConnectState.OFFLINE) {
                        String tips = "";
                        // 从设备
                        if (devType >= AddDevType.Extension.ordinal() && devType <= AddDevType.WaterLeakSensor.ordinal()) {
                            tips = String.format(getResources().getString(R.string.text_allow_add_slave_dev_host_online_tip), hosts.get(position).mName);
                        } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                            tips = String.format(getResources().getString(R.string.text_allow_add_secutity_dev_host_online_tip), hosts.get(position).mName);
                        } else {
                            tips = String.format(getResources().getString(R.string.text_allow_add_remoote_control_dev_host_online_tip), hosts.get(position).mName);
                        }
                        DialogUtils.showDialog(context, tips, DialogType.Common, new OnDialogBtnClickListenerImp() {},
                                null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                }


                // Only reached for an online host that passed the Thinker mini check; both globals
                // are set before addRoomDev is called.
                GlobalVars.addSlaveHost = hosts.get(position);
                if (GlobalVars.addSlaveHost.mMainType == DeviceMainType.SLAVE) {
                    // For a slave host, the gateway is the SYLAREX entry in the same list with
                    // the same mMd5; if none matches, addDevThinker keeps whatever value it had
                    // before.
                    for (DeviceInfo info : hosts) {
                        if (info.mMainType == DeviceMainType.SYLAREX && GlobalVars.addSlaveHost.mMd5.equals(info.mMd5)) {
                            GlobalVars.addDevThinker = info;
                            break;
                        }
                    }
                } else {
                    GlobalVars.addDevThinker = GlobalVars.addSlaveHost;
                }

                // The reference is kept so a later broadcast can cancel the runnable; a second tap
                // overwrites the earlier reference.
                runnable = AddDevUtils.addRoomDev(handler, context, devType, isAcPanel2BindAc, addClass);
            }
        }));

    }

    /**
     * Any state other than LOCAL or REMOTE is labelled offline, not just OFFLINE itself; the
     * result is always wrapped in parentheses and has no leading space.
     */
    private String getStatusDes(DevConnectState state) {
        String des = "";
        if (state == DevConnectState.LOCAL) {
            des = "(" + context.getString(R.string.text_local) + ")";
        } else if (state == DevConnectState.REMOTE) {
            des = "(" + context.getString(R.string.text_remote) + ")";
        } else {
            des = "(" + context.getString(R.string.text_offline) + ")";
        }
        return des;
    }

    /**
     * Shown when an extension would be added through a Thinker mini gateway; the confirm button
     * only dismisses the dialog.
     */
    private void showTipDialog() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_can_not_add_slave_in_thinker_mini), DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);

    }

    /**
     * thinkerSubSetOk closes the screen whether or not an add was started here. thinkerSubSetFull
     * keeps the screen open so another host can be tried, and shows its toast only if this screen
     * started an add. thinkerScanResultOk just closes the screen.
     */
    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                }
                finish();
                break;

            case "thinkerSubSetFull":
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                    ToastUtils.show(context, R.string.text_device_full);
                }
                break;
            case "thinkerScanResultOk":
                finish();
                break;

            default:
                break;

        }
    }
}
