/*
 * Shows the smart timers of the host in GlobalVars.editHost and lets a home admin add, edit or
 * switch them on and off. Each request goes to smartPiHandle and is answered by a broadcast.
 * onMyReceive then copies the global GlobalVars.piTimerList into mDataList and redraws the rows. A
 * set reply, ok or failed, triggers a fresh list request, so the rows always end up as the device
 * reports them. The global list is set to an empty list when the screen is created and to null
 * when it finishes.
 */
package com.sylarex.thinker.timing;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerSimple;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SmartPiTimingListActivity extends BaseActivity {

    private SwipeRefreshLayout refreshView;
    private RecyclerView timerList;
    private TextView emptyView;
    /**
     * Rows shown by the adapter. It is handed to TimerAapter once, then cleared and refilled in
     * place on each list reply rather than replaced. Tap handling indexes it by adapter position.
     */
    private List<SmartPiTimerSimple> mDataList = new ArrayList<>();
    private TimerAapter adapter;
    /**
     * True when the current user administers GlobalVars.currentHome. It is read by initView, the
     * tap handler, the toolbar button and each row's switch.
     */
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_pi_timing_list);

        // Replies to list requests and to set requests, all handled in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("smartPiTimerListGetOk");
        filter.addAction("smartPiTimerListGetFail");
        filter.addAction("smartPiTimerSetOk");
        filter.addAction("smartPiTimerSetFail");
        setBroadcastRegister(filter);

        //判断时候有管理员权限
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        // initView reads isAdmin, so the admin check above has to come first.
        initView();

        // An empty global list is in place, and the view and adapter already exist, before the
        // first request, so a list reply can be applied as soon as it arrives.
        GlobalVars.piTimerList = new ArrayList<>();
        GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        refreshView = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        timerList = (RecyclerView) findViewById(R.id.timer_list);
        emptyView = (TextView) findViewById(R.id.emptyView);

        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                // The spinner is stopped after a fixed 3000 ms whether or not a reply has come;
                // the reply itself redraws the rows through onMyReceive.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        adapter = new TimerAapter(context, mDataList);
        timerList.setLayoutManager(new LinearLayoutManager(context));
        timerList.setAdapter(adapter);

        // Only admins get the toolbar's add button and the empty text asking them to create a
        // timer first.
        if (isAdmin) {
            toolbar.setRightImgVisible(true);
            emptyView.setText(R.string.text_none_smart_timing_action_please_set_first);
        } else {
            toolbar.setRightImgVisible(false);
            emptyView.setText(R.string.text_none_smart_timing_action);
        }

        timerList.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                //得到被点击的item的view
                View childView = timerList.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    //得到被点击的item的索引，也就是点击的闹钟在闹钟列表中的索引
                    final int i = timerList.getChildAdapterPosition(childView);
                    // Taps outside any row, or on a position the list no longer holds, are
                    // consumed without action.
                    if (i == RecyclerView.NO_POSITION || i >= mDataList.size()) {
                        return true;
                    }
                    //判断点击位置
                    Switch timerSwitch = (Switch) childView.findViewById(R.id.timer_switch);
                    // A tap whose x lies left of the switch's x opens the timer for editing; any
                    // other tap on the row toggles it. For example, with the switch at x 600, a
                    // tap at 320 edits and a tap at 640 toggles. Non-admins get no action either
                    // way.
                    if ((int) e.getX() < timerSwitch.getX()) {
                        if (isAdmin) {
                            startAddTimerAty(false, mDataList.get(i).mTimerId, i);
                        }
                    } else {
                        if (isAdmin) {
                            SmartPiTimerSimple timerEntity = mDataList.get(i);
                            // The entry is flipped in place and sent as an UPDATE. The list is
                            // redrawn when smartPiTimerSetOk or smartPiTimerSetFail triggers a reload.
                            timerEntity.mOnOff = !timerEntity.mOnOff;
                            SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                            //更新
                            GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, SingleTimerActionType.UPDATE, timerEntity);
                        }
                    }
                }
                return true;
            }
        })));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (isAdmin) {
                    // A new timer opens with isAdd true; timerId and editPos are sent as 0 since
                    // no row is involved.
                    startAddTimerAty(true, 0, 0);
                } else {
                    ToastUtils.show(context, getString(R.string.text_no_authority));
                }
            }
        });
    }

    /**
     * Opens AddSmartTimingActivity. isAdd picks add or edit, timerId names the timer and editPos
     * its index in mDataList. No result is awaited here; the rows change only through broadcasts.
     */
    private void startAddTimerAty(boolean isAdd, int timerId, int editPos) {
        final Intent intent = new Intent(context, AddSmartTimingActivity.class);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("timerId", timerId);
        intent.putExtra("editPos", editPos);
        startActivity(intent);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // requireNonNull throws if a broadcast carries no action; an action other than the four
        // cases below does nothing.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "smartPiTimerListGetOk": {
                SimpleHUD.dismiss();
                mDataList.clear();
                mDataList.addAll(GlobalVars.piTimerList);
                adapter.notifyDataSetChanged();
                // The empty hint shows only when the reply holds zero timers.
                if (mDataList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "smartPiTimerListGetFail": {
                // A failed list request keeps the rows already shown.
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            }
            case "smartPiTimerSetOk": {
                // A successful set is followed by a fresh list request, whose reply dismisses the
                // loading message and redraws the rows.
                GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            }
            // A refused switch is fetched again too, so the list shows the timer as the device
            // kept it; the list's answer hides the loading message.
            case "smartPiTimerSetFail": {
                ToastUtils.show(context, R.string.text_operate_fail);
                GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The global list is set to null after the screen finishes; onCreate puts a new empty list
        // there the next time the screen opens.
        GlobalVars.piTimerList = null;
    }

    /**
     * Binds one SmartPiTimerSimple to each row of item_smart_timing_layout: its name, repeat days,
     * time and on/off state.
     */
    class TimerAapter extends CommonAdapter<SmartPiTimerSimple> {

        public TimerAapter(Context context, List<SmartPiTimerSimple> mDatas) {
            super(context, R.layout.item_smart_timing_layout, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, SmartPiTimerSimple smartPiTimerSimple, int position) {
            holder.setText(R.id.timer_name, smartPiTimerSimple.mName);
            // mWeek is narrowed to a byte before formatting, so only its low 8 bits reach
            // formatWeek.
            holder.setText(R.id.timer_repeat, TimeUtils.formatWeek((byte) smartPiTimerSimple.mWeek, SmartPiTimingListActivity.this.context));
            holder.setText(R.id.timer_time, TimeUtils.formatTime(smartPiTimerSimple.mTime));
            // The switch only mirrors mOnOff; toggling goes through the row tap handler. It is
            // disabled for non-admins.
            holder.getView(R.id.timer_switch).setEnabled(isAdmin);
            ((Switch) holder.getView(R.id.timer_switch)).setChecked(smartPiTimerSimple.mOnOff);
        }
    }


}
