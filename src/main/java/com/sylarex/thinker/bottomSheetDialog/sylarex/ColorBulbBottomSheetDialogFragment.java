/*
 * Bottom-sheet dialog that controls one colour bulb, the device GlobalVars.editHost in
 * GlobalVars.currentHome. It reads the bulb's state and shows it on a colour picker, a brightness
 * bar, an on/off switch and a text summary. When the user picks a colour, a preset mode, sunlight,
 * the switch or a brightness, it sends a new ColorBulbState through colorBulbCtrl. The fields
 * mRed, mGreen, mBlue, mWhite, mBrightness, isOn and mCurrentModeType hold the one shared copy of
 * that state; each control that changes the bulb edits them, redraws the views and then sends all
 * seven together. onStart finds the views, wires the listeners and calls initData, which reloads
 * the fields from the device unless it is offline. Most commands post a timeout runnable and show
 * a loading HUD, both cancelled by the "deviceStateCtrlOk" broadcast, while a "thinkerSubStateOk"
 * broadcast for this device runs initData again.
 */
package com.sylarex.thinker.bottomSheetDialog.sylarex;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.data.BulbColor;
import com.sylarex.smartPartner.enumdata.BulbModeType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CircleImageView;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.ColorBulbState;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

/**
 * 可设置调光、调色、多种模式的灯泡控制
 */
public class ColorBulbBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    private final static String TAG = "ColorBulbControl";
    /**
     * Mode number from BulbModeType. It is sent with every command and compared by the mode grid
     * to choose the highlighted cell. It starts at 0, and initData replaces it with the device's
     * mode when the device is online.
     */
    private int mCurrentModeType = 0;
    /**
     * On/off flag sent in every command. showValue also reads it, so handlers set it before
     * calling showValue so the text matches what is sent.
     */
    private boolean isOn = false;
    /**
     * Brightness sent with each command. The default 50 matches the bar's starting progress set in
     * onStart, and it stays in effect when initData finds the device offline.
     */
    private int mBrightness = 50;
    /**
     * White channel sent with each command. Presets set it to 0, READING sets 150 and sunlight
     * sets 255; picking a colour by hand resets it to 0.
     */
    private int mWhite = 0;
    /**
     * The RGB fields start as white (255, 255, 255). That is the picker's first colour, and it
     * stays when initData returns early for an offline device.
     */
    private int mRed = 255;
    private int mGreen = 255;
    private int mBlue = 255;
    /**
     * Connection state read by initData on each call. The offline checks in the handlers read its
     * mState, and it stays null until initData first runs.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Last state read from the device. It is only assigned on the online path of initData; the
     * switch button reuses its mMode when the device is online.
     */
    private ColorBulbState colorBulbState;
    private ColorPickerView colorPickerView;
    private TextView valueTv;
    private SeekBar brightnessBar;
    private SelectorImageView sunlightImgV;
    private SelectorImageView switchImgV;
    private LinearLayout mainLayout;
    private View modeLayout;
    private RecyclerView modeListView;
    private CommonAdapter<String> modeAdapter;
    /**
     * Posted 3000 ms after each command that shows the loading HUD. It is removed when
     * "deviceStateCtrlOk" arrives or in onStop, so it only runs when no confirmation came within
     * that time.
     */
    private TimeOutRunnable runnable;
    /**
     * True until the first initData call ends and never set back, so the offline dialog appears at
     * most once per fragment instance rather than on every state broadcast.
     */
    private boolean onCreate = true;


    /**
     * Supplies this sheet's layout. onStart looks up its controls by id in subContentView, so each
     * id used there must exist in this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_color_bulb;
    }

    /**
     * Registers the two actions handled in onMyReceive, then binds views and listeners. Only after
     * that does it call initData, because initData writes to the picker, bar and switch found
     * here. The default colour and brightness are shown first so the sheet is filled even when
     * initData returns early.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        setBroadcastRegister(filter);

        // A new runnable is made on each start. The one from the previous start was removed from
        // the handler in onStop.
        runnable = new TimeOutRunnable(getContext());

        colorPickerView = subContentView.findViewById(R.id.colorPickerView);
        brightnessBar = subContentView.findViewById(R.id.brightnessBar);
        valueTv = subContentView.findViewById(R.id.valueTv);
        SelectorImageView modeImgV = subContentView.findViewById(R.id.modeImgv);
        sunlightImgV = subContentView.findViewById(R.id.sunlightImgv);
        switchImgV = subContentView.findViewById(R.id.switchImgV);
        modeListView=subContentView.findViewById(R.id.mode_list);
        mainLayout=subContentView.findViewById(R.id.main_layout);
        modeLayout=subContentView.findViewById(R.id.mode_layout);

        Button backBtn=subContentView.findViewById(R.id.back_btn);
        modeImgV.setOnClickListener(this);
        sunlightImgV.setOnClickListener(this);
        switchImgV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        brightnessBar.setOnSeekBarChangeListener(mBrightnessSeekBarChangeListener);

        // onColor copies the colour into mRed, mGreen and mBlue before it checks fromUser, so
        // every call it receives updates those fields. Only a change made by the user sends a
        // command.
        colorPickerView.subscribe(new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser) {
                mRed = Color.red(color);
                mGreen = Color.green(color);
                mBlue = Color.blue(color);
                Log.e(TAG, "onColor: " + formatString(mRed, mGreen, mBlue, mBrightness, mWhite));
                if (fromUser) {
                    Log.e(TAG, "onColor: fromUser");
                    // The offline toast is only a warning; execution goes on and the command is
                    // still sent below.
                    if (stateInfo.mState == DevConnectState.OFFLINE) {
                        ToastUtils.show(getContext(), R.string.text_dev_offline);
                    }
                    //彩光
                    mCurrentModeType = BulbModeType.SWITCH.getMode();
                    // A colour picked by hand puts the bulb into SWITCH mode, turns it on and sets
                    // white to 0. The picked RGB is then sent with the current brightness. Mode
                    // and isOn are set before showValue so the text describes the values sent.
                    restoreModeView();
                    isOn = true;
                    switchImgV.setSelected(true);
                    mWhite = 0;
                    showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                    // Order is timer, then HUD, then command. If "deviceStateCtrlOk" arrives
                    // first, onMyReceive removes this runnable and dismisses the HUD; otherwise
                    // the runnable runs after 3000 ms.
                    handler.postDelayed(runnable, 3000);
                    SimpleHUD.showLoadingMessage(getContext(),
                            Objects.requireNonNull(getContext()).getString(R.string.text_operating), true);
                    GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                            new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));

                }
            }
        });
        // Seeds the picker with the default colour. For example, getColor({255, 255, 255, 255})
        // gives opaque white 0xFFFFFFFF. initData overwrites it when the device is online.
        colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
        showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
        // Matches the default mBrightness of 50. Progress set from code does not reach
        // onStopTrackingTouch, so no command is sent here.
        brightnessBar.setProgress(50);
        // initData runs before the grid is built, so the first bind of the cells already sees the
        // device's mode in mCurrentModeType.
        initData();
        initModeListRecyclerView();

    }

        /**
         * Builds the three-column preset grid. The position of each name in modeList must match
         * the case with the same number in convert, which picks the icon and highlight, and in
         * onItemClick, which applies the preset. Reordering one of these without the others pairs
         * names with the wrong icons and modes.
         */
        private void initModeListRecyclerView(){
        modeListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        List<String> modeList=new ArrayList<>();
        modeList.add(getContext().getResources().getString(R.string.text_bulb_dinner_mode));
        modeList.add(getContext().getResources().getString(R.string.text_bulb_reading_mode));
        modeList.add(getContext().getResources().getString(R.string.text_bulb_movie_mode));
        modeList.add(getContext().getResources().getString(R.string.text_bulb_sleep_mode));
        modeList.add(getContext().getResources().getString(R.string.text_bulb_3_chang_mode));
        modeList.add(getContext().getResources().getString(R.string.text_bulb_3_flash_mode));
        modeList.add(getContext().getResources().getString(R.string.text_bulb_7_chang_mode));
        modeList.add(getContext().getResources().getString(R.string.text_bulb_7_flash_mode));
        modeList.add(getContext().getResources().getString(R.string.text_bulb_7_gradient_mode));
        modeAdapter=new CommonAdapter<String>(getContext(),R.layout.item_bulb_mode,modeList) {
            // Binds one cell: it sets the name and icon, then highlights the cell with the
            // selected text colour and a matching border when its BulbModeType equals
            // mCurrentModeType. Other cells get grey text and a transparent border. Cells are
            // rebound after notifyDataSetChanged, and that is how the highlight follows a newly
            // chosen mode.
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_name,s);
                 // A position outside 0 to 8 matches no case, so that cell keeps only the name set
                 // above.
                 switch (position){
                     case 0:
                         holder.setImageResource(R.id.item_icon,R.drawable.icon_dinner);
                         if (mCurrentModeType==BulbModeType.DINNER.getMode()) {
                             holder.setTextColor(R.id.item_name, Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.tab_text_color_sel));
                         }else {
                             holder.setTextColor(R.id.item_name, Objects.requireNonNull(getContext()).getResources().getColor(R.color.gl_black_50));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.transparent));
                         }
                         break;
                     case 1:
                         holder.setImageResource(R.id.item_icon,R.drawable.icon_reading);
                         if (mCurrentModeType == BulbModeType.READING.getMode()) {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.tab_text_color_sel));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.tab_text_color_sel));
                         }else {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.transparent));
                         }
                         break;
                     case 2:
                         holder.setImageResource(R.id.item_icon,R.drawable.icon_movie);
                         if (mCurrentModeType == BulbModeType.MOVIE.getMode()) {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.tab_text_color_sel));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.tab_text_color_sel));
                         }else {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.transparent));
                         }
                         break;
                     case 3:
                         holder.setImageResource(R.id.item_icon,R.drawable.icon_sleep);
                         if (mCurrentModeType == BulbModeType.SLEEP.getMode()) {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.tab_text_color_sel));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.tab_text_color_sel));
                         }else {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.transparent));
                         }
                         break;
                     case 4:
                         holder.setImageResource(R.id.item_icon,R.drawable.icon_3_change);
                         if (mCurrentModeType == BulbModeType.THREE_CHANGE.getMode()) {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.tab_text_color_sel));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.tab_text_color_sel));
                         }else {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.transparent));
                         }
                         break;
                     case 5:
                         holder.setImageResource(R.id.item_icon,R.drawable.icon_3_flash);
                         if (mCurrentModeType == BulbModeType.THREE_FLASH.getMode()) {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.tab_text_color_sel));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.tab_text_color_sel));
                         }else {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.transparent));
                         }
                         break;
                     case 6:
                         holder.setImageResource(R.id.item_icon,R.drawable.icon_7_change);
                         if (mCurrentModeType == BulbModeType.SEVEN_CHANGE.getMode()) {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.tab_text_color_sel));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.tab_text_color_sel));
                         }else {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.transparent));
                         }
                         break;
                     case 7:
                         holder.setImageResource(R.id.item_icon,R.drawable.icon_7_flash);
                         if (mCurrentModeType == BulbModeType.SEVEN_FLASH.getMode()) {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.tab_text_color_sel));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.tab_text_color_sel));
                         }else {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.transparent));
                         }
                         break;
                     case 8:
                         holder.setImageResource(R.id.item_icon,R.drawable.icon_7_gradient);
                         if (mCurrentModeType == BulbModeType.SEVEN_GRADIENT.getMode()) {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.tab_text_color_sel));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.tab_text_color_sel));
                         }else {
                             holder.setTextColor(R.id.item_name, getContext().getResources().getColor(R.color.gl_black_50));
                             ((CircleImageView)holder.getView(R.id.item_icon)).setBorderColor(getContext().getResources().getColor(R.color.transparent));
                         }
                         break;
                 }
            }
        };
        modeListView.setAdapter(modeAdapter);

        // Taps arrive with the item position. Each case clears and then reselects the switch,
        // turns the bulb on and loads the preset RGB from BulbColor indices 1 to 3; index 0 is not
        // read here. It then sets a white value and a brightness, and moves the bar, picker,
        // highlight and text to match. One command for the tap is sent after the switch.
        modeListView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), modeListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // As in onColor, the offline toast does not stop the preset from being applied and
                // sent.
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getContext(), R.string.text_dev_offline);
                }
                // Preset values: white is 0 in every case except READING, which uses 150;
                // brightness is 100 except for SLEEP and SEVEN_GRADIENT, which use 50.
                switch (position) {
                    case 0:
                        restoreModeView();
                        isOn = true;
                        switchImgV.setSelected(true);
                        mCurrentModeType = BulbModeType.DINNER.getMode();
                        mRed = BulbColor.DINNER[1];
                        mGreen = BulbColor.DINNER[2];
                        mBlue = BulbColor.DINNER[3];
                        mWhite = 0;
                        mBrightness = 100;
                        // Setting progress from code does not call onStopTrackingTouch, so moving
                        // the bar here sends nothing by itself.
                        brightnessBar.setProgress(mBrightness);
                        colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                        // Rebinds every cell so the highlight moves to the mode just chosen.
                        modeAdapter.notifyDataSetChanged();
                        showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                        break;
                    case 1:
                        restoreModeView();
                        isOn = true;
                        switchImgV.setSelected(true);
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
                        switchImgV.setSelected(true);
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
                        switchImgV.setSelected(true);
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
                        switchImgV.setSelected(true);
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
                        switchImgV.setSelected(true);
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
                        switchImgV.setSelected(true);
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
                        switchImgV.setSelected(true);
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
                        switchImgV.setSelected(true);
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
                        default:
                }

                // Shared by all cases. A position with no case skips the preset but still sends
                // the current fields with the timeout and loading HUD.
                handler.postDelayed(runnable, 3000);
                SimpleHUD.showLoadingMessage(getContext(), getContext().getString(R.string.text_operating), true);
                GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
            }
        }));
    }

    /**
     * Builds a temporary ColorBulbState from the given values plus the current isOn and
     * mCurrentModeType fields, then shows DeviceUtils' text for it. Callers set those two fields
     * first so the summary describes the state about to be sent.
     */
    private void showValue(int red, int green, int blue, int brightness, int white) {
        Log.e(TAG, "showValue: mCurrentModeType = " + mCurrentModeType);
        ColorBulbState bulbState = new ColorBulbState(isOn, mCurrentModeType, white, red, green, blue, brightness);
        valueTv.setText(DeviceUtils.getColorBulbStateDesc(getContext(), bulbState));
    }

    /**
     * Refreshes the fields and views from the device. It clears the switch first, then reads the
     * connection state. When the device is offline it shows a dialog only on the first call and
     * returns with the fields unchanged, so the switch stays cleared. When online it copies all
     * seven values from getColorBulbState, keeps that object for the switch button, and redraws
     * the picker, text and bar. The switch is selected again only when the bulb reports on.
     */
    private void initData() {
        restoreModeView();
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        if (stateInfo.mState == DevConnectState.OFFLINE) {
            if (onCreate) {
                DialogUtils.showDialog(getContext(), getContext().getResources().getString(R.string.text_dev_offline), DialogType.Common, new OnDialogBtnClickListenerImp() {
                }, null, false, R.string.text_confirm, R.string.text_cancel);
            }
            onCreate = false;
            return;
        } else {
            // Only this online path assigns colorBulbState, which the switch button reads when the
            // device is online.
            colorBulbState = GlobalVars.soLib.singleHandle.getColorBulbState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            isOn = colorBulbState.mOnOff;
            mWhite = colorBulbState.mWhite;
            mRed = colorBulbState.mRed;
            mGreen = colorBulbState.mGreen;
            mBlue = colorBulbState.mBlue;
            mBrightness = colorBulbState.mBrightness;
            mCurrentModeType = colorBulbState.mMode;
            colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
            showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
            // Progress set from code does not reach onStopTrackingTouch, so loading the device's
            // brightness sends no command back.
            brightnessBar.setProgress(mBrightness);
            Log.e(TAG, "initData:  mWhite= " + mWhite + " ; mRed = " + mRed + " ; mGreen =  " + mGreen + " ; mBlue = " + mBlue + " ; mBrightness = " + mBrightness);
            if (isOn) {
                switchImgV.setSelected(true);
            }
        }
        onCreate = false;
    }


    /**
     * Used only in log messages. For example, (255, 255, 255, 50, 0) gives "R:255  G:255 B:255
     * 亮度：50  色温：0".
     */
    private String formatString(int r, int g, int b, int brightness, int white) {
        String val = "R:" + r + "  G:" + g + " B:" + b + "  亮度：" + brightness + "  色温：" + white;
        return val;
    }

    /**
     * Packs {alpha, red, green, blue} with Color.argb, and every caller passes alpha 255. For
     * example, {255, 255, 128, 0} gives 0xFFFF8000. The array needs at least four entries.
     */
    private int getColor(int[] values) {
        return Color.argb(values[0], values[1], values[2], values[3]);
    }

    /**
     * Only clears the switch's selected state. Each caller that turns the bulb on selects the
     * switch again right after this call.
     */
    private void restoreModeView() {
        switchImgV.setSelected(false);
    }


    /**
     * Only the end of a drag matters. onStopTrackingTouch reads the bar's final progress and sends
     * one command, without the timeout runnable or loading HUD that the other controls use. This
     * handler checks stateInfo for null before reading it, and like the others it still sends when
     * the device is offline.
     */
    private SeekBar.OnSeekBarChangeListener mBrightnessSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (stateInfo != null && stateInfo.mState == DevConnectState.OFFLINE) {
                ToastUtils.show(getContext(), R.string.text_dev_offline);
            }
            Log.e(TAG, "initData 调亮度: progress = " + seekBar.getProgress());
            // A brightness of 0 is not allowed from the bar. It snaps back to 1, and 1 is sent.
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
                mBrightness = 1;
            } else {
                // For example, progress 80 sets mBrightness to 80, and 80 is sent with the
                // unchanged colour, white, mode and on/off flag.
                mBrightness = seekBar.getProgress();
                // Re-seeding the picker with the same RGB keeps its colour; showValue then shows
                // the new brightness in the text.
                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
            }
            GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                    new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
        }
    };


    /**
     * back_btn and modeImgv only swap visibility between the main controls and the mode grid and
     * send nothing. The sunlight button and the switch change the bulb and send a command with the
     * timeout and loading HUD. super.onClick runs first for any ids the base class handles.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                mainLayout.setVisibility(View.VISIBLE);
                modeLayout.setVisibility(View.GONE);
                break;
            case R.id.modeImgv:
                mainLayout.setVisibility(View.GONE);
                modeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.sunlightImgv:
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(getContext(), R.string.text_dev_offline);
                }
                //日光
                restoreModeView();
                // Sunlight turns the bulb on with white 255, brightness 100 and RGB from
                // BulbColor.SUNLIGHT indices 1 to 3, and also marks the sunlight button as
                // selected.
                isOn = true;
                switchImgV.setSelected(true);
                mCurrentModeType = BulbModeType.SUNLIGHT.getMode();
                sunlightImgV.setSelected(true);
                mRed = BulbColor.SUNLIGHT[1];
                mGreen = BulbColor.SUNLIGHT[2];
                mBlue = BulbColor.SUNLIGHT[3];
                mWhite = 255;
                mBrightness = 100;
                brightnessBar.setProgress(100);
                colorPickerView.setInitialColor(getColor(new int[]{255, mRed, mGreen, mBlue}));
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                handler.postDelayed(runnable, 3000);
                SimpleHUD.showLoadingMessage(getContext(), getContext().getString(R.string.text_operating), true);
                GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
                break;
            case R.id.switchImgV:
                // When the device is online, the mode sent goes back to the one last read in
                // initData, not the current mCurrentModeType, so a preset or colour chosen since
                // then does not carry into this command's mode. When offline it uses SWITCH. The
                // RGB, white and brightness are sent unchanged.
                if (stateInfo.mState != DevConnectState.OFFLINE) {
                    mCurrentModeType = colorBulbState.mMode;
                } else {
                    ToastUtils.show(getContext(), R.string.text_dev_offline);
                    mCurrentModeType = BulbModeType.SWITCH.getMode();
                }
                restoreModeView();
                Log.e(TAG, "mCurrentModeType:::" + mCurrentModeType);
                // Flips isOn and keeps the switch's selected state equal to it, so the same button
                // turns the bulb off and on.
                if (isOn) {
                    isOn = false;
                    switchImgV.setSelected(false);
                } else {
                    isOn = true;
                    switchImgV.setSelected(true);
                }
                showValue(mRed, mGreen, mBlue, mBrightness, mWhite);
                handler.postDelayed(runnable, 3000);
                SimpleHUD.showLoadingMessage(getContext(), getContext().getString(R.string.text_operating), true);
                GlobalVars.soLib.singleHandle.colorBulbCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        new ColorBulbState(isOn, mCurrentModeType, mWhite, mRed, mGreen, mBlue, mBrightness));
                break;
            default:
                break;
        }
    }

    /**
     * The action must be non-null, or requireNonNull throws. "thinkerSubStateOk" reloads the state
     * only when its deviceId extra, which is 0 when missing, equals the edited device.
     * "deviceStateCtrlOk" removes the pending timeout and hides the loading HUD, whichever command
     * it answers.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerSubStateOk":
                int deviceId = intent.getIntExtra("deviceId", 0);
                if (deviceId == GlobalVars.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceStateCtrlOk":
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the pending timeout so it cannot run after the sheet stops; onStart creates a fresh
     * runnable the next time.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }


}
