/*
 * Lets the user pick a temperature, humidity or illuminance condition for a sensor, with a > or <
 * comparison and a threshold chosen on three wheels, and stores it in the scene being built.
 * initConditionView must run before saveCondition: its first call inflates the stub and builds the
 * wheels, whose listeners keep typeIndex, commpareIndex and value current, and in edit mode it
 * loads GlobalVars.editConInfo into them. saveCondition reads those three fields, encodes
 * threshold and direction through GlobalVars.soLib.conditionHandle, and writes the result into the
 * trigger or addition list of GlobalVars.macroFullInfo.
 */
package com.sylarex.thinker.scene.condition.helper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewStub;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.wheel.CenterWheelAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one condition; the constructor flags decide in saveCondition which list is
 * written and whether an entry is replaced or appended.
 */
public class ThiSensorConditionHelper implements ConditionHelper {
    private ConditionDevInfo devInfo;
    private BaseActivity context;
    private boolean isEdit;
    private boolean trigger;
    /**
     * Used only when isEdit is true, as the index passed to List.set on mTriggers or mAdditions,
     * so it must point at an existing entry.
     */
    private int editPos;
    /**
     * Read only for a new trigger, to decide whether to open the scene detail screen after adding
     * it.
     */
    private boolean isFromSceneDetailPage;
    private WheelView typeView;
    private WheelView compareView;
    private WheelView valueView;
    private ViewStub hunAndTemView;
    private List<String> types = new ArrayList<String>();
    private List<String> comparies = new ArrayList<String>();
    private List<String> temValues = new ArrayList<>();
    private List<String> humValues = new ArrayList<>();
    private List<String> lightValues = new ArrayList<>();
    /**
     * 0 is temperature, 1 humidity, 2 illuminance, matching the order of entries in types.
     */
    private int typeIndex = 0;
    /**
     * 0 is ">" and 1 is "<", matching the order of entries in comparies.
     */
    private int commpareIndex = 0;
    /**
     * Holds the threshold in the shown unit, not the wheel position.
     */
    private int value;
    private Handler handler;

    public ThiSensorConditionHelper(BaseActivity context, ConditionDevInfo devInfo, boolean isEdit, boolean trigger, int editPos, boolean isFromSceneDetailPage, Handler handler) {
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
        // The null check limits setup to the first call, since a ViewStub can be inflated only
        // once; later calls only reapply the edit state.
        if (hunAndTemView == null) {
            hunAndTemView = (ViewStub) context.findViewById(R.id.hunAndTemView);
            hunAndTemView.inflate();
            typeView = (WheelView) context.findViewById(R.id.typeView);
            compareView = (WheelView) context.findViewById(R.id.compareView);
            valueView = (WheelView) context.findViewById(R.id.valueView);
            initWheelViewD();
        }
        if(isEdit){
            boolean isBigger = false;
            switch (GlobalVars.editConInfo.mType) {
                case TEMPERATURE:
                    // typeIndex is set before the type wheel moves, so if its listener fires it
                    // sees no change and does not reset the value wheel and value to 0.
                    typeIndex = 0;
                    typeView.setSelection(0);
                    valueView.setWheelData(temValues);
                    isBigger = GlobalVars.soLib.conditionHandle.getTempHumBigger(GlobalVars.editConInfo.mValue);
                    value = GlobalVars.soLib.conditionHandle.getTempHumValue(GlobalVars.editConInfo.mValue);
                    // The temperature list runs 0 to 40 in steps of 1, so the position equals the
                    // value, e.g. 25 selects position 25.
                    valueView.setSelection((byte) value);
                    break;
                case HUMIDITY:
                    typeIndex = 1;
                    typeView.setSelection(1);
                    valueView.setWheelData(humValues);
                    isBigger = GlobalVars.soLib.conditionHandle.getTempHumBigger(GlobalVars.editConInfo.mValue);
                    value = GlobalVars.soLib.conditionHandle.getTempHumValue(GlobalVars.editConInfo.mValue);
                    // The selection is posted 500 ms later on the handler instead of being set at
                    // once; the runnable reads value when it runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Humidity steps by 5, so 35 gives position 7; integer division rounds
                            // an off-step value down, e.g. 37 also gives 7, which shows 35.
                            valueView.setSelection(value / 5);
                        }
                    }, 500);
                    break;
                case ILLUMINANCE:
                    typeIndex = 2;
                    typeView.setSelection(2);
                    valueView.setWheelData(lightValues);
                    isBigger = GlobalVars.soLib.conditionHandle.getIlluminanceBigger(GlobalVars.editConInfo.mValue);
                    value = GlobalVars.soLib.conditionHandle.getIlluminanceValue(GlobalVars.editConInfo.mValue);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Illuminance steps by 100, so 1500 gives position 15.
                            valueView.setSelection(value / 100);
                        }
                    }, 500);
                    break;
            }
            // The direction decoded above selects ">" at position 0 when true and "<" at position
            // 1 otherwise.
            if(isBigger){
                commpareIndex = 0;
                compareView.setSelection(0);
            } else{
                commpareIndex = 1;
                compareView.setSelection(1);
            }
        }
    }

    @Override
    public boolean saveCondition(int earlyTime) {
        String keyStr = "";
        ConditionType type;
        // Any typeIndex other than 0 or 1 falls through to illuminance.
        switch (typeIndex) {
            case 0:
            type = ConditionType.TEMPERATURE;
            // commpareIndex == 0 passes true for ">"; the byte cast holds every wheel value here,
            // since temperature tops out at 40 and humidity at 100.
            keyStr = GlobalVars.soLib.conditionHandle.getTempHumValueString((byte) value, commpareIndex == 0);
            break;
            case 1:
            type = ConditionType.HUMIDITY;
            keyStr = GlobalVars.soLib.conditionHandle.getTempHumValueString((byte) value, commpareIndex == 0);
            break;
            case 2:
            default:
            type = ConditionType.ILLUMINANCE;
            keyStr = GlobalVars.soLib.conditionHandle.getIlluminanceValueString(value, commpareIndex == 0);
            break;
        }

        ConditionInfo condition = new ConditionInfo(
                type,
                devInfo.md5,
                devInfo.mSubId,
                keyStr,
                0,
                0,
                0, 0,
                earlyTime,
                0,
                SecurityModeType.NONE);
        // Editing replaces the entry at editPos so its position in the list is kept; a new
        // condition goes to the end.
        if (isEdit) {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.set(editPos, condition);
            } else {
                GlobalVars.macroFullInfo.mAdditions.set(editPos, condition);
            }
        } else {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.add(condition);
                // Additions and triggers added from the scene detail page return without
                // navigating; only other new triggers open that screen.
                if(!isFromSceneDetailPage){
                    Intent intentto = new Intent(context, SceneInfoDetailActivity.class);
                    context.startActivity(intentto);
                }
            } else {
                GlobalVars.macroFullInfo.mAdditions.add(condition);
            }
        }
        // Returns true on every path; no value is checked before saving.
        return true;
    }

    private void initWheelViewD() {
        /*
          获取WheelViewStyle对象，这是一个javabean，里面有很多参数，可以设置分割线的颜色，选中项的颜色等等
          这里需要注意，由于内部的颜色设置使用到了ARGB，所以如果设置颜色，需要带上透明度
         */
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = 0xff000000;
        style.textColor = 0xff888888;
        style.selectedTextSize = 14;
        style.textSize = 12;

        //初始化数据
        types.add(context.getString(R.string.text_tem));
        types.add(context.getString(R.string.text_hum));
        types.add(context.getString(R.string.text_light_intensity));
        typeView.setWheelAdapter(new CenterWheelAdapter(context)); // 文本数据源
        typeView.setSkin(WheelView.Skin.Holo);
        // WheelView的皮肤
        typeView.setWheelData(types);
        typeView.setWheelSize(5);  //这里是显示的数量，设置成3时，中间的显示加上上下，则实际显示三个
        typeView.setStyle(style);
        typeView.setLoop(false); //是否允许循环滑动
        typeView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Changing the type swaps the value data and its unit label, and moves the value
                // wheel and the value field back to the first entry, 0.
                boolean typeChanged = position != typeIndex;
                typeIndex = position;
                if (position == 0) {
                    valueView.setWheelData(temValues);
                    valueView.setExtraText("℃", Color.BLACK, 30, 50);
                } else if (position == 1) {
                    valueView.setWheelData(humValues);
                    valueView.setExtraText("%", Color.BLACK, 30, 50);
                } else {
                    valueView.setWheelData(lightValues);
                    valueView.setExtraText("LUX", Color.BLACK, 30, 50);
                }
                if (typeChanged) {
                    valueView.setSelection(0);
                    value = 0;
                }
            }
        });

        // This order puts ">" at index 0, which saveCondition treats as the bigger-than direction.
        comparies.add(">");
        comparies.add("<");
        compareView.setWheelAdapter(new CenterWheelAdapter(context));
        compareView.setSkin(WheelView.Skin.Holo);
        compareView.setWheelData(comparies);
        compareView.setWheelSize(5);
        compareView.setStyle(style);
        compareView.setLoop(false); //是否允许循环滑动
        compareView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                commpareIndex = position;
            }
        });

        // 41 temperature entries, 0 to 40.
        for (int i = 0; i <= 40; i++) {
            temValues.add(String.valueOf(i));
        }
        // 21 humidity entries, 0 to 100 in steps of 5.
        for (int i = 0; i <= 100; i += 5) {
            humValues.add(String.valueOf(i));
        }
        // 21 illuminance entries, 0 to 2000 in steps of 100.
        for (int i = 0; i <= 2000; i += 100) {
            lightValues.add(String.valueOf(i));
        }

        valueView.setWheelAdapter(new CenterWheelAdapter(context));
        valueView.setSkin(WheelView.Skin.Holo);
        // Temperature data is shown first to match the initial typeIndex of 0.
        valueView.setWheelData(temValues);
        valueView.setWheelSize(5);
        valueView.setExtraText("℃", Color.BLACK, 30, 50);
        valueView.setStyle(style);
        // Only the value wheel wraps around; the type and comparison wheels stop at their ends.
        valueView.setLoop(true); //是否允许循环滑动
        valueView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // kept as int so illuminance values above 127 survive; temperature and humidity are narrowed when saved
                value = Integer.valueOf((String) o);
            }
        });
    }
}
