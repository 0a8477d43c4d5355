/*
 * Lets the user build a temperature or humidity threshold condition for a scene with three wheels:
 * quantity, comparison and value. initConditionView inflates the layout once, fills the wheels
 * and, when editing, restores the choices decoded from GlobalVars.editConInfo. The wheel listeners
 * keep typeIndex, commpareIndex and value current, and saveCondition reads only those three
 * fields, not the wheels, to build a ConditionInfo. The result goes into GlobalVars.macroFullInfo,
 * replacing the entry at editPos when editing or being appended otherwise.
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

public class HumAndTemConditionHelper implements ConditionHelper {

    /**
     * Null until the first initConditionView call inflates it, so later calls skip the view
     * lookups and do not refill the wheel lists.
     */
    private ViewStub hunAndTemView;
    private BaseActivity context;
    private ConditionDevInfo devInfo;
    private WheelView typeView, compareView, valueView;
    /**
     * Labels for the three wheels, filled once in initWheelViewD; filling them a second time would
     * duplicate every entry.
     */
    private List<String> types = new ArrayList<>();
    private List<String> comparies = new ArrayList<>();
    private List<String> temValues = new ArrayList<>();
    private List<String> humValues = new ArrayList<>();
    private boolean isEdit;
    private boolean trigger;
    private int editPos;
    private Handler handler;

    /**
     * The reading itself as shown on the value wheel, e.g. 25 for 25 ℃ or 35 for 35 %, not the
     * wheel index.
     */
    private int value;
    private boolean isFromSceneDetailPage = false;

    /**
     * typeIndex 0 is temperature and 1 humidity; commpareIndex 0 is ">" and 1 is "<", matching the
     * order in which types and comparies are filled.
     */
    private int typeIndex = 0;
    private int commpareIndex = 0;

    public HumAndTemConditionHelper(BaseActivity context, ConditionDevInfo devInfo, boolean isEdit, boolean trigger,
                                    int editPos, boolean isFromSceneDetailPage, Handler handler) {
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
        if (hunAndTemView == null) {
            hunAndTemView = (ViewStub) context.findViewById(R.id.hunAndTemView);
            hunAndTemView.inflate();
            typeView = (WheelView) context.findViewById(R.id.typeView);
            compareView = (WheelView) context.findViewById(R.id.compareView);
            valueView = (WheelView) context.findViewById(R.id.valueView);
            initWheelViewD();
        }
        // In edit mode the wheels and the three fields are restored from GlobalVars.editConInfo.
        if (isEdit) {
            boolean isBigger = false;
            // Temperature labels run 0 to 40 in steps of 1, so the decoded value is also its
            // index; humidity runs 0 to 100 in steps of 5, so it is divided by 5, e.g. 35 %
            // becomes index 7.
            switch (GlobalVars.editConInfo.mType) {
                case TEMPERATURE:
                    typeIndex = 0;
                    typeView.setSelection(0);
                    valueView.setWheelData(temValues);
                    isBigger = GlobalVars.soLib.conditionHandle.getTempHumBigger(GlobalVars.editConInfo.mValue);
                    value = GlobalVars.soLib.conditionHandle.getTempHumValue(GlobalVars.editConInfo.mValue);
                    valueView.setSelection(value);
                    break;
                case HUMIDITY:
                    typeIndex = 1;
                    typeView.setSelection(1);
                    valueView.setWheelData(humValues);
                    isBigger = GlobalVars.soLib.conditionHandle.getTempHumBigger(GlobalVars.editConInfo.mValue);
                    value = GlobalVars.soLib.conditionHandle.getTempHumValue(GlobalVars.editConInfo.mValue);
                    // Posted through handler with a 500 ms delay, so the humidity selection is
                    // applied after this method has returned and after the setWheelData call
                    // above.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            valueView.setSelection(value / 5);
                        }
                    }, 500);
                    break;
            }
            // A true "bigger" flag maps to ">" at index 0, otherwise "<" at index 1, which is the
            // mapping saveCondition encodes back.
            if (isBigger) {
                commpareIndex = 0;
                compareView.setSelection(0);
            } else {
                commpareIndex = 1;
                compareView.setSelection(1);
            }
        }
    }

    private void initWheelViewD() {
        // One style object is shared by all three wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = 0xff000000;
        style.textColor = 0xff888888;
        style.selectedTextSize = 14;
        style.textSize = 12;

        types.add(context.getString(R.string.text_tem));
        types.add(context.getString(R.string.text_hum));
        this.typeView.setWheelAdapter(new CenterWheelAdapter(context)); // 文本数据源
        this.typeView.setSkin(WheelView.Skin.Holo);
        this.typeView.setWheelData(types); // 数据集合
        this.typeView.setWheelSize(5);
        this.typeView.setStyle(style);
        typeView.setLoop(false);
        // Switching quantity swaps the value list and its unit suffix; value itself is left
        // unchanged until the value wheel reports an item.
        this.typeView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                typeIndex = position;
                if (position == 0) {
                    valueView.setWheelData(temValues);
                    valueView.setExtraText("℃", Color.BLACK, 30, 50);
                } else if (position == 1) {
                    valueView.setWheelData(humValues);
                    valueView.setExtraText("%", Color.BLACK, 30, 50);
                }
            }
        });

        comparies.add(">");
        comparies.add("<");
        this.compareView.setWheelAdapter(new CenterWheelAdapter(context)); // 文本数据源
        compareView.setSkin(WheelView.Skin.Holo);
        compareView.setWheelData(comparies); // 数据集合
        compareView.setWheelSize(5);
        compareView.setStyle(style);
        compareView.setLoop(false);
        compareView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                commpareIndex = i;
            }
        });

        // 41 temperature labels, 0 to 40; the humidity loop below gives 21 labels, 0 to 100 in
        // fives.
        for (int j = 0; j <= 40; j++) {
            temValues.add(String.valueOf(j));
        }
        for (int j = 0; j <= 100; j = j + 5) {
            humValues.add(String.valueOf(j));
        }
        this.valueView.setWheelAdapter(new CenterWheelAdapter(context)); // 文本数据源
        this.valueView.setSkin(WheelView.Skin.Holo);
        this.valueView.setWheelData(temValues); // 数据集合
        this.valueView.setWheelSize(5);
        this.valueView.setExtraText("℃", Color.BLACK, 30, 50);
        this.valueView.setStyle(style);
        // Only the value wheel loops; the type and comparison wheels stop at their ends.
        this.valueView.setLoop(true);
        valueView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            // Parses the shown label, so value holds the reading rather than the index; every
            // label from 0 to 100 fits in a byte.
            public void onItemSelected(int position, Object o) {
                value = Integer.valueOf((String) o).byteValue();
            }
        });
    }

    /**
     * Any typeIndex other than 0 saves a humidity condition, 0 a temperature one. compare becomes
     * 1 only for ">" and is passed as the bigger flag, so "> 30 ℃" is encoded as
     * getTempHumValueString(30, true). The cast to byte keeps every label from 0 to 100 unchanged.
     */
    @Override
    public boolean saveCondition(int macroId) {
        ConditionInfo info = null;
        if (typeIndex != 0) {
            int compare = 0;
            if (commpareIndex == 0) {
                compare = 1;
            }
            info = new ConditionInfo(
                    ConditionType.HUMIDITY,
                    devInfo.md5,
                    devInfo.mSubId,
                    GlobalVars.soLib.conditionHandle.getTempHumValueString((byte) value, compare == 1),
                    0,
                    0,
                    0,
                    0,
                    macroId,
                    0, SecurityModeType.NONE);
        } else {
            int compare = 0;
            if (commpareIndex == 0) {
                compare = 1;
            }
            info = new ConditionInfo(
                    ConditionType.TEMPERATURE,
                    devInfo.md5,
                    devInfo.mSubId,
                    GlobalVars.soLib.conditionHandle.getTempHumValueString((byte) value, compare == 1),
                    0,
                    0,
                    0,
                    0,
                    macroId,
                    0, SecurityModeType.NONE);
        }
        // Editing replaces the condition at editPos in the trigger or addition list. A new
        // condition is appended, and a new trigger then opens SceneInfoDetailActivity unless the
        // helper was started from that page. Every path returns true.
        if (isEdit) {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.set(editPos, info);
            } else {
                GlobalVars.macroFullInfo.mAdditions.set(editPos, info);
            }
        } else {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.add(info);
            } else {
                GlobalVars.macroFullInfo.mAdditions.add(info);
            }

            if (trigger) {
                if (!isFromSceneDetailPage) {
                    Intent intent = new Intent(context, SceneInfoDetailActivity.class);
                    context.startActivity(intent);
                }
            }
        }
        return true;
    }

}
