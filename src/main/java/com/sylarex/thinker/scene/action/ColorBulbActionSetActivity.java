/*
 * Every control writes straight into the single ColorBulbState field, and saveAction encodes that
 * state only when the toolbar button is pressed. The intent flags choose both source and
 * destination. An edit reads and replaces entry editPos of GlobalVars.macroFullInfo.mActions, and
 * a change reads and replaces GlobalVars.tempAction. A new action starts from a default and goes
 * through tempAction to ActionSetInfoActivity. When that screen reports success, this one also
 * finishes with RESULT_OK, so the chain closes together.
 */
package com.sylarex.thinker.scene.action;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.BulbModeType;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.ColorBulbState;
import com.gl.MacroActionType;
import com.yiyun.tz.R;

import java.util.ArrayList;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

/**
 * Screen that builds a scene action for an RGBW bulb or light strip (GlobalVars.addActionDev):
 * on or off, a picked colour with its brightness, or one of the preset modes. The value is
 * encoded with actionHandle.getColorBulbActionValue and handed on as ActionSetInfoActivity
 * expects: in place at editPos when editing, else through GlobalVars.tempAction.
 */
public class ColorBulbActionSetActivity extends BaseActivity {

    /**
     * Labels of the rows of the mode group, in the order of BulbModeType; SWITCH is the picked
     * colour.
     */
    private static final int[] MODE_NAMES = new int[]{R.string.text_bulb_color,
            R.string.text_bulb_dinner_mode, R.string.text_bulb_sunlight_mode,
            R.string.text_bulb_reading_mode, R.string.text_bulb_movie_mode,
            R.string.text_bulb_sleep_mode, R.string.text_bulb_3_chang_mode,
            R.string.text_bulb_3_flash_mode, R.string.text_bulb_7_chang_mode,
            R.string.text_bulb_7_flash_mode, R.string.text_bulb_7_gradient_mode};

    private CommonToolbar toolbar;
    private Switch switchBtn;
    private ColorPickerView colorPickerView;
    private SeekBar brightnessBar;
    private RadioGroup modeGroup;
    /**
     * isEdit takes precedence over isChangeAction both when loading and when saving;
     * isInsertAction is only passed on to ActionSetInfoActivity.
     */
    private boolean isEdit;
    private boolean isChangeAction;
    private boolean isInsertAction;
    /**
     * Index into GlobalVars.macroFullInfo.mActions; read only when isEdit is set, and 0 if the
     * extra is missing.
     */
    private int editPos;
    /**
     * The state on screen; the action value is built from it when the toolbar button is pressed.
     */
    private ColorBulbState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_bulb_action_set_layout);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        initImmersionBar();
        initView();
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        switchBtn = (Switch) findViewById(R.id.switchBtn);
        colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
        brightnessBar = (SeekBar) findViewById(R.id.brightnessBar);
        modeGroup = (RadioGroup) findViewById(R.id.modeGroup);
        // Editing or changing ends on this screen, while a new action has a further step, hence
        // "next".
        toolbar.setRightText(context.getString(isEdit || isChangeAction ? R.string.text_finish : R.string.text_next));

        // An action being changed starts from its own value, a new one from a white light at
        // half brightness.
        ActionInfo old = null;
        if (isEdit) {
            old = GlobalVars.macroFullInfo.mActions.get(editPos);
        } else if (isChangeAction) {
            old = GlobalVars.tempAction;
        }
        // The stored value is decoded with getColorBulbActionInfo, the counterpart of the
        // getColorBulbActionValue call in saveAction.
        state = old != null ? GlobalVars.soLib.actionHandle.getColorBulbActionInfo(old.mValue)
                : new ColorBulbState(true, BulbModeType.SWITCH.getMode(), 0, 255, 255, 255, 50);

        for (int i = 0; i < MODE_NAMES.length; i++) {
            RadioButton button = new RadioButton(context);
            // Ids are the mode index plus one, so index 0 (the colour row) gets id 1 and the last
            // of the 11 rows gets id 11; the check below and the group listener convert with +1
            // and -1.
            button.setId(i + 1);
            button.setText(MODE_NAMES[i]);
            modeGroup.addView(button);
        }
        // The controls get their values before the listeners below are attached, so this initial
        // setup never writes back into state.
        switchBtn.setChecked(state.mOnOff);
        modeGroup.check(state.mMode + 1);
        brightnessBar.setProgress(state.mBrightness);
        colorPickerView.setInitialColor(Color.rgb(state.mRed, state.mGreen, state.mBlue));

        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> state.mOnOff = isChecked);
        // checkedId - 1 turns the button id back into the mode index, e.g. id 4 into index 3.
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> state.mMode = checkedId - 1);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                state.mBrightness = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Picking a colour by hand turns the light on in colour mode, as the bulb's own sheet does.
        colorPickerView.subscribe(new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser) {
                // The colour is stored even when the update is not from the user, such as the
                // initial colour; only a user's pick also clears white and forces on and colour
                // mode.
                state.mRed = Color.red(color);
                state.mGreen = Color.green(color);
                state.mBlue = Color.blue(color);
                if (fromUser) {
                    state.mWhite = 0;
                    // These calls go through the controls, whose listeners then set state.mOnOff
                    // and state.mMode, so screen and state stay in step.
                    switchBtn.setChecked(true);
                    modeGroup.check(BulbModeType.SWITCH.getMode() + 1);
                }
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveAction();
            }
        });
    }

    /**
     * An edit replaces the entry at editPos in place; a change of a new
     * action returns through GlobalVars.tempAction, and a new action goes on to
     * ActionSetInfoActivity.
     */
    private void saveAction() {
        // The whole action value comes from the current state; the device is identified by its md5
        // and sub id.
        String value = GlobalVars.soLib.actionHandle.getColorBulbActionValue(state);
        ActionInfo action = new ActionInfo(GlobalVars.addActionDev.mMd5, GlobalVars.addActionDev.mSubId,
                value, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
        // Edits and changes finish with RESULT_OK at once; only a new action keeps this screen
        // open until ActionSetInfoActivity answers.
        if (isEdit) {
            GlobalVars.macroFullInfo.mActions.set(editPos, action);
            setResult(RESULT_OK);
            finish();
        } else if (isChangeAction) {
            GlobalVars.tempAction = action;
            setResult(RESULT_OK);
            finish();
        } else {
            GlobalVars.tempAction = action;
            Intent intent = new Intent(context, ActionSetInfoActivity.class);
            intent.putExtra("isInsertAction", isInsertAction);
            // Request code 10 is the one onActivityResult checks for.
            startActivityForResult(intent, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result closes this screen too; a cancel leaves it open, so the state
        // can be changed and saved again.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
