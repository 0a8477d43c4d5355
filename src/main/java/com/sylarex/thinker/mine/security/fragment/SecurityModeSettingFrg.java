/*
 * Shows and edits the alarm options of one security mode, which is picked by its index into
 * SecurityModeType.values(). Setup enables or disables the siren and location switches, sets the
 * location texts for the mode, and asks the security handle for that mode's info while a loading
 * HUD is shown. Replies come back as broadcasts. An OK reply for this mode refreshes the four
 * flags and switches, then rebuilds the device grid from the home's security devices that appear
 * in the mode's global device list. Each switch click stores its new state and sends all four
 * flags back with the mode's global device list.
 */
package com.sylarex.thinker.mine.security.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.adapter.SecurityDevSectionAdapter;
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.sylarex.thinker.mine.security.SecuritySensorChooseActivity;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityModeSettingFrg extends BaseFragment{

    private static final String TAG = "SecurityModeSettingFrg";

    private RecyclerView recyclerView;
    private CardView setSensorLayout;
    private LinearLayout locationLayout;

    private Switch phoneAlarmSwitch, sirenAlarmSwitch, appNotificationSwitch, locationSwitch;
    private TextView sirenAlarmNoteTv, locationLabelTv, locationTv, locationNoteTv;
    /**
     * These four flags are the last known settings of the mode, and every set request sends all of
     * them. They stay false until an OK reply for this mode overwrites them.
     */
    private boolean mPhoneAlarm = false;
    private boolean mAppPush = false;
    private boolean mSlaveAlarm = false, mLocation = false;
    /**
     * Index into SecurityModeType.values(), used as-is in several switches. A value outside that
     * array's range throws when the view is set up.
     */
    private int mode;
    /**
     * When true, the siren switch is disabled and its note is shown. hasLocParts does the same for
     * the location switch and its note.
     */
    private boolean hasSirens;
    private boolean hasLocParts;

    /**
     * The same list instance is handed to the adapter. setupDatas clears and refills it on each OK
     * reply.
     */
    private List<RoomCollectionData> mDatas = new ArrayList<>();
    private SecurityDevSectionAdapter adapter;

    /**
     * With this constructor, mode stays 0 and both hardware flags stay false.
     */
    public SecurityModeSettingFrg(){

    }

    public SecurityModeSettingFrg(int mode, boolean hasSirens, boolean hasLocParts){
        this.mode = mode;
        this.hasSirens = hasSirens;
        this.hasLocParts = hasLocParts;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_security_setting, null);
    }

    @Override
    protected void initFindViewById(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        setSensorLayout = view.findViewById(R.id.setSensorLayout);
        phoneAlarmSwitch = view.findViewById(R.id.phoneAlarmSwitch);
        sirenAlarmSwitch = view.findViewById(R.id.sirenAlarmSwitch);
        appNotificationSwitch = view.findViewById(R.id.appNotificationSwitch);
        locationSwitch = view.findViewById(R.id.locationSwitch);
        sirenAlarmNoteTv = view.findViewById(R.id.sirenAlarmNoteTv);
        locationLabelTv = view.findViewById(R.id.locationLabelTv);
        locationTv = view.findViewById(R.id.locationTv);
        locationNoteTv = view.findViewById(R.id.locationNoteTv);
        locationLayout = view.findViewById(R.id.locationLayout);

        // A single onClick on this fragment handles all five views, dispatching by view id.
        setSensorLayout.setOnClickListener(this);
        phoneAlarmSwitch.setOnClickListener(this);
        sirenAlarmSwitch.setOnClickListener(this);
        appNotificationSwitch.setOnClickListener(this);
        locationSwitch.setOnClickListener(this);

        setupViews();
        // Listens for both outcomes of the info request sent from setupViews; registration goes
        // through the base class.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("securityModeInfoRespOk");
        intentFilter.addAction("securityModeInfoRespFail");
        setBroadcastRegister(intentFilter);
    }

    private void setupViews() {
        //  init recyclerView
        initRecyclerView();

        //  init controlLayout
        if (hasSirens) {
            sirenAlarmNoteTv.setVisibility(View.VISIBLE);
            sirenAlarmSwitch.setEnabled(false);
        } else {
            sirenAlarmNoteTv.setVisibility(View.GONE);
            sirenAlarmSwitch.setEnabled(true);
        }

        if (hasLocParts) {
            locationNoteTv.setVisibility(View.VISIBLE);
            locationSwitch.setEnabled(false);
        } else {
            locationNoteTv.setVisibility(View.GONE);
            locationSwitch.setEnabled(true);
        }

        //  init viewData
        switch (SecurityModeType.values()[mode]) {
            case HOME:
                locationLabelTv.setText(R.string.text_security_alarm_location_set_at_home_alarm_note);
                locationTv.setText(R.string.text_location_go_home);
                break;

            case LEAVE:
                locationLabelTv.setText(R.string.text_security_alarm_location_set_go_out_alarm_note);
                locationTv.setText(R.string.text_location_go_out);
                break;

            case NIGHT:
                locationLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // The request is sent only after the labels are set, so the reply only has to fill in the
        // switches and the grid.
        getSecurityInfo(SecurityModeType.values()[mode]);
    }

    private void initRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        adapter = new SecurityDevSectionAdapter(mActivity, mDatas);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        // Three columns; the span of each position is decided by SectionedSpanSizeLookup built
        // over this adapter and manager.
        GridLayoutManager glm = new GridLayoutManager(mActivity, 3);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(adapter, glm);
        glm.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(glm);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setSensorLayout:
                // Passes the current four flags and the mode so the sensor picker can keep them;
                // its answer returns under request code 10.
                Intent intent = new Intent(mActivity, SecuritySensorChooseActivity.class);
                intent.putExtra("mPhoneAlarm", mPhoneAlarm);
                intent.putExtra("mAppPush", mAppPush);
                intent.putExtra("mSlaveAlarm", mSlaveAlarm);
                intent.putExtra("mLocation", mLocation);
                intent.putExtra("mode", mode);
                startActivityForResult(intent, 10);
                break;

            case R.id.phoneAlarmSwitch:
                // A Switch has already toggled when its click listener runs, so isChecked() is the
                // new state. The other three flags keep their last known values in the request.
                mPhoneAlarm = phoneAlarmSwitch.isChecked();
                securityModeSet(mPhoneAlarm, mSlaveAlarm, mAppPush, mLocation);
                break;

            case R.id.sirenAlarmSwitch:
                mSlaveAlarm = sirenAlarmSwitch.isChecked();
                securityModeSet(mPhoneAlarm, mSlaveAlarm, mAppPush, mLocation);
                break;

            case R.id.appNotificationSwitch:
                mAppPush = appNotificationSwitch.isChecked();
                securityModeSet(mPhoneAlarm, mSlaveAlarm, mAppPush, mLocation);
                break;

            case R.id.locationSwitch:
                mLocation = locationSwitch.isChecked();
                securityModeSet(mPhoneAlarm, mSlaveAlarm, mAppPush, mLocation);
                break;

            default:
                break;
        }
    }

    /**
     * Nothing is sent and no HUD appears unless a current home exists and has a center.
     */
    private void getSecurityInfo(SecurityModeType type) {
        if (GlobalVars.currentHome != null) {
            if (GlobalVars.soLib.roomHandle.isHomeHaveCenter(GlobalVars.currentHome.mHomeId)) {
                GlobalVars.soLib.securityHandle.securityModeInfoGetReq(GlobalVars.currentHome.mHomeId, type);
                SimpleHUD.showLoadingMessage(mActivity, getString(R.string.loading), true);
                // The HUD is closed after 1500 ms even when no reply arrives; onMyReceive also
                // closes it on any reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleHUD.dismiss();
                    }
                }, 1500);
            }
        }
    }

    /**
     * Unlike getSecurityInfo, this reads GlobalVars.currentHome.mHomeId without a null check, so a
     * current home must already exist. The device list sent is the mode's global list, and the
     * second list is always empty.
     */
    private void securityModeSet(boolean phoneAlarm, boolean slaveAlarm, boolean appPush, boolean location) {
        SecurityModeInfo securityModeInfo;
        switch (SecurityModeType.values()[mode]) {
            case HOME:
                securityModeInfo = new SecurityModeInfo(
                        SecurityModeType.HOME,
                        GlobalVars.homeSecurityModeDevInfoList,
                        new ArrayList<>(),
                        phoneAlarm, appPush, slaveAlarm, location);
                break;

            case LEAVE:
                securityModeInfo = new SecurityModeInfo(
                        SecurityModeType.LEAVE,
                        GlobalVars.leaveSecurityModeDevInfoList,
                        new ArrayList<>(),
                        phoneAlarm, appPush, slaveAlarm, location);
                break;

            // Every mode other than HOME and LEAVE is sent as NIGHT.
            default:
                securityModeInfo = new SecurityModeInfo(
                        SecurityModeType.NIGHT,
                        GlobalVars.nightSecurityModeDevInfoList,
                        new ArrayList<>(),
                        phoneAlarm, appPush, slaveAlarm, location);
                break;
        }

        GlobalVars.soLib.securityHandle.securityModeInfoSetReq(GlobalVars.currentHome.mHomeId, securityModeInfo);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        SimpleHUD.dismiss();
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        // Any response first dismisses the HUD. Only the OK action carries the four flags, and
        // each one defaults to false when missing; each page takes only its own mode's answer.
        switch (intent.getAction()) {
            case "securityModeInfoRespOk":
                // A broadcast without a "mode" extra yields -1, which matches no index, so it is
                // ignored. A reply for mode 2 seen by the mode-0 page is skipped the same way.
                if (intent.getIntExtra("mode", -1) != mode) {
                    break;
                }
                mAppPush = intent.getBooleanExtra("mAppPush", false);
                mPhoneAlarm = intent.getBooleanExtra("mPhoneAlarm", false);
                mSlaveAlarm = intent.getBooleanExtra("mSlaveAlarm", false);
                mLocation = intent.getBooleanExtra("mLocation", false);

                // setChecked does not fire the click listener, so updating the switches here sends
                // no set request back.
                appNotificationSwitch.setChecked(mAppPush);
                phoneAlarmSwitch.setChecked(mPhoneAlarm);
                sirenAlarmSwitch.setChecked(mSlaveAlarm);
                locationSwitch.setChecked(mLocation);

                // The mode's device list is read from GlobalVars at the moment the reply is
                // handled.
                switch (SecurityModeType.values()[mode]) {
                    case HOME:
                        setupDatas(GlobalVars.homeSecurityModeDevInfoList);
                        break;

                    case LEAVE:
                        setupDatas(GlobalVars.leaveSecurityModeDevInfoList);
                        break;

                    case NIGHT:
                        setupDatas(GlobalVars.nightSecurityModeDevInfoList);
                        break;

                    default:
                        break;
                }
                break;

            case "securityModeInfoRespFail":
                ToastUtils.show(mActivity, R.string.text_load_data_failed);
                break;

            default:
                break;
        }
    }

    /**
     * Builds new per-room entries that keep only the room's devices present in
     * securityModeDevInfo. For example, a room with devices A, B and C, where only B is in the
     * list, becomes a room entry holding just B.
     */
    private void setupDatas(List<SecurityDevInfo> securityModeDevInfo) {
        mDatas.clear();
        for (RoomCollectionData roomCollectionData : NewDeviceUtils.getSecurityDevs(mActivity,  GlobalVars.currentHome.mHomeId)) {
            RoomCollectionData collectionData = new RoomCollectionData();
            collectionData.mRoom = roomCollectionData.mRoom;
            for (CollectionDevInfo collectionDevInfo : roomCollectionData.mCollectionDevInfos) {
                for (SecurityDevInfo securityDevInfo : securityModeDevInfo) {
                    // A device matches only when both md5 and subId agree. The break adds each
                    // device at most once, even if the list repeats it.
                    if (securityDevInfo.mMd5.equals(collectionDevInfo.mDeviceInfo.mMd5)
                            && securityDevInfo.mSubId == collectionDevInfo.mDeviceInfo.mSubId) {
                        collectionData.mCollectionDevInfos.add(collectionDevInfo);
                        break;
                    }
                }
            }
            // Rooms left with no matching device are dropped, so they get no section header.
            if (collectionData.mCollectionDevInfos.size() > 0) {
                mDatas.add(collectionData);
            }
        }
        // mDatas is passed again even though the adapter was built with it, so the adapter can
        // refresh from the refilled list.
        adapter.setDatas(mDatas);
    }

}
