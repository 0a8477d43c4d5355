/*
 * Shows the rooms of GlobalVars.currentHome and opens RoomSettingActivity to edit a room or add a
 * new one. The list is reloaded from roomHandle.getRoomList on every onResume and whenever a
 * roomListChange or roomChange broadcast arrives, so changes made in the settings screen show on
 * return. The settings screen is steered through globals: editHome is set to the current home in
 * both cases, editRoom only for edits, and the isAdd extra tells it which case applies.
 */
package com.sylarex.thinker.mine;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.room.RoomSettingActivity;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class RoomsManageActivity extends BaseActivity {

  private CommonToolbar toolbar;
  private LinearLayout addRoomLayout;
  private RecyclerView recyclerView;
  /**
   * Shared with the adapter and refilled in place by initData.
   */
  private List<RoomInfo> roomInfoList = new ArrayList<>();
  private CommonAdapter<RoomInfo> adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rooms_manage_layout);
    IntentFilter my = new IntentFilter();
    my.addAction("roomListChange");
    my.addAction("roomChange");
    setBroadcastRegister(my);
    initImmersionBar();
    initView();
    initTitleBar(toolbar);
    mImmersionBar.statusBarDarkFont(true, 1).navigationBarColor(R.color.white).init();
  }

  @Override
  public void initView() {
    toolbar = (CommonToolbar) findViewById(R.id.title);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    addRoomLayout = (LinearLayout) findViewById(R.id.addRoomLayout);
    addRoomLayout.setOnClickListener(this);

    adapter = new CommonAdapter<RoomInfo>(context, R.layout.item_rooms_manage, roomInfoList) {
      @Override
      public void convert(ViewHolder holder, RoomInfo itemData, int position) {
        holder.setText(R.id.nameTv, itemData.mName);
      }
    };
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
      @Override
      public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // A negative position means no row was hit, so it is ignored before the list is indexed.
        if (position < 0) {
          return;
        }
        GlobalVars.editRoom = roomInfoList.get(position);
        GlobalVars.editHome = GlobalVars.currentHome;
        Intent intent = new Intent(context, RoomSettingActivity.class);
        intent.putExtra("isAdd", false);
        startActivity(intent);
      }
    }));

  }

  /**
   * Replaces the whole list each time, so rooms that were removed drop out as new ones appear.
   */
  private void initData() {
    ArrayList<RoomInfo> rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
    roomInfoList.clear();
    roomInfoList.addAll(rooms);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    GlobalVars.editHome = GlobalVars.currentHome;
    Intent intent = new Intent(context, RoomSettingActivity.class);
    intent.putExtra("isAdd", true);
    startActivity(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Loading here rather than in initView also covers the return from RoomSettingActivity.
    initData();
  }

  @Override
  public void onMyReceive(Intent intent) {
    super.onMyReceive(intent);
    switch (intent.getAction()) {
      case "roomListChange":
      case "roomChange":
        initData();
        break;
    }
  }
}
