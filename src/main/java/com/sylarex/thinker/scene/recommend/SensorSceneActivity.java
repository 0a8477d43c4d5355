/*
 * Lists the home's motion sensors, or its door sensors, as the trigger for a suggested scene, then
 * hands off to the feedback-switch chooser. Two intent extras set the mode: isDoorSensor selects
 * door sensors and door-opened naming, and otherwise isHasPeople chooses between the people-come
 * and people-away variants. Tapping a sensor replaces GlobalVars.macroFullInfo with a fresh scene
 * triggered by that device, and then starts the chooser for a result. When the chooser returns
 * RESULT_OK, this screen also finishes with RESULT_OK.
 */
package com.sylarex.thinker.scene.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SensorSceneActivity extends BaseActivity {
    private static final String TAG = "InvitationActivity";
    private RecyclerView recyclerView;
    private List<DeviceInfo> mDatas = new ArrayList<>();
    /**
     * Only read when isDoorSensor is false; it sets the scene name, the trigger value and whether
     * the chooser records switches as on.
     */
    private boolean isHasPeople;
    /**
     * Takes priority over isHasPeople: it decides which sensor type is listed, the hint text, and
     * the trigger value.
     */
    private boolean isDoorSensor;
    private CommonAdapter<DeviceInfo> adapter;
    private CommonToolbar toolbar;
    private TextView noteTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_sensor_scene_layout);
        isHasPeople = getIntent().getBooleanExtra("isHasPeople", false);
        isDoorSensor = getIntent().getBooleanExtra("isDoorSensor", false);
        initImmersionBar();
        // initView creates the adapter that initData notifies, so the two calls must stay in this
        // order.
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
        initData();
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        noteTv = (TextView) findViewById(R.id.noteTv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_motion_sensor_layout, mDatas) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo info, int pos) {
                //显示房间名和设备名
                holder.setText(R.id.roomNameTv, AddDevUtils.getDevRoomName2(SensorSceneActivity.this.context, info));
                holder.setText(R.id.devNameTv, info.mName);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The scene must be created before the chooser starts, because the chooser appends
                // its actions and additions to GlobalVars.macroFullInfo.
                initMacroFullInfo(mDatas.get(position));
                Intent intent = new Intent(SensorSceneActivity.this.context, FeedbackSwitchChooseActivity.class);
                // Door-opened and people-come scenes turn the chosen switches on, and people-away
                // turns them off. Example: isDoorSensor false and isHasPeople false sends isCtrlOn
                // false.
                if (isHasPeople || isDoorSensor) {
                    intent.putExtra("isCtrlOn", true);
                } else {
                    intent.putExtra("isCtrlOn", false);
                }
                // Request code 10 is the value onActivityResult checks for.
                startActivityForResult(intent, 10);
            }
        }));
        if (isDoorSensor) {
            noteTv.setText(R.string.text_door_sensor_choose_note);
        } else {
            noteTv.setText(R.string.text_motion_sensor_choose_note);
        }

    }

    /**
     * Replaces any earlier global scene with a new one that has this sensor as its single DEVICE
     * trigger. The trigger value comes from the native conditionHandle: always true for door
     * sensors, and isHasPeople for motion sensors.
     */
    private void initMacroFullInfo(DeviceInfo mInfo) {
        ArrayList<ConditionInfo> conds = new ArrayList<>();
        String name;
        String value;
        //根据条件进行添加
        if (isDoorSensor) {
            //有门被打开
            name = context.getString(R.string.text_door_opened_scene);
            value = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(true);
        } else {
            name = context.getString(isHasPeople ? R.string.text_people_come_scene : R.string.text_people_away_scene);
            value = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(isHasPeople);
        }
        //添加触发条件
        conds.add(new ConditionInfo(ConditionType.DEVICE, mInfo.mMd5, mInfo.mSubId, value, 0, 0, 0, 0, 0, 0, SecurityModeType.NONE));
        // The new scene starts with the trigger list and two fresh empty lists, which the chooser
        // later fills through mActions and mAdditions.
        GlobalVars.macroFullInfo = new MacroFullInfo(0, name, 0, true, false, "", conds, new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NONE);
    }

    private void initData() {
        // Clearing first keeps a repeated call from listing sensors twice.
        mDatas.clear();
        List<DeviceInfo> allDevs = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo devInfo : allDevs) {
            switch (devInfo.mMainType) {
                case SLAVE:
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(devInfo.mSubType)) {

                        case MOTION_SENSOR:
                            // A sensor is listed only if its md5 matches the control center or one
                            // of GlobalVars.linkInfos. The loop breaks on the first match, so each
                            // sensor is added at most once.
                            if(!isDoorSensor){
                                if (devInfo.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                    mDatas.add(devInfo);
                                } else {
                                    for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                        if (devInfo.mMd5.equals(linkInfo.mMd5)) {
                                            mDatas.add(devInfo);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case DOOR_SENSOR:
                            if(isDoorSensor){
                                if (devInfo.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                    mDatas.add(devInfo);
                                } else {
                                    for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                        if (devInfo.mMd5.equals(linkInfo.mMd5)) {
                                            mDatas.add(devInfo);
                                            break;
                                        }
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
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed choice closes this screen as well; a cancelled chooser returns here
        // with the list still shown.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            //选择完毕
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


}
