/*
 * Edits a device condition for a feedback switch with one to four roads, where each road is set to
 * on, off or not controlled. initConditionView inflates the stub once and wires every radio button
 * to this class. setupView then counts the device's roads from its room's device list, hides the
 * unused road cards, shows the note names and loads the current selection into ctrlInfo. onClick
 * replaces ctrlInfo and re-syncs the radio groups, and saveCondition turns ctrlInfo into a new
 * ConditionInfo stored in the shared macroFullInfo trigger or addition list. initConditionView
 * must run before saveCondition, because ctrlInfo is only set on that path.
 */
package com.sylarex.thinker.scene.condition.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.List;

public class FbSwitchConditionHelper implements ConditionHelper, View.OnClickListener {
    private ConditionDevInfo devInfo;
    private BaseActivity context;
    private boolean isEdit;
    private boolean trigger;
    private Handler handler;
    private int editPos;
    /**
     * Set in setupView and replaced on every click. saveCondition reads it directly, so it is null
     * until initConditionView has run at least once.
     */
    private SwitchCtrlInfo ctrlInfo;//当前窗口选择的按钮
    /**
     * Road count from 1 to 4. If the device is not found in its room list, it keeps its previous
     * value, which starts at 1.
     */
    private int road = 1;//默认是1路
    private boolean isFromSceneDetailPage = false;

    private ViewStub fbSwitchView;
    private CardView fbALayout;
    private CardView fbBLayout;
    private CardView fbCLayout;
    private CardView fbDLayout;
    private RadioGroup fbARoadGroup;
    private RadioGroup fbBRoadGroup;
    private RadioGroup fbCRoadGroup;
    private RadioGroup fbDRoadGroup;
    private RadioButton fbAOn;
    private RadioButton fbAOff;
    private RadioButton fbANotCrtl;
    private RadioButton fbBOn;
    private RadioButton fbBOff;
    private RadioButton fbBNotCrtl;
    private RadioButton fbCOn;
    private RadioButton fbCOff;
    private RadioButton fbCNotCrtl;
    private RadioButton fbDOn;
    private RadioButton fbDOff;
    private RadioButton fbDNotCrtl;
    private TextView fbANoteTv;
    private TextView fbBNoteTv;
    private TextView fbCNoteTv;
    private TextView fbDNoteTv;


    /**
     * Only stores its arguments. Views are looked up later through the activity in
     * initConditionView, so that activity's layout must contain fbSwitchView by then.
     */
    public FbSwitchConditionHelper(BaseActivity context, ConditionDevInfo devInfo, boolean isEdit, boolean trigger, int editPos, boolean isFromSceneDetailPage, Handler handler) {
        this.devInfo = devInfo;
        this.context = context;
        this.isEdit = isEdit;
        this.trigger = trigger;
        this.handler = handler;
        this.editPos = editPos;
        this.isFromSceneDetailPage = isFromSceneDetailPage;
    }

    @Override
    public void initConditionView() {
        // The stub can be inflated only once, so the lookups and listener wiring happen on the
        // first call only. setupView runs every time to reload roads, names and the selection.
        if (fbSwitchView == null) {
            //初始化组件
            fbSwitchView = context.findViewById(R.id.fbSwitchView);
            fbSwitchView.inflate();
            fbALayout = context.findViewById(R.id.fbALayout);
            fbBLayout = context.findViewById(R.id.fbBLayout);
            fbCLayout = context.findViewById(R.id.fbCLayout);
            fbDLayout = context.findViewById(R.id.fbDLayout);
            fbARoadGroup = context.findViewById(R.id.fbARoadGroup);
            fbBRoadGroup = context.findViewById(R.id.fbBRoadGroup);
            fbCRoadGroup = context.findViewById(R.id.fbCRoadGroup);
            fbDRoadGroup = context.findViewById(R.id.fbDRoadGroup);
            fbAOn = context.findViewById(R.id.fbAOn);
            fbAOff = context.findViewById(R.id.fbAOff);
            fbANotCrtl = context.findViewById(R.id.fbANotCrtl);
            fbBOn = context.findViewById(R.id.fbBOn);
            fbBOff = context.findViewById(R.id.fbBOff);
            fbBNotCrtl = context.findViewById(R.id.fbBNotCrtl);
            fbCOn = context.findViewById(R.id.fbCOn);
            fbCOff = context.findViewById(R.id.fbCOff);
            fbCNotCrtl = context.findViewById(R.id.fbCNotCrtl);
            fbDOn = context.findViewById(R.id.fbDOn);
            fbDOff = context.findViewById(R.id.fbDOff);
            fbDNotCrtl = context.findViewById(R.id.fbDNotCrtl);
            fbANoteTv = context.findViewById(R.id.fbANoteTv);
            fbBNoteTv = context.findViewById(R.id.fbBNoteTv);
            fbCNoteTv = context.findViewById(R.id.fbCNoteTv);
            fbDNoteTv = context.findViewById(R.id.fbDNoteTv);

            //设置监听
            fbAOn.setOnClickListener(this);
            fbAOff.setOnClickListener(this);
            fbANotCrtl.setOnClickListener(this);

            fbBOn.setOnClickListener(this);
            fbBOff.setOnClickListener(this);
            fbBNotCrtl.setOnClickListener(this);

            fbCOn.setOnClickListener(this);
            fbCOff.setOnClickListener(this);
            fbCNotCrtl.setOnClickListener(this);

            fbDOn.setOnClickListener(this);
            fbDOff.setOnClickListener(this);
            fbDNotCrtl.setOnClickListener(this);
        }
        setupView();
    }

    /**
     * Works in a fixed order: count roads, hide unused cards, set note names, then build ctrlInfo
     * and check the matching radio buttons. setCheckRoad must come last because it reads the
     * ctrlInfo built just before it.
     */
    private void setupView() {
        //获取开关的路数
        List<DeviceInfo> deviceInfoList = GlobalVars.soLib.roomHandle.getDeviceListByRoom(GlobalVars.currentHome.mHomeId, devInfo.roomId);
        // The loop stops at the first device whose main type and id both match the condition's
        // device.
        for (DeviceInfo deviceInfo : deviceInfoList) {
            // Both sides must share the same main type as well as the id, so a SYLAREX device and
            // a SLAVE device with equal ids are never mixed up.
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX && devInfo.mMainType == DeviceMainType.SYLAREX) {
                if (deviceInfo.mDeviceId == devInfo.devId) {
                    // FEEDBACK_SWITCH_1 to _3 give one to three roads. Any other result of
                    // glDevType gives four, whatever the type is.
                    if (DeviceUtils.glDevType(deviceInfo.mSubType) == GlDevType.FEEDBACK_SWITCH_1) {
                        road = 1;
                    } else if (DeviceUtils.glDevType(deviceInfo.mSubType) == GlDevType.FEEDBACK_SWITCH_2) {
                        road = 2;
                    } else if (DeviceUtils.glDevType(deviceInfo.mSubType) == GlDevType.FEEDBACK_SWITCH_3) {
                        road = 3;
                    } else {
                        road = 4;
                    }
                    break;
                }
            } else if (deviceInfo.mMainType == DeviceMainType.SLAVE && devInfo.mMainType == DeviceMainType.SLAVE) {
                if (deviceInfo.mDeviceId == devInfo.devId) {
                    // Plain and neutral slave variants count the same. For example, FB1_NEUTRAL_2
                    // gives 2 like FB1_2, and any type outside these six gives 4.
                    if (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == SlaveType.FB1_1
                            || GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == SlaveType.FB1_NEUTRAL_1) {
                        road = 1;
                    } else if (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == SlaveType.FB1_2
                            || GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == SlaveType.FB1_NEUTRAL_2) {
                        road = 2;
                    } else if (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == SlaveType.FB1_3
                            || GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == SlaveType.FB1_NEUTRAL_3) {
                        road = 3;
                    } else {
                        road = 4;
                    }
                    break;
                }
            }
        }
        // Only GONE is ever set here, so with four roads every card keeps the visibility it
        // already has. For example, road 2 hides C and D and leaves A and B as they are.
        if (road == 1) {//修改是否显示
            fbBLayout.setVisibility(View.GONE);
            fbCLayout.setVisibility(View.GONE);
            fbDLayout.setVisibility(View.GONE);
        } else if (road == 2) {
            fbCLayout.setVisibility(View.GONE);
            fbDLayout.setVisibility(View.GONE);
        } else if (road == 3) {
            fbDLayout.setVisibility(View.GONE);
        }

        //备注名
        String noteNameA = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.devId, 1);
        String noteNameB = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.devId, 2);
        String noteNameC = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.devId, 3);
        String noteNameD = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.devId, 4);

        //修改备注设置名
        if (TextUtils.isEmpty(noteNameA)) {//A路
            fbANoteTv.setText(R.string.text_no_setting);
        } else {
            fbANoteTv.setText(noteNameA);
        }
        if (TextUtils.isEmpty(noteNameB)) {//B路
            fbBNoteTv.setText(R.string.text_no_setting);
        } else {
            fbBNoteTv.setText(noteNameB);
        }
        if (TextUtils.isEmpty(noteNameC)) {//C路
            fbCNoteTv.setText(R.string.text_no_setting);
        } else {
            fbCNoteTv.setText(noteNameC);
        }
        if (TextUtils.isEmpty(noteNameD)) {//D路
            fbDNoteTv.setText(R.string.text_no_setting);
        } else {
            fbDNoteTv.setText(noteNameD);
        }


        //编辑时初始化ctrlInfo
        if (isEdit) {
            // When editing, the value string of the shared condition being edited is parsed back
            // into flags, so the radio groups reopen with the saved choice.
            ctrlInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(GlobalVars.editConInfo.mValue);
        } else {
            // A new condition starts with every flag false. setCheckRoad then checks
            // not-controlled on every road, and saving at this point is refused by saveCondition's
            // check.
            ctrlInfo = new SwitchCtrlInfo(false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false);
        }

        //初始化组件状态
        setCheckRoad(ctrlInfo);
    }

    /***
     * 初始化当前RadioButton
     */
    private void setCheckRoad(SwitchCtrlInfo ctrlInfo) {
        // For each road, the control flag first decides between not-controlled and the on/off
        // pair, and only then does the on flag choose between on and off. For example, mACtrl true
        // with mAOn false checks fbAOff.
        if (ctrlInfo.mACtrl) {//A路
            if (ctrlInfo.mAOn) {
                fbARoadGroup.check(R.id.fbAOn);
            } else {
                fbARoadGroup.check(R.id.fbAOff);
            }
        } else {
            fbARoadGroup.check(R.id.fbANotCrtl);
        }
        if (ctrlInfo.mBCtrl) {//B路
            if (ctrlInfo.mBOn) {
                fbBRoadGroup.check(R.id.fbBOn);
            } else {
                fbBRoadGroup.check(R.id.fbBOff);
            }
        } else {
            fbBRoadGroup.check(R.id.fbBNotCrtl);
        }
        if (ctrlInfo.mCCtrl) {//C路
            if (ctrlInfo.mCOn) {
                fbCRoadGroup.check(R.id.fbCOn);
            } else {
                fbCRoadGroup.check(R.id.fbCOff);
            }
        } else {
            fbCRoadGroup.check(R.id.fbCNotCrtl);
        }
        if (ctrlInfo.mDCtrl) {//D路
            if (ctrlInfo.mDOn) {
                fbDRoadGroup.check(R.id.fbDOn);
            } else {
                fbDRoadGroup.check(R.id.fbDOff);
            }
        } else {
            fbDRoadGroup.check(R.id.fbDNotCrtl);
        }
    }

    @Override
    public boolean saveCondition(int boolOperate) {
        // With no road controlled, a tip dialog is shown and false is returned before anything is
        // built or stored. The dialog's listener only runs its default click handling.
        if (!ctrlInfo.mACtrl && !ctrlInfo.mBCtrl && !ctrlInfo.mCCtrl && !ctrlInfo.mDCtrl) {
            DialogUtils.showDialog(context, R.string.text_has_no_choose_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return false;
        }
        // The selected flags are turned into the value string passed to the new condition.
        String value = GlobalVars.soLib.conditionHandle.getFBSConditionValue(ctrlInfo);
        // A fresh DEVICE condition is built from the device's md5 and sub id, with boolOperate as
        // the only value taken from the caller and no security mode. Unlike the door-lock helper,
        // this one stores this new object rather than editConInfo.
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.DEVICE,
                devInfo.md5,
                devInfo.mSubId,
                value,
                0,
                0,
                0,
                0,
                boolOperate,
                0,
                SecurityModeType.NONE);
        // Editing overwrites the entry at editPos, so editPos must index an existing item in the
        // chosen list. Adding appends to the end.
        if (isEdit) {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.set(editPos, conditionInfo);
            } else {
                GlobalVars.macroFullInfo.mAdditions.set(editPos, conditionInfo);
            }
        } else {
            // The detail page is opened only for an added trigger that did not come from that
            // page. An added addition never navigates.
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.add(conditionInfo);
                //增加条件时，未来源页面为场景详情页面的情况下,再跳转到详情编辑页面
                if (isFromSceneDetailPage == false) {
                    Intent intent = new Intent(context, SceneInfoDetailActivity.class);
                    context.startActivity(intent);
                }
            } else {
                GlobalVars.macroFullInfo.mAdditions.add(conditionInfo);
            }
        }
        // Reaching here means at least one road was controlled and the condition is stored.
        return true;
    }


    @Override
    public void onClick(View v) {
        // Each click builds a whole new object, so flags passed as false are cleared on every
        // road. For example, fbAOff sets only the second argument, and fbAOn also sets the sixth.
        // The B, C and D cases move both positions by one, two and three.
        switch (v.getId()) {
            case R.id.fbAOff:
                ctrlInfo = new SwitchCtrlInfo(
                        false,
                        true,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false
                );
                break;
            case R.id.fbAOn:
                ctrlInfo = new SwitchCtrlInfo(
                        false,
                        true,
                        false,
                        false,
                        false,
                        true,
                        false,
                        false,
                        false
                );
                break;
            case R.id.fbBOff:
                ctrlInfo = new SwitchCtrlInfo(
                        false,
                        false,
                        true,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false
                );
                break;
            case R.id.fbBOn:
                ctrlInfo = new SwitchCtrlInfo(
                        false,
                        false,
                        true,
                        false,
                        false,
                        false,
                        true,
                        false,
                        false
                );
                break;
            case R.id.fbCOff:
                ctrlInfo = new SwitchCtrlInfo(
                        false,
                        false,
                        false,
                        true,
                        false,
                        false,
                        false,
                        false,
                        false
                );
                break;
            case R.id.fbCOn:
                ctrlInfo = new SwitchCtrlInfo(
                        false,
                        false,
                        false,
                        true,
                        false,
                        false,
                        false,
                        true,
                        false
                );
                break;
            case R.id.fbDOff:
                ctrlInfo = new SwitchCtrlInfo(
                        false,
                        false,
                        false,
                        false,
                        true,
                        false,
                        false,
                        false,
                        false
                );
                break;
            case R.id.fbDOn:
                ctrlInfo = new SwitchCtrlInfo(
                        false,
                        false,
                        false,
                        false,
                        true,
                        false,
                        false,
                        false,
                        true
                );
                break;
            // The not-controlled buttons have no case of their own, so any of them ends up here.
            // This clears every flag and leaves nothing to save until an on or off button is
            // chosen again.
            default:
                ctrlInfo = new SwitchCtrlInfo(
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false
                );
                break;
        }
        //初始化组件状态
        setCheckRoad(ctrlInfo);
    }
}
