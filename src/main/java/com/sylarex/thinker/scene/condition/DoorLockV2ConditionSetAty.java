/*
 * Shows one door lock's physical passwords so the user can pick one as an unlock condition for a
 * scene. getData loads the passwords, groups them by type and records which password ids the
 * scene's triggers already use for this sub-device. The adapter and both item decorations read the
 * same datas list, so its grouped order drives the row text and the separator lines. Tapping an
 * unmarked row stores a new UNLOCK ConditionInfo in GlobalVars.editConInfo and opens
 * ConditionSetInfoActivity. An OK result from that screen closes this one with OK too.
 */
package com.sylarex.thinker.scene.condition;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.decoration.DoorPasswordLineDecoration;
import com.sylarex.smartPartner.decoration.PhysicsPasswordDecoration;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DoorLockPhysicalPassword;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class DoorLockV2ConditionSetAty extends BaseActivity implements DoorPasswordLineDecoration.DecroationHelper, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private CommonToolbar title;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept grouped by type and shared with the adapter and PhysicsPasswordDecoration, so it is
     * cleared and refilled in place and never reassigned.
     */
    private List<DoorLockPhysicalPassword> datas = new ArrayList<>();
    private ConditionDevInfo cDevInfo;//联动设备信息
    private DoorLockV2ConditionSetAty.PasswordAdapter adapter;
    private PhysicsPasswordDecoration decoration;
    //判断触发还是执行
    private boolean trigger;
    /**
     * Width in pixels of the left strip where a divider between two rows of the same type is
     * painted over in white.
     */
    private int leftPanding;
    private DoorPasswordLineDecoration lineDecoration;
    //标识是否是编辑模式
    private boolean isEdit;
    private int editPos;
    /**
     * Maps password id to whether the scene already has a trigger for it on this sub-device;
     * rebuilt on every load and null until getData first runs.
     */
    private SparseBooleanArray array;
    //门卡类型
    private final int OPEM_DOOR_TOOLS = 4;

    private boolean isFromSceneDetailPage;//判断是否来自情景详情界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_v2_condition_set_layout);
        // conDev must be present, since cDevInfo is dereferenced without a check in getData and in
        // the row click.
        cDevInfo = getIntent().getParcelableExtra("conDev");
        trigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initView();
        getData();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        title = (CommonToolbar) findViewById(R.id.title);
        title.setMainTitle(R.string.text_door_lock);
        refreshLayout.setOnRefreshListener(this);
        adapter = new PasswordAdapter(datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        if(isEdit){
            title.setRightTextVisible(true);
        }else{
            title.setRightTextVisible(false);
        }

        decoration = new PhysicsPasswordDecoration(context, datas);
        recyclerView.addItemDecoration(decoration);

        lineDecoration = new DoorPasswordLineDecoration(context,this);
        recyclerView.addItemDecoration(lineDecoration);


        // 58dp in pixels for this screen, for instance 116 px at a density of 2.0.
        leftPanding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f, context.getResources().getDisplayMetrics());
        
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                DoorLockPhysicalPassword password = datas.get(position);
                // A password already used as a trigger shows the added label and ignores taps, so
                // the same unlock condition is not added twice from here.
                if(array.get(password.mPasswordId)){
                    return;
                }
                // An UNLOCK condition on this device's md5 and sub id that carries the tapped
                // password id, with the other numbers at 0 and security mode NONE.
                GlobalVars.editConInfo = new ConditionInfo(ConditionType.UNLOCK, cDevInfo.md5, cDevInfo.mSubId, "", 0, 0, 0,
                        0, 0, password.mPasswordId, SecurityModeType.NONE);
                startSetConditionAty(new Intent(context, ConditionSetInfoActivity.class), cDevInfo);
            }
        }));
    }


    /**
     * Reads synchronously. The outer loop walks type ordinals 0 to 3 and copies matching items in
     * their list order, so types [2,0,2,1] become [0,1,2,2] and items with an ordinal of 4 or more
     * are dropped. drawLine and setItemOffsets only compare neighbours, so they depend on this
     * grouping.
     */
    private void getData() {
        List<DoorLockPhysicalPassword> pwdList = GlobalVars.soLib.slaveDoorLock.
                getPhysicalPasswordList(GlobalVars.currentHome.mHomeId, cDevInfo.devId);
        datas.clear();
        for (int index = 0; index < OPEM_DOOR_TOOLS; index++) {
            for (DoorLockPhysicalPassword pwdInfo : pwdList) {
                if (pwdInfo.mType.ordinal() == index) {
                    datas.add(pwdInfo);
                }
            }
        }
        // The marks are rebuilt before the adapter is notified, so convert labels the new list
        // correctly.
        initArray();
        adapter.notifyDataSetChanged();
    }


    /**
     * Passes this screen's flags on unchanged; request code 10 is the one onActivityResult checks.
     */
    private void startSetConditionAty(Intent intent, ConditionDevInfo devInfo) {
        intent.putExtra("conDev", devInfo);
        if (trigger) {
            intent.putExtra("trigger", true);
        } else {
            intent.putExtra("trigger", false);
        }
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("editPos", editPos);

        intent.putExtra("isFromSceneDetailPage", isFromSceneDetailPage);
        startActivityForResult(intent, 10);
    }


    @Override
    public void onRefresh() {
        // The spinner stops after a fixed 3 seconds, while getData has already updated the list
        // synchronously.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        getData();
    }

    /**
     * An id starts false and turns true when any trigger in mTriggers has the same sub id and
     * unlock password id. Additions are not checked, and passwords sharing an id share one entry.
     */
    private void initArray() {
        array = new SparseBooleanArray();
        for (DoorLockPhysicalPassword info : datas) {
            array.put(info.mPasswordId, false);
            for (ConditionInfo info1 : GlobalVars.macroFullInfo.mTriggers) {
                if (info1.mSubId == cDevInfo.mSubId && info1.mUnlockPWDID == info.mPasswordId) {
                    array.put(info.mPasswordId, true);
                }
            }
        }
    }




    @Override
    public void drawLine(int index, int left, int right, View child, Canvas c, Paint paint) {
        if (datas == null || index < 0) {
            return;
        }
        if (index < datas.size()) {
            //如果index为0
            if (index == 0) {
                c.drawLine(left, child.getTop(), right, child.getTop(), paint);
            } else {
                //index不为0，判断上一条数据和当前数据属于不同的组
                if (datas.get(index).mType == datas.get(index - 1).mType) {
                    //属于同一组
                    paint.setColor(Color.WHITE);
                    // Between two rows of one type, a thicker white stroke covers the first
                    // leftPanding pixels, and then the black line runs from there to the right,
                    // giving an indented divider. The stroke width is restored, and the paint is
                    // left black.
                    int strokeWidth = (int) paint.getStrokeWidth();
                    paint.setStrokeWidth(strokeWidth + 10);
                    c.drawLine(left, child.getTop(), left + leftPanding, child.getTop(), paint);

                    paint.setColor(Color.BLACK);
                    paint.setStrokeWidth(strokeWidth);
                    c.drawLine(left + leftPanding, child.getTop(), right, child.getTop(), paint);

                } else {
                    //不属于同一组
                    c.drawLine(left, child.getTop(), right, child.getTop(), paint);
                }
            }
        } else if (index == datas.size()) {
            c.drawLine(left, child.getTop(), right, child.getTop(), paint);
        }
        //最后一个条目
        //当前的条目和下一个条目不属于同一组，或者是最后一个条目，绘制底部的线
        if (index < datas.size()) {
            // The last-index test comes first, so datas.get(index + 1) runs only when a next item
            // exists. For types [0,0,1], rows 1 and 2 each close their group with a bottom line.
            if (index == datas.size() - 1
                    || index == datas.size()
                    || datas.get(index).mType != datas.get(index + 1).mType) {
                c.drawLine(left, child.getBottom(), right, child.getBottom(), paint);
            }
        }
    }

    @Override
    public void setItemOffsets(int index, int height, Rect outRect) {
        if (index < 0 || datas == null) {
            return;
        }
        //对第一个条目和与上一条同组的条目在顶部留出偏移，末尾位置留出固定偏移
        if (index < datas.size()) {
            if (index == 0 || datas.get(index).mType == datas.get(index - 1).mType) {
                outRect.set(0, height, 0, 0);
            }
        } else if (index == datas.size()) {
            //最后一个条目
            outRect.set(0, 100, 0, 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private class PasswordAdapter extends CommonAdapter<DoorLockPhysicalPassword> {

        private List<DoorLockPhysicalPassword> doorLockPhysicalPasswords = new ArrayList<>();

        public PasswordAdapter(List<DoorLockPhysicalPassword> pwdList) {
            super(context, R.layout.door_lock_member_item, datas);
            this.doorLockPhysicalPasswords = pwdList;
        }

        @Override
        public void convert(ViewHolder holder, DoorLockPhysicalPassword pwdInfo, int position) {
            TextView tv = (TextView) holder.getView(R.id.text_account);
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(pwdInfo.mNote)) {
                sb.append(context.getString(R.string.text_none_remark));
            } else {
                sb.append(pwdInfo.mNote);
            }
            String temp = sb.toString();
            sb.append("\n");
            sb.append("ID:");
            sb.append(pwdInfo.mPasswordId);
            // array stays null until the first load, in which case no label is shown.
            if (array != null) {
                Boolean isExist = array.get(pwdInfo.mPasswordId, false);
                if (isExist) {
                    sb.append(getString(R.string.text_has_add1));
                }
            }
            String disPlay = sb.toString();
            SpannableString ss = new SpannableString(disPlay);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
            // The span starts just past the newline, so only the ID line is 13dp; for the note
            // "Dad", temp has length 3 and the span starts at 4.
            ss.setSpan(span, temp.length() + 1, disPlay.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(ss);
        }
    }

}
