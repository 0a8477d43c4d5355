/*
 * Lets the user pick a temperature from 20 to 40 ℃ on a wheel, turns that choice into a
 * temperature trigger, and starts a new scene macro in GlobalVars.macroFullInfo that is marked
 * auto-on and holds the trigger. onCreate calls initView, which fills temValues and configures the
 * wheel. The toolbar's right button calls saveSceneTrigger, which replaces the shared macro and
 * opens AcAditionTypeChooseActivity with request code 10. The later screens add to that same
 * shared macro. When that chain returns RESULT_OK, this screen passes RESULT_OK back and closes.
 */
package com.sylarex.thinker.scene.recommend.ac;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.wheel.CenterWheelAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 空调自动开启场景的温度触发设置
 */
public class ACTemTriggerSetActivity extends BaseActivity {

    private static final String TAG = "InvitationActivity";
    private CommonToolbar toolbar;
    private WheelView wheelView;
    private List<String> temValues = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_auto_on_scene_layout);

        initImmersionBar();
        // initView has to run before initTitleBar, because initView is where toolbar is assigned.
        initView();

        initTitleBar(toolbar);

        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();

    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        wheelView = findViewById(R.id.valueView);
        // This builds 21 entries, "20" through "40", so each wheel position equals the temperature
        // minus 20.
        for (int i = 20; i <= 40; i++) {
            temValues.add(String.valueOf(i));
        }
        initWheelViewD();

        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                saveSceneTrigger();
            }
        });

    }

    private void initWheelViewD() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;
        style.textColor = Color.GRAY;
        style.selectedTextSize = 14;
        style.textSize = 12;
        wheelView.setWheelAdapter(new CenterWheelAdapter(context)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView.setWheelData(temValues);  // 数据集合
        // The wheel shows five rows at a time.
        wheelView.setWheelSize(5);
        wheelView.setExtraText("℃", Color.BLACK, 30, 50);
        wheelView.setStyle(style);  // 修改样式
        wheelView.setLoop(false);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

            @Override
            public void onItemSelected(int position, Object itemObject) {
            }

        });
        // This starts the wheel on position 10, which is "30".
        wheelView.setSelection(10);
    }

    private void saveSceneTrigger() {
        Log.e(TAG, "saveSceneTrigger: ");
        // 滚轮位置0对应20℃
        int tempValue = wheelView.getCurrentPosition() + 20;
        // The selected position plus 20 gives a value from 20 to 40, which fits in a byte without
        // wrapping. For example, position 10 gives 30.
        String valueStr = GlobalVars.soLib.conditionHandle.getTempHumValueString((byte) tempValue, true);
        ConditionInfo info = new ConditionInfo(ConditionType.TEMPERATURE, GlobalVars.controlCenter.mMd5, GlobalVars.controlCenter.mSubId,
                valueStr, 0, 127, 0, 0, 0, 0, SecurityModeType.NONE);

        // This replaces any macro built earlier, so triggers, additions and actions from a
        // previous pass are dropped. The following screens append to the lists created here.
        GlobalVars.macroFullInfo = new MacroFullInfo(0, context.getString(R.string.text_ac_auto_on_scene), 0,
                false, false, "", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NONE);
        GlobalVars.macroFullInfo.mAutoOn = true;
        GlobalVars.macroFullInfo.mTriggers.add(info);

        Intent intent = new Intent(context, AcAditionTypeChooseActivity.class);
        // Request code 10 is the code that onActivityResult matches.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result closes this screen. On cancel the user stays here, and saving
        // again builds a fresh macro.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
