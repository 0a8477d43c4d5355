/*
 * Shows the timer list of the plug device being edited and lets an admin add, edit or switch
 * timers on and off. The list is requested from the plug handle in initView and on
 * pull-to-refresh; the "onGetPlugTimerListResponse" broadcast then copies GlobalVars.timerList
 * into settingtimelist and redraws through the header/footer wrapper. A tap on a row either opens
 * EditSmartTimerActivity, handing over the chosen timer through GlobalVars.editPlugTimerInfo, or
 * sends a change action with the on/off flag flipped. "onPlugTimerActionResponseOk" then refetches
 * the list after an add or change, or removes a deleted timer locally. finish clears the shared
 * global list and ack before closing.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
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
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 智能插座定时设置
 */
public class PlugSettingTimeActivity extends BaseActivity implements
    SwipeRefreshLayout.OnRefreshListener {
  private final static String TAG = "PlugSettingTimeActivity";
  /**
   * Backing list of the adapter. The add footer sits right after it, so adapter positions below
   * size() are timers and position size() is the footer.
   */
  private List<PlugTimerInfo> settingtimelist = new ArrayList<>();
  private CommonToolbar toolbar;
  private SwipeRefreshLayout refreshView;
  private RecyclerView timerList;
  private PlugTimeAdapter adapter;
  private HeaderAndFooterWrapper wrapper;
  /**
   * Read once in onCreate. It gates adding and toggling, but opening an existing timer for editing
   * is not checked here.
   */
  private boolean isAdmin = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.plug_timer_list_layout);
    // Both actions are registered before initView, because initView sends the first list request
    // whose response must be caught.
    IntentFilter filter = new IntentFilter();
    filter.addAction("onGetPlugTimerListResponse");
    filter.addAction("onPlugTimerActionResponseOk");
    setBroadcastRegister(filter);
    isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
    initView();
  }

  @Override
  public void initView() {
    this.toolbar = (CommonToolbar) this.findViewById(R.id.title_bar);
    this.refreshView = (SwipeRefreshLayout) this.findViewById(R.id.refreshable_view);
    this.timerList = (RecyclerView) this.findViewById(R.id.timer_list);
    toolbar.setRightImgVisible(false);
    refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
    adapter = new PlugTimeAdapter(context, settingtimelist);
    // The wrapper, not the inner adapter, is attached to the RecyclerView, so every redraw calls
    // notifyDataSetChanged on the wrapper.
    wrapper = new HeaderAndFooterWrapper(adapter);
    timerList.setLayoutManager(new LinearLayoutManager(context));
    timerList.setAdapter(wrapper);
    // Footer row used to add a timer; with 3 timers in the list it has adapter position 3.
    View v = LayoutInflater.from(context).inflate(R.layout.plug_timer_add_footer, timerList, false);
    wrapper.addFootView(v);
    refreshView.setOnRefreshListener(this);
    timerList.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(
        context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        // Taps that land on no row give null and are consumed without action.
        View child = timerList.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
          int position = timerList.getChildAdapterPosition(child);
          // Position equal to the list size means the footer was tapped.
          if (position == settingtimelist.size()) {
            if (isAdmin) {
              startEditTimeerAty(position, false);
            } else {
              ToastUtils.show(context,
                  PlugSettingTimeActivity.this.getString(R.string.text_no_authority));
            }
          } else {
            // The row is split horizontally: a tap left of the switch's x opens the editor, and a
            // tap at or right of it toggles the timer.
            View timerSwitch = child.findViewById(R.id.timer_switch);
            int x = (int) e.getX();
            if (x < timerSwitch.getX()) {
              startEditTimeerAty(position, true);
            } else {
              if (isAdmin) {
                PlugTimerInfo temp = settingtimelist.get(position);
                // Flips the flag: a current value of 1 becomes 0, and any other value becomes 1.
                int newOnoff = 0;
                if (temp.getTimerOnoff() != 1) {
                  newOnoff = 1;
                }
                // Rebuilds the timer with every field copied and only the on/off byte replaced,
                // because the change action carries the whole timer.
                PlugTimerInfo info = new PlugTimerInfo(temp.getTimerId(), temp.getTimerOrder(),
                    (byte) newOnoff, temp.getTimerState(), temp.getTimerWeek(),
                    temp.getTimerDelayOnoff(), temp.getTimerName(), temp.getTimerTime(),
                    temp.getTimerDelayTime());
                PlugTimerActionInfo actionInfo = new PlugTimerActionInfo(
                    PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, info);
                // settingtimelist is not touched here; the row only reflects the new flag after
                // the ack triggers a refetch of the list.
                GlobalVars.soLib.plugHandle.plugTimerAction(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId, actionInfo);
              } else {
                ToastUtils.show(context,
                    R.string.text_no_authority);
              }
            }
          }
        }
        return true;
      }
    })));
    toolbar.setRightClick(new CommonToolbar.RightListener() {

      @Override
      public void rightClick() {
        // With isEdit false, the position argument is ignored.
        startEditTimeerAty(0, false);
      }
    });
    // 获取定时列表
    GlobalVars.soLib.plugHandle.getPlugTimerList(GlobalVars.currentHome.mHomeId,
        GlobalVars.editHost.mDeviceId);
  }

  /**
   * Only edit mode reads position. It stores that timer in GlobalVars.editPlugTimerInfo for the
   * editor, while adding passes no extra at all.
   */
  private void startEditTimeerAty(int position, boolean isEdit) {
    final Intent intent = new Intent(context, EditSmartTimerActivity.class);
    if (isEdit) {
      intent.putExtra("isEdit", true);
      GlobalVars.editPlugTimerInfo = settingtimelist.get(position);
    }
    startActivity(intent);
  }

  @Override
  public void onMyReceive(Intent intent) {
    Log.e(TAG, "onMyReceive: " + intent.getAction());
    switch (intent.getAction()) {
      case "onGetPlugTimerListResponse":
        // 得到定时列表结果
        refreshView.setRefreshing(false);
        // Replaces rather than appends, so repeated refreshes do not duplicate rows.
        settingtimelist.clear();
        settingtimelist.addAll(GlobalVars.timerList);
        wrapper.notifyDataSetChanged();
        break;
      case "onPlugTimerActionResponseOk":
        // 定时操作返回
        PlugTimerActionStateAck state = GlobalVars.timerActionAckInfo.getStateAck();
        // The timer id is read up front but is only used by the delete branch.
        byte id = GlobalVars.timerActionAckInfo.getTimerId();
        switch (state) {
          case TIMER_STATE_OK:
            // 操作成功
            PlugTimerAction action = GlobalVars.timerActionAckInfo.getAction();
            switch (action) {
              case PLUG_TIMER_ACTION_ADD:
              case PLUG_TIMER_ACTION_CHANGE:
                // 增加 与编辑，都重新获取列表更新界面
                GlobalVars.soLib.plugHandle.getPlugTimerList(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId);
                break;
              case PLUG_TIMER_ACTION_DEL:
                // 删除
                for (int i = 0; i < settingtimelist.size(); i++) {
                  if (settingtimelist.get(i).getTimerId() == id) {
                    settingtimelist.remove(i);
                    break;
                  }
                }
                wrapper.notifyDataSetChanged();
                break;
            }
            break;
          // A full timer table only shows a toast; any other state is ignored.
          case TIMER_STATE_FULL:
            // 定时操作返回定时已满
            ToastUtils.show(context, R.string.text_timer_full);
            break;
        }
        break;
    }
  }

  /**
   * Binds one row per timer, showing its repeat days, trigger time with target state, optional
   * keep-state duration and on/off switch.
   */
  class PlugTimeAdapter extends CommonAdapter<PlugTimerInfo> {

    public PlugTimeAdapter(Context context, List<PlugTimerInfo> mDatas) {
      super(context, R.layout.plug_timer_list_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, PlugTimerInfo info, int position) {
      // An empty week string means no repeat days, shown as the today/tomorrow text instead.
      String weekString = TimeUtils.formatWeek(info.getTimerWeek(), context);
      if (!weekString.equals("")) {
        holder.setText(R.id.text_repeat, weekString);
      } else {
        holder.setText(R.id.text_repeat, getString(R.string.timer_today_tomorrow));
      }
      // Uses the state of the first controlled outlet, checked in order one to four; if no outlet
      // is controlled, the row shows the off text.
      Boolean currentState = false;
      if (info.getTimerState().getPlugCtrlOne()) {
        currentState = info.getTimerState().getPlugOneState();
      } else if (info.getTimerState().getPlugCtrlTwo()) {
        currentState = info.getTimerState().getPlugTwoState();
      } else if (info.getTimerState().getPlugCtrlThree()) {
        currentState = info.getTimerState().getPlugThreeState();
      } else if (info.getTimerState().getPlugCtrlFour()) {
        currentState = info.getTimerState().getPlugFourState();
      }
      String stateStr = formatTimerState(currentState);
      // Timer time is split as minutes: 545 gives hours 9 and minutes 5, shown as "09:05" followed
      // by the on/off text.
      int hours = (int) Math.floor(info.getTimerTime() / 60);
      int minutes = info.getTimerTime() - hours * 60;
      String hoursStr = String.format(Locale.ENGLISH, "%02d", hours);
      String minutesStr = String.format(Locale.ENGLISH, "%02d", minutes);
      int keepStateSeconds = info.getTimerDelayTime();
      holder.setText(R.id.text_timer_name, info.getTimerName());
      holder.setText(R.id.text_timer, hoursStr + ":" + minutesStr + stateStr);
      // A zero delay explicitly clears the text, so a recycled row does not keep a previous
      // timer's value.
      if (keepStateSeconds == 0) {
        holder.setText(R.id.text_keep_state_time, "");
      } else {
        // Seconds split into parts, e.g. 3725 gives 1, 2 and 5. Zero parts are skipped, so 120
        // shows only "2" with the minute unit.
        int hour = keepStateSeconds / 3600;
        int minite = (keepStateSeconds % 3600) / 60;
        int second = (keepStateSeconds % 3600) % 60;
        StringBuffer buffer = new StringBuffer();
        buffer.append(stateStr);
        if (hour != 0) {
          buffer.append(hour).append(getResources().getString(R.string.text_hour_unit));
        }
        if (minite != 0) {
          buffer.append(minite).append(getResources().getString(R.string.text_minute_unit));
        }
        if (second != 0) {
          buffer.append(second).append(getResources().getString(R.string.text_second));
        }
        TextView keelStateText = holder.getView(R.id.text_keep_state_time);
        keelStateText.setText(buffer.toString());
        // The padding is reset in the other branch so a recycled view does not keep the indent.
        if (hour > 0) {
          keelStateText.setPadding(30, 0, 0, 0);
        } else {
          keelStateText.setPadding(0, 0, 0, 0);
        }
      }
      // Only 0 unchecks the switch; any other value checks it.
      if (info.mTimerOnoff == 0) {
        ((Switch) holder.getView(R.id.timer_switch)).setChecked(false);
      } else {
        ((Switch) holder.getView(R.id.timer_switch)).setChecked(true);
      }
    }

  }

  @Override
  public void finish() {
    // 销毁界面
    GlobalVars.timerList.clear();
    GlobalVars.timerActionAckInfo = null;
    PlugSettingTimeActivity.super.finish();
  }

  @Override
  public void onRefresh() {
    GlobalVars.soLib.plugHandle.getPlugTimerList(GlobalVars.currentHome.mHomeId,
        GlobalVars.editHost.mDeviceId);
    // The list response also stops the spinner; this 3 s delay stops it if no response arrives.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        refreshView.setRefreshing(false);
      }
    }, 3000);
  }

  private String formatTimerState(Boolean currentState) {
    String resultString;
    // Never null from the adapter, which starts the value at false before unboxing here.
    if (currentState) {
      resultString = getResources().getString(R.string.action_on);
    } else {
      resultString = getResources().getString(R.string.action_off);
    }
    return resultString;
  }

}
