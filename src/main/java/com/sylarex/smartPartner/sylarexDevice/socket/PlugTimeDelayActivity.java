/*
 * Shows the countdown delay of the plug device being edited for outlet 1 and lets an admin start
 * or cancel it. initView seeds one placeholder entry and sends a PLUG_DELAY_CHECK. Each
 * "onPlugDelayResponse" for a set or check replaces that entry with the first reported state and
 * redraws. The adapter runs a local CountDownTimer from the reported seconds. Starting goes
 * through PlugDelayTimeChooseDialog, which calls back onStart; cancelling sends a set with the
 * delay off. The double-click start delay entry is shown only for PLUG_POWER devices.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.PlugDelayTimeChooseDialog;
import com.gl.GlDevType;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlugTimeDelayActivity extends BaseActivity implements PlugDelayTimeChooseDialog.OnStartListener {

  private TimeDelayAdapter adapter;
  /**
   * Holds one entry: it is seeded with one placeholder and replaced by one reported state on each
   * response.
   */
  private List<PlugDelayInfo> delayInfos;
  private RecyclerView delayList;
  private SwipeRefreshLayout refreshView;
  private boolean isAdmin = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.plug_time_delay_layout);
    IntentFilter filter = new IntentFilter();
    filter.addAction("onPlugDelayResponse");
    setBroadcastRegister(filter);
    isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
    initView();
  }

  @Override
  public void initView() {
    this.refreshView = (SwipeRefreshLayout) this.findViewById(R.id.refreshable_view);
    this.delayList = (RecyclerView) this.findViewById(R.id.delay_list);
    refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
    delayInfos = new ArrayList<>();
    // Runs once, for i = 1, giving an idle placeholder row until the first response arrives.
    for (int i = 1; i < 2; i++) {
      PlugDelayInfo info = new PlugDelayInfo((byte) i, false, 0, false);
      delayInfos.add(info);
    }
    adapter = new TimeDelayAdapter(context, delayInfos);
    delayList.setLayoutManager(new LinearLayoutManager(context));
    delayList.setAdapter(adapter);
    // 设置可以获取最新状态刷新
    refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

      @Override
      public void onRefresh() {
        getDelayAct(true);
      }
    });
    // 仅 PLUG_POWER 类型显示双击启动延时入口
    if (DeviceUtils.glDevType(GlobalVars.editHost.mSubType) == GlDevType.PLUG_POWER) {
      View startDelay = findViewById(R.id.start_delay);
      startDelay.setVisibility(View.VISIBLE);
      // Clicks on the entry are handled in onClick below, which again checks isAdmin before
      // opening the screen.
      startDelay.setOnClickListener(this);
    }
    // 获取延时的设置
    getDelayAct(false);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.start_delay:
        if (isAdmin) {
          startActivity(new Intent(context, DoubleClickStartDelayAty.class));
        } else {
          ToastUtils.show(context, getString(R.string.text_no_authority));
        }
        break;
      default:
        break;
    }
  }

  /**
   * Always queries outlet 1 with an empty delay. Only pull-to-refresh passes true, which schedules
   * the spinner to stop after 2 s, because onMyReceive never stops it.
   */
  private void getDelayAct(boolean isFresh) {
    PlugDelayInfo info = new PlugDelayInfo((byte) 1, false, 0, false);
    GlobalVars.soLib.plugHandle.plugDelayAct(GlobalVars.currentHome.mHomeId,
        GlobalVars.editHost.mDeviceId, PlugDelayAction.PLUG_DELAY_CHECK, info);
    if (isFresh) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          refreshView.setRefreshing(false);
        }
      }, 2000);
    }
  }

  class TimeDelayAdapter extends CommonAdapter<PlugDelayInfo> {

    /**
     * Countdowns keyed by adapter position. A rebind cancels and removes the timer at that
     * position before starting a new one, so two countdowns never write to the same row.
     */
    private List<CountDownTimer> timers;

    public TimeDelayAdapter(Context context, List<PlugDelayInfo> datas) {
      super(context, R.layout.plug_time_delay_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, final PlugDelayInfo info, final int position) {
      holder.setText(R.id.plug_name, GlobalVars.editHost.mName);
      if (info.mPlugDelayOnOff) {
        // Created lazily on the first bind that has a running delay.
        if (timers == null) {
          timers = new ArrayList<>();
        } else if (position < timers.size()) {
          CountDownTimer timer = timers.get(position);
          timer.cancel();
          timers.remove(position);
        }
        holder.getView(R.id.add_delay_btn).setVisibility(View.GONE);
        holder.getView(R.id.btn_cancel).setVisibility(View.VISIBLE);
        // Remaining seconds split for display, e.g. 3725 gives "01:02:05".
        int hour = info.mPlugDelay / 3600;
        int minute = (info.mPlugDelay - hour * 60 * 60) / 60;
        int second = info.mPlugDelay - hour * 60 * 60 - minute * 60;
        String hourStr = String.format(Locale.ENGLISH, "%02d", hour);
        String minuteStr = String.format(Locale.ENGLISH, "%02d", minute);
        String secondStr = String.format(Locale.ENGLISH, "%02d", second);
        TextView delayTimeText = (TextView) holder.getView(R.id.delay_time);
        delayTimeText.setText(hourStr + ":" + minuteStr + ":" + secondStr);
        delayTimeText.setTextColor(getResources().getColor(R.color.plug_add_delay_normal_color));
        TextView exeState = (TextView) holder.getView(R.id.exe_state);
        if (info.mPlugStateAfterDelay) {
          exeState.setText(R.string.action_on);
        } else {
          exeState.setText(R.string.action_off);
        }
        // Ticks once a second from the reported remaining seconds and rewrites the row with the
        // time left, formatted the same way as above.
        CountDownTimer countDownTimer = new CountDownTimer(info.mPlugDelay * 1000, 1000) {

          @Override
          public void onTick(long millisUntilFinished) {
            long hour = millisUntilFinished / (1000 * 60 * 60);
            long minute = (millisUntilFinished - hour * 1000 * 60 * 60) / (1000 * 60);
            long second = (millisUntilFinished - hour * 1000 * 60 * 60 - minute * 1000 * 60) / 1000;
            String hourStr = String.format(Locale.ENGLISH, "%02d", hour);
            String minuteStr = String.format(Locale.ENGLISH, "%02d", minute);
            String secondStr = String.format(Locale.ENGLISH, "%02d", second);
            holder.setText(R.id.delay_time, hourStr + ":" + minuteStr + ":" + secondStr);
          }

          // When the countdown ends, the row switches back to the idle look locally, without
          // asking the device for its state.
          @Override
          public void onFinish() {
            holder.getView(R.id.add_delay_btn).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn_cancel).setVisibility(View.GONE);
            TextView timeText = (TextView) holder.getView(R.id.delay_time);
            timeText.setText(R.string.text_no_delay);
            timeText.setTextColor(getResources().getColor(R.color.item_line_color));

            holder.setText(R.id.exe_state, "");
          }
        };
        countDownTimer.start();
        // Stored at the row's position so the next bind of that row can cancel this timer.
        timers.add(position, countDownTimer);
      } else {
        // An inactive delay cancels any countdown still running for that row before the idle look
        // is shown.
        if (timers != null && position < timers.size()) {
          CountDownTimer timer = timers.get(position);
          timer.cancel();
          timers.remove(position);
        }
        holder.getView(R.id.add_delay_btn).setVisibility(View.VISIBLE);
        holder.getView(R.id.btn_cancel).setVisibility(View.GONE);
        TextView timeText = (TextView) holder.getView(R.id.delay_time);
        timeText.setText(R.string.text_no_delay);
        timeText.setTextColor(getResources().getColor(R.color.item_line_color));
        holder.setText(R.id.exe_state, "");
      }
      holder.getView(R.id.add_delay_btn).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Admin rights are checked again at click time instead of reusing isAdmin.
          if(GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)){
            PlugDelayTimeChooseDialog timeDialog =
                new PlugDelayTimeChooseDialog(context, PlugTimeDelayActivity.this);
            timeDialog.showDialog();
          } else {
            ToastUtils.show(context, getString(R.string.text_no_authority));
          }
        }
      });
      holder.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Cancelling is a set on outlet 1 with the delay flag off and zero seconds.
          PlugDelayInfo info = new PlugDelayInfo((byte) 1, false, 0, false);
          GlobalVars.soLib.plugHandle.plugDelayAct(GlobalVars.currentHome.mHomeId,
              GlobalVars.editHost.mDeviceId, PlugDelayAction.PLUG_DELAY_SET, info);
        }
      });
    }
  }

  /**
   * Dialog callback: 1 h 30 min 0 s gives 5400 seconds. Index 0 asks for off after the delay, and
   * any other index asks for on.
   */
  @Override
  public void onStart(int hour, int minute, int second, int index) {
    PlugDelayInfo info = new PlugDelayInfo((byte) 1, true,
        hour * 60 * 60 + minute * 60 + second, index == 0 ? false : true);
    GlobalVars.soLib.plugHandle.plugDelayAct(GlobalVars.currentHome.mHomeId,
        GlobalVars.editHost.mDeviceId, PlugDelayAction.PLUG_DELAY_SET, info);
  }

  @Override
  public void onMyReceive(Intent intent) {
    if (intent.getAction().equals("onPlugDelayResponse")) {
      switch (GlobalVars.plugDelayBack.mPlugAction) {
        case PLUG_DELAY_SET:
        case PLUG_DELAY_CHECK:
          // An empty state list leaves the shown row as it is; otherwise only the first reported
          // entry is kept.
          if (GlobalVars.plugDelayBack.mPlugAllState.size() > 0) {
            delayInfos.clear();
            delayInfos.add(GlobalVars.plugDelayBack.mPlugAllState.get(0));
            adapter.notifyDataSetChanged();
          }
          break;

        default:
          break;
      }
    }
  }

}
