/*
 * Shows a bottom sheet for a multi-road color-temperature dimmer. It has a list of roads with
 * power, color temperature and brightness, and a detail panel for one picked road with a power
 * switch, a color-temperature picker and a vertical brightness bar. onStart binds the views, loads
 * road state through initData, then asks the device for its temperature range. The replies arrive
 * as broadcasts in onMyReceive, which rebuilds the list or applies the range. Each user change
 * goes through ctrlDimmer, which sends curRoad, the power flag, curColorTemp and curBright
 * together, so those fields hold the state shared by every control.
 */
package com.sylarex.thinker.bottomSheetDialog.sylarex;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.VerticalSeekBar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.bean.DimmerSystemRoadInfo;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.view.ColorTempView;
import com.gl.ActionFullType;
import com.gl.ColorTempCtrlInfo;
import com.gl.ColorTempRangeInfo;
import com.gl.ColorTempStateInfo;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 调光调温控制的页面
 */
public class DimmerSystemBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Connection state read in initData; used only to warn when brightness is changed while the
     * device is offline.
     */
    private GlDevStateInfo stateInfo;
    /**
     * Parallel per-road lists of power, temperature and brightness from the SDK, read by index in
     * initData.
     */
    private ColorTempStateInfo colorTempStateInfo;
    private RadioGroup ragioGroup;
    private RadioButton colorTemRadioBtn, brightnessRadioBtn;
    private ColorTempView colorTempView;
    private Context context;
    private RelativeLayout brightnessLayout, colorTempLayout;
    private VerticalSeekBar brightnessBar;
    private TextView brightnessTv;
    private RecyclerView recyclerView;
    private CommonAdapter<DimmerSystemRoadInfo> adapter;
    private ImageView switchImgv;
    private LinearLayout mainLayout, subLayout;
    private Button detailBtn, backBtn;
    /**
     * Posted 5000 ms after each control request and removed when either registered broadcast
     * arrives.
     */
    private TimeOutRunnable timeOutRunnable;

    /**
     * Backs the adapter; initData clears and refills it with one entry per element of mPowerList.
     */
    private List<DimmerSystemRoadInfo> dimmerSystemRoadInfos = new ArrayList<>();

    /**
     * Zero-based index of the open road. It starts at 0, so initData can read the first road
     * before any click, which needs the list to hold at least one road.
     */
    private int curRoad = 0;
    /**
     * Values sent by ctrlDimmer, seeded from the clicked road and then changed by the picker, the
     * bar and the range clamp in setColorTemp.
     */
    private int curColorTemp = 0;
    private int curBright = 0;

    @Override
    public void onStart() {
        super.onStart();
        // "fromDeviceColorTemActOk" answers the range request sent at the end of onStart, and
        // "thinkerSubStateOk" signals new road state.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceColorTemActOk");
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);

        context = getContext();
        // Must exist before any ctrlDimmer call, because that call posts it on the handler.
        timeOutRunnable = new TimeOutRunnable(context);

        mainLayout = subContentView.findViewById(R.id.mainLayout);
        subLayout = subContentView.findViewById(R.id.subLayout);

        recyclerView = subContentView.findViewById(R.id.recyclerView);

        ragioGroup = subContentView.findViewById(R.id.ragioGroup);
        colorTemRadioBtn = subContentView.findViewById(R.id.colorTemRadioBtn);
        brightnessRadioBtn = subContentView.findViewById(R.id.brightnessRadioBtn);
        colorTempView = subContentView.findViewById(R.id.colorTempView);
        switchImgv = subContentView.findViewById(R.id.switchImgv);
        brightnessBar = subContentView.findViewById(R.id.brightnessBar);
        brightnessTv = subContentView.findViewById(R.id.brightnessTv);
        brightnessLayout = subContentView.findViewById(R.id.brightnessLayout);
        colorTempLayout = subContentView.findViewById(R.id.colorTempLayout);
        switchImgv.setOnClickListener(this);

        brightnessBar.setPadding(0, 0, 0, 0);
        brightnessBar.setOnSeekBarChangeListener(mBrightnessSeekBarChangeListener);
        colorTempView.setOnColorTemperatureChangedListener(new ColorTempView.OnColorTemperatureChangedListener() {
            @Override
            public void onColorTemperatureChanged(int colorTemperature) {
                // A picker change is sent at once with the current switch state and the unchanged
                // curBright.
                curColorTemp = colorTemperature;
                ctrlDimmer(switchImgv.isSelected());
            }
        });
        backBtn = mContentView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        // Toggles between the temperature and brightness panels; the brightness label is refreshed
        // from curBright each time that panel is shown.
        ragioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.colorTemRadioBtn) {
                    brightnessLayout.setVisibility(View.GONE);
                    colorTempLayout.setVisibility(View.VISIBLE);
                } else {
                    brightnessLayout.setVisibility(View.VISIBLE);
                    brightnessTv.setText(curBright + "%");
                    colorTempLayout.setVisibility(View.GONE);
                }
            }
        });

        // The road name comes from the SDK by 1-based index (position + 1), while the data list
        // itself is 0-based.
        adapter = new CommonAdapter<DimmerSystemRoadInfo>(context, R.layout.item_dimmer_system, dimmerSystemRoadInfos) {
            @Override
            public void convert(ViewHolder holder, DimmerSystemRoadInfo dimmerSystemRoadInfo, int position) {
                holder.setText(R.id.nameTv,  GlobalVars.soLib.roomHandle.getSwitchNoteName(
                        GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, position + 1));
                holder.setText(R.id.colorTempTv, dimmerSystemRoadInfo.mColorTemperture + "K");
                holder.setText(R.id.itemBrightnessTv, dimmerSystemRoadInfo.mBrightness + "%");
                // Any nonzero mPower shows as on here, while the detail switch icon is selected
                // only for mPower == 1.
                if (dimmerSystemRoadInfo.mPower == 0) {
                    holder.getView(R.id.stateIcon).setSelected(false);
                    holder.setText(R.id.stateTv, R.string.text_socket_off);
                } else {
                    holder.getView(R.id.stateIcon).setSelected(true);
                    holder.setText(R.id.stateTv, R.string.text_socket_on);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int i) {
                        // Set first, so later ctrlDimmer and setColorTemp calls target this road.
                        curRoad = i;
                        mainLayout.setVisibility(View.GONE);
                        backBtn.setVisibility(View.VISIBLE);
                        subLayout.setVisibility(View.VISIBLE);
                        // The bar covers 0–100 percent and starts at the road's stored brightness.
                        brightnessBar.setMax(100);
                        brightnessBar.setProgress(dimmerSystemRoadInfos.get(i).mBrightness);
                        brightnessTv.setText(dimmerSystemRoadInfos.get(i).mBrightness + "%");
                        curColorTemp = dimmerSystemRoadInfos.get(i).mColorTemperture;
                        curBright = dimmerSystemRoadInfos.get(i).mBrightness;
                        // The range list is indexed by road here. A shorter list reuses its last
                        // entry, so a single entry is shared by all roads.
                        if (GlobalVars.colorTempRangeInfoList.size() > 0) {
                            int rangeIndex = Math.min(i, GlobalVars.colorTempRangeInfoList.size() - 1);
                            colorTempView.setColorTempRegin(GlobalVars.colorTempRangeInfoList.get(rangeIndex).mTempMin,
                                    GlobalVars.colorTempRangeInfoList.get(rangeIndex).mTempMax);
                        }
                        // A zero temperature only raises a toast; the zero is still passed to the
                        // picker below.
                        if (dimmerSystemRoadInfos.get(i).mColorTemperture == 0) {
                            ToastUtils.show(context, R.string.text_invalid);
                        }
                        colorTempView.setColorTemp(dimmerSystemRoadInfos.get(i).mColorTemperture);
                        switchImgv.setSelected(dimmerSystemRoadInfos.get(i).mPower == 1);
                    }
                }));
        // Runs after the adapter is built, because initData calls notifyDataSetChanged on it.
        initData();
        // A GET request; the reply arrives as "fromDeviceColorTemActOk" and is applied by
        // setColorTemp.
        GlobalVars.soLib.singleHandle.toDeviceColorTemAct(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                ActionFullType.GET, new ColorTempRangeInfo(1, 3000, 6000));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_dimmer_system;
    }

    /**
     * Rebuilds the road list from the SDK's cached state. mTempList and mBrightList are read at
     * each index of mPowerList, so they must be at least that long.
     */
    private void initData() {
        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);

        colorTempStateInfo = GlobalVars.soLib.singleHandle.getColorTempState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        dimmerSystemRoadInfos.clear();
        for (int i = 0; i < colorTempStateInfo.mPowerList.size(); i++) {
            DimmerSystemRoadInfo dimmerSystemRoadInfo = new DimmerSystemRoadInfo();
            dimmerSystemRoadInfo.mPower = colorTempStateInfo.mPowerList.get(i);
            dimmerSystemRoadInfo.mColorTemperture = colorTempStateInfo.mTempList.get(i);
            dimmerSystemRoadInfo.mBrightness = colorTempStateInfo.mBrightList.get(i);
            dimmerSystemRoadInfos.add(dimmerSystemRoadInfo);
        }
        adapter.notifyDataSetChanged();

        // Syncs the switch icon with curRoad; an empty road list makes this get throw.
        switchImgv.setSelected(dimmerSystemRoadInfos.get(curRoad).mPower == 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switchImgv:
                // Sends the inverse of the icon's state but does not flip the icon; it changes
                // only when a later state broadcast runs initData.
                ctrlDimmer(!switchImgv.isSelected());
                break;
            // Returns to the road list and restores the temperature tab as the default panel for
            // the next opened road.
            case R.id.backBtn:
                mainLayout.setVisibility(View.VISIBLE);
                subLayout.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                ragioGroup.check(R.id.colorTemRadioBtn);
                brightnessLayout.setVisibility(View.GONE);
                colorTempLayout.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Either broadcast ends the pending request, so the loading HUD and the 5-second timeout
        // are both cleared.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeOutRunnable);
        switch (Objects.requireNonNull(intent.getAction())) {
            case "fromDeviceColorTemActOk":
                // The "update" extra marks that road state also changed, so the list is rebuilt
                // before the range is applied.
                if(intent.getBooleanExtra("update", false)){
                    initData();
                }
                // Applies the range to the open road, clamping curColorTemp into it without
                // sending a request.
                setColorTemp(curRoad);
                break;
            case "thinkerSubStateOk":
                initData();
            default:
                break;
        }
    }

    /**
     * 控制调光
     */
    private void ctrlDimmer(boolean opr) {
        // The HUD and timeout stay until onMyReceive clears them, or until the runnable fires
        // after 5000 ms.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
        handler.postDelayed(timeOutRunnable, 5000);
        // Example: road 1 switched on at 4000 K and 60 % gives ColorTempCtrlInfo(1, 1, 4000, 60).
        ColorTempCtrlInfo colorTempCtrlInfo = new ColorTempCtrlInfo(curRoad, opr ? 1 : 0, curColorTemp, curBright);
        GlobalVars.soLib.singleHandle.toCtrlColorTempReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, colorTempCtrlInfo);
    }

    /**
     * 获取并设置色温
     */
    private void setColorTemp(int road) {
        // Range used when the list is empty or holds more than two entries.
        int min = 3000, max = 6000;
        // A single entry is shared by all roads; with two entries, road 0 takes the first and
        // every other road takes the second.
        if (GlobalVars.colorTempRangeInfoList.size() == 1) {
            min = GlobalVars.colorTempRangeInfoList.get(0).mTempMin;
            max = GlobalVars.colorTempRangeInfoList.get(0).mTempMax;
        } else if (GlobalVars.colorTempRangeInfoList.size() == 2) {
            // road is the zero-based road index, as in the road list's click handler.
            if (road == 0) {
                min = GlobalVars.colorTempRangeInfoList.get(0).mTempMin;
                max = GlobalVars.colorTempRangeInfoList.get(0).mTempMax;

            } else {
                min = GlobalVars.colorTempRangeInfoList.get(1).mTempMin;
                max = GlobalVars.colorTempRangeInfoList.get(1).mTempMax;
            }
        }

        // Clamp example: with a range of 2700–6500, a value of 0 becomes 2700 and 7000 becomes
        // 6500.
        if (curColorTemp < min) {
            curColorTemp = min;
        }
        if (curColorTemp > max) {
            curColorTemp = max;
        }

        colorTempView.setColorTempRegin(min, max);
        colorTempView.setColorTemp(curColorTemp);
    }


    /**
     * Acts only when the touch ends, so a drag sends one request rather than one per progress
     * step.
     */
    private SeekBar.OnSeekBarChangeListener mBrightnessSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The offline toast only warns; the request below is still sent.
            if(stateInfo != null && stateInfo.mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline);
            }
            // The lowest value sent is 1 %: a drag to 0 is reset to 1 before it is stored in
            // curBright.
            if(seekBar.getProgress() < 1){
                seekBar.setProgress(1);
            }
            curBright = seekBar.getProgress();

            brightnessTv.setText(curBright + "%");
            ctrlDimmer(switchImgv.isSelected());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

}
