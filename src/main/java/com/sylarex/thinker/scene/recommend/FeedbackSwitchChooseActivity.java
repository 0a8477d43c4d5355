/*
 * Lets the user pick which channels of the home's feedback switches a new scene should drive, then
 * stores those choices as actions in the scene being built. initData fills two parallel lists:
 * devices in mDatas and per-device channel selections in mCtrlInfos. The adapter shows and toggles
 * the selections. saveSceneData turns them into device actions on the shared
 * GlobalVars.macroFullInfo, so that object must already exist before this screen saves. The
 * boolean extra isCtrlOn decides whether selected channels are recorded as on or off, and the
 * screen closes with RESULT_OK after opening the scene detail page.
 */
package com.sylarex.thinker.scene.recommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.ActionInfo;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.MacroActionType;
import com.gl.SecurityModeType;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackSwitchChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;

    private CommonAdapter<DeviceInfo> adapter;
    /**
     * Parallel to mCtrlInfos: index i in both lists describes the same device, because initData
     * appends to both together and saveSceneData pairs them by index.
     */
    private List<DeviceInfo> mDatas = new ArrayList<>();
    /**
     * One selection record per listed device; the xCtrl flags mark a channel as selected and the
     * xOn flags hold the state it should be set to.
     */
    private List<SwitchCtrlInfo> mCtrlInfos = new ArrayList<>();
    /**
     * Becomes the xOn value of every channel the user selects, and also chooses the hint text; it
     * is read once from the intent.
     */
    private boolean isCtrlOn;
    private TextView noteTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_switch_choose_layout);
        // With no extra the value is false, so selected channels are recorded as off.
        isCtrlOn = getIntent().getBooleanExtra("isCtrlOn", false);
        initImmersionBar();
        // initView must run before initData, because initData calls notifyDataSetChanged on the
        // adapter that initView creates, and initTitleBar needs the toolbar that initView finds.
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
        initData();
    }


    private void initData() {
        // Only devices of the current home are scanned; each supported switch type is kept and
        // every other device is skipped.
        List<DeviceInfo> allDevs = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo devInfo : allDevs) {
            switch (devInfo.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.glDevType(devInfo.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            mDatas.add(devInfo);
                            // Each kept device starts with all nine flags false, so no channel is
                            // preselected.
                            mCtrlInfos.add(new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false));
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    // Slave devices are classified through roomHandle, and the I/O modules are
                    // accepted together with the one- to three-channel feedback switches.
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(devInfo.mSubType)) {
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                            mDatas.add(devInfo);
                            mCtrlInfos.add(new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // The list is refreshed once, after the whole scan.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noteTv = (TextView) findViewById(R.id.noteTv);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter holds mDatas itself, so devices added later in initData appear after the
        // notify call.
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_feedback_switch_action_choose_layout, mDatas) {
            @Override
            public void convert(final ViewHolder holder, DeviceInfo devInfo, final int position) {
                DevDrawableAndStateInfo devDrawableAndStateInfo = NewDeviceUtils.getNewDevDrawableAndState(FeedbackSwitchChooseActivity.this.context, devInfo);
                holder.setImageDrawable(R.id.devImgv, devDrawableAndStateInfo.devIcon);
                // A device that reports itself as on gets a gray icon; otherwise the filter is
                // cleared so a recycled view does not keep an old tint.
                if (devDrawableAndStateInfo.isOn) {
                    ((ImageView) holder.getView(R.id.devImgv)).setColorFilter(Color.GRAY);
                } else {
                    ((ImageView) holder.getView(R.id.devImgv)).clearColorFilter();
                }
                holder.setText(R.id.nameTv, AddDevUtils.getDevRoomName(FeedbackSwitchChooseActivity.this.context, devInfo));
                // All four channel names are looked up for every device, even where later code
                // hides some channels; an empty name falls back to the default labels A to D.
                String aNoteName = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.mDeviceId, 1);
                String bNoteName = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.mDeviceId, 2);
                String cNoteName = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.mDeviceId, 3);
                String dNoteName = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.mDeviceId, 4);
                //显示每个按键的通道名称，未命名时使用默认名称
                holder.setText(R.id.road1Tv, TextUtils.isEmpty(aNoteName) ? FeedbackSwitchChooseActivity.this.context.getString(R.string.text_slave_macro_panel_a) : aNoteName);
                holder.setText(R.id.road2Tv, TextUtils.isEmpty(bNoteName) ? FeedbackSwitchChooseActivity.this.context.getString(R.string.text_slave_macro_panel_b) : bNoteName);
                holder.setText(R.id.road3Tv, TextUtils.isEmpty(cNoteName) ? FeedbackSwitchChooseActivity.this.context.getString(R.string.text_slave_macro_panel_c) : cNoteName);
                holder.setText(R.id.road4Tv, TextUtils.isEmpty(dNoteName) ? FeedbackSwitchChooseActivity.this.context.getString(R.string.text_slave_macro_panel_d) : dNoteName);
                // Selection is restored from mCtrlInfos on every bind, so a recycled row shows the
                // state of its current device and not the previous one.
                holder.getView(R.id.road1Tv).setSelected(mCtrlInfos.get(position).mACtrl);
                holder.getView(R.id.road2Tv).setSelected(mCtrlInfos.get(position).mBCtrl);
                holder.getView(R.id.road3Tv).setSelected(mCtrlInfos.get(position).mCCtrl);
                holder.getView(R.id.road4Tv).setSelected(mCtrlInfos.get(position).mDCtrl);

                // Each tap toggles channel A. Deselecting clears both flags. Selecting sets mACtrl
                // and copies isCtrlOn into mAOn. Example: with isCtrlOn true, one tap gives mACtrl
                // true and mAOn true, and a second tap sets both back to false. Channels B to D
                // below follow the same pattern.
                holder.getView(R.id.road1Tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener uses the position captured in this bind, and the row view
                        // is updated directly without rebinding.
                        if (mCtrlInfos.get(position).mACtrl) {
                            mCtrlInfos.get(position).mACtrl = false;
                            mCtrlInfos.get(position).mAOn = false;
                            holder.getView(R.id.road1Tv).setSelected(false);
                        } else {
                            mCtrlInfos.get(position).mACtrl = true;
                            mCtrlInfos.get(position).mAOn = isCtrlOn;
                            holder.getView(R.id.road1Tv).setSelected(true);
                        }
                    }
                });
                holder.getView(R.id.road2Tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCtrlInfos.get(position).mBCtrl) {
                            mCtrlInfos.get(position).mBCtrl = false;
                            mCtrlInfos.get(position).mBOn = false;
                            holder.getView(R.id.road2Tv).setSelected(false);
                        } else {
                            mCtrlInfos.get(position).mBCtrl = true;
                            mCtrlInfos.get(position).mBOn = isCtrlOn;
                            holder.getView(R.id.road2Tv).setSelected(true);
                        }
                    }
                });
                holder.getView(R.id.road3Tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCtrlInfos.get(position).mCCtrl) {
                            mCtrlInfos.get(position).mCCtrl = false;
                            mCtrlInfos.get(position).mCOn = false;
                            holder.getView(R.id.road3Tv).setSelected(false);
                        } else {
                            mCtrlInfos.get(position).mCCtrl = true;
                            mCtrlInfos.get(position).mCOn = isCtrlOn;
                            holder.getView(R.id.road3Tv).setSelected(true);
                        }
                    }
                });
                holder.getView(R.id.road4Tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCtrlInfos.get(position).mDCtrl) {
                            mCtrlInfos.get(position).mDCtrl = false;
                            mCtrlInfos.get(position).mDOn = false;
                            holder.getView(R.id.road4Tv).setSelected(false);
                        } else {
                            mCtrlInfos.get(position).mDCtrl = true;
                            mCtrlInfos.get(position).mDOn = isCtrlOn;
                            holder.getView(R.id.road4Tv).setSelected(true);
                        }
                    }
                });

                // Channels are shown according to the device type. Unused channels are set
                // INVISIBLE, not GONE, so they keep their space and the visible columns stay
                // aligned across rows.
                switch (devInfo.mMainType) {
                    case SYLAREX:
                        switch (DeviceUtils.glDevType(devInfo.mSubType)) {
                            case FEEDBACK_SWITCH_1:
                                //显示/隐藏每个按键或通道
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                                break;
                            case FEEDBACK_SWITCH_2:
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                                break;
                            case FEEDBACK_SWITCH_3:
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                                break;
                            case FEEDBACK_SWITCH_4:
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        break;
                    case SLAVE:
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(devInfo.mSubType)) {
                            case FB1_1:
                            case FB1_NEUTRAL_1:
                            case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                                break;
                            case FB1_2:
                            case FB1_NEUTRAL_2:
                            case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                                break;
                            case FB1_3:
                            case FB1_NEUTRAL_3:
                            case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.INVISIBLE);
                                break;
                            // I/O modules expose all four channels, like the four-channel switch.
                            case IO_MODULA:
                            case IO_MODULA_NEUTRAL:
                                holder.getView(R.id.road1Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road2Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road3Tv).setVisibility(View.VISIBLE);
                                holder.getView(R.id.road4Tv).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The right toolbar action is the only path that commits the selections.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveSceneData();
            }
        });
        // The hint matches the intent mode: turning switches on or turning them off.
        if (isCtrlOn) {
            noteTv.setText(R.string.text_turn_on_feedback_switch_choose_note);
        } else {
            noteTv.setText(R.string.text_turn_off_feedback_switch_choose_note);
        }
    }

    /**
     * Builds one DEVICE action per device that has at least one selected channel. The native
     * actionHandle encodes the whole SwitchCtrlInfo into the action's message string. Devices with
     * nothing selected add no action.
     */
    private void saveSceneData() {
        List<ActionInfo> actionInfos = new ArrayList<>();
        for (int i = 0; i < mCtrlInfos.size(); i++) {
            SwitchCtrlInfo ctrlInfo = mCtrlInfos.get(i);
            if (ctrlInfo.mACtrl || ctrlInfo.mBCtrl || ctrlInfo.mCCtrl || ctrlInfo.mDCtrl) {
                String msg = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(ctrlInfo);
                DeviceInfo devInfo = mDatas.get(i);
                // The device is addressed by its md5 and subId from the matching mDatas entry; the
                // remaining arguments are fixed constants and empty values.
                actionInfos.add(new ActionInfo(
                        devInfo.mMd5,
                        devInfo.mSubId,
                        msg,
                        0,
                        MacroActionType.DEVICE,
                        "00",
                        "",
                        "",
                        "",
                        new ArrayList<>(),
                        0
                ));
            }
        }
        // With nothing selected, a dialog is shown and the method returns before touching the
        // shared scene, so the user stays on this screen.
        if (actionInfos.size() == 0) {
            DialogUtils.showDialog(context, R.string.text_has_no_choose_tip, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        //设置有效时间段
        ConditionInfo ction = new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0, 127, 1080, 420, 0, 0, SecurityModeType.NONE);
        // The shared scene is changed only after the empty check, so a rejected save leaves it
        // unchanged.
        GlobalVars.macroFullInfo.mAdditions.add(ction);
        //设置执行
        GlobalVars.macroFullInfo.mActions.addAll(actionInfos);
        //打开场景详情并关闭上两级

        Intent intent = new Intent(context, SceneInfoDetailActivity.class);
        // Opens the detail page in create mode; it works on the same GlobalVars.macroFullInfo that
        // was just filled.
        intent.putExtra("isEdit", false);
        startActivity(intent);
        // RESULT_OK must be set before finish so the calling chooser also closes itself. This
        // removes both selection screens from the back stack behind the detail page.
        setResult(Activity.RESULT_OK);
        finish();
    }

}
