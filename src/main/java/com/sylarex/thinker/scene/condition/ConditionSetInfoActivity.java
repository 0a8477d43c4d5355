/*
 * Edits a single device condition, either a scene trigger or an additional condition. onCreate
 * reads the extras, and initHelper picks a ConditionHelper subclass by device type; the helper
 * draws the device-specific controls and saves the result. initView fills the shared header
 * (image, name, room), shows the duration picker only for certain trigger types, and sets up the
 * toolbar and delete button for edit or add mode. The toolbar action hands mDuration to
 * helper.saveCondition. Delete removes the entry at editPos straight from
 * GlobalVars.macroFullInfo. Both paths end with RESULT_OK, which closes the earlier screens in the
 * chain as well.
 */
package com.sylarex.thinker.scene.condition;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.enumdata.ConditionDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.listener.OnWheelSelectlistener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomTimeWheelDialog;
import com.sylarex.thinker.scene.condition.helper.ConditionHelper;
import com.sylarex.thinker.scene.condition.helper.DoorlockV2ConditionHelper;
import com.sylarex.thinker.scene.condition.helper.FbSwitchConditionHelper;
import com.sylarex.thinker.scene.condition.helper.HumAndTemConditionHelper;
import com.sylarex.thinker.scene.condition.helper.MacroPanelConditionHelper;
import com.sylarex.thinker.scene.condition.helper.RF315DevConditionHelper;
import com.sylarex.thinker.scene.condition.helper.SecurityRcConditionHelper;
import com.sylarex.thinker.scene.condition.helper.SensorConditionHelper;
import com.sylarex.thinker.scene.condition.helper.SwitchPanelConditionHelper;
import com.sylarex.thinker.scene.condition.helper.ThiSensorConditionHelper;
import com.sylarex.thinker.utils.NewSceneUtil;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.List;

public class ConditionSetInfoActivity extends BaseActivity implements CommonToolbar.RightListener,
        OnWheelSelectlistener {
    private static final String TAG = "ConditionSetInfoActivit";

    private CommonToolbar toolbar;
    private ImageView devImgv;
    private TextView devNameTv, devRoomTv;
    private CardView delBtn, durationView;
    private TextView durationTv, durationNoteTv, buttonTv;

    /**
     * Assigned once in initHelper; initView and rightClick both call into it.
     */
    public ConditionHelper helper;
    /**
     * Shown through TimeUtils.formatMinuteTime. It starts at 0, initView loads it from
     * GlobalVars.editConInfo when editing, and onSelectEd overwrites it.
     */
    public int mDuration = 0;
    /**
     * Its roomName may be filled in by initView when it arrives without one.
     */
    private ConditionDevInfo devInfo;
    private boolean isEdit;
    private boolean trigger;
    private int editPos;
    private boolean isFromSceneDetailPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_condition_set_layout);
        // The conDev extra is required, because initHelper reads its type right away.
        devInfo = getIntent().getParcelableExtra("conDev");
        trigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        // The flags are read first because every helper constructor takes them. initHelper must
        // run before initView, which calls helper.initConditionView.
        initHelper(devInfo);

        initView();
    }

    private void initHelper(ConditionDevInfo info) {
        // Every helper gets the same arguments, including the activity's handler.
        switch (info.type) {
            case SWITCH_PANNEL:
                helper = new SwitchPanelConditionHelper(context, info, isEdit, trigger, editPos,isFromSceneDetailPage, handler);
                break;
            case DOOR_LOCK_V2:
                helper = new DoorlockV2ConditionHelper(context, info, isEdit, trigger, editPos,isFromSceneDetailPage, handler);
                break;
            case SCENE_PANNEL:
                helper = new MacroPanelConditionHelper(context, info, isEdit, trigger, editPos,isFromSceneDetailPage, handler);
                break;
            case RC_REMOTE:
                helper = new SecurityRcConditionHelper(context, info, isEdit, trigger, editPos,isFromSceneDetailPage, handler);
                break;
            case HUMANDTEM:
                helper = new HumAndTemConditionHelper(context, info, isEdit, trigger, editPos,isFromSceneDetailPage, handler);
                break;
            case RF315:
                helper = new RF315DevConditionHelper(context, info, isEdit, trigger, editPos,isFromSceneDetailPage, handler);
                break;
            case SWITCH:
                helper = new FbSwitchConditionHelper(context, info, isEdit, trigger, editPos,isFromSceneDetailPage, handler);
                break;
            // All five sensor types share SensorConditionHelper.
            case IR_SINER:
            case DOOR_SINER:
            case SMOKE_SINER:
            case WATERLEAK_SINER:
            case SHAKE_SENSOR:
                helper = new SensorConditionHelper(context, info, isEdit, trigger, editPos,isFromSceneDetailPage, handler);
                break;
            case THI_SENSOR:
                helper = new ThiSensorConditionHelper(context, info, isEdit, trigger, editPos,isFromSceneDetailPage, handler);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        devImgv = findViewById(R.id.devImgv);
        devNameTv = findViewById(R.id.devNameTv);
        devRoomTv = findViewById(R.id.devRoomTv);
        durationView = findViewById(R.id.durationView);
        durationTv = findViewById(R.id.durationTv);
        durationNoteTv = findViewById(R.id.durationNoteTv);
        delBtn = findViewById(R.id.delBtn);
        buttonTv = findViewById(R.id.buttonTv);
        durationView.setOnClickListener(this);
        delBtn.setOnClickListener(this);

        // Runs after the shared views are bound, so the helper's own part is set up on a complete
        // layout.
        helper.initConditionView();

        // The duration row appears only for triggers of type SWITCH_PANNEL, DOOR_SINER, IR_SINER
        // or SWITCH. For example, a SWITCH_PANNEL used as an additional condition hides it, though
        // mDuration is still passed to saveCondition.
        if (trigger && (devInfo.type == ConditionDevType.SWITCH_PANNEL
                || devInfo.type == ConditionDevType.DOOR_SINER
                || devInfo.type == ConditionDevType.IR_SINER || devInfo.type == ConditionDevType.SWITCH)) {
            durationView.setVisibility(View.VISIBLE);
            durationNoteTv.setVisibility(View.VISIBLE);
        } else {
            durationView.setVisibility(View.GONE);
            durationNoteTv.setVisibility(View.GONE);
        }


        devImgv.setImageDrawable(NewSceneUtil.getConditionDevDrawable(context, devInfo));
        devNameTv.setText(devInfo.name);


        // When no room name came with the device, it is looked up by roomId in the current home's
        // rooms. If nothing matches, roomName stays null.
        if(devInfo.roomName == null){
            List<RoomInfo> roomList = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
            // Adds a default-room entry, labeled text_default_room, at the front of the list so it
            // is checked like any other room.
            roomList.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0));
            for (RoomInfo room : roomList) {
                if (devInfo.roomId == room.mRoomId) {
                    devInfo.roomName = room.mName;
                    break;
                }
            }
        }
        devRoomTv.setText(devInfo.roomName);

        // In edit mode, the duration is taken from GlobalVars.editConInfo, the action reads
        // finish, and delete is shown. When adding, the duration is 0, the action reads finish
        // when coming from the scene detail page and next otherwise, and delete is hidden.
        if (isEdit) {
            mDuration = GlobalVars.editConInfo.mDuration;
            toolbar.setRightText(context.getString(R.string.text_finish));
            buttonTv.setText(R.string.text_delete);
            buttonTv.setTextColor(context.getResources().getColor(R.color.del_text));
            delBtn.setVisibility(View.VISIBLE);
        } else {
            mDuration = 0;
            if (isFromSceneDetailPage) {
                toolbar.setRightText(context.getString(R.string.text_finish));
            } else {
                toolbar.setRightText(context.getString(R.string.text_next));
            }
            delBtn.setVisibility(View.GONE);
        }
        durationTv.setText(TimeUtils.formatMinuteTime(context, mDuration));
        toolbar.setRightClick(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.durationView:
                this.showDurationDialog();
                break;
            case R.id.delBtn:
                // Deletion happens only after the user confirms in the dialog.
                DialogUtils.showDialog(context, R.string.text_confirm_del_con, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichBtn) {
                                super.onClick(dialog, whichBtn);
                                // editPos is an int, so List.remove removes by index and shifts
                                // the later conditions down. The list is chosen by trigger mode.
                                if (trigger) {
                                    GlobalVars.macroFullInfo.mTriggers.remove(editPos);
                                } else {
                                    GlobalVars.macroFullInfo.mAdditions.remove(editPos);
                                }
                                // RESULT_OK makes ConditionDeviceListActivity and the screens
                                // before it close too.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                        }, null, true, R.string.text_confirm, R.string.text_cancel);

                break;
        }
    }

    private void showDurationDialog() {
        CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
        // Passing this as the listener means the picked value comes back through onSelectEd.
        builder.create(context, this);
        // The current duration is preselected only when editing; when adding, the picker uses its
        // own default.
        if (isEdit) {
            builder.setTime2(mDuration);
        }
    }

    @Override
    public void rightClick() {
        // The helper decides whether the condition can be saved; false keeps the screen open so
        // the user can fix it.
        if (helper.saveCondition(mDuration)) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSelectEd(String numberValue, String alphaValue, String iconValue) {
        // alphaValue is parsed as a decimal integer and becomes the new duration, which the label
        // then shows.
        mDuration = Integer.valueOf(alphaValue);
        durationTv.setText(TimeUtils.formatMinuteTime(context, mDuration));
    }

    /**
     * Valid-time selections do not apply to this screen, so nothing happens here.
     */
    @Override
    public void onValidTimeSel(String pre1st, String value2nd, String mid3rd, String pos4th) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 10 from a screen opened from here also closes this one with
        // RESULT_OK.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
