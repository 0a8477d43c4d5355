/*
 * Shows a sectioned grid of the device kinds that can be added and routes each tap to the matching
 * setup path. Kinds ordered before AddDevType.Extension open their own configuration screen from
 * addClass. Later kinds need a controlling host: depending on how many exist, the code shows a
 * no-host dialog, opens AddSlaveHostChooseActivity, or starts the add directly through
 * AddDevUtils.addRoomDev. While the screen is open, SDK device discovery runs; each
 * deviceDiscoverNewResp broadcast is merged into lists keyed by IP, and newly seen unhomed devices
 * are queued and offered one at a time in a bottom sheet. Success broadcasts set RESULT_OK and
 * close the screen, and finish stops discovery.
 */
package com.sylarex.thinker.addDevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.slave.AutoCurtainSetAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.OemUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.adapter.AddDeviceSectionAdapter;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.google.gson.Gson;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeviceListActivity extends BaseActivity {
    private CommonToolbar toolbar;
    /**
     * Sections of addable kinds; the click listener maps a (section, position) pair to an
     * AddDevType ordinal through this same nested list.
     */
    private List<List<AddDevType>> addDevType;
    /**
     * Set only when gotoConfig starts an add directly with a single host; while it is null, the
     * broadcast handlers skip dismissing the HUD.
     */
    private TimeOutRunnable runnable;

    /**
     * Set on every grid tap; onMyReceive turns it back into an AddDevType on thinkerSubSetOk, so
     * it holds the type of the latest tap.
     */
    private int mDevType;// 设备类型
    private static final String TAG = "DeviceListActivity";

    private Class[] addClass;
    /**
     * Set in finish so that discovery broadcasts arriving while the screen closes are ignored.
     */
    private boolean isFinish = false;
    /**
     * True between onPause and onResume; discovery results that arrive then are dropped entirely,
     * not queued.
     */
    private boolean isPause = false;

    /**
     * True while a discovery sheet is open, so new results only join the queue instead of opening
     * another sheet.
     */
    private boolean isDialogShowed = false;
    /**
     * Every discovered device, one entry per IP; a result with a known IP replaces the stored
     * entry.
     */
    private List<DiscoverDeviceInfo> discDevices = new ArrayList<>();
    /**
     * Queue of first-seen devices whose discoverType is NO_HOME, consumed from the front by
     * showDiscoverDeviceDialog.
     */
    private List<DiscoverDeviceInfo> discNormalDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list_layout);
        // initImmersionBar runs before mImmersionBar is configured below, and initView runs before
        // initTitleBar because initView assigns toolbar.
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1F).navigationBarColor(R.color.white).init();
        IntentFilter intent = new IntentFilter();
        intent.addAction("thinkerSubSetOk");
        intent.addAction("homeGetOk");
        intent.addAction("deviceHomeSetOk");
        intent.addAction("thinkerSubSetFull");
        intent.addAction("thinkerScanResultOk");
        // 设备发现结果SDK更新
        intent.addAction("deviceDiscoverNewResp");

        setBroadcastRegister(intent);
        // 设备是否已经满设备
        if (GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId).size() >= 150) {
            // With 150 or more devices in the current home, a dialog whose confirm button closes
            // this screen is shown; by then the receiver is registered and discovery has already
            // started.
            DialogUtils.showDialog(context, R.string.text_home_device_full_can_not_add_new_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    DeviceListActivity.this.finish();
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        RecyclerView recyclerView = findViewById(R.id.device_list);
        addDevType = OemUtils.getAddDevType(context);
        String[] controlBtnTitle = OemUtils.getControlBtnTitle(context);
        String[] controlBtnSubTitle = OemUtils.getControlBtnSubTitle(context);
        addClass = OemUtils.getAddClass();
        // 添加设备分区适配器
        AddDeviceSectionAdapter deviceAdapter = new AddDeviceSectionAdapter(context, controlBtnTitle, controlBtnSubTitle, addDevType, new AddDeviceSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int section, int position) {
                int type = addDevType.get(section).get(position).ordinal();
                gotoConfig(type);
            }
        });
        recyclerView.setAdapter(deviceAdapter);
        // Three columns; SectionedSpanSizeLookup lets the section adapter decide how many of the
        // three spans each item takes.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(deviceAdapter, manager));
        recyclerView.setLayoutManager(manager);
        Log.e(TAG, "initView: SylarexGlobalData.currentHome.mHomeId = " + GlobalVars.currentHome.mHomeId);
        // Discovery is started here and stopped only in finish; its results arrive as
        // deviceDiscoverNewResp broadcasts.
        GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
    }

    private void gotoConfig(int type) {
        Intent intent = new Intent();
        mDevType = type;
        // Types ordered before Extension index addClass directly by ordinal and clear isReConfig,
        // so addClass needs an entry at each such ordinal.
        if (type < AddDevType.Extension.ordinal()) {
            GlobalVars.isReConfig = false;
            intent.setClass(context, addClass[type]);
        } else {
            // 获取主机列表
            List<DeviceInfo> controlHosts = AddDevUtils.getControlHosts(type);
            // 未连接主机直接提示（连接主机，添加主机）
            if (controlHosts.isEmpty()) {
                showHostNoneDialog(type);
                return;
            }
            // With two or more hosts, AddSlaveHostChooseActivity opens with devType and
            // isFromReset=false. With exactly one host, the add starts here with the panel flag
            // false, and the chooser's online checks are not run. With none, showHostNoneDialog
            // has already explained and returned.
            if (controlHosts.size() > 1) {
                intent.setClass(context, AddSlaveHostChooseActivity.class);
            } else {
                // 当前添加的设备为Thinker_mini 中继时  直接提示不能添加其他从设备
                if (type == AddDevType.Extension.ordinal() && controlHosts.get(0).mMainType == DeviceMainType.SYLAREX &&
                        DeviceUtils.glDevType(controlHosts.get(0).mSubType) == GlDevType.THINKER_MINI) {
                    showTipDialog();
                    return;
                }

                // The single host is stored as both the host and the gateway, and the method
                // returns before any activity is started.
                GlobalVars.addSlaveHost = controlHosts.get(0);
                GlobalVars.addDevThinker = GlobalVars.addSlaveHost;
                runnable = AddDevUtils.addRoomDev(handler, context, type, false, addClass);
                return;
            }
        }
        intent.putExtra("devType", type);
        intent.putExtra("isFromReset", false);
        this.startActivity(intent);
    }

    /**
     * Messages are chosen by ordinal range: Extension up to but not including OtherSecurity gets
     * the slave message, OtherSecurity the security message, and AirCondition through Custom
     * inclusive the remote-control message. A type outside all three ranges shows nothing.
     */
    private void showHostNoneDialog(int deviceType) {
        if (deviceType >= AddDevType.Extension.ordinal() && deviceType < AddDevType.OtherSecurity.ordinal()) {
            DialogUtils.showDialog(context, getResources().getString(R.string.text_can_not_add_slave_without_host), DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    dialog.dismiss();
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        } else if (deviceType == AddDevType.OtherSecurity.ordinal()) {
            DialogUtils.showDialog(context, getResources().getString(R.string.text_can_not_add_other_security_without_host), DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    dialog.dismiss();
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        } else if (deviceType >= AddDevType.AirCondition.ordinal() && deviceType <= AddDevType.Custom.ordinal()) {
            DialogUtils.showDialog(context, getResources().getString(R.string.text_can_not_add_remote_control_without_host), DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    dialog.dismiss();
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }

    private void showTipDialog() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_can_not_add_slave_in_thinker_mini), DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1101 returning RESULT_OK is passed up to this screen's caller, and this screen
        // then closes.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onMyReceive(Intent msgIntent) {
        switch (Objects.requireNonNull(msgIntent.getAction())) {
            case "thinkerSubSetOk":
                // subId defaults to 0 when the extra is absent. FbCurtain opens AutoCurtainSetAty
                // to edit the new device, and every other type gets a quick button; in both cases
                // RESULT_OK is set and the screen finishes.
                int subId = msgIntent.getIntExtra("subId", 0);
                AddDevType type = AddDevType.values()[mDevType];
                if (type == AddDevType.FbCurtain) {
                    Intent intent = new Intent(context, AutoCurtainSetAty.class);
                    intent.putExtra("editDevId", subId);
                    this.startActivity(intent);
                } else {
                    // 添加快速按钮
                    AddDevUtils.addQuickBtn(subId, type);
                }
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                }
                this.setResult(RESULT_OK);
                finish();
                break;

            case "thinkerScanResultOk":
            case "deviceHomeSetOk":
                setResult(RESULT_OK);
                finish();
                break;

            // The screen stays open when the host is full; the toast appears only if runnable
            // shows that an add was started on this screen.
            case "thinkerSubSetFull":
                if (runnable != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                    ToastUtils.show(context, R.string.text_device_full);
                }
                break;
            case "deviceDiscoverNewResp":
                // Results are dropped while finishing or paused, so devices seen during those
                // times are never recorded.
                if (isFinish) {
                    return;
                }
                if (isPause) {
                    return;
                }
                Bundle bundle = msgIntent.getExtras();
                int mainType = bundle.getInt("mMainType");
                int subType = bundle.getInt("mType");
                short token = bundle.getShort("mToken");
                String ip = bundle.getString("mIp");
                String md5 = bundle.getString("mMd5");
                String name = bundle.getString("mName");
                String btMac = bundle.getString("mBtMac");
                // The bundle carries discoverType and mMainType as enum ordinals, which
                // values()[...] turns back into enum constants.
                DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];

                boolean isExit = false;
                DiscoverDeviceInfo deviceInfo = new DiscoverDeviceInfo(name, DeviceMainType.values()[mainType], subType, md5, ip, token, discoverType, btMac);
                Log.e(TAG, "onMyReceive: deviceDiscoverNewResp = " + new Gson().toJson(deviceInfo));
                // Merge by IP: a device announced again at a known address replaces its entry in
                // discDevices but is not queued again, so only a first-seen NO_HOME device joins
                // discNormalDevices.
                for (int i = 0; i < discDevices.size(); i++) {
                    if (discDevices.get(i).mIp.equals(ip)) {
                        discDevices.set(i, deviceInfo);
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    discDevices.add(deviceInfo);
                    if (discoverType == DiscoverType.NO_HOME) {
                        discNormalDevices.add(deviceInfo);
                    }
                }
                // A sheet opens only when none is showing; otherwise the device waits in the queue
                // until a later result arrives.
                if (!isDialogShowed) {
                    showDiscoverDeviceDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes and removes the head of the queue. In a hotel system the head is removed without a
     * sheet being shown, and isDialogShowed stays false. The sheet's callback clears
     * isDialogShowed when it is called with true.
     */
    private void showDiscoverDeviceDialog() {
        if (discNormalDevices.size() > 0) {
            DiscoverDeviceInfo deviceInfo = discNormalDevices.get(0);
            discNormalDevices.remove(0);
            if (!GlobalVars.isHotelSystem) {
                isDialogShowed = true;
                new DiscoverDeviceBottomSheetDialogFragment(deviceInfo, show -> {
                    if (show) {
                        isDialogShowed = false;
                    }
                }).show(this);
            }
        }
    }

    @Override
    public void finish() {
        isFinish = true;
        GlobalVars.soLib.guideHandle.stopDiscoverDevice();
        super.finish();
    }
}
