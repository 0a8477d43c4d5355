/*
 * Lets the user set up one action of a scene macro, or of a timer's action list, for the device in
 * GlobalVars.addActionDev. onCreate reads the edit flags from the intent. initView then fills the
 * header and calls setupAction, which picks a panel by the device's main type and sub-type,
 * inflates the matching ViewStub and loads mActionInfo (or mSmartPiTimerAction) from the shared
 * list at editPos or from a new default. Panel controls, the wheel dialogs and onSelectEd rewrite
 * the action's encoded value or delay through soLib.actionHandle. The toolbar's right button
 * stores the action back in the shared list; the delete button removes it. Sub-pages started with
 * request code 10 make setupAction run again so the panel reloads.
 */
package com.sylarex.thinker.scene.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.MarcoActionInfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.SeekBarListenerImpl;
import com.sylarex.smartPartner.listener.OnWheelSelectlistener;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.sylarex.thinker.utils.NewSceneUtil;
import com.sylarex.thinker.view.DelayTimeWheelDialog;
import com.sylarex.thinker.view.SelectorImageView;
import com.sylarex.thinker.view.SirenAlarmTimeSelectedDialog;
import com.gl.ActionInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.LightSwitchState;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the OnWheelSelectlistener for both the delay wheel and the siren wheel; isSetDelayTime
 * tells onSelectEd which of the two dialogs produced the selection.
 */
public class ActionSetInfoActivity extends BaseActivity implements OnWheelSelectlistener {

    private static final String TAG = "ActionSetInfoActivity";
    private CommonToolbar toolbar;
    private ImageView devImgv;
    private TextView devRoomTv, devNameTv, delayTimeTv, actionTv;
    private CardView delBtn;
    /**
     * Kept as a field so the confirm callback in showJdplayBroadcastContentInputDialog can read
     * the typed text back from the builder that created the dialog.
     */
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Set once in initView from GlobalVars.addActionDev; its mMainType and mSubType drive the
     * panel choice in setupAction and the sub-page choice in onClick.
     */
    private DeviceInfo mActionDevInfo;
    /**
     * The action being built or edited. In edit mode it is read from
     * GlobalVars.macroFullInfo.mActions at editPos and written back there by the Finish handler;
     * otherwise it is a new ActionInfo or GlobalVars.tempAction and is appended on Finish.
     */
    private ActionInfo mActionInfo;

    private CardView commonActionLayout, jdplayActionLayout, delayView;
    private TextView jdplayActionTv;
    /**
     * Each stub field stays null until its panel is first inflated. A ViewStub can be inflated
     * only once, so the null checks in the init methods keep the repeat setupAction calls made
     * from onActivityResult from inflating a second time.
     */
    private ViewStub commonActionView, dimmerSwitchView, socketView, fb1SwitchView, fbSwitchView;
    private ViewStub curtainView, jdplayView;
    private SelectorImageView curtainOpenImgv, curtainColseImgv;
    private TextView curtainProgressTv;
    private SeekBar curtainProgressBar;
    private RadioButton fbAOn, fbAOff, fbARockBack, fbANotCrtl;
    private RadioButton fbBOn, fbBOff, fbBRockBack, fbBNotCrtl;
    private RadioButton fbCOn, fbCOff, fbCRockBack, fbCNotCrtl;
    private RadioButton fbDOn, fbDOff, fbDRockBack, fbDNotCrtl;
    private LinearLayout fbALayout, fbBLayout, fbCLayout, fbDLayout;
    private RadioGroup socketRoadGroup, switchRoadGroup;
    private RadioGroup fbARoadGroup, fbBRoadGroup, fbCRoadGroup, fbDRoadGroup;
    /**
     * Decoded state of the two-to-four-way feedback switch. The four group listeners change its
     * flags and re-encode the whole object into mActionInfo.mValue; initFbStateAndView replaces it
     * whenever a value is loaded.
     */
    private SwitchCtrlInfo fbSwitchCtrlInfo;
    private Switch negationSwitch;

    private SelectorImageView lightOffImgv, lightOnImgv;
    private TextView lightProgressTv;
    private SeekBar lightProgressBar;

    /**
     * True when an existing entry at editPos is being changed; false when a new action is being
     * added.
     */
    private boolean isEdit = false;
    /**
     * Only matters when adding: when true, the toolbar says Finish and no SceneInfoDetailActivity
     * is opened after the append.
     */
    private boolean isInsertAction = false;
    /**
     * Selects GlobalVars.smartPiTimerFull.mActionList as the target list instead of the macro's
     * mActions; value and delay then live in mSmartPiTimerAction.
     */
    private boolean isSmartTimingAction = false;
    /**
     * Index into the target list; read in edit mode and forwarded to sub-pages. Defaults to 0 when
     * the intent has no extra.
     */
    private int editPos = 0;
    /**
     * Set to true by the delay row and to false by the action row, so the shared wheel callback
     * knows whether to write a delay or a siren duration.
     */
    private boolean isSetDelayTime = false;
    /**
     * Set by setupAction for every feedback-switch and IO-module type; turns on the check that at
     * least one way is controlled before saving.
     */
    private boolean isSwitch = false;
    /**
     * Assigned only in initCommonActionView, from the timer list at editPos or from
     * GlobalVars.tempSmartPiTimerAction.
     */
    private SmartPiTimerAction mSmartPiTimerAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_action_set_layout);
        // The extras are read before initView because initView and setupAction branch on isEdit,
        // isInsertAction and isSmartTimingAction.
        editPos = getIntent().getIntExtra("editPos", 0);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        //初始化状态栏
        initImmersionBar();
        initView();
        // Runs after initView because toolbar is only assigned there.
        initTitleBar(toolbar);

        // mImmersionBar is prepared by initImmersionBar; this sets dark status-bar icons and a
        // white navigation bar.
        mImmersionBar.statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        devImgv = (ImageView) findViewById(R.id.devImgv);
        devRoomTv = (TextView) findViewById(R.id.devRoomTv);
        devNameTv = (TextView) findViewById(R.id.devNameTv);
        delayView = (CardView) findViewById(R.id.delayView);
        delayTimeTv = (TextView) findViewById(R.id.delayTimeTv);
        actionTv = (TextView) findViewById(R.id.actionTv);
        // The right button saves the action; its label is Finish or Next depending on the mode set
        // below.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // A BGM action with empty broadcast text is not saved; the input dialog opens
                // instead. jdplayActionTv exists only after initJdplayView, and the &&
                // short-circuit keeps it from being read for other device types.
                if (GlobalVars.addActionDev.mMainType == DeviceMainType.BGM
                        && TextUtils.isEmpty(jdplayActionTv.getText().toString())) {
                    showJdplayBroadcastContentInputDialog();
                } else {
                    // Decodes the value that is about to be saved. If none of the four ways has
                    // its Ctrl flag set, a tip is shown and nothing is stored. A new multi-way
                    // action starts with all flags false, so Finish shows the tip until a way is
                    // chosen.
                    if (isSwitch) {
                        SwitchCtrlInfo oldSwitchCtrlInfo = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionInfo(mActionInfo.mValue);
                        if (!oldSwitchCtrlInfo.mACtrl && !oldSwitchCtrlInfo.mBCtrl
                                && !oldSwitchCtrlInfo.mCCtrl && !oldSwitchCtrlInfo.mDCtrl) {
                            showSwitchCtrlTipDialog();
                            return;
                        }
                    }
                    if (isEdit) {
                        // Editing a timer action builds a fresh SmartPiTimerAction from the
                        // device's sub id plus the value and delay held in mSmartPiTimerAction,
                        // and replaces the entry at editPos.
                        if (isSmartTimingAction) {
                            SmartPiTimerAction temp = new SmartPiTimerAction(GlobalVars.addActionDev.mSubId, mSmartPiTimerAction.mValue, mSmartPiTimerAction.mDelay, "");
                            GlobalVars.smartPiTimerFull.mActionList.set(editPos, temp);
                        } else {
                            // Replaces the macro entry at editPos with mActionInfo, which holds
                            // every change made on this screen.
                            GlobalVars.macroFullInfo.mActions.set(editPos, mActionInfo);
                        }
                    } else {
                        if (isSmartTimingAction) {
                            SmartPiTimerAction temp = new SmartPiTimerAction(GlobalVars.addActionDev.mSubId, mSmartPiTimerAction.mValue, mSmartPiTimerAction.mDelay, "");
                            // Adding a timer action appends a new object built the same way as in
                            // the edit branch.
                            GlobalVars.smartPiTimerFull.mActionList.add(temp);
                        } else {
                            GlobalVars.macroFullInfo.mActions.add(mActionInfo);
                            // When a new macro action is added through the Next flow, the scene
                            // detail page opens next; an insert only appends and returns.
                            if (!isInsertAction) {
                                Intent intent = new Intent(context, SceneInfoDetailActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    // RESULT_OK tells the caller the shared list changed; the same code is
                    // returned after a delete.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        delBtn = (CardView) findViewById(R.id.delBtn);

        // Edit and insert both end on this page, so the button says Finish; the plain add flow
        // says Next. Only edit mode has something to delete, so only it wires and shows delBtn.
        if (isEdit || isInsertAction) {
            toolbar.setRightText(context.getString(R.string.text_finish));
            if (isEdit) {
                delBtn.setOnClickListener(this);
                delBtn.setVisibility(View.VISIBLE);
            } else {
                delBtn.setVisibility(View.GONE);
            }
        } else {
            toolbar.setRightText(context.getString(R.string.text_next));
            delBtn.setVisibility(View.GONE);
        }

        // The delay row is always clickable; onClick marks isSetDelayTime before it opens the
        // wheel.
        delayView.setOnClickListener(this);
        mActionDevInfo = GlobalVars.addActionDev;
        devImgv.setImageDrawable(NewDeviceUtils.getNewDevDrawableAndState(context, mActionDevInfo).devIcon);
        devRoomTv.setText(AddDevUtils.getDevRoomName2(context, mActionDevInfo));
        devNameTv.setText(mActionDevInfo.mName);
        // Runs after mActionDevInfo is set because every branch of setupAction reads it.
        setupAction();
    }

    /**
     * Shown by the Finish handler when no way of a feedback switch is selected; the listener
     * passed in does nothing on its own.
     */
    private void showSwitchCtrlTipDialog() {
        DialogUtils.showDialog(context, R.string.text_has_no_choose_tip, DialogType.Common,
                new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);

    }

    /**
     * Chooses a panel from the device's main type, then from its sub-type (DeviceUtils.glDevType
     * for the first group, roomHandle.getSlaveType for SLAVE). Each init method loads mActionInfo
     * and fills the delay text. Because onActivityResult calls this again, every init method must
     * tolerate a second call, which the ViewStub null checks provide. Sub-types not listed in a
     * branch get no panel and leave mActionInfo unchanged.
     */
    private void setupAction() {
        Log.e(TAG, "setupAction: " );
        switch (mActionDevInfo.mMainType) {
            case SYLAREX:
                switch (DeviceUtils.glDevType(mActionDevInfo.mSubType)) {
                    case THINKER_PRO:
                    case THINKER_MINI:
                        initSirenView();
                        break;
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        initSocketView();
                        break;
                    case RGBW_BULB:
                    case RGBW_LIGHT_STRIP:
                        initColotBulbView();
                        break;
                    case WIFI_CURTAIN:
                        initCurtainView();
                        break;
                    // Single-way switches use the three-choice panel; the two-, three- and
                    // four-way types share one panel and pass the way count.
                    case FEEDBACK_SWITCH_1:
                        isSwitch = true;
                        initFb1SwtichView();
                        break;
                    case FEEDBACK_SWITCH_2:
                        isSwitch = true;
                        initFbSwtichView(2);
                        break;
                    case FEEDBACK_SWITCH_3:
                        isSwitch = true;
                        initFbSwtichView(3);
                        break;
                    case FEEDBACK_SWITCH_4:
                        isSwitch = true;
                        initFbSwtichView(4);
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE:
                switch (GlobalVars.soLib.roomHandle.getSlaveType(mActionDevInfo.mSubType)) {
                    case AIR_CON_PANEL:
                        initCommonActionView();
                        break;
                    case SIREN:
                        initSirenView();
                        break;
                    case CURTAIN:
                        initCurtainView();
                        break;
                    case DIMMER_SWITCH:
                        initDimmerSwitchView();
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FB1_NEUTRAL_1:
                    case FB1_1:
                        isSwitch = true;
                        initFb1SwtichView();
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FB1_NEUTRAL_2:
                    case FB1_2:
                        isSwitch = true;
                        initFbSwtichView(2);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    case FB1_NEUTRAL_3:
                    case FB1_3:
                        isSwitch = true;
                        initFbSwtichView(3);
                        break;
                    // Both IO module types are treated as four-way feedback switches.
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        isSwitch = true;
                        initFbSwtichView(4);
                        break;
                    default:
                        break;
                }
                break;
            case BGM:
                initJdplayView();
                break;
            // DATABASE, CUSTOM and any unlisted main type share the read-only action row, whose
            // action is changed on a sub-page opened from onClick.
            case DATABASE:
            case CUSTOM:
            default:
                initCommonActionView();
                break;
        }
    }

    /**
     * Inflates the shared action row once and wires its click to onClick. actionTv is looked up
     * again after inflation so that it refers to the TextView inside the inflated row.
     */
    private void initBaseView() {
        if (commonActionView == null) {
            commonActionView = (ViewStub) findViewById(R.id.commonActionView);
            commonActionView.inflate();
            actionTv = (TextView) findViewById(R.id.actionTv);
            commonActionLayout = (CardView) findViewById(R.id.commonActionLayout);
            commonActionLayout.setOnClickListener(this);
        }
    }

    /**
     * The only loader that also handles timer actions. It picks the entry at editPos or the
     * temporary object in GlobalVars, takes the delay from whichever one it picked, and wraps it
     * in a MarcoActionInfo so SceneUtils.parseAction can produce the readable action text.
     */
    private void initCommonActionView() {
        initBaseView();

        MarcoActionInfo actionInfo = new MarcoActionInfo();
        int delay = 0;
        actionInfo.deviceInfo = GlobalVars.addActionDev;
        if (isSmartTimingAction) {
            if (isEdit) {
                mSmartPiTimerAction = GlobalVars.smartPiTimerFull.mActionList.get(editPos);
            } else {
                mSmartPiTimerAction = GlobalVars.tempSmartPiTimerAction;
            }
            actionInfo.timerAction = mSmartPiTimerAction;
            delay = mSmartPiTimerAction.mDelay;
        } else {
            if (isEdit) {
                mActionInfo = GlobalVars.macroFullInfo.mActions.get(editPos);
            } else {
                mActionInfo = GlobalVars.tempAction;
            }
            actionInfo.actionInfo = mActionInfo;
            delay = mActionInfo.mDelay;
        }
        delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, delay));
        actionTv.setText(SceneUtils.parseAction(context, actionInfo));
    }

    /**
     * A new siren action encodes a duration of 10 with getSirenValueString. showSirenActionDialog
     * reads the same number back with getSirenSecond.
     */
    private void initSirenView() {
        initBaseView();

        if (isEdit) {
            mActionInfo = GlobalVars.macroFullInfo.mActions.get(editPos);
        } else {
            String value = GlobalVars.soLib.actionHandle.getSirenValueString((short)10);
            // New device actions here and in the other loaders are built from the device's mMd5
            // and mSubId with type MacroActionType.DEVICE and an empty list.
            mActionInfo = new ActionInfo(
                    GlobalVars.addActionDev.mMd5,
                    GlobalVars.addActionDev.mSubId,
                    value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        }
        // mDelay is a second count that NewSceneUtil.getActionDelayTime turns into display text;
        // onSelectEd stores hours, minutes and seconds in the same unit.
        int delay = mActionInfo.mDelay;
        delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, delay));

        MarcoActionInfo actionInfo = new MarcoActionInfo();
        actionInfo.deviceInfo = GlobalVars.addActionDev;
        actionInfo.actionInfo = mActionInfo;
        actionTv.setText(SceneUtils.parseAction(context, actionInfo));
    }

    /**
     * Same as the siren loader except that a new action comes from GlobalVars.tempAction rather
     * than being built here; the colour is chosen on ColorBulbActionSetActivity.
     */
    private void initColotBulbView() {
        Log.e(TAG, "initColotBulbView: " );
        initBaseView();
        if (isEdit) {
            Log.e(TAG, "initColotBulbView: 1" );
            mActionInfo = GlobalVars.macroFullInfo.mActions.get(editPos);
        } else {
            Log.e(TAG, "initColotBulbView: 2" );
            mActionInfo = GlobalVars.tempAction;
        }
        int delay = mActionInfo.mDelay;
        delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, delay));

        MarcoActionInfo actionInfo = new MarcoActionInfo();
        actionInfo.deviceInfo = GlobalVars.addActionDev;
        actionInfo.actionInfo = mActionInfo;
        actionTv.setText(SceneUtils.parseAction(context, actionInfo));
    }

    /**
     * The curtain panel is a 0–100 position bar with two buttons for the ends. Position 0 is
     * labelled open and 100 closed.
     */
    private void initCurtainView() {
        if (curtainView == null) {
            curtainView = (ViewStub) findViewById(R.id.curtainView);
            curtainView.inflate();
            curtainProgressTv = (TextView) findViewById(R.id.curtainProgressTv);
            curtainProgressBar = (SeekBar) findViewById(R.id.curtainProgressBar);
            curtainColseImgv = (SelectorImageView) findViewById(R.id.curtainColseImgv);
            curtainOpenImgv = (SelectorImageView) findViewById(R.id.curtainOpenImgv);
            curtainColseImgv.setOnClickListener(this);
            curtainOpenImgv.setOnClickListener(this);
            // The listener reads mActionInfo when it fires, not when it is registered, so
            // reloading mActionInfo below redirects it to the new action. The value changes only
            // when a drag ends.
            curtainProgressBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int state = seekBar.getProgress();
                    if (state == 0) {
                        curtainProgressTv.setText(R.string.text_curtain_open);
                    } else if (state == 100) {
                        curtainProgressTv.setText(R.string.text_curtain_close);
                    } else {
                        // Positions between the ends show a percentage; for example a release at
                        // 35 shows "35%" and stores getCurtainValueString((byte) 35). The byte
                        // cast keeps its value only while the bar's maximum stays at or below 127.
                        curtainProgressTv.setText(state + "%");
                    }
                    mActionInfo.mValue = GlobalVars.soLib.actionHandle.getCurtainValueString((byte) seekBar.getProgress());
                }
            });
        }

        if (isEdit) {
            mActionInfo = GlobalVars.macroFullInfo.mActions.get(editPos);
        } else {
            // A new curtain action starts at position 0, which is shown with the open label.
            String value = GlobalVars.soLib.actionHandle.getCurtainValueString((byte)0);
            mActionInfo = new ActionInfo(
                    GlobalVars.addActionDev.mMd5,
                    GlobalVars.addActionDev.mSubId,
                    value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        }
        int delay = mActionInfo.mDelay;
        delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, delay));

        // The stored value is decoded back to a position so the bar and label match it. The label
        // logic is the same as in the listener.
        byte state = GlobalVars.soLib.actionHandle.getCurtainState(mActionInfo.mValue);
        curtainProgressBar.setProgress(state);
        if (state == 0) {
            curtainProgressTv.setText(R.string.text_curtain_open);
        } else if (state == 100) {
            curtainProgressTv.setText(R.string.text_curtain_close);
        } else {
            curtainProgressTv.setText(state + "%");
        }

        MarcoActionInfo actionInfo = new MarcoActionInfo();
        actionInfo.deviceInfo = GlobalVars.addActionDev;
        actionInfo.actionInfo = mActionInfo;
    }

    /**
     * The dimmer panel has a brightness bar plus off and on buttons. The drag listener writes the
     * released brightness into mActionInfo.mValue and shows it as a percentage after the turn-on
     * text.
     */
    private void initDimmerSwitchView() {
        if (dimmerSwitchView == null) {
            dimmerSwitchView = (ViewStub) findViewById(R.id.dimmerSwitchView);
            dimmerSwitchView.inflate();
            lightProgressTv = (TextView) findViewById(R.id.lightProgressTv);
            lightProgressBar = (SeekBar) findViewById(R.id.lightProgressBar);
            lightOffImgv = (SelectorImageView) findViewById(R.id.lightOffImgv);
            lightOnImgv = (SelectorImageView) findViewById(R.id.lightOnImgv);
            lightOffImgv.setOnClickListener(this);
            lightOnImgv.setOnClickListener(this);
            lightProgressBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int light = seekBar.getProgress();
                    StringBuffer sb = new StringBuffer();
                    sb.append(context.getResources().getString(R.string.text_switch_turn_on))
                            .append(light)
                            .append("%");
                    lightProgressTv.setText(sb.toString());
                    mActionInfo.mValue = GlobalVars.soLib.actionHandle.getCurtainValueString((byte) light);
                }
            });
        }
        LightSwitchState info;
        if (isEdit) {
            mActionInfo = GlobalVars.macroFullInfo.mActions.get(editPos);
        } else {
            // A new dimmer action is encoded from LightSwitchState(true, false, 0) with
            // getLightSwitchActionValue.
            info = new LightSwitchState(true, false, (byte) 0);
            String value = GlobalVars.soLib.actionHandle.getLightSwitchActionValue(info);
            mActionInfo = new ActionInfo(
                    GlobalVars.addActionDev.mMd5,
                    GlobalVars.addActionDev.mSubId,
                    value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        }
        int delay = mActionInfo.mDelay;
        delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, delay));

        // Both branches end here, so info is always decoded from the value actually being edited.
        // When mCtrlOnOff is set the label shows the on or off text; otherwise it shows a
        // percentage taken from mLight.
        info = GlobalVars.soLib.actionHandle.getLightSwitchActionInfo(mActionInfo.mValue);
        int light = info.mLight;
        lightProgressBar.setProgress(light);

        StringBuffer sb = new StringBuffer();
        if (info.mCtrlOnOff) {
            sb.append(info.mOnOff
                    ? context.getResources().getString(R.string.text_light_on) :
                    context.getResources().getString(R.string.text_light_off));
        } else {
            sb.append(context.getResources().getString(R.string.text_door_open))
                    .append(info.mLight)
                    .append("%");
        }
        lightProgressTv.setText(sb.toString());

        MarcoActionInfo actionInfo = new MarcoActionInfo();
        actionInfo.deviceInfo = GlobalVars.addActionDev;
        actionInfo.actionInfo = mActionInfo;
    }

    /**
     * A socket action has two choices. rbRoad1 encodes a SwitchCtrlInfo whose sixth argument is
     * true; any other button encodes the same pattern with it false.
     */
    private void initSocketView() {
        if (socketView == null) {
            socketView = (ViewStub) findViewById(R.id.socketView);
            socketView.inflate();
            socketRoadGroup = (RadioGroup) findViewById(R.id.socketRoadGroup);
            socketRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    SwitchCtrlInfo wifiSocketInfo;
                    if (checkedId == R.id.rbRoad1) {
                        wifiSocketInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                        mActionInfo.mValue = GlobalVars.soLib.actionHandle.getWiFiSocketActionValue(wifiSocketInfo);
                    } else {
                        wifiSocketInfo = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                        mActionInfo.mValue = GlobalVars.soLib.actionHandle.getWiFiSocketActionValue(wifiSocketInfo);
                    }
                }
            });
        }
        if (isEdit) {
            mActionInfo = GlobalVars.macroFullInfo.mActions.get(editPos);
        } else {
            // A new socket action starts with the same pattern rbRoad1 writes.
            SwitchCtrlInfo socketInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
            String value = GlobalVars.soLib.actionHandle.getWiFiSocketActionValue(socketInfo);
            mActionInfo = new ActionInfo(
                    GlobalVars.addActionDev.mMd5,
                    GlobalVars.addActionDev.mSubId,
                    value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        }
        int delay = mActionInfo.mDelay;
        delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, delay));
        // The decoded mAOn flag picks the radio button. RadioGroup.check calls the listener when
        // the selection changes, so loading also rewrites mActionInfo.mValue to one of the two
        // patterns above.
        boolean road = GlobalVars.soLib.actionHandle.getWiFiSocketActionInfo(mActionInfo.mValue).mAOn;
        if (road) {
            socketRoadGroup.check(R.id.rbRoad1);
        } else {
            socketRoadGroup.check(R.id.rbRoad2);
        }

        MarcoActionInfo actionInfo = new MarcoActionInfo();
        actionInfo.deviceInfo = GlobalVars.addActionDev;
        actionInfo.actionInfo = mActionInfo;
    }

    /**
     * A single-way switch offers on, off and the rbRoadOnOff choice, each written as a fixed
     * SwitchCtrlInfo pattern through getFeedbackSwicthActionValue.
     */
    private void initFb1SwtichView() {
        if (fb1SwitchView == null) {
            fb1SwitchView = (ViewStub) findViewById(R.id.fb1SwitchView);
            fb1SwitchView.inflate();
            switchRoadGroup = (RadioGroup) findViewById(R.id.switchRoadGroup);
            switchRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    SwitchCtrlInfo info;
                    if (checkedId == R.id.rbRoadOn) {
                        info = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                        mActionInfo.mValue = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(info);
                    } else if (checkedId == R.id.rbRoadOff) {
                        info = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                        mActionInfo.mValue = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(info);
                    } else {
                        info = new SwitchCtrlInfo(true, true, false, false, false, false, false, false, false);
                        mActionInfo.mValue = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(info);
                    }
                }
            });
        }
        SwitchCtrlInfo switchCtrlInfo;
        if (isEdit) {
            mActionInfo = GlobalVars.macroFullInfo.mActions.get(editPos);
        } else {
            // A new single-way action starts with the same pattern the on button writes.
            switchCtrlInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
            String value = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(switchCtrlInfo);
            mActionInfo = new ActionInfo(
                    GlobalVars.addActionDev.mMd5,
                    GlobalVars.addActionDev.mSubId,
                    value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        }
        int delay = mActionInfo.mDelay;
        delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, delay));

        // mRockBack is tested before mAOn, so a value with both flags set loads as the rbRoadOnOff
        // choice.
        switchCtrlInfo = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionInfo(mActionInfo.mValue);
        if (switchCtrlInfo.mRockBack) {
            switchRoadGroup.check(R.id.rbRoadOnOff);
        } else if (switchCtrlInfo.mAOn) {
            switchRoadGroup.check(R.id.rbRoadOn);
        } else {
            switchRoadGroup.check(R.id.rbRoadOff);
        }

        MarcoActionInfo actionInfo = new MarcoActionInfo();
        actionInfo.deviceInfo = GlobalVars.addActionDev;
        actionInfo.actionInfo = mActionInfo;
    }


    /**
     * type is the way count, 2, 3 or 4. The C and D rows are hidden only on first inflation;
     * setupAction calls this again for the same device, so the count does not change later. Type 4
     * hides nothing.
     */
    private void initFbSwtichView(int type) {
        if (fbSwitchView == null) {
            fbSwitchView = (ViewStub) findViewById(R.id.fbSwitchView);
            fbSwitchView.inflate();
            fbALayout = (LinearLayout) findViewById(R.id.fbALayout);
            fbBLayout = (LinearLayout) findViewById(R.id.fbBLayout);
            fbCLayout = (LinearLayout) findViewById(R.id.fbCLayout);
            fbDLayout = (LinearLayout) findViewById(R.id.fbDLayout);
            fbARoadGroup = (RadioGroup) findViewById(R.id.fbARoadGroup);
            fbBRoadGroup = (RadioGroup) findViewById(R.id.fbBRoadGroup);
            fbCRoadGroup = (RadioGroup) findViewById(R.id.fbCRoadGroup);
            fbDRoadGroup = (RadioGroup) findViewById(R.id.fbDRoadGroup);
            fbAOn = (RadioButton) findViewById(R.id.fbAOn);
            fbAOff = (RadioButton) findViewById(R.id.fbAOff);
            fbARockBack = (RadioButton) findViewById(R.id.fbARockBack);
            fbANotCrtl = (RadioButton) findViewById(R.id.fbANotCrtl);
            fbBOn = (RadioButton) findViewById(R.id.fbBOn);
            fbBOff = (RadioButton) findViewById(R.id.fbBOff);
            fbBRockBack = (RadioButton) findViewById(R.id.fbBRockBack);
            fbBNotCrtl = (RadioButton) findViewById(R.id.fbBNotCrtl);
            fbCOn = (RadioButton) findViewById(R.id.fbCOn);
            fbCOff = (RadioButton) findViewById(R.id.fbCOff);
            fbCRockBack = (RadioButton) findViewById(R.id.fbCRockBack);
            fbCNotCrtl = (RadioButton) findViewById(R.id.fbCNotCrtl);
            fbDOn = (RadioButton) findViewById(R.id.fbDOn);
            fbDOff = (RadioButton) findViewById(R.id.fbDOff);
            fbDRockBack = (RadioButton) findViewById(R.id.fbDRockBack);
            fbDNotCrtl = (RadioButton) findViewById(R.id.fbDNotCrtl);
            negationSwitch = (Switch) findViewById(R.id.negationSwitch);
            // The negation switch uses a click listener, not a change listener, so the setChecked
            // call in initFbStateAndView does not reset the ways.
            negationSwitch.setOnClickListener(this);

            if (type == 2) {
                fbCLayout.setVisibility(View.GONE);
                fbDLayout.setVisibility(View.GONE);
            } else if (type == 3) {
                fbDLayout.setVisibility(View.GONE);
            }

            // Each way's group sets that way's Ctrl and On flags in fbSwitchCtrlInfo and
            // re-encodes the whole object. The rock-back choice stores the same flags as off;
            // whether the value means rock-back comes from mRockBack, which only the negation
            // switch sets. Choosing Not Ctrl clears the way's Ctrl flag, which counts toward the
            // empty-selection check on Finish.
            fbARoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbAOn) {
                        fbSwitchCtrlInfo.mACtrl = true;
                        fbSwitchCtrlInfo.mAOn = true;
                    } else if (checkedId == R.id.fbAOff) {
                        fbSwitchCtrlInfo.mACtrl = true;
                        fbSwitchCtrlInfo.mAOn = false;
                    } else if (checkedId == R.id.fbARockBack) {
                        fbSwitchCtrlInfo.mACtrl = true;
                        fbSwitchCtrlInfo.mAOn = false;
                    } else if (checkedId == R.id.fbANotCrtl) {
                        fbSwitchCtrlInfo.mACtrl = false;
                        fbSwitchCtrlInfo.mAOn = false;
                    }
                    mActionInfo.mValue = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(fbSwitchCtrlInfo);
                }
            });

            fbBRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbBOn) {
                        fbSwitchCtrlInfo.mBCtrl = true;
                        fbSwitchCtrlInfo.mBOn = true;
                    } else if (checkedId == R.id.fbBOff) {
                        fbSwitchCtrlInfo.mBCtrl = true;
                        fbSwitchCtrlInfo.mBOn = false;
                    } else if (checkedId == R.id.fbBRockBack) {
                        fbSwitchCtrlInfo.mBCtrl = true;
                        fbSwitchCtrlInfo.mBOn = false;
                    } else if (checkedId == R.id.fbBNotCrtl) {
                        fbSwitchCtrlInfo.mBCtrl = false;
                        fbSwitchCtrlInfo.mBOn = false;
                    }
                    mActionInfo.mValue = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(fbSwitchCtrlInfo);
                }
            });

            fbCRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbCOn) {
                        fbSwitchCtrlInfo.mCCtrl = true;
                        fbSwitchCtrlInfo.mCOn = true;
                    } else if (checkedId == R.id.fbCOff) {
                        fbSwitchCtrlInfo.mCCtrl = true;
                        fbSwitchCtrlInfo.mCOn = false;
                    } else if (checkedId == R.id.fbCRockBack) {
                        fbSwitchCtrlInfo.mCCtrl = true;
                        fbSwitchCtrlInfo.mCOn = false;
                    } else if (checkedId == R.id.fbCNotCrtl) {
                        fbSwitchCtrlInfo.mCCtrl = false;
                        fbSwitchCtrlInfo.mCOn = false;
                    }
                    mActionInfo.mValue = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(fbSwitchCtrlInfo);
                }
            });

            fbDRoadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.fbDOn) {
                        fbSwitchCtrlInfo.mDCtrl = true;
                        fbSwitchCtrlInfo.mDOn = true;
                    } else if (checkedId == R.id.fbDOff) {
                        fbSwitchCtrlInfo.mDCtrl = true;
                        fbSwitchCtrlInfo.mDOn = false;
                    } else if (checkedId == R.id.fbDRockBack) {
                        fbSwitchCtrlInfo.mDCtrl = true;
                        fbSwitchCtrlInfo.mDOn = false;
                    } else if (checkedId == R.id.fbDNotCrtl) {
                        fbSwitchCtrlInfo.mDCtrl = false;
                        fbSwitchCtrlInfo.mDOn = false;
                    }
                    mActionInfo.mValue = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(fbSwitchCtrlInfo);
                }
            });
        }
        if (isEdit) {
            mActionInfo = GlobalVars.macroFullInfo.mActions.get(editPos);
        } else {
            // A new multi-way action starts with all nine flags false: no way controlled and
            // rock-back off.
            SwitchCtrlInfo switchCtrlInfo = new SwitchCtrlInfo(false,
                    false, false, false, false, false, false, false, false);
            String value = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(switchCtrlInfo);
            mActionInfo = new ActionInfo(
                    GlobalVars.addActionDev.mMd5,
                    GlobalVars.addActionDev.mSubId,
                    value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        }
        int delay = mActionInfo.mDelay;
        delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, delay));
        // Must run after mActionInfo is set; the group listeners it triggers write into
        // mActionInfo.mValue.
        initFbStateAndView(mActionInfo.mValue);

        MarcoActionInfo actionInfo = new MarcoActionInfo();
        actionInfo.deviceInfo = GlobalVars.addActionDev;
        actionInfo.actionInfo = mActionInfo;
    }


    /**
     * Decodes value into fbSwitchCtrlInfo first, because the check calls below fire the group
     * listeners, which read and write that field. Rock-back mode shows only the rock-back and Not
     * Ctrl options for each way; normal mode shows on, off and Not Ctrl.
     */
    private void initFbStateAndView(String value) {
        fbSwitchCtrlInfo = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionInfo(value);
        negationSwitch.setChecked(fbSwitchCtrlInfo.mRockBack);
        if (fbSwitchCtrlInfo.mRockBack) {
            fbAOn.setVisibility(View.GONE);
            fbAOff.setVisibility(View.GONE);
            fbARockBack.setVisibility(View.VISIBLE);
            fbANotCrtl.setVisibility(View.VISIBLE);
            fbBOn.setVisibility(View.GONE);
            fbBOff.setVisibility(View.GONE);
            fbBRockBack.setVisibility(View.VISIBLE);
            fbBNotCrtl.setVisibility(View.VISIBLE);
            fbCOn.setVisibility(View.GONE);
            fbCOff.setVisibility(View.GONE);
            fbCRockBack.setVisibility(View.VISIBLE);
            fbCNotCrtl.setVisibility(View.VISIBLE);
            fbDOn.setVisibility(View.GONE);
            fbDOff.setVisibility(View.GONE);
            fbDRockBack.setVisibility(View.VISIBLE);
            fbDNotCrtl.setVisibility(View.VISIBLE);
        } else {
            fbAOn.setVisibility(View.VISIBLE);
            fbAOff.setVisibility(View.VISIBLE);
            fbARockBack.setVisibility(View.GONE);
            fbANotCrtl.setVisibility(View.VISIBLE);
            fbBOn.setVisibility(View.VISIBLE);
            fbBOff.setVisibility(View.VISIBLE);
            fbBRockBack.setVisibility(View.GONE);
            fbBNotCrtl.setVisibility(View.VISIBLE);
            fbCOn.setVisibility(View.VISIBLE);
            fbCOff.setVisibility(View.VISIBLE);
            fbCRockBack.setVisibility(View.GONE);
            fbCNotCrtl.setVisibility(View.VISIBLE);
            fbDOn.setVisibility(View.VISIBLE);
            fbDOff.setVisibility(View.VISIBLE);
            fbDRockBack.setVisibility(View.GONE);
            fbDNotCrtl.setVisibility(View.VISIBLE);
        }

        // In rock-back mode a controlled way selects its rock-back button. In normal mode the On
        // flag picks between on and off. An uncontrolled way always selects Not Ctrl.
        if (fbSwitchCtrlInfo.mRockBack) {
            if (fbSwitchCtrlInfo.mACtrl) {
                fbARoadGroup.check(R.id.fbARockBack);
            } else {
                fbARoadGroup.check(R.id.fbANotCrtl);
            }
            if (fbSwitchCtrlInfo.mBCtrl) {
                fbBRoadGroup.check(R.id.fbBRockBack);
            } else {
                fbBRoadGroup.check(R.id.fbBNotCrtl);
            }
            if (fbSwitchCtrlInfo.mCCtrl) {
                fbCRoadGroup.check(R.id.fbCRockBack);
            } else {
                fbCRoadGroup.check(R.id.fbCNotCrtl);
            }
            if (fbSwitchCtrlInfo.mDCtrl) {
                fbDRoadGroup.check(R.id.fbDRockBack);
            } else {
                fbDRoadGroup.check(R.id.fbDNotCrtl);
            }
        } else {
            if (fbSwitchCtrlInfo.mACtrl) {
                if (fbSwitchCtrlInfo.mAOn) {
                    fbARoadGroup.check(R.id.fbAOn);
                } else {
                    fbARoadGroup.check(R.id.fbAOff);
                }
            } else {
                fbARoadGroup.check(R.id.fbANotCrtl);
            }

            if (fbSwitchCtrlInfo.mBCtrl) {
                if (fbSwitchCtrlInfo.mBOn) {
                    fbBRoadGroup.check(R.id.fbBOn);
                } else {
                    fbBRoadGroup.check(R.id.fbBOff);
                }
            } else {
                fbBRoadGroup.check(R.id.fbBNotCrtl);
            }

            if (fbSwitchCtrlInfo.mCCtrl) {
                if (fbSwitchCtrlInfo.mCOn) {
                    fbCRoadGroup.check(R.id.fbCOn);
                } else {
                    fbCRoadGroup.check(R.id.fbCOff);
                }
            } else {
                fbCRoadGroup.check(R.id.fbCNotCrtl);
            }

            if (fbSwitchCtrlInfo.mDCtrl) {
                if (fbSwitchCtrlInfo.mDOn) {
                    fbDRoadGroup.check(R.id.fbDOn);
                } else {
                    fbDRoadGroup.check(R.id.fbDOff);
                }
            } else {
                fbDRoadGroup.check(R.id.fbDNotCrtl);
            }
        }
    }

    /**
     * The BGM panel shows the broadcast text; tapping it opens the input dialog. A new action has
     * an empty md5, sub id 0, type MacroActionType.JDPLAY and the device's mCamUid.
     */
    private void initJdplayView() {
        if (jdplayView == null) {
            jdplayView = (ViewStub) findViewById(R.id.jdplayView);
            jdplayView.inflate();
            jdplayActionTv = (TextView) findViewById(R.id.jdplayActionTv);
            jdplayActionLayout = (CardView) findViewById(R.id.jdplayActionLayout);
            jdplayActionLayout.setOnClickListener(this);
        }
        if (isEdit) {
            mActionInfo = GlobalVars.macroFullInfo.mActions.get(editPos);
        } else {
            mActionInfo = new ActionInfo("", 0, "00", 0, MacroActionType.JDPLAY, GlobalVars.addActionDev.mCamUid, "", "", "", new ArrayList<>(), 0);
        }
        int delay = mActionInfo.mDelay;
        delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, delay));

        MarcoActionInfo actionInfo = new MarcoActionInfo();
        actionInfo.deviceInfo = GlobalVars.addActionDev;
        actionInfo.actionInfo = mActionInfo;
        jdplayActionTv.setText(SceneUtils.parseAction(context, actionInfo));
    }

    /**
     * Calls super first, then dispatches on the clicked id. The shared action row sets
     * isSetDelayTime to false before it opens anything, so a wheel selection is read as a siren
     * duration.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.jdplayActionLayout:
                showJdplayBroadcastContentInputDialog();
                break;
            case R.id.commonActionLayout:
                isSetDelayTime = false;
                switch (mActionDevInfo.mMainType) {
                    case SYLAREX:
                        switch (DeviceUtils.glDevType(mActionDevInfo.mSubType)) {
                            case THINKER_PRO:
                            case THINKER_MINI:
                                showSirenActionDialog();
                                break;
                            case RGBW_BULB:
                            case RGBW_LIGHT_STRIP:
                                startDevActionChooseAty(ColorBulbActionSetActivity.class, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case SLAVE:
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(mActionDevInfo.mSubType)) {
                            case SIREN:
                                showSirenActionDialog();
                                break;
                            case AIR_CON_PANEL:
                                startDevActionChooseAty(AcPanelActionSetActivity.class, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case DATABASE:
                        // DATABASE and CUSTOM sub-types are indexed into their enums by ordinal,
                        // so mSubType must be a valid index or values() throws
                        // ArrayIndexOutOfBoundsException. Each match opens its sub-page with
                        // ctrType 0.
                        switch (DatabaseType.values()[mActionDevInfo.mSubType]) {
                            case AC:
                                startDevActionChooseAty(AirConditionActionSetActivity.class, 0);
                                break;
                            case TV:
                                startDevActionChooseAty(TVActionSetActivity.class, 0);
                                break;
                            case STB:
                                startDevActionChooseAty(STBActionSetActivity.class, 0);
                                break;
                            case IPTV:
                                startDevActionChooseAty(IPTVActionSetActivity.class, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case CUSTOM:
                        switch (CustomType.values()[mActionDevInfo.mSubType]) {
                            case TV:
                                startDevActionChooseAty(TVActionSetActivity.class, 0);
                                break;
                            case STB:
                                startDevActionChooseAty(STBActionSetActivity.class, 0);
                                break;
                            case IPTV:
                                startDevActionChooseAty(IPTVActionSetActivity.class, 0);
                                break;
                            case CURTAIN:
                                startDevActionChooseAty(CurtainRemoteActionSetActivity.class, 0);
                                break;
                            case FAN:
                                startDevActionChooseAty(FanActionSetActivity.class, 0);
                                break;
                            case AC_FAN:
                                startDevActionChooseAty(ACFanActionSetActivity.class, 0);
                                break;
                            case SOUNDBOX:
                                startDevActionChooseAty(SoundBoxActionSetActivity.class, 0);
                                break;
                            case RC_LIGHT:
                                startDevActionChooseAty(RCLightActionSetActivity.class, 0);
                                break;
                            case PROJECTOR:
                                startDevActionChooseAty(ProjectorActionSetActivity.class, 0);
                                break;
                            case AIR_PURIFIER:
                                startDevActionChooseAty(AirPurifierActionSetActivity.class, 0);
                                break;
                            case ONE_KEY:
                                startDevActionChooseAty(OneKeyActionSetActivity.class, 0);
                                break;
                            case CUSTOM:
                                startDevActionChooseAty(CustomKeyActionSetActivity.class, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.delayView:
                isSetDelayTime = true;
                showDelayTimeSettingDialog();
                break;
            case R.id.delBtn:
                // delBtn is wired and shown only in edit mode; the isEdit test repeats that rule.
                // The entry at editPos is removed from whichever list this screen targets.
                if (isEdit) {
                    if (isSmartTimingAction) {
                        GlobalVars.smartPiTimerFull.mActionList.remove(editPos);
                    } else {
                        GlobalVars.macroFullInfo.mActions.remove(editPos);
                    }
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // The end buttons move the bar, label and value together: close stores position 100
            // and open stores position 0.
            case R.id.curtainColseImgv:
                curtainProgressBar.setProgress(100);
                curtainProgressTv.setText(R.string.text_curtain_close);
                mActionInfo.mValue = GlobalVars.soLib.actionHandle.getCurtainValueString((byte) 100);
                break;
            case R.id.curtainOpenImgv:
                curtainProgressBar.setProgress(0);
                curtainProgressTv.setText(R.string.text_curtain_open);
                mActionInfo.mValue = GlobalVars.soLib.actionHandle.getCurtainValueString((byte) 0);
                break;
            // Toggling rebuilds the value from an all-false SwitchCtrlInfo that keeps only the
            // switch's state in mRockBack, so every way's choice is cleared. For example, A on and
            // B off become A and B Not Ctrl with rock-back set. The value is assigned last so it
            // overrides anything the listeners wrote during initFbStateAndView.
            case R.id.negationSwitch:
                SwitchCtrlInfo switchCtrlInfo = new SwitchCtrlInfo(false, false,
                        false, false, false, false, false, false, false);
                if (negationSwitch.isChecked()) {
                    switchCtrlInfo.mRockBack = true;
                } else {
                    switchCtrlInfo.mRockBack = false;
                }
                String value = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(switchCtrlInfo);
                initFbStateAndView(value);
                mActionInfo.mValue = value;
                break;
            // The off button moves the bar to 0 and the on button to 10; each stores the matching
            // encoded value in mActionInfo.mValue.
            case R.id.lightOffImgv:
                lightProgressBar.setProgress(0);
                lightProgressTv.setText(R.string.text_switch_turn_on);
                mActionInfo.mValue = GlobalVars.soLib.actionHandle.getCurtainValueString((byte) 0);
                break;
            case R.id.lightOnImgv:
                lightProgressBar.setProgress(10);
                StringBuffer sb = new StringBuffer();
                sb.append(context.getResources().getString(R.string.text_switch_turn_on)).append(10).append("%");
                lightProgressTv.setText(sb.toString());
                mActionInfo.mValue = GlobalVars.soLib.actionHandle.getCurtainValueString((byte) 10);
                break;
            default:
                break;
        }
    }

    /**
     * Passes this screen's mode and position on so the sub-page edits the same entry;
     * isChangeAction is always true here. Request code 10 must match the check in
     * onActivityResult.
     */
    private void startDevActionChooseAty(Class clazz, int ctrType) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("ctrType", ctrType);
        intent.putExtra("editPos", editPos);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("isChangeAction", true);
        intent.putExtra("isSmartTimingAction", isSmartTimingAction);
        startActivityForResult(intent, 10);
    }

    private void showJdplayBroadcastContentInputDialog() {
        // The dialog is prefilled with the current broadcast text. On confirm the text is shown
        // and stored in mActionInfo.mVoice, and then the base listener runs.
        String unit = jdplayActionTv.getText().toString();
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_broadcast_hint,
                unit, 48, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = customBuilder.getEditString();
                        jdplayActionTv.setText(content);
                        mActionInfo.mVoice = content;
                        super.onClick(dialog, which);
                    }

                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Preselects the wheel from the stored duration. setTime receives one less than the decoded
     * seconds, so a stored 10 gives setTime(9).
     */
    private void showSirenActionDialog() {
        SirenAlarmTimeSelectedDialog.Builder builder = new SirenAlarmTimeSelectedDialog.Builder();
        builder.create(context, this, context.getString(R.string.text_set_siren_alarm_time));
        int currentState = GlobalVars.soLib.actionHandle.getSirenSecond(mActionInfo.mValue);
        builder.setTime(currentState - 1);
    }

    /**
     * Preselects the wheel with the current delay in seconds, taken from the timer action or the
     * macro action depending on the mode.
     */
    private void showDelayTimeSettingDialog() {
        DelayTimeWheelDialog.Builder builder = new DelayTimeWheelDialog.Builder();
        builder.create(context, this, true, context.getString(R.string.text_set_delay));
        if (isSmartTimingAction) {
            builder.setTime(mSmartPiTimerAction.mDelay);
        } else {
            builder.setTime(mActionInfo.mDelay);
        }
    }

    /**
     * In delay mode the three strings become total seconds; for example "1", "02", "30" gives 3600
     * + 120 + 30 = 3750. In siren mode only the second field is used, parsed as a short and
     * encoded as the siren value. Integer.valueOf and Short.valueOf throw NumberFormatException on
     * non-numeric text.
     */
    @Override
    public void onSelectEd(String hours, String mins, String second) {
        if (isSetDelayTime) {
            if (isSmartTimingAction) {
                mSmartPiTimerAction.mDelay = Integer.valueOf(hours) * 3600 +
                        Integer.valueOf(mins) * 60 + Integer.valueOf(second);
                delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, mSmartPiTimerAction.mDelay));
            } else {
                mActionInfo.mDelay = Integer.valueOf(hours) * 3600 +
                        Integer.valueOf(mins) * 60 + Integer.valueOf(second);
                delayTimeTv.setText(NewSceneUtil.getActionDelayTime(context, mActionInfo.mDelay));
            }
        } else {
            short min = Short.valueOf(second);
            mActionInfo.mValue = GlobalVars.soLib.actionHandle.getSirenValueString(min);
            // Locale.ENGLISH keeps the formatted number in ASCII digits whatever the device
            // language.
            actionTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_siren_action), min));
        }
    }

    @Override
    public void onValidTimeSel(String min, String sec, String meet, String no) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from a sub-page started with code 10 reloads the panel.
        // setupAction then reads the action again from the list at editPos or from
        // GlobalVars.tempAction, depending on the mode.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Log.e(TAG, "onActivityResult: " );
            setupAction();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
