/*
 * Lets the user pick the host that a new device will be added under, then hands off to the shared
 * add-device flow. onCreate reads the device type and an AC-panel flag from the intent, registers
 * three broadcast actions and lists the hosts from AddDevUtils.getControlHosts with a footer row.
 * A tap skips the footer, refuses an extension on a THINKER_MINI host and refuses offline hosts
 * with a tip dialog. Otherwise it stores the host in GlobalVars.addSlaveHost and
 * GlobalVars.addDevThinker, then calls AddDevUtils.addRoomDev. onMyReceive uses the
 * TimeOutRunnable that call returns to cancel the timeout and close the HUD when a result arrives.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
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

public class AddSlaveHostChoose extends BaseActivity {

    /**
     * An AddDevType ordinal; the range checks in the click handler rely on the enum's declaration
     * order.
     */
    private int devType;
    private List<DeviceInfo> hosts;
    /**
     * Taken from OemUtils and passed unchanged to addRoomDev.
     */
    private Class[] addClass;
    private CommonAdapter<DeviceInfo> adapter;
    private HeaderAndFooterWrapper wrapper;
    private RecyclerView hostList;
    /**
     * Stays null until a host has been picked, so onMyReceive only dismisses the HUD and removes
     * callbacks once an add was started here.
     */
    private TimeOutRunnable runnable;
    /**
     * When true, the footer shows a binding tip and the flag is forwarded to addRoomDev.
     */
    private boolean isAcPanel2BindAc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_host_choose_layout);
        devType = getIntent().getIntExtra("devType", 8);
        isAcPanel2BindAc = getIntent().getBooleanExtra("isAcPanel2BindAc", false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerScanResultOk");
        setBroadcastRegister(filter);
        addClass = OemUtils.getAddClass();
        initView();
    }

    @Override
    public void initView() {
        hostList = (RecyclerView) findViewById(R.id.history_list);
        ((CommonToolbar) findViewById(R.id.security_title)).setMainTitle(R.string.text_slave_choose);
        // The adapter and the click handler share this list, so adapter positions index straight
        // into it.
        hosts = AddDevUtils.getControlHosts(devType);
        hostList.setItemAnimator(new DefaultItemAnimator());
        hostList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.click_scene_item_layout, hosts) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setText(R.id.host_name, AddDevUtils.getDevRoomName(AddSlaveHostChoose.this.context, deviceInfo));
                Drawable drawable = DeviceUtils.getDevDrawable(AddSlaveHostChoose.this.context, deviceInfo).devIcon;
                holder.setImageDrawable(R.id.scene_icon, drawable);
            }
        };
        // The wrapper appends the footer after the last host, so it sits at position hosts.size().
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        hostList.setAdapter(wrapper);
        View footerView = LayoutInflater.from(context).inflate(R.layout.footer_slave_host_choose_layout, hostList, false);
        TextView tv = (TextView) footerView.findViewById(R.id.tv);
        // With the flag off, the footer still takes a row but shows empty text.
        tv.setText(isAcPanel2BindAc ? context.getString(R.string.bind_ac_host_choose_tip) : "");
        wrapper.addFootView(footerView);
        VerticalSpaceItemDecoration mItemDecoration = new VerticalSpaceItemDecoration(1);
        hostList.addItemDecoration(mItemDecoration);

        hostList.addOnItemTouchListener(new RecyclerItemClickListener(context, hostList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // With 3 hosts, positions 0 to 2 are hosts and 3 is the footer, which is ignored.
                if (position == hosts.size()) {//footView
                    return;
                }
                // Adding an extension under a THINKER_MINI host is refused with a tip dialog
                // instead of starting the add.
                if (devType == AddDevType.Extension.ordinal() && hosts.get(position).mMainType == DeviceMainType.SYLAREX
                        && DeviceUtils.glDevType(hosts.get(position).mSubType) == GlDevType.THINKER_MINI) {
                    showTipDialog();
                    return;
                }
                // Slave hosts and other hosts are checked through different state queries:
                // slaveHandle's mOnline and deviceHandle's mState.
                if (hosts.get(position).mMainType == DeviceMainType.SLAVE) {
                    if (GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, hosts.get(position).mDeviceId).mOnline == DevConnectState.OFFLINE) {
                        // For an offline slave host, the dialog appears only when devType's
                        // ordinal is past OtherSecurity; for lower types the tap is dropped
                        // silently.
                        if (devType > AddDevType.OtherSecurity.ordinal()) {
                            String tip = String.format(getResources().getString(R.string.text_allow_add_remoote_control_dev_host_online_tip), hosts.get(position).mName);
                            DialogUtils.showDialog(context, tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        return;
                    }
                } else {
                    if (GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, hosts.get(position).mDeviceId).mState == DevConnectState.OFFLINE) {
                        String tip;
                        // The tip depends on where devType falls: ordinals from Extension to
                        // WaterLeakSensor inclusive get the slave tip, OtherSecurity gets the
                        // security tip, and every other value gets the remote-control tip.
                        if (devType >= AddDevType.Extension.ordinal() && devType <= AddDevType.WaterLeakSensor.ordinal()) {//子设备
                            tip = String.format(getResources().getString(R.string.text_allow_add_slave_dev_host_online_tip), hosts.get(position).mName);
                        } else if (devType == AddDevType.OtherSecurity.ordinal()) {//安防设备
                            tip = String.format(getResources().getString(R.string.text_allow_add_secutity_dev_host_online_tip), hosts.get(position).mName);
                        } else {//主机不在线提示
                            tip = String.format(getResources().getString(R.string.text_allow_add_remoote_control_dev_host_online_tip), hosts.get(position).mName);
                        }
                        DialogUtils.showDialog(context, tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                }
                GlobalVars.addSlaveHost = hosts.get(position);
                // A slave host needs a SYLAREX device with the same mMd5 to act as addDevThinker.
                // If none is found in the list, addDevThinker keeps whatever value it held before.
                if (GlobalVars.addSlaveHost.mMainType == DeviceMainType.SLAVE) {//从列表中找一台同MD5的非子设备
                    for (DeviceInfo info : hosts) {
                        if (info.mMainType == DeviceMainType.SYLAREX && GlobalVars.addSlaveHost.mMd5.equals(info.mMd5)) {
                            GlobalVars.addDevThinker = info;
                            // The break means the first matching entry in list order wins.
                            break;
                        }
                    }
                } else {
                    // A non-slave host serves as its own addDevThinker.
                    GlobalVars.addDevThinker = GlobalVars.addSlaveHost;
                }
                // The chosen host is not passed as an argument, so the globals set above are where
                // this screen records it; they must be assigned before this call.
                runnable = AddDevUtils.addRoomDev(handler, context, devType, isAcPanel2BindAc, addClass);
            }
        }));
    }

    /**
     * 为thinkermini添加子机时的提示
     */
    private void showTipDialog() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_can_not_add_slave_in_thinker_mini), DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Closes the dialog after the base listener has handled the click.
                        dialog.dismiss();
                    }
                }, null , false, R.string.text_confirm, R.string.text_cancel);
    }
    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            // Success closes this screen even when no add was started here; the HUD and timeout
            // are cleared only if runnable exists.
            case "thinkerSubSetOk"://设备配置成功
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                }
                finish();
                break;
            case "thinkerScanResultOk":
                finish();
                break;
            // A full host leaves the screen open so another host can be chosen; the toast appears
            // only if an add was started here.
            case "thinkerSubSetFull":
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                    ToastUtils.show(context, R.string.text_device_full);
                }
                break;
            default:
                break;
        }
    }

}
