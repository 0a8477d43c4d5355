/*
 * Activity screen that drives one colour bulb, always GlobalVars.editHost within
 * GlobalVars.currentHome, so both must be set before it opens. It reads the bulb's state through
 * the SDK handles in GlobalVars and keeps it in cached fields: power, mode, white, RGB and
 * brightness. The picker, the two vertical bars, the switch, the sunlight button and the mode
 * dialog all edit those same fields. Each command therefore sends a full ColorBulbState through
 * colorBulbCtrl, carrying the latest value from every control. initData pulls fresh state and
 * redraws the controls, and runs again when a thinkerSubStateOk broadcast names this device.
 * Switch, picker, sunlight and mode commands show a loading HUD and post a three-second
 * TimeOutRunnable, and a deviceStateCtrlOk broadcast cancels both.
 */
package com.sylarex.smartPartner.sylarexDevice.bulb;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.data.BulbColor;
import com.sylarex.smartPartner.enumdata.BulbModeType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CircleImageView;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.VerticalSeekBar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ColorBulbState;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

public class SmartBulbControlActivity extends BaseActivity {
    /**
     * Exactly 23 characters long, the longest tag Log accepts on Android releases before API 26.
     */
    private final static String TAG = "SmartBulbControlActivit";

    /**
     * Shows the text DeviceUtils builds from the cached state; it is written only through
     * showValue.
     */
    private TextView valueTv;
    private ColorPickerView colorPickerView;
    private CommonToolbar toolbar;
    /**
     * Connection state fetched in initData. onColor and onClick read mState without a null test,
     * so they depend on initData having run, while the two seek-bar listeners test for null first.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Posted three seconds ahead whenever a command with a loading HUD is sent, and removed when
     * the control-ok broadcast arrives or the activity is destroyed.
     */
    private TimeOutRunnable runnable;
    private VerticalSeekBar brightnessBar;
    private VerticalSeekBar colorTemperatureBar;
    /**
     * Mode value sent with every command and compared against BulbModeType.getMode() values to
     * pick the highlighted row; it stays 0 until an online initData reads the bulb's mode.
     */
    private int mCurrentModeType = 0;
    private ImageView modeImgv;
    private ImageView sunlightImgv;
    private ImageView switchImgv;
    /**
     * Power flag sent with every command; picking a colour, a preset or sunlight forces it to
     * true, and only the switch button can set it false.
     */
    private boolean isOn = false;
    /**
     * Starts at 50 to match the brightness bar's default progress; the brightness listener never
     * stores a value below 1.
     */
    private int mBrightness = 50;
    /**
     * White level sent with each command: 0 for hand-picked colours and most presets, 150 for
     * reading, and 255 for sunlight.
     */
    private int mWhite = 0;
    /**
     * All three channels start at 255, so the picker opens on white until initData loads the
     * bulb's colour.
     */
    private int mRed = 255;
    private int mGreen = 255;
    private int mBlue = 255;

    /**
     * Built in initAdapter, which runs after initView, and used only once the mode dialog is
     * opened by a click, so it exists by the time a click reaches it.
     */
    private CommonAdapter<String> modeAdapter;
    /**
     * True only until the first initData call ends, whichever branch that call takes; it limits
     * the offline dialog and the temperature-bar reset to that first call.
     */
    private boolean onCreate = true;
    /**
     * Last state read from the SDK; it stays null while every initData call so far has found the
     * device offline.
     */
    private ColorBulbState colorBulbState;

    /**
     * Registers the three actions that onMyReceive handles, then builds the views, loads data and
     * builds the mode adapter. initView already ends by calling initData, so initData runs twice
     * during creation, and only the first run sees the onCreate flag set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_bulb_control);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("deviceStateCtrlOk");
        setBroadcastRegister(filter);

        runnable = new TimeOutRunnable(context);
        initView();
        initData();
        initAdapter();
    }

    /**
     * The order of these nine labels fixes row positions 0 to 8. convert and the modIndex switch
     * in onClick both map those positions to the same modes in the same order, so reordering one
     * requires reordering the others.
     */
    private void initAdapter() {
        List<String> modeList = new ArrayList<>();
        modeList.add(context.getResources().getString(R.string.text_bulb_dinner_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_reading_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_movie_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_sleep_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_3_chang_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_3_flash_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_7_chang_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_7_flash_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_7_gradient_mode));

        modeAdapter = new CommonAdapter<String>(context, R.layout.item_bulb_mode, modeList) {
            // Sets each row's label and icon by position. It highlights the row whose mode equals
            // mCurrentModeType with the selected text colour and a matching icon border, and gives
            // every other row a dimmed label and a transparent border. Each branch sets both text
            // colour and border, so notifyDataSetChanged after a mode change moves the highlight
            // cleanly.
            @Override
            public void convert(ViewHolder holder, String s, int pos) {
                holder.setText(R.id.item_name, s);
                // A position above 8 matches no case and gets only its label.
                switch (pos) {
                    case 0:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_dinner);
                        if (mCurrentModeType == BulbModeType.DINNER.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 1:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_reading);
                        if (mCurrentModeType == BulbModeType.READING.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 2:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_movie);
                        if (mCurrentModeType == BulbModeType.MOVIE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 3:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_sleep);
                        if (mCurrentModeType == BulbModeType.SLEEP.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 4:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_change);
                        if (mCurrentModeType == BulbModeType.THREE_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 5:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_flash);
                        if (mCurrentModeType == BulbModeType.THREE_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 6:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_change);
                        if (mCurrentModeType == BulbModeType.SEVEN_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 7:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_flash);
                        if (mCurrentModeType == BulbModeType.SEVEN_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 8:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_gradient);
                        if (mCurrentModeType == BulbModeType.SEVEN_GRADIENT.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor
                                    (context.getResources().getColor(R.color.transparent));
                        }
                        break;
                }

            }
        };
    }

    /**
     * Finds the controls and wires the click, seek-bar and colour listeners. It applies defaults
     * (white, brightness 50, temperature 50), then calls initData, which replaces them with the
     * bulb's real state when the device is online.
     */
    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        colorPickerView = findViewById(R.id.colorPickerView);
        brightnessBar = findViewById(R.id.brightnessBar);
        colorTemperatureBar = findViewById(R.id.colorTemperatureBar);
        valueTv = findViewById(R.id.valueTv);
        modeImgv = findViewById(R.id.modeImgv);
        sunlightImgv = findViewById(R.id.sunlightImgv);
        switchImgv = findViewById(R.id.switchImgV);

        modeImgv.setOnClickListener(this);
        sunlightImgv.setOnClickListener(this);
        switchImgv.setOnClickListener(this);
        initTitleBar(toolbar);
        // The right toolbar action opens the bulb's detail screen; nothing is sent to the device
        // from here.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, ColorBulbDetailAty.class));
            }
        });

        brightnessBar.setPadding(0, 0, 0, 0);
        // Both bar listeners act only in onStopTrackingTouch, so a drag sends one command when it
        // ends, not one per progress step.
        brightnessBar.setOnSeekBarChangeListener(mBrightnessSeekBarChangeListener);

        colorTemperatureBar.setPadding(0, 0, 0, 0);
        colorTemperatureBar.setOnSeekBarChangeListener(mColorTemSeekBarChangeListener);

        // Every colour notification updates the cached RGB, but only a user gesture turns the bulb
        // on, changes the mode and white, and sends a command; other notifications just keep the
        // cache in step with the picker.
        colorPickerView.subscribe(new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser) {
                mRed = Color.red(color);
                mGreen = Color.green(color);
                mBlue = Color.blue(color);
                Log.e(TAG, "onColor: " + formatString(mRed, mGreen, mBlue, mBrightness, mWhite));
                if (fromUser) {
                    Log.e(TAG, "onColor: fromUser");
                    // Offline only shows a toast; the command below is still sent.
                    if (stateInfo.mState == DevConnectState.OFFLINE) {
                        ToastUtils.show(context, R.string.text_dev_offline);
                    }
                    // A hand-picked colour leaves any preset: the mode becomes SWITCH and white
                    // returns to 0 before sending.
                    mCurrentModeType = BulbModeType.SWITCH.getMode();
                    // restoreModeView clears the switch icon and the next lines select it again,
                    // so it ends selected.
                    restoreModeView();
                    isOn = true;
                    switchImgv.setSelected(true);
                    mWhite = 0;
                    // The label is redrawn before the device answers, so it shows the requested
                    // state, not a confirmed one.
                    showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                    // The runnable fires three seconds later unless a deviceStateCtrlOk broadcast
                    // removes it first.
                    handler.postDelayed(runnable, 3 * 1000);
                    SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                    // The full state is rebuilt from the cached fields, so the command also
                    // carries the current brightness and power flag, not just the new colour.
                    GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                            new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
                }


            }
        });
        // getColor expects {alpha, red, green, blue}; alpha 255 with the default channels gives
        // opaque white.
        colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
        showValue(mRed, mGreen, mBlue, mBrightness, mWhite);

        // Default positions shown until initData loads the bulb's brightness; the temperature bar
        // keeps 50 because no temperature is read from the bulb.
        brightnessBar.setProgress(50);
        colorTemperatureBar.setProgress(50);
        toolbar.setMainTitle(GlobalVars.editHost.mName);
        // This is the first of the two initData calls during creation; onCreate makes the second
        // right after initView returns.
        initData();
    }

    /**
     * The parameters shadow the fields of the same names, while isOn and mCurrentModeType are read
     * from the fields. The state built here only feeds the label and is never sent.
     */
    private void showValue(int mRed, int mGreen, int mBlue, int mBrightness, int mWhite) {
        Log.e(TAG, "showValue: mCurrentModeType = " + mCurrentModeType);
        ColorBulbState colorBulbState = new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness);
        valueTv.setText(DeviceUtils.getColorBulbStateDesc(context, colorBulbState));
    }

    /**
     * No refresh happens on resume; fresh state comes only from initData, which runs during
     * creation and on a matching thinkerSubStateOk broadcast.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化设备数据
     */
    private void initData() {
        // Clears the switch icon first, so the icon ends selected only when the bulb reports power
        // on. When the device is offline, the method shows a dialog on the first call only and
        // returns without touching the cache or the controls. Otherwise it copies every field of
        // the SDK's ColorBulbState into the cache and refreshes the picker, the label, the
        // brightness bar and the switch.
        restoreModeView();
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        if (stateInfo.mState == DevConnectState.OFFLINE) {
            if (onCreate) {
                DialogUtils.showDialog(context, getResources().getString(R.string.text_dev_offline),
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                        }, null, false,
                        R.string.text_confirm, R.string.text_cancel);
            }
            // Cleared on the offline path too, so later calls, such as those from
            // thinkerSubStateOk, never show the dialog again.
            onCreate = false;
            return;
        }
        // Kept so the switch button can resend the mode the bulb last reported when it toggles
        // power.
        colorBulbState = GlobalVars.soLib.singleHandle.getColorBulbState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        isOn = colorBulbState.mOnOff;
        mWhite = colorBulbState.mWhite;
        mRed = colorBulbState.mRed;
        mGreen = colorBulbState.mGreen;
        mBlue = colorBulbState.mBlue;
        mBrightness = colorBulbState.mBrightness;
        // mMode is copied as is; a value that matches none of the nine BulbModeType constants used
        // in convert highlights no row.
        mCurrentModeType = colorBulbState.mMode;
        colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
        showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
        brightnessBar.setProgress(mBrightness);
        // Only the first call resets the temperature bar, so later refreshes keep the user's last
        // temperature position.
        if (onCreate) {
            colorTemperatureBar.setProgress(50);
        }
        Log.e(TAG, "initData: " + " mWhite= " + mWhite + " ; mRed = " + mRed + " ; mGreen =  " + mGreen + " ; mBlue = " + mBlue + " ; mBrightness = " + mBrightness);
        // Only selects the icon; restoreModeView already cleared it at the top, so a bulb that is
        // off shows unselected.
        if (isOn) {
            switchImgv.setSelected(true);
        }
        onCreate = false;

    }

    /**
     * Sends a brightness command when a drag ends, with no HUD or timeout. A release at 0 snaps
     * the bar to 1 but keeps the previous mBrightness, so dragging from 70 down to 0 shows 1 and
     * sends 70. A release at 1 or above becomes the new brightness.
     */
    private SeekBar.OnSeekBarChangeListener mBrightnessSeekBarChangeListener
            = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Offline only warns; the command is still sent.
            if (stateInfo != null && stateInfo.mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline);
            }
            Log.e(TAG, "initData 调亮度" + ": progress = " + seekBar.getProgress());
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
            } else {
                mBrightness = seekBar.getProgress();
                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
            }
            GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                    new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
        }
    };

    /**
     * When a drag ends, this listener turns the bar's progress into RGB using integer arithmetic.
     * It keeps the mode, white and brightness, and sends the command without a HUD or timeout.
     * Progress 0 gives (60, 120, 255). Progress 50 gives (50*195/100+60 = 157, 50*60/100+120 =
     * 150, 255-50*220/100 = 145). Progress 100 gives (255, 180, 35).
     */
    private SeekBar.OnSeekBarChangeListener mColorTemSeekBarChangeListener
            = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Offline only warns; the command is still sent.
            if (stateInfo != null && stateInfo.mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline);
            }
            Log.e(TAG, "initData 调冷暖" + ": progress = " + seekBar.getProgress());

            // Map progress 0..100 linearly onto an RGB range
            mRed = seekBar.getProgress() * (255 - 60) / 100 + 60;
            mGreen = seekBar.getProgress() * (180 - 120) / 100 + 120;
            mBlue = 255 - seekBar.getProgress() * (255 - 35) / 100;

            // Moves the picker to the derived colour so that the picker and the temperature bar
            // agree.
            colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
            showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
            GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                    new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
        }
    };

    /**
     * Builds the log line written by onColor; it never reaches the screen.
     */
    private String formatString(int mRed, int mGreen, int mBlue, int mBrightness, int mWhite) {
        return "R:" + mRed + "  G:" + mGreen + " B:" + mBlue + "  亮度：" + mBrightness + "  色温：" + mWhite;
    }

    /**
     * Reads exactly four entries as alpha, red, green and blue; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private int getColor(int[] array) {
        return Color.argb(array[0], array[1], array[2], array[3]);
    }

    /**
     * Only deselects the power switch; every caller that leaves the bulb on selects it again right
     * afterwards.
     */
    private void restoreModeView() {
        switchImgv.setSelected(false);
    }

    /**
     * Handles the three image buttons. Each path updates the cache, redraws the label and sends a
     * command with a HUD and a three-second timeout; the mode path does so only once a row is
     * chosen in the dialog.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.switchImgV:
                // Offline forces SWITCH mode; online resends the mode the bulb last reported
                // rather than mCurrentModeType. stateInfo and colorBulbState are assigned in the
                // same online initData run, so an online stateInfo means colorBulbState is already
                // set.
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline);
                    mCurrentModeType = BulbModeType.SWITCH.getMode();
                } else {
                    mCurrentModeType = colorBulbState.mMode;
                }
                restoreModeView();
                Log.e(TAG, "mCurrentModeType:::" + mCurrentModeType);
                if (isOn) {//开 ->关
                    isOn = false;
                    switchImgv.setSelected(false);
                } else {//关->开
                    isOn = true;
                    switchImgv.setSelected(true);
                }
                // The label redraws at once with the toggled power flag; the HUD and the timeout
                // then wait for the device to confirm.
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                handler.postDelayed(runnable, 3 * 1000);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
                break;
            case R.id.modeImgv:
                // The dialog receives the current mode and the adapter built in initAdapter;
                // modIndex follows that adapter's row order, 0 to 8.
                DialogUtils.showColorBulbModeDialog(context, "", mCurrentModeType, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int modIndex) {
                        // Offline only warns; the chosen preset is still applied and sent.
                        if (stateInfo.mState == DevConnectState.OFFLINE) {
                            ToastUtils.show(context, R.string.text_dev_offline);
                        }
                        // Each preset turns the bulb on, sets its mode and takes RGB from entries
                        // 1 to 3 of its BulbColor array; entry 0 is not read here. Presets use
                        // white 0 and brightness 100, except reading (white 150) and sleep and
                        // seven-gradient (brightness 50). notifyDataSetChanged moves the list
                        // highlight to the new mode.
                        switch (modIndex) {
                            case 0:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.DINNER.getMode();
                                mRed = BulbColor.DINNER[1];
                                mGreen = BulbColor.DINNER[2];
                                mBlue = BulbColor.DINNER[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 1:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.READING.getMode();
                                mRed = BulbColor.READING[1];
                                mGreen = BulbColor.READING[2];
                                mBlue = BulbColor.READING[3];
                                mWhite = 150;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 2:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.MOVIE.getMode();
                                mRed = BulbColor.MOVIE[1];
                                mGreen = BulbColor.MOVIE[2];
                                mBlue = BulbColor.MOVIE[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 3:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.SLEEP.getMode();
                                mRed = BulbColor.SLEEP[1];
                                mGreen = BulbColor.SLEEP[2];
                                mBlue = BulbColor.SLEEP[3];
                                mWhite = 0;
                                mBrightness = 50;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 4:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.THREE_CHANGE.getMode();
                                mRed = BulbColor.THREE_CHANGE[1];
                                mGreen = BulbColor.THREE_CHANGE[2];
                                mBlue = BulbColor.THREE_CHANGE[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 5:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.THREE_FLASH.getMode();
                                mRed = BulbColor.THREE_FLASH[1];
                                mGreen = BulbColor.THREE_FLASH[2];
                                mBlue = BulbColor.THREE_FLASH[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 6:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.SEVEN_CHANGE.getMode();
                                mRed = BulbColor.SEVEN_CHANGE[1];
                                mGreen = BulbColor.SEVEN_CHANGE[2];
                                mBlue = BulbColor.SEVEN_CHANGE[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 7:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.SEVEN_FLASH.getMode();
                                mRed = BulbColor.SEVEN_FLASH[1];
                                mGreen = BulbColor.SEVEN_FLASH[2];
                                mBlue = BulbColor.SEVEN_FLASH[3];
                                mWhite = 0;
                                mBrightness = 100;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                            case 8:
                                restoreModeView();
                                isOn = true;
                                switchImgv.setSelected(true);
                                mCurrentModeType = BulbModeType.SEVEN_GRADIENT.getMode();
                                mRed = BulbColor.SEVEN_GRADIENT[1];
                                mGreen = BulbColor.SEVEN_GRADIENT[2];
                                mBlue = BulbColor.SEVEN_GRADIENT[3];
                                mWhite = 0;
                                mBrightness = 50;
                                brightnessBar.setProgress(mBrightness);
                                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                                modeAdapter.notifyDataSetChanged();
                                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                                break;
                        }
                        // Runs after the switch for any modIndex; for an index outside 0 to 8, the
                        // unchanged cached state is sent.
                        handler.postDelayed(runnable, 3 * 1000);
                        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                        GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                                new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
                    }
                }, modeAdapter);
                break;
            // Sunlight sets full white (255) and brightness 100 with the SUNLIGHT RGB, turns the
            // bulb on and marks the sunlight icon as selected.
            case R.id.sunlightImgv://阳光
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline);
                }
                restoreModeView();
                isOn = true;
                switchImgv.setSelected(true);
                mCurrentModeType = BulbModeType.SUNLIGHT.getMode();
                sunlightImgv.setSelected(true);
                mRed = BulbColor.SUNLIGHT[1];
                mGreen = BulbColor.SUNLIGHT[2];
                mBlue = BulbColor.SUNLIGHT[3];
                mWhite = 255;
                mBrightness = 100;
                brightnessBar.setProgress(100);
                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                handler.postDelayed(runnable, 3 * 1000);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
                break;
        }
    }

    /**
     * Dispatches the three actions registered in onCreate; any other action falls through the
     * switch untouched.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        boolean isDelete;
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceInfoChange":
                // A deleted device closes the screen; any other change only refreshes the title
                // from GlobalVars.editHost.
                isDelete = intent.getBooleanExtra("isDevDel", false);
                if (isDelete) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalVars.editHost.mName);
                }
                break;
            case "deviceStateCtrlOk":
                // Confirmation cancels the pending timeout and dismisses the HUD. Brightness and
                // temperature commands post no runnable, so in that case removeCallbacks finds
                // nothing to remove.
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_control_suecceed);
                break;
            case "thinkerSubStateOk":
                // A missing deviceId extra reads as 0. Updates for other devices are ignored, and
                // a match reruns initData, which reloads the state and redraws the controls.
                int endPointId = intent.getIntExtra("deviceId", 0);
                if (endPointId == GlobalVars.editHost.mDeviceId) {
                    initData();
                }
                break;
        }
    }

    /**
     * Removes any pending timeout so it cannot run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
}
