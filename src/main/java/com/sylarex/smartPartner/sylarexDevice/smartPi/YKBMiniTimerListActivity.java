/*
 * Lists the timers of the device in GlobalVars.editHost and lets the home admin add, edit, delete
 * and switch them on or off. The list lives in the shared GlobalVars.piTimerList: initView
 * replaces it with an empty list, a list request is sent, and each "smartPiTimerListGetOk"
 * re-binds the adapter to whatever list that field then holds. Every set result, success or
 * failure, triggers another list request, so the screen ends up showing the device's own copy.
 * Taps are decoded by position and x coordinate: the footer row adds, the right part of a timer
 * row toggles it, and the left part opens an edit/delete menu.
 */
package com.sylarex.smartPartner.sylarexDevice.smartPi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.ItemLineDecotation;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerSimple;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * rightClick opens the add screen, and onRefresh reloads the list for the swipe gesture.
 */
public class YKBMiniTimerListActivity extends BaseActivity implements CommonToolbar.RightListener, SwipeRefreshLayout.OnRefreshListener {
    private CommonToolbar toolbar;
    private RecyclerView timerList;
    private TimerAapter adapter;
    private SwipeRefreshLayout refreshView;
    /**
     * Wraps the timer adapter and only adds a footer, so adapter positions equal indexes in
     * piTimerList and the footer sits at position list size.
     */
    private HeaderAndFooterWrapper wrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plug_timer_list_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("smartPiTimerListGetOk");
        filter.addAction("smartPiTimerListGetFail");
        filter.addAction("smartPiTimerSetOk");
        filter.addAction("smartPiTimerSetFail");
        this.setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        refreshView = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        timerList = (RecyclerView) findViewById(R.id.timer_list);
        // A fresh list is created each time the screen opens, so the adapter starts empty until
        // the first answer arrives.
        GlobalVars.piTimerList = new ArrayList<>();
        // 设置下拉刷新时的颜色值,颜色值需要定义在xml中
        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
        adapter = new TimerAapter(context, GlobalVars.piTimerList);
        wrapper = new HeaderAndFooterWrapper(adapter);
        timerList.setLayoutManager(new LinearLayoutManager(context));
        timerList.addItemDecoration(new ItemLineDecotation(context, 2, 0));
        timerList.setAdapter(wrapper);
        toolbar.setMainTitle(R.string.text_smart_timer);
        toolbar.setRightImgVisible(false);
        // Only the admin gets the add footer.
        if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            View view = LayoutInflater.from(context).inflate(R.layout.plug_timer_add_footer, timerList, false);
            wrapper.addFootView(view);
        }
        // First load; the answer fills GlobalVars.piTimerList and is handled in onMyReceive.
        GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        timerList.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Taps by non-admins are consumed and do nothing.
                if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
                    return true;
                }
                View childView = timerList.findChildViewUnder(event.getX(), event.getY());
                if (childView == null) {
                    return true;
                }
                final int childPos = timerList.getChildAdapterPosition(childView);
                if (childPos == RecyclerView.NO_POSITION) {
                    return true;
                }
                // No header is added, so with 3 timers the rows are 0 to 2 and the footer is at 3,
                // which equals the list size.
                if (childPos == GlobalVars.piTimerList.size()) {
                    startAddTimerAty(true, 0);
                } else {
                    View other = childView.findViewById(R.id.timer_switch);
                    float onOffStartX = other.getX();
                    // Compares the tap's x with the left x of the switch view in the row; a tap at
                    // or right of it toggles, any other tap opens the menu.
                    if ((int) event.getX() >= onOffStartX) {
                        SmartPiTimerSimple timer = GlobalVars.piTimerList.get(childPos);
                        // mOnOff is flipped in the list item before the request is sent. The list
                        // is reloaded once "smartPiTimerSetOk" or "smartPiTimerSetFail" arrives.
                        timer.mOnOff = !timer.mOnOff;
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                        GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                                SingleTimerActionType.UPDATE, timer);
                    } else {
                        List<String> strGroup = new ArrayList<>();
                        strGroup.add(getString(R.string.text_edit));
                        strGroup.add(getString(R.string.text_delete));
                        DialogUtils.showItemDialog(context, strGroup, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                super.onItemClick(view, position);
                                // Index 0 is "edit" and index 1 is "delete".
                                if (position != 0) {
                                    // The delete is sent immediately with no confirm step and no
                                    // loading message; the reload after "smartPiTimerSetOk"
                                    // removes the row.
                                    GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                                            SingleTimerActionType.DELETE, GlobalVars.piTimerList.get(childPos));
                                } else {
                                    // Opens the edit screen with isAdd false and the timer's id.
                                    startAddTimerAty(false, GlobalVars.piTimerList.get(childPos).mTimerId);
                                }
                            }
                        });
                    }
                }
                return true;
            }
        }
        )));
        refreshView.setOnRefreshListener(this);
    }

    /**
     * The add/edit screen reads the "isAdd" and "timerId" extras; adds pass timer id 0.
     */
    private void startAddTimerAty(boolean isAdd, int timerId) {
        Intent intent = new Intent(context, YKBMiniAddTimerActivity.class);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("timerId", timerId);
        startActivity(intent);
    }


    @Override
    public void rightClick() {
        startAddTimerAty(true, 0);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped after the delay whether or not the list answer has arrived.
        GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // 加载3秒后刷新结束
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "smartPiTimerListGetOk":
                // Hides the loading message shown when a timer was toggled.
                SimpleHUD.dismiss();
                // The adapter is re-pointed at the shared field's current list, and the wrapper is
                // notified because it is the adapter attached to the RecyclerView.
                adapter.setDatas(GlobalVars.piTimerList);
                wrapper.notifyDataSetChanged();
                break;
            case "smartPiTimerListGetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "smartPiTimerSetOk":
                // A successful set reloads the list instead of patching the row locally.
                GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            case "smartPiTimerSetFail":
                // A refused set reloads the list too, so it shows the timers as the device kept
                // them; the list's answer hides the loading message.
                ToastUtils.show(context, R.string.text_operate_fail);
                GlobalVars.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The shared list is dropped after the screen finishes; later list answers meant for this
        // screen have no list to fill.
        super.finish();
        GlobalVars.piTimerList = null;
    }

    /**
     * Binds one SmartPiTimerSimple to one row; the on/off state is shown only through the switch
     * background.
     */
    class TimerAapter extends CommonAdapter<SmartPiTimerSimple> {

        public TimerAapter(Context context, List<SmartPiTimerSimple> datas) {
            super(context, R.layout.ykbmini_timer_list_item, datas);

        }

        @Override
        public void convert(ViewHolder holder, SmartPiTimerSimple timer, int position) {
            holder.setText(R.id.timer_name, timer.mName);
            // mWeek is narrowed to a byte before TimeUtils formats the repeat days.
            holder.setText(R.id.timer_repeat, TimeUtils.formatWeek((byte) timer.mWeek, context));
            holder.setText(R.id.timer_time, TimeUtils.formatTime(timer.mTime));
            // The switch image follows mOnOff, so a toggled row shows its new state as soon as it
            // is redrawn.
            if (timer.mOnOff) {
                holder.setBackgroundRes(R.id.timer_switch, R.drawable.sence_kaiguan_on);
            } else {
                holder.setBackgroundRes(R.id.timer_switch, R.drawable.sence_kaiguan_off);
            }
        }
    }
}
