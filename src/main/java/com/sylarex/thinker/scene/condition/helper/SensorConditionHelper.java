/*
 * Builds the on/off condition editor for one sensor device and turns the chosen state into a
 * device ConditionInfo in the shared scene being edited. initConditionView inflates the stub once
 * and wires the radio group so that the state field follows the checked button. setupView then
 * relabels the buttons for the device type and, when editing, restores the saved state.
 * saveCondition reads that state, so it has to run after initConditionView.
 */
package com.sylarex.thinker.scene.condition.helper;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

/**
 * 人体 红外 门磁 烟雾  水浸  摇杆
 */
public class SensorConditionHelper implements ConditionHelper{
    private ViewStub sensorView;
    private Handler handler;
    private RadioGroup stateRadioGroup;
    private RadioButton onBtn;
    private RadioButton offBtn;

    private BaseActivity context;
    private ConditionDevInfo devInfo;
    private boolean isEdit;
    private int editPos;
    private boolean trigger;
    private boolean isFromSceneDetailPage;

    /**
     * Current choice, true for the on button. The group listener keeps it in step with the radio
     * group, and saveCondition encodes it.
     */
    private boolean state = false;


    public SensorConditionHelper(BaseActivity context, ConditionDevInfo devInfo, boolean isEdit, boolean trigger, int editPos, boolean isFromSceneDetailPage, Handler handler) {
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
        // A ViewStub can only be inflated once, so later calls skip this block and reuse the views
        // already found before rerunning setupView.
        if(sensorView == null){
            sensorView = (ViewStub) context.findViewById(R.id.sensorView);
            sensorView.inflate();

            stateRadioGroup = (RadioGroup) context.findViewById(R.id.stateRadioGroup);
            onBtn = (RadioButton) context.findViewById(R.id.onBtn);
            offBtn = (RadioButton) context.findViewById(R.id.offBtn);

            stateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                    // Any checked id other than onBtn counts as off, including -1 when the group
                    // is cleared.
                    state = radioButtonId == R.id.onBtn;
                }
            });
        }
        setupView();
    }

    private void setupView(){
        switch (devInfo.type) {
            case IR_SINER:
                onBtn.setText(R.string.text_has_people);
                offBtn.setText(R.string.text_no_people);
                break;
            case DOOR_SINER:
                onBtn.setText(R.string.text_door_open);
                offBtn.setText(R.string.text_door_close);
                break;
            case SMOKE_SINER:
                onBtn.setText(R.string.text_has_smoke);
                offBtn.setText(R.string.text_no_smoke);
                break;
            case WATERLEAK_SINER:
                onBtn.setText(R.string.text_has_waterleak);
                offBtn.setText(R.string.text_no_waterleak);
                break;
            // Shake sensors offer only the on state. Checking onBtn here fires the group listener,
            // so state becomes true before the check below. The group then stays on onBtn unless
            // an edited value reads as off.
            case SHAKE_SENSOR:
                onBtn.setText(R.string.text_has_shaked);
                onBtn.setChecked(true);
                offBtn.setText(R.string.text_none_shaked);
                offBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // When editing, the saved condition value decides the state and overrides whatever the
        // type defaults or the listener set.
        if(isEdit){
            state = GlobalVars.soLib.conditionHandle.getDoorMotionState(GlobalVars.editConInfo.mValue);
        }

        if(state){
            stateRadioGroup.check(R.id.onBtn);
        }else {
            stateRadioGroup.check(R.id.offBtn);
        }
    }


    @Override
    public boolean saveCondition(int timeSpace) {
        // The native handle encodes the boolean state into the value string. The other numeric
        // fields stay zero, and only timeSpace is passed through.
        String value = GlobalVars.soLib.conditionHandle.getDoorMotionValueString(state);
        ConditionInfo info = new ConditionInfo(ConditionType.DEVICE,
                devInfo.md5,
                devInfo.mSubId,
                value, 0, 0, 0, 0, timeSpace, 0,SecurityModeType.NONE);
        // Editing replaces the entry at editPos in the trigger or addition list. Adding appends
        // instead, and a new trigger added outside the scene detail page then moves on to that
        // page.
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


}
