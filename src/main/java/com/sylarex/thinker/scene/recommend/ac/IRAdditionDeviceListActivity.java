/*
 * Lists the motion-sensor slave devices in the current home that belong to the control center or
 * to one of the linked centers. Tapping a row writes one device condition for that sensor into the
 * shared GlobalVars.macroFullInfo.mAdditions and opens AcActionDeviceListActivity with request
 * code 10. When that screen returns RESULT_OK, this screen also sets RESULT_OK and closes, so the
 * result travels back along the chain of screens.
 */
package com.sylarex.thinker.scene.recommend.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.CenterLinkInfo;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人体感应器作为附加条件的界面
 */
public class IRAdditionDeviceListActivity extends BaseActivity {

    private static final String TAG = "InvitationActivity";


    /**
     * Backing list shared with the adapter. Rows have no header, so a click position indexes this
     * list directly.
     */
    private List<DeviceInfo> mDatas = new ArrayList<>();

    private CommonToolbar toolbar;
    private CommonAdapter<DeviceInfo> adapter;
    private RecyclerView recyclerView;
    /**
     * Conditions this screen last put into the shared mAdditions list, kept so the next tap can
     * take out exactly those entries before adding its own.
     */
    private List<ConditionInfo> addedAdditions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_sensor_adition_set_layout);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
        initData();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows the sensor's room name and device name. The adapter reads mDatas itself,
        // so initData only has to refill that list and notify.
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_motion_sensor_layout, mDatas) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setText(R.id.roomNameTv, AddDevUtils.getDevRoomName2(context, deviceInfo));
                holder.setText(R.id.devNameTv, deviceInfo.mName);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Any row tap saves that sensor at once and moves on to the action screen; there
                // is no separate confirm step.
                saveAdition(mDatas.get(position));
            }
        }));
    }


    /**
     * Builds a single DEVICE condition keyed by the sensor's md5 and subId. Its value comes from
     * getDoorMotionValueString(true), the numeric fields are zero and the security mode is NONE.
     */
    private void saveAdition(DeviceInfo info) {
        List<ConditionInfo> additionList = new ArrayList<>();
        String value = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(true);
        additionList.add(new ConditionInfo(ConditionType.DEVICE, info.mMd5, info.mSubId, value, 0,
                0, 0, 0, 0, 0, SecurityModeType.NONE));
        // The condition added by an earlier tap on this screen is removed first, so a tap after
        // returning from the action screen replaces it instead of adding another one.
        GlobalVars.macroFullInfo.mAdditions.removeAll(addedAdditions);
        // Keeps a reference to the new list, so the next call to saveAdition removes these same
        // objects from mAdditions.
        addedAdditions = additionList;
        GlobalVars.macroFullInfo.mAdditions.addAll(additionList);
        // Request code 10 is matched in onActivityResult to close this screen once the action
        // screen reports success.
        startActivityForResult(new Intent(context, AcActionDeviceListActivity.class), 10);
    }

    /**
     * Rebuilds the list from every device in the current home, keeping only slaves whose slave
     * type is MOTION_SENSOR and that are attached to a known center.
     */
    private void initData() {
        mDatas.clear();
        String homeId = GlobalVars.currentHome.mHomeId;
        List<DeviceInfo> devList = GlobalVars.soLib.roomHandle.getDeviceListAll(homeId);
        for (DeviceInfo info : devList) {
            switch (info.mMainType) {
                case SLAVE:
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(info.mSubType)) {
                        case MOTION_SENSOR:
                            // A sensor is kept if its md5 equals the control center's md5 or the
                            // md5 of any entry in GlobalVars.linkInfos. The break stops at the
                            // first matching link, so a sensor is never added twice.
                            if (info.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                mDatas.add(info);
                            } else {
                                for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                    if (info.mMd5.equals(linkInfo.mMd5)) {
                                        mDatas.add(info);
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Redraws all rows, since mDatas was cleared and refilled in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On any other result this screen stays open, and the condition from the last tap remains
        // in mAdditions until another tap replaces it.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
