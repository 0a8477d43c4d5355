/*
 * Lets the user pick one time of day on hour and minute wheels plus a weekday value, then writes
 * it as a TIMER condition into the shared GlobalVars.macroFullInfo trigger list. onCreate reads
 * the launch extras before initView, which fills the wheels either from GlobalVars.editConInfo in
 * edit mode or from the current clock. Saving packs the wheels into minutes since midnight and
 * gives up if NewSceneUtil.isConfict flags a clash with any VALID_TIME entry in mAdditions;
 * otherwise it adds or replaces the trigger at editPos and finishes with RESULT_OK. The repeat
 * card opens WeekDayChooseAty with request code 10, and the delete button removes the trigger at
 * editPos after a confirm dialog.
 */
package com.sylarex.thinker.scene.condition;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.wheel.LeftWheelAdapter;
import com.sylarex.smartPartner.adapter.wheel.RightWheelAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.WeekDayChooseAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.sylarex.thinker.utils.NewSceneUtil;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ValidTimeActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private WheelView hourWheelView;
    private WheelView minWheelView;
    private List<String> hours = new ArrayList<>();
    private List<String> mins = new ArrayList<>();
    private CardView repeatView;
    private TextView repeatTv;
    /**
     * Set from the "isEdit" extra; makes initView load GlobalVars.editConInfo and makes save and
     * delete act on the trigger at editPos instead of appending.
     */
    private boolean isEdit;
    /**
     * When true, a new trigger is saved without opening SceneInfoDetailActivity, and the toolbar
     * reads finish instead of next.
     */
    private boolean isFromSceneDetailPage;
    private Button delBtn;
    /**
     * Index into mTriggers used by edit and delete; it is 0 when the extra is absent.
     */
    private int editPos;
    /**
     * Weekday value passed to WeekDayChooseAty and stored in the condition; new conditions keep
     * the starting 0x7F until the chooser returns.
     */
    private int mWeek = 0x7F;
    /**
     * Minutes since midnight, e.g. 545 is 09:05.
     */
    private int mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_time_layout);
        initImmersionBar();
        // The extras must be read before initView, which branches on them.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        hourWheelView = (WheelView) findViewById(R.id.hourWheelView);
        minWheelView = (WheelView) findViewById(R.id.minWheelView);
        repeatView = (CardView) findViewById(R.id.repeatView);
        repeatView.setOnClickListener(this);
        repeatTv = (TextView) findViewById(R.id.repeatTv);
        delBtn = (Button) findViewById(R.id.delBtn);
        delBtn.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCondition();
            }
        });
        hours = TimeUtils.createHours();
        mins = TimeUtils.createMinutes();

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;//选中Item的文字颜色
        style.textColor = Color.GRAY;//非选中Item的文字颜色
        style.selectedTextSize = 18;//选中Item的文字大小
        style.textSize = 14;//非选中Item的文字大小


        hourWheelView.setWheelAdapter(new RightWheelAdapter(context));
        hourWheelView.setSkin(WheelView.Skin.Holo);
        hourWheelView.setWheelData(hours);//数据集合
        hourWheelView.setWheelSize(5);//显示5个项目
        hourWheelView.setStyle(style);

        hourWheelView.setLoop(true);
        hourWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            // The selection is ignored here; the wheels are only read back in saveCondition.
            @Override
            public void onItemSelected(int position, Object o) {
            }
        });
        minWheelView.setWheelAdapter(new LeftWheelAdapter(context)); // 文本数据源
        minWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        minWheelView.setWheelData(mins);  // 数据集合
        minWheelView.setWheelSize(5);
        minWheelView.setStyle(style);
        minWheelView.setLoop(true);
        minWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
            }
        });
        int curHour = 0;
        int curMin = 0;
        if (isEdit) {
            toolbar.setRightText(context.getString(R.string.finish));
            mTime = GlobalVars.editConInfo.mTime;
            mWeek = GlobalVars.editConInfo.mWeek;
            // Splits stored minutes: mTime 545 gives curHour 9 and curMin 545 - 540 = 5.
            curHour = mTime / 60;
            curMin = mTime - curHour * 60;
            delBtn.setVisibility(View.VISIBLE);
        } else {
            if(isFromSceneDetailPage){
                toolbar.setRightText(context.getString(R.string.finish));
            }else{
                toolbar.setRightText(context.getString(R.string.next));
            }
            delBtn.setVisibility(View.GONE);
            // New conditions start at the device's current hour and minute.
            Calendar calendar = Calendar.getInstance();
            curHour = calendar.get(Calendar.HOUR_OF_DAY);
            curMin = calendar.get(Calendar.MINUTE);
        }
        // The wheel position is used as the hour or minute value, matching saveCondition, which
        // reads positions back as numbers.
        hourWheelView.setSelection(curHour);
        minWheelView.setSelection(curMin);
        // The (byte) cast passes only the low 8 bits of mWeek to formatWeek.
        repeatTv.setText(TimeUtils.formatWeek((byte) mWeek, context));
    }

    private void saveCondition() {
        // Position arithmetic: hour position 9 and minute position 5 give 9*60+5 = 545.
        mTime = hourWheelView.getCurrentPosition() * 60 + minWheelView.getCurrentPosition();
        Log.e("mTime", "hourWheelView.getCurrentPosition() =  "+ hourWheelView.getCurrentPosition() + " ; minWheelView.getCurrentPosition() = "+ minWheelView.getCurrentPosition() + " ;saveCondition: "+ mTime);
        // Each VALID_TIME window already in the scene is checked against the new time; on the
        // first clash the method returns, saving nothing and leaving the page open.
        for (ConditionInfo info : GlobalVars.macroFullInfo.mAdditions) {
            if (info.mType == ConditionType.VALID_TIME) {
                if (NewSceneUtil.isConfict(context, info.mBegin, info.mEnd, mTime, true)) {
                    return;
                }
            }
        }
        // The time goes in the single-time slot together with mWeek, and the begin and end slots
        // stay 0.
        ConditionInfo info =new ConditionInfo(ConditionType.TIMER, "", 0, "", mTime, mWeek, 0, 0, 0, 0, SecurityModeType.NONE);
        if (isEdit) {
            // Editing replaces in place, so the trigger keeps its position in the list.
            GlobalVars.macroFullInfo.mTriggers.set(editPos, info);
        } else {
            GlobalVars.macroFullInfo.mTriggers.add(info);
            // In the new-scene flow the detail page is opened next, and this page still finishes
            // below.
            if(!isFromSceneDetailPage){
                startActivity(new Intent(context,SceneInfoDetailActivity.class));
            }
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.repeatView:
                Intent intent = new Intent();
                intent.setClass(context, WeekDayChooseAty.class);
                intent.putExtra("Week", mWeek);
                // Request code 10 is the one matched in onActivityResult.
                startActivityForResult(intent, 10);
                break;
            case R.id.delBtn:
                DialogUtils.showDialog(context, R.string.text_confirm_del_con, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Runs only after the user confirms the dialog, and removes the entry at
                        // the editPos taken from the launch intent.
                        GlobalVars.macroFullInfo.mTriggers.remove(editPos);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the weekday chooser is handled; cancelling keeps the current mWeek.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing "Week" extra yields 0.
                mWeek = data.getIntExtra("Week", 0);
                repeatTv.setText(TimeUtils.formatWeek((byte) mWeek, context));
            } else {
                // An OK result with no data closes this page too, passing RESULT_OK back to its
                // caller.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

}
