/*
 * Shows one scene (a macro of triggers, extra conditions and device actions) and lets the user
 * edit, test, save or delete it. The working copy is the shared GlobalVars.macroFullInfo: getData
 * either requests it from the controller or uses it as already set, updateView copies it into
 * three lists shown by header/footer RecyclerViews, and child editor activities started with
 * request code 10 are redrawn from it in onActivityResult. Save, delete and test all call
 * macroSetReq. Each posts a timeout runnable and a loading HUD, and onMyReceive cancels both when
 * a broadcast registered in onCreate arrives. The flags getDataOk, isChanged and isTestScene carry
 * state between these steps.
 */
package com.sylarex.thinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.been.MarcoActionInfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.morePart.appWidget.service.SceneCtrlService;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.dialog.SecurityModeSwitcDialog;
import com.sylarex.thinker.scene.action.ActionSetInfoActivity;
import com.sylarex.thinker.scene.condition.AdditionalConditionTypeChooseActivity;
import com.sylarex.thinker.scene.condition.ConditionSetInfoActivity;
import com.sylarex.thinker.scene.condition.LocationConSetActivity;
import com.sylarex.thinker.scene.condition.SecurityModeConSetActivity;
import com.sylarex.thinker.scene.condition.TriggerTypeChooseActivity;
import com.sylarex.thinker.scene.condition.ValidTimeActivity;
import com.sylarex.thinker.scene.condition.ValidTimePriodActivity;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.sylarex.thinker.utils.NewSceneUtil;
import com.gl.ActionFullType;
import com.gl.ConditionInfo;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SceneInfoDetailActivity extends BaseActivity {
    private static final String TAG = "SceneInfoDetailActivity";
    private CommonToolbar toolbar;
    private ImageView sceneTypeImgV, securingModeImage;
    private TextView sceneNameTv, securityModeTv;
    private CardView sceneNameView, delBtn, securityModeView, testBtn;
    private Switch notifySwitch;
    private RecyclerView triggerListView, additionalConditionListView, actionListView;
    /**
     * Backing lists for the three adapters; updateView refills them in place from
     * GlobalVars.macroFullInfo, so the list objects handed to the adapters stay the same.
     */
    private List<ConditionInfo> triggers = new ArrayList<>();
    private List<ConditionInfo> additionalConditions = new ArrayList<>();
    private List<MarcoActionInfo> actions = new ArrayList<>();
    private CommonAdapter<ConditionInfo> triggerAdapter;
    /**
     * Each wrapper adds a title header at adapter position 0 and an "add" footer after the last
     * item, so list index = adapter position - 1.
     */
    private HeaderAndFooterWrapper triggerWrapper;
    private CommonAdapter<ConditionInfo> additionalConditionAdapter;
    private HeaderAndFooterWrapper additionalConditionWrapper;
    private CommonAdapter<MarcoActionInfo> actionAdapter;
    private HeaderAndFooterWrapper actionWrapper;
    /**
     * Indexed by the position chosen in the security mode dialog, in step with securityTypeName
     * and with SecurityModeType.values(), so all three must keep the same order.
     */
    private int[] securityTypeIcon = {R.drawable.icon_at_home_alarm_black,
            R.drawable.icon_go_out_alarm_black, R.drawable.icon_at_night_alarm_black,
            R.drawable.icon_disalarm_black, R.drawable.icon_add_scene,};
    private int[] securityTypeName = {R.string.text_at_home_alarm,
            R.string.text_go_out_alarm, R.string.text_night_alarm,
            R.string.text_disarm, R.string.text_no_switch_alarm};
    /**
     * getDataOk gates every click until the scene is loaded (or at once for a new scene);
     * isChanged decides whether leaving asks for confirmation; isTestScene tells a test reply
     * apart from a save or delete reply.
     */
    private boolean isEdit = false, isChanged = false, getDataOk = false, isTestScene = false;
    /**
     * Timeout shown when the controller does not answer; it is created only in getData's edit
     * branch and removed in onMyReceive.
     */
    private TimeOutRunnable runnable;
    /**
     * Kept as a field so the input dialog's button callback can read the typed text back from the
     * same builder.
     */
    private CustomAlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The register call comes before any request is sent, so a fast reply broadcast is not
        // missed.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scene_detial_layout);
        IntentFilter filter = new IntentFilter();
        // macroDetailOk answers the detail request from getData; the three macroSet actions answer
        // every macroSetReq (save, delete and test).
        filter.addAction("macroDetailOk");
        filter.addAction("macroSetOk");
        filter.addAction("macroSetFail");
        filter.addAction("macroSetFull");
        setBroadcastRegister(filter);

        // isEdit is true when an existing scene is opened; otherwise GlobalVars.macroFullInfo is
        // treated as a new scene being built.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
        getData();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        sceneNameView = findViewById(R.id.sceneNameView);
        sceneTypeImgV = findViewById(R.id.sceneTypeImgv);
        sceneNameTv = findViewById(R.id.sceneNameTv);
        triggerListView = findViewById(R.id.triggerListView);
        additionalConditionListView = findViewById(R.id.additionalConditionListView);
        actionListView = findViewById(R.id.actionListView);
        securityModeView = findViewById(R.id.securittModeView);
        securingModeImage = findViewById(R.id.securittModeImgv);
        securityModeTv = findViewById(R.id.securittModeTv);
        notifySwitch = findViewById(R.id.notifySwitch);
        testBtn = findViewById(R.id.testBtn);
        delBtn = findViewById(R.id.delBtn);

        sceneNameView.setOnClickListener(this);
        securityModeView.setOnClickListener(this);
        notifySwitch.setOnClickListener(this);
        testBtn.setOnClickListener(this);

        setupRecyclerViews();

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Leaving with unsaved edits needs confirmation; for a new scene isChanged starts
                // true, so backing out of it always asks.
                if (isChanged) {
                    DialogUtils.showDialog(SceneInfoDetailActivity.this.context, R.string.text_cancel_edit_scene, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    SceneInfoDetailActivity.this.finish();
                                }
                            }, null, true, R.string.text_confirm, R.string.text_cancel);
                } else {
                    SceneInfoDetailActivity.this.finish();
                }
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Nothing is sent until the scene detail has arrived, so a half-loaded scene
                // cannot overwrite the stored one.
                if (!getDataOk) {
                    return;
                }

                // A home without a control center id cannot store scenes, so the save stops with a
                // hint.
                if (TextUtils.isEmpty(GlobalVars.currentHome.mCtrlCenter)) {
                    ToastUtils.show(SceneInfoDetailActivity.this.context, R.string.text_need_control_center);
                    return;
                }

                // Only checked when a control center object exists; an offline center would never
                // answer, so the request is not sent.
                if (GlobalVars.controlCenter != null
                        && GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(SceneInfoDetailActivity.this.context, R.string.text_control_center_offline);
                    return;
                }

                // 去除无效的条件与动作
                GlobalVars.macroFullInfo.mTriggers = GatherUtil.cleanInvalidCondition(GlobalVars.macroFullInfo.mTriggers);
                GlobalVars.macroFullInfo.mAdditions = GatherUtil.cleanInvalidCondition(GlobalVars.macroFullInfo.mAdditions);
                GlobalVars.macroFullInfo.mActions = GatherUtil.cleanInvalidAction(GlobalVars.macroFullInfo.mActions);

                // An existing scene is updated and a new one inserted; the reply arrives as one of
                // the macroSet broadcasts.
                GlobalVars.soLib.macroHandle.macroSetReq(GlobalVars.currentHome.mHomeId, isEdit ? ActionFullType.UPDATE : ActionFullType.INSERT, GlobalVars.macroFullInfo);
                // Save gets 5000 ms before the timeout fires, longer than the 3000 ms used for
                // loading, delete and test.
                handler.postDelayed(runnable, 5000);
                SimpleHUD.showLoadingMessage(SceneInfoDetailActivity.this.context, getResources().getString(R.string.text_requesting), true);
            }
        });
    }

    private void getData() {
        // For an existing scene the detail is requested by the id in GlobalVars.macroInfo and the
        // page waits for macroDetailOk; without macroInfo no request is sent and getDataOk stays
        // false.
        if (isEdit) {
            if (GlobalVars.macroInfo != null) {
                getDataOk = false;
                runnable = new TimeOutRunnable(context);
                GlobalVars.soLib.macroHandle.macroDetailReq(GlobalVars.currentHome.mHomeId, GlobalVars.macroInfo.mMacroId);
                handler.postDelayed(runnable, 3000);
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_load_scene), true);
            }
            // The delete button is only wired and shown for a scene that already exists.
            delBtn.setOnClickListener(this);
            delBtn.setVisibility(View.VISIBLE);
        } else {
            // A new scene has nothing to load, so clicks are allowed at once and the page counts
            // as changed from the start.
            getDataOk = true;
            isChanged = true;
            sceneTypeImgV.setImageResource(GlobalVars.macroFullInfo.mAutoOn ? R.drawable.icon_auto_scene : R.drawable.icon_non_auto_scene);
            notifySwitch.setChecked(GlobalVars.macroFullInfo.mPushOn);
            updateView();
            delBtn.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerViews() {
        // 设置各列表监听和适配器
        triggerAdapter = new CommonAdapter<ConditionInfo>(context, R.layout.item_condition_layout, triggers) {
            @Override
            public void convert(ViewHolder holder, ConditionInfo triggerInfo, int position) {
                // Trigger rows pass true to getDevConditionDesc, while additional condition rows
                // pass false, so the same condition can read differently in the two lists.
                holder.setImageDrawable(R.id.conditionImgv, NewSceneUtil.getConditionDrawable(context, triggerInfo));
                ImageView triggerImgV = holder.getView(R.id.conditionImgv);
                triggerImgV.setColorFilter(context.getResources().getColor(R.color.tab_text_color_sel));
                holder.setText(R.id.conditionNameTv, NewSceneUtil.getConditionName(context, triggerInfo));
                holder.setText(R.id.conditionDesTv, NewSceneUtil.getDevConditionDesc(context, triggerInfo, true));
            }
        };

        triggerWrapper = new HeaderAndFooterWrapper(triggerAdapter);
        triggerListView.setLayoutManager(new LinearLayoutManager(context));

        // add header
        View triggerHeaderView = LayoutInflater.from(context).inflate(R.layout.header_scene_title
                , triggerListView, false);
        TextView triggerTitleTv = triggerHeaderView.findViewById(R.id.titleTv);
        triggerTitleTv.setText(R.string.text_happens);
        triggerWrapper.addHeaderView(triggerHeaderView);

        // add footer
        View triggerFooterView = LayoutInflater.from(context).inflate(R.layout.footer_scene_add_more_view
                , triggerListView, false);
        TextView triggerAddTv = triggerFooterView.findViewById(R.id.footetTv);
        triggerAddTv.setText(R.string.text_add_trigger);
        triggerWrapper.addFootView(triggerFooterView);

        triggerListView.setAdapter(triggerWrapper);
        triggerListView.setNestedScrollingEnabled(false);
        triggerListView.setFocusable(false);
        triggerListView.addOnItemTouchListener(new RecyclerItemClickListener(context, triggerListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Positions run 0 = header, 1..size = triggers, size + 1 = footer; with 2
                // triggers, position 3 is greater than 2 and opens the trigger type chooser.
                if (position > SceneInfoDetailActivity.this.triggers.size()) { // add
                    Intent intent = new Intent(SceneInfoDetailActivity.this.context, TriggerTypeChooseActivity.class);
                    intent.putExtra("isFromSceneDetailPage", true);
                    startActivityForResult(intent, 10);
                } else if (position == 0) { // header

                } else { // edit
                    // The tapped condition is also put in GlobalVars.editConInfo so the editor can
                    // reach it; position - 1 turns the adapter position into the list index.
                    ConditionInfo triggerInfo = GlobalVars.editConInfo = SceneInfoDetailActivity.this.triggers.get(position - 1);
                    SceneInfoDetailActivity.this.startConditionEdit(triggerInfo, true, position - 1);
                }
            }
        }));

        additionalConditionAdapter = new CommonAdapter<ConditionInfo>(context, R.layout.item_condition_layout, additionalConditions) {
            @Override
            public void convert(ViewHolder holder, ConditionInfo additinalConditionInfo, int position) {
                holder.setImageDrawable(R.id.conditionImgv, NewSceneUtil.getConditionDrawable(context, additinalConditionInfo));
                ImageView triggerImgV = holder.getView(R.id.conditionImgv);
                triggerImgV.setColorFilter(context.getResources().getColor(R.color.tab_text_color_sel));
                holder.setText(R.id.conditionNameTv, NewSceneUtil.getConditionName(context, additinalConditionInfo));
                holder.setText(R.id.conditionDesTv, NewSceneUtil.getDevConditionDesc(context, additinalConditionInfo, false));
            }
        };

        additionalConditionWrapper = new HeaderAndFooterWrapper(additionalConditionAdapter);
        additionalConditionListView.setLayoutManager(new LinearLayoutManager(context));

        // add header
        View additinalConditionHeaderView = LayoutInflater.from(context).inflate(R.layout.header_scene_title
                , additionalConditionListView, false);
        TextView additinalConditionTitleTv = additinalConditionHeaderView.findViewById(R.id.titleTv);
        additinalConditionTitleTv.setText(R.string.text_satisfied);
        additionalConditionWrapper.addHeaderView(additinalConditionHeaderView);

        // add footer
        View additinalConditionFooterView = LayoutInflater.from(context).inflate(R.layout.footer_scene_add_more_view
                , additionalConditionListView, false);
        TextView additinalConditionAddTv = additinalConditionFooterView.findViewById(R.id.footetTv);
        additinalConditionAddTv.setText(R.string.text_add_condition);
        additionalConditionWrapper.addFootView(additinalConditionFooterView);

        additionalConditionListView.setAdapter(additionalConditionWrapper);
        additionalConditionListView.setNestedScrollingEnabled(false);
        additionalConditionListView.setFocusable(false);
        additionalConditionListView.addOnItemTouchListener(new RecyclerItemClickListener(context, additionalConditionListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Same position layout as the trigger list: anything past the last condition is
                // the footer and starts adding a new additional condition.
                if (position > SceneInfoDetailActivity.this.additionalConditions.size()) { // add
                    Intent intent = new Intent(SceneInfoDetailActivity.this.context, AdditionalConditionTypeChooseActivity.class);
                    intent.putExtra("isFromSceneDetailPage", true);
                    startActivityForResult(intent, 10);
                } else if (position == 0) { // header

                } else { // edit
                    ConditionInfo addtionalInfo = GlobalVars.editConInfo = SceneInfoDetailActivity.this.additionalConditions.get(position - 1);
                    SceneInfoDetailActivity.this.startConditionEdit(addtionalInfo, false, position - 1);
                }
            }
        }));

        actionAdapter = new CommonAdapter<MarcoActionInfo>(context, R.layout.item_action_layout, actions) {
            @Override
            public void convert(ViewHolder holder, MarcoActionInfo macroAction, int position) {
                // Icon and on/off state come from the action's device, so each action row needs a
                // non-null deviceInfo.
                DevDrawableAndStateInfo devDrawableAndStateInfo = NewDeviceUtils.getNewDevDrawableAndState(context, macroAction.deviceInfo);
                holder.setImageDrawable(R.id.actionImgv, devDrawableAndStateInfo.devIcon);
                ImageView actionImgV = holder.getView(R.id.actionImgv);
                actionImgV.setColorFilter(context.getResources().getColor(R.color.tab_text_color_sel));
                // The on/off state sets the final tint, gray when on and none when off, replacing
                // the colour filter set just above.
                if(devDrawableAndStateInfo.isOn) {
                    actionImgV.setColorFilter(Color.GRAY);
                } else {
                    actionImgV.clearColorFilter();
                }
                holder.setText(R.id.roomNameTv, AddDevUtils.getDevRoomName2(context, macroAction.deviceInfo));
                holder.setText(R.id.devNameTv, macroAction.deviceInfo.mName);
                // Delay text and action text are both derived from the whole action entry, not
                // just its device.
                holder.setText(R.id.actionDurationTv, SceneUtils.getActionDelay(macroAction, context));
                TextView actionTv = holder.getView(R.id.actionTv);
                actionTv.setText(SceneUtils.parseAction(context, macroAction));
            }
        };

        actionWrapper = new HeaderAndFooterWrapper(actionAdapter);
        actionListView.setLayoutManager(new LinearLayoutManager(context));
        actionListView.setNestedScrollingEnabled(false);
        actionListView.setFocusable(false);

        // add header
        View actionHeaderView = LayoutInflater.from(context).inflate(R.layout.header_scene_title
                , actionListView, false);
        TextView actionTitleTv = actionHeaderView.findViewById(R.id.titleTv);
        actionTitleTv.setText(R.string.text_going_to_excute);
        actionWrapper.addHeaderView(actionHeaderView);

        // add footer
        View actionFooterView = LayoutInflater.from(context).inflate(R.layout.footer_scene_add_more_view
                , actionListView, false);
        TextView actionAddTv = actionFooterView.findViewById(R.id.footetTv);
        actionAddTv.setText(R.string.text_add_exec_action);
        actionWrapper.addFootView(actionFooterView);

        actionListView.setAdapter(actionWrapper);
        actionListView.addOnItemTouchListener(new RecyclerItemClickListener(context, actionListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Tapping the footer opens device selection for a new action; the isInsertAction
                // extra asks the chooser to add rather than replace.
                if (position > SceneInfoDetailActivity.this.actions.size()) { // add
                    Intent intent = new Intent(SceneInfoDetailActivity.this.context, ActionDeviceChooseActivity.class);
                    intent.putExtra("isInsertAction", true);
                    startActivityForResult(intent, 10);
                } else if (position == 0) { // header

                } else { // edit
                    // Header takes position 0, so action index = position - 1; tapping the first
                    // action (position 1) edits actions[0].
                    int actionPos  = position - 1;
                    startActionConfirmAty(SceneInfoDetailActivity.this.actions.get(actionPos).deviceInfo, actionPos);
                }
            }
        }));
    }

    private void startConditionEdit(ConditionInfo condition, boolean isTrigger, int pos) {
        Intent intent = new Intent();
        // Timer, valid time period, location and security mode each have their own editor. Any
        // other type is a device condition, whose device is looked up and passed as "conDev".
        switch (condition.mType) {
            case TIMER:
                intent.setClass(context, ValidTimeActivity.class);
                break;
            case VALID_TIME:
                intent.setClass(context, ValidTimePriodActivity.class);
                break;
            case LOCATION:
                intent.setClass(context, LocationConSetActivity.class);
                break;
            case SECURITY_MODE:
                intent.setClass(context, SecurityModeConSetActivity.class);
                break;
            default: {
                //根据条件找到条件的设备信息，进入设备条件编辑页面
                ConditionDevInfo deviceCondition = NewSceneUtil.findConditionDevice(context, condition, true, true);
                intent.setClass(context, ConditionSetInfoActivity.class);
                intent.putExtra("conDev", deviceCondition);
            }
            break;
        }
        // All editors get the same extras: edit mode, which list the condition belongs to (trigger
        // or additional) and its index there, so the edit can be written back to the right slot.
        intent.putExtra("isEdit", true);
        intent.putExtra("trigger", isTrigger);
        intent.putExtra("editPos", pos);
        intent.putExtra("isFromSceneDetailPage", true);
        // Request code 10 is the only one onActivityResult reacts to, so any editor launched from
        // here must use it.
        startActivityForResult(intent, 10);
    }

    //开启动作配置
    private void startActionConfirmAty(DeviceInfo deviceInfo, int pos) {
        // The action editor reads the device from GlobalVars.addActionDev rather than from the
        // intent, so it must be set before the start.
        GlobalVars.addActionDev = deviceInfo;
        Intent intent = new Intent(context, ActionSetInfoActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("editPos", pos);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every button here is ignored until the scene is loaded, including the delete button and
        // the notify switch.
        if (!getDataOk) {
            return;
        }

        switch (v.getId()) {
            case R.id.delBtn: {
                DialogUtils.showDialog(context, R.string.delete_confirm, DialogType.Common
                        , new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // The delete request is only sent after the user confirms; a
                                // successful reply arrives as macroSetOk and closes the page.
                                handler.postDelayed(runnable, 3000);
                                SimpleHUD.showLoadingMessage(SceneInfoDetailActivity.this.context, getResources().getString(R.string.text_operating), true);
                                GlobalVars.soLib.macroHandle.macroSetReq(GlobalVars.currentHome.mHomeId, ActionFullType.DELETE, GlobalVars.macroFullInfo);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
            break;

            case R.id.sceneNameView: {
                showNameEditDialog();
            }
            break;

            case R.id.securittModeView: {
                showSecurityModeSelectedDialog();
            }
            break;

            case R.id.notifySwitch: {
                // The push flag is written both to the summary macroInfo and to the full
                // macroFullInfo, each only when present, so list and detail stay in step.
                if (GlobalVars.macroInfo != null) {
                    GlobalVars.macroInfo.mPushOn = notifySwitch.isChecked();
                }
                if (GlobalVars.macroFullInfo != null) {
                    GlobalVars.macroFullInfo.mPushOn = notifySwitch.isChecked();
                }
                isChanged = true;
            }
            break;

            case R.id.testBtn: {
                // A test run sends the current working copy with TEST. isTestScene makes the
                // macroSetOk reply show a toast instead of closing the page.
                handler.postDelayed(runnable, 3000);
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), true);
                GlobalVars.soLib.macroHandle.macroSetReq(GlobalVars.currentHome.mHomeId, ActionFullType.TEST, GlobalVars.macroFullInfo);
                isTestScene = true;
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onMyReceive(final Intent intent) {
        // Any reply ends the pending request, so the timeout and loading HUD are cleared before
        // the action is checked.
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();

        switch (intent.getAction()) {
            case "macroDetailOk": {
                // Loaded data matches what is stored, so isChanged is reset and leaving no longer
                // asks for confirmation.
                if (!getDataOk) {
                    getDataOk = true;
                }
                isChanged = false;
                updateView();
            }
            break;

            case "macroSetOk": {
                // The flag is cleared so the next macroSetOk, from a save or delete, closes the
                // page again.
                if (isTestScene) {
                    isTestScene = false;
                    ToastUtils.show(context, R.string.text_operate_success);
                } else {
                    // When the scene widget is enabled in preferences, its service is started so
                    // the widget shows the saved or deleted scene.
                    if (SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false)) {
                        context.startService(new Intent(context, SceneCtrlService.class));
                    }
                    finish();
                }
            }
            break;

            case "macroSetFail": {
                ToastUtils.show(context, R.string.text_operate_fail);
            }
            break;

            case "macroSetFull": {
                ToastUtils.show(context, R.string.text_scene_full);
            }
            break;

            default:
                break;
        }
    }

    private void updateView() {
        // All three lists are cleared first so that a redraw never leaves rows from the previous
        // state.
        triggers.clear();
        additionalConditions.clear();
        actions.clear();

        if (GlobalVars.macroFullInfo != null) {
            sceneTypeImgV.setImageResource(GlobalVars.macroFullInfo.mAutoOn ? R.drawable.icon_auto_scene : R.drawable.icon_non_auto_scene);
            notifySwitch.setChecked(GlobalVars.macroFullInfo.mPushOn);
            sceneNameTv.setText(GlobalVars.macroFullInfo.mName);
            // Invalid conditions are filtered only for display here; macroFullInfo keeps them
            // until a save cleans them.
            triggers.addAll(GatherUtil.cleanInvalidCondition(GlobalVars.macroFullInfo.mTriggers));
            additionalConditions.addAll(GatherUtil.cleanInvalidCondition(GlobalVars.macroFullInfo.mAdditions));
            actions.addAll(GatherUtil.getMarcoInfo(GlobalVars.macroFullInfo.mActions));
        }

        triggerWrapper.notifyDataSetChanged();
        // Triggers are only shown for an automatic scene; a manual scene hides the trigger list.
        if (!GlobalVars.macroFullInfo.mAutoOn) {
            triggerListView.setVisibility(View.GONE);
        } else {
            triggerListView.setVisibility(View.VISIBLE);
        }

        additionalConditionWrapper.notifyDataSetChanged();
        // Additional conditions only make sense alongside triggers, so their list is hidden while
        // there are none, for example in a manual scene.
        if (triggers.size() == 0) {
            additionalConditionListView.setVisibility(View.GONE);
        } else {
            additionalConditionListView.setVisibility(View.VISIBLE);
        }

        actionWrapper.notifyDataSetChanged();

        // 设置防区模式图标与文字
        switch (GlobalVars.macroFullInfo.mSecurityType) {
            case HOME: {
                securingModeImage.setImageResource(R.drawable.icon_at_home_alarm_black);
                securityModeTv.setText(R.string.text_at_home_alarm);
            }
            break;

            case LEAVE: {
                securingModeImage.setImageResource(R.drawable.icon_go_out_alarm_black);
                securityModeTv.setText(R.string.text_go_out_alarm);
            }
            break;

            case NIGHT: {
                securingModeImage.setImageResource(R.drawable.icon_at_night_alarm_black);
                securityModeTv.setText(R.string.text_night_alarm);
            }
            break;

            case DISARM: {
                securingModeImage.setImageResource(R.drawable.icon_disalarm_black);
                securityModeTv.setText(R.string.text_disarm);
            }
            break;

            case NONE: {
                securingModeImage.setImageResource(R.drawable.icon_add_scene);
                securityModeTv.setText(R.string.text_set_scene_security_mode);
            }
            break;
        }
    }

    /**
     * 显示安防模式选择界面
     */
    private void showSecurityModeSelectedDialog() {
        // The current mode is passed so the dialog can mark it as selected.
        SecurityModeType nowSecurityMode = GlobalVars.macroFullInfo.mSecurityType;
        SecurityModeSwitcDialog.createListDialog(context, nowSecurityMode, new SecurityModeSwitcDialog.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The chosen position picks the enum constant by declaration order and the same
                // index in both arrays; position 0 gives the first constant, the at-home icon and
                // its name.
                GlobalVars.macroFullInfo.mSecurityType = SecurityModeType.values()[position];
                securityModeTv.setText(securityTypeName[position]);
                securingModeImage.setImageResource(securityTypeIcon[position]);
                isChanged = true;
            }
        });
    }

    /**
     * 输入场景名称对话框
     */
    private void showNameEditDialog() {
        // The current name is prefilled and the input is limited to 32 characters.
        this.builder = DialogUtils.showInputDialog(context,
                R.string.text_please_input_name, sceneNameTv.getText().toString(), 32,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        String sceneName = SceneInfoDetailActivity.this.builder.getEditString();
                        // An empty name is rejected with a toast and leaves macroFullInfo and
                        // isChanged untouched.
                        if (!TextUtils.isEmpty(sceneName)) {
                            sceneNameTv.setText(sceneName);
                            GlobalVars.macroFullInfo.mName = sceneName;
                            isChanged = true;
                        } else {
                            ToastUtils.show(SceneInfoDetailActivity.this.context,
                                    R.string.text_name_no_empty);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A child editor that finished with RESULT_OK is taken to have changed macroFullInfo, so
        // the page is marked changed and redrawn from it; cancelled editors change nothing here.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            isChanged = true;
            updateView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
