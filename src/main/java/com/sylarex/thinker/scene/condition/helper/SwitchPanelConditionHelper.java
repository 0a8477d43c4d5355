/*
 * Builds the condition editor for a feedback switch panel with one to three roads and stores the
 * result as a device ConditionInfo in the shared scene. The user either picks on, off or not
 * controlled for each road, or switches to a scene-panel mode that picks one of the panel keys.
 * initConditionView inflates the stub once and routes the toggle, card and road-button clicks to
 * onClick. setupView works out how many roads the device has, fills in the road notes and restores
 * the saved choice when editing. onClick keeps isMacroPanelMode, value and ctrlInfo current, and
 * saveCondition encodes whichever mode is active, refusing to save when no road is controlled.
 */
package com.sylarex.thinker.scene.condition.helper;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.List;

/**
 * Acts as its own click listener, so a single switch over view ids handles the mode toggle, the
 * three scene-panel cards and the road buttons.
 */
public class SwitchPanelConditionHelper implements ConditionHelper, View.OnClickListener {
    private ViewStub switchPanelView;

    private CardView sceneModeLayout;
    private Switch macroSwitch;

    /**
     * setupView and the toggle click always show one of switchPanel and macroPanel and hide the
     * other.
     */
    private LinearLayout switchPanel;
    private LinearLayout macroPanel;

    //开关拨动
    private CardView fbALayout, fbBLayout, fbCLayout;
    private RadioGroup fbARoadGroup, fbBRoadGroup, fbCRoadGroup;
    private TextView fbANoteTv, fbBNoteTv, fbCNoteTv;
    private RadioButton fbAOn, fbAOff, fbANotCrtl;
    private RadioButton fbBOn, fbBOff, fbBNotCrtl;
    private RadioButton fbCOn, fbCOff, fbCNotCrtl;
    /**
     * Road selection used in switch mode. It is replaced as a whole on each road click and encoded
     * by saveCondition.
     */
    private SwitchCtrlInfo ctrlInfo;

    //模拟情景面板
    private CardView macroPanelA, macroPanelB, macroPanelC;

    /**
     * Number of roads on the device, set in setupView. It decides how many road cards and
     * scene-panel cards are shown.
     */
    private int road = 1;

    private BaseActivity context;
    private ConditionDevInfo devInfo;
    private boolean isEdit;
    private int editPos;
    private boolean trigger;
    /**
     * True when scene-panel mode is chosen; saveCondition then encodes value instead of ctrlInfo.
     */
    private boolean isMacroPanelMode = false;
    /**
     * Selected scene-panel key, 1 to 3, matching cards A to C.
     */
    private int value = 1;
    private boolean isFromSceneDetailPage;
    private Handler handler;

    public SwitchPanelConditionHelper(BaseActivity context, ConditionDevInfo devInfo, boolean isEdit, boolean trigger, int editPos, boolean isFromSceneDetailPage, Handler handler) {
        this.devInfo = devInfo;
        this.context = context;
        this.isEdit = isEdit;
        this.trigger = trigger;
        this.editPos = editPos;
        this.isFromSceneDetailPage = isFromSceneDetailPage;
        this.handler = handler;
    }

    @Override
    public void initConditionView() {
        // The stub inflates only once. Repeat calls reuse the found views and just rerun
        // setupView.
        if (switchPanelView == null) {
            switchPanelView = (ViewStub) context.findViewById(R.id.switchPanelView);
            switchPanelView.inflate();

            sceneModeLayout = (CardView) context.findViewById(R.id.sceneModeLayout);
            macroSwitch = (Switch) context.findViewById(R.id.macroSwitch);
            switchPanel = (LinearLayout) context.findViewById(R.id.switchPanel);
            macroPanel = (LinearLayout) context.findViewById(R.id.macroPanel);

            //开关拨动
            fbALayout = (CardView) context.findViewById(R.id.fbALayout);
            fbBLayout = (CardView) context.findViewById(R.id.fbBLayout);
            fbCLayout = (CardView) context.findViewById(R.id.fbCLayout);
            fbARoadGroup = (RadioGroup) context.findViewById(R.id.fbARoadGroup);
            fbBRoadGroup = (RadioGroup) context.findViewById(R.id.fbBRoadGroup);
            fbCRoadGroup = (RadioGroup) context.findViewById(R.id.fbCRoadGroup);
            fbANoteTv = (TextView) context.findViewById(R.id.fbANoteTv);
            fbBNoteTv = (TextView) context.findViewById(R.id.fbBNoteTv);
            fbCNoteTv = (TextView) context.findViewById(R.id.fbCNoteTv);
            fbAOn = (RadioButton) context.findViewById(R.id.fbAOn);
            fbAOff = (RadioButton) context.findViewById(R.id.fbAOff);
            fbANotCrtl = (RadioButton) context.findViewById(R.id.fbANotCrtl);
            fbBOn = (RadioButton) context.findViewById(R.id.fbBOn);
            fbBOff = (RadioButton) context.findViewById(R.id.fbBOff);
            fbBNotCrtl = (RadioButton) context.findViewById(R.id.fbBNotCrtl);
            fbCOn = (RadioButton) context.findViewById(R.id.fbCOn);
            fbCOff = (RadioButton) context.findViewById(R.id.fbCOff);
            fbCNotCrtl = (RadioButton) context.findViewById(R.id.fbCNotCrtl);

            macroSwitch.setOnClickListener(this);
            fbAOn.setOnClickListener(this);
            fbAOff.setOnClickListener(this);
            fbANotCrtl.setOnClickListener(this);
            fbBOn.setOnClickListener(this);
            fbBOff.setOnClickListener(this);
            fbBNotCrtl.setOnClickListener(this);
            fbCOn.setOnClickListener(this);
            fbCOff.setOnClickListener(this);
            fbCNotCrtl.setOnClickListener(this);

            //模拟情景面板
            macroPanelA = (CardView) context.findViewById(R.id.macroPanelA);
            macroPanelB = (CardView) context.findViewById(R.id.macroPanelB);
            macroPanelC = (CardView) context.findViewById(R.id.macroPanelC);
            macroPanelA.setOnClickListener(this);
            macroPanelB.setOnClickListener(this);
            macroPanelC.setOnClickListener(this);
        }
        setupView();
    }

    private void setupView() {

        // The mode toggle is offered only for triggers. An addition can still open in scene-panel
        // mode if its edited value says so.
        if (!trigger) {
            sceneModeLayout.setVisibility(View.GONE);
        }
        // Scans the devices in this room for the slave whose id matches this device, and maps its
        // slave type to a road count. If nothing matches, road keeps its previous value, which is
        // 1 on the first run.
        List<DeviceInfo> list = GlobalVars.soLib.roomHandle.getDeviceListByRoom(GlobalVars.currentHome.mHomeId, devInfo.roomId);
        for (DeviceInfo deviceInfo : list) {
            if (deviceInfo.mMainType == DeviceMainType.SLAVE && devInfo.mMainType == DeviceMainType.SLAVE && deviceInfo.mDeviceId == devInfo.devId) {
                if (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_1) {
                    road = 1;
                    break;
                } else if (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_2) {
                    road = 2;
                    break;
                } else if (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_3) {
                    road = 3;
                    break;
                }
            }
        }

        // Hides the road cards the device lacks. For example, road 2 hides only card C, and road 3
        // hides none.
        if (road == 1) {
            fbBLayout.setVisibility(View.GONE);
            fbCLayout.setVisibility(View.GONE);
        } else if (road == 2) {
            fbCLayout.setVisibility(View.GONE);
        }

        // Notes are fetched for roads 1 to 3 even when some are hidden. An empty note shows the
        // not-set text.
        String noteA = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.devId, 1);
        String noteB = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.devId, 2);
        String noteC = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.devId, 3);
        if (TextUtils.isEmpty(noteA)) {
            fbANoteTv.setText(R.string.text_no_setting);
        } else {
            fbANoteTv.setText(noteA);
        }
        if (TextUtils.isEmpty(noteB)) {
            fbBNoteTv.setText(R.string.text_no_setting);
        } else {
            fbBNoteTv.setText(noteB);
        }
        if (TextUtils.isEmpty(noteC)) {
            fbCNoteTv.setText(R.string.text_no_setting);
        } else {
            fbCNoteTv.setText(noteC);
        }

        // An edited value below 1000 is read as a scene-panel key, and anything else as a
        // feedback-switch setting. A value that is not a whole number makes Integer.valueOf throw
        // NumberFormatException. For example, "2" goes through getMacroBoradRoad into value, while
        // "1500" goes through getFBSConditionInfo into ctrlInfo.
        if (isEdit && !TextUtils.isEmpty(GlobalVars.editConInfo.mValue)) {
            if (Integer.valueOf(GlobalVars.editConInfo.mValue) < Integer.valueOf("1000")) {
                value = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(GlobalVars.editConInfo.mValue);
                isMacroPanelMode = true;
                macroSwitch.setChecked(true);
                switchPanel.setVisibility(View.GONE);
                macroPanel.setVisibility(View.VISIBLE);
            } else {
                ctrlInfo = GlobalVars.soLib.conditionHandle.getFBSConditionInfo(GlobalVars.editConInfo.mValue);
                isMacroPanelMode = false;
                macroSwitch.setChecked(false);
                switchPanel.setVisibility(View.VISIBLE);
                macroPanel.setVisibility(View.GONE);
            }
        } else {
            // A new condition starts in switch mode with every flag false, which setCheckRoad
            // shows as all roads not controlled.
            value = 1;
            restoreView();
            ctrlInfo = new SwitchCtrlInfo(false,
                    false, false, false, false, false, false, false, false);
            isMacroPanelMode = false;
            macroSwitch.setChecked(false);
            switchPanel.setVisibility(View.VISIBLE);
            macroPanel.setVisibility(View.GONE);
        }

        // restoreView first repaints every card white and sets visibility by road, so only the
        // selected key ends up highlighted. A value outside 1 to 3 leaves no card highlighted.
        if (isMacroPanelMode) {
            restoreView();
            if (value == 1) {
                macroPanelA.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
            } else if (value == 2) {
                macroPanelB.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
            } else if (value == 3) {
                macroPanelC.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
            }
        } else {
            setCheckRoad(ctrlInfo);
        }
    }

    /**
     * For each road, a false control flag selects the not-controlled button whatever the on flag
     * says. Otherwise the on flag picks between on and off.
     */
    private void setCheckRoad(SwitchCtrlInfo info) {
        if (info.mACtrl) {
            if (info.mAOn) {
                fbARoadGroup.check(R.id.fbAOn);
            } else {
                fbARoadGroup.check(R.id.fbAOff);
            }
        } else {
            fbARoadGroup.check(R.id.fbANotCrtl);
        }
        if (info.mBCtrl) {
            if (info.mBOn) {
                fbBRoadGroup.check(R.id.fbBOn);
            } else {
                fbBRoadGroup.check(R.id.fbBOff);
            }
        } else {
            fbBRoadGroup.check(R.id.fbBNotCrtl);
        }
        if (info.mCCtrl) {
            if (info.mCOn) {
                fbCRoadGroup.check(R.id.fbCOn);
            } else {
                fbCRoadGroup.check(R.id.fbCOff);
            }
        } else {
            fbCRoadGroup.check(R.id.fbCNotCrtl);
        }
    }


    @Override
    public boolean saveCondition(int timeSpace) {
        // Starts empty; every path that reaches the ConditionInfo below assigns it.
        String value = "";
        if (isMacroPanelMode) {
            // The local string shadows the field, so the selected key is read through this.value
            // and narrowed to a byte.
            value = GlobalVars.soLib.conditionHandle.getMacroBoradValueString((byte) this.value);
        } else {
            // Switch mode needs at least one controlled road. Otherwise a tip dialog is shown, and
            // false tells the caller nothing was stored.
            if (ctrlInfo.mACtrl || ctrlInfo.mBCtrl || ctrlInfo.mCCtrl || ctrlInfo.mDCtrl) {
                value = GlobalVars.soLib.conditionHandle.getFBSConditionValue(ctrlInfo);
            } else {
                showSwitchCtrlTipDialog();
                return false;
            }
        }
        ConditionInfo info = new ConditionInfo(ConditionType.DEVICE,
                devInfo.md5,
                devInfo.mSubId,
                value, 0, 0, 0, 0, timeSpace, 0,SecurityModeType.NONE);
        // Editing overwrites the entry at editPos in the trigger or addition list. A new condition
        // is appended instead, and a new trigger added outside the scene detail page then opens
        // that page.
        if (isEdit) {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.set(editPos, info);
            } else {
                GlobalVars.macroFullInfo.mAdditions.set(editPos, info);
            }
        } else {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.add(info);
                if(!isFromSceneDetailPage){
                    Intent i = new Intent(context, SceneInfoDetailActivity.class);
                    context.startActivity(i);
                }
            } else {
                GlobalVars.macroFullInfo.mAdditions.add(info);
            }
        }

        return true;
    }

    /**
     * Shows the nothing-chosen tip with confirm and cancel buttons, handled by the default dialog
     * listener.
     */
    private void showSwitchCtrlTipDialog() {
        DialogUtils.showDialog(context, R.string.text_has_no_choose_tip, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false,
                R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.macroSwitch:
                // Turning the toggle on resets the scene-panel selection to key A. Turning it off
                // leaves ctrlInfo and the road buttons untouched, so the earlier road choice
                // survives the round trip.
                if (macroSwitch.isChecked()) {
                    isMacroPanelMode = true;
                    switchPanel.setVisibility(View.GONE);
                    macroPanel.setVisibility(View.VISIBLE);
                    restoreView();
                    macroPanelA.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                    value = 1;
                } else {
                    isMacroPanelMode = false;
                    switchPanel.setVisibility(View.VISIBLE);
                    macroPanel.setVisibility(View.GONE);
                }
                break;
            // Each card click repaints all cards white via restoreView, then highlights the tapped
            // card and stores its key number.
            case R.id.macroPanelA:
                restoreView();
                macroPanelA.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                value = 1;
                break;
            case R.id.macroPanelB:
                restoreView();
                macroPanelB.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                value = 2;
                break;
            case R.id.macroPanelC:
                restoreView();
                macroPanelC.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                value = 3;
                break;

            // Each road button builds a new ctrlInfo holding only that click's flags and redraws
            // all three groups from it. So choosing road B after road A resets road A to not
            // controlled.
            case R.id.fbAOn:
                ctrlInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                setCheckRoad(ctrlInfo);
                break;
            case R.id.fbAOff:
                ctrlInfo = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                setCheckRoad(ctrlInfo);
                break;
            // Not controlled builds an all-false ctrlInfo, which also resets the other two roads;
            // saving then stops at the no-choice tip.
            case R.id.fbANotCrtl:
                ctrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
                setCheckRoad(ctrlInfo);
                break;
            case R.id.fbBOn:
                ctrlInfo = new SwitchCtrlInfo(false, false, true, false, false, false, true, false, false);
                setCheckRoad(ctrlInfo);
                break;
            case R.id.fbBOff:
                ctrlInfo = new SwitchCtrlInfo(false, false, true, false, false, false, false, false, false);
                setCheckRoad(ctrlInfo);
                break;
            case R.id.fbBNotCrtl:
                ctrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
                setCheckRoad(ctrlInfo);
                break;
            case R.id.fbCOn:
                ctrlInfo = new SwitchCtrlInfo(false, false, false, true, false, false, false, true, false);
                setCheckRoad(ctrlInfo);
                break;
            case R.id.fbCOff:
                ctrlInfo = new SwitchCtrlInfo(false, false, false, true, false, false, false, false, false);
                setCheckRoad(ctrlInfo);
                break;
            case R.id.fbCNotCrtl:
                ctrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
                setCheckRoad(ctrlInfo);
                break;
            case R.id.fbDOn:
                ctrlInfo = new SwitchCtrlInfo(false, false, false, false, true, false, false, false, true);
                setCheckRoad(ctrlInfo);
                break;
            case R.id.fbDOff:
                ctrlInfo = new SwitchCtrlInfo(false, false, false, false, true, false, false, false, false);
                break;

        }
    }

    /**
     * Clears every scene-panel highlight to white and shows as many cards as the device has roads.
     * Any road value other than 1 or 2 shows all three cards.
     */
    private void restoreView() {
        macroPanelA.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        macroPanelB.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        macroPanelC.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        if (road == 1) {
            macroPanelA.setVisibility(View.VISIBLE);
            macroPanelB.setVisibility(View.GONE);
            macroPanelC.setVisibility(View.GONE);
        } else if (road == 2) {
            macroPanelA.setVisibility(View.VISIBLE);
            macroPanelB.setVisibility(View.VISIBLE);
            macroPanelC.setVisibility(View.GONE);
        } else {
            macroPanelA.setVisibility(View.VISIBLE);
            macroPanelB.setVisibility(View.VISIBLE);
            macroPanelC.setVisibility(View.VISIBLE);
        }
    }


}
