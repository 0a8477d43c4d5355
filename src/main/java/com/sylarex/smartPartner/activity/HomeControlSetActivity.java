/*
 * Lets the admin of the home being edited choose one of its host devices (thinkers) as the home's
 * control center. The hosts from DeviceUtils.getAllThinker appear in a list wrapped with a tip
 * header and an "add control center" footer. curHost holds the selection: it starts as the host
 * whose mMd5 equals editHome.mCtrlCenter, and a row's checkbox is checked when its mMd5 matches
 * curHost. Tapping a row only changes curHost on screen; the toolbar's right button sends a
 * homeSetReq UPDATE carrying curHost's mMd5. On "homeGetOk" the selection is stored in
 * GlobalVars.controlCenter, RESULT_OK is returned and the screen closes; the two failure
 * broadcasts only show a toast.
 */
package com.sylarex.smartPartner.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.config.HomeNoThinkerConfigtip;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class HomeControlSetActivity extends BaseActivity {

    private static final String TAG = "HomeControlSetActivity";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView hostList;
    private CommonAdapter<DeviceInfo> adapter;
    private HeaderAndFooterWrapper wrapper;
    private List<DeviceInfo> hosts = new ArrayList<>();
    /**
     * The selected host is compared by mMd5 and stays null until hasControlCenter finds the saved
     * center or the admin taps a row.
     */
    private DeviceInfo curHost = null;
    private CommonToolbar toolbar;
    private TextView controlCenterTip;
    private Button addControlCenterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_control_set_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeSetOk");
        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("homeSetFail");
        intentFilter.addAction("deviceCenterCheckOk");
        intentFilter.addAction("deviceCenterCheckFail");
        setBroadcastRegister(intentFilter);
        initView();
        // This runs after initView because it writes to controlCenterTip and the adapter, which
        // initView creates.
        getHostData();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        hostList = (RecyclerView) findViewById(R.id.host_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        hosts.clear();
        if (GlobalVars.editHome != null) {
            // The adapter starts with this list; getHostData later hands it fresh lists through
            // setDatas.
            hosts = DeviceUtils.getAllThinker(GlobalVars.editHome.mHomeId);
        }
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.slave_action_choose_item, hosts) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo devInfo, int position) {
                // The room is looked up on each bind. A device in a known room shows as
                // "name(room)", and one with no matching room shows its name alone.
                RoomInfo devRoom = getDevRoom(devInfo);
                if (devRoom == null) {
                    holder.setText(R.id.item_name, devInfo.mName);
                } else {
                    Log.e(TAG, " adapter" +
                            "devRoom:" + devInfo.mRoomId +
                            " roomId:" + devRoom.mRoomId +
                            " name:" + devRoom.mName
                    );
                    holder.setText(R.id.item_name, devInfo.mName + "(" + devRoom.mName + ")");
                }
                CheckBox checkBox = (CheckBox) holder.getView(R.id.selected_icon);
                // The icon depends on the subtype: THINKER and any type not listed fall back to
                // scene_thinker.
                switch (DeviceUtils.glDevType(devInfo.mSubType)) {
                    case THINKER_MINI:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.scene_thinker_mini);
                        break;
                    case THINKER_485:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.scene_thinker_485);
                        break;
                    case THINKER_MINI_86:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.scene_thinker_mini_86);
                        break;
                    case THINKER_PRO:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.add_thinker_pro_icon);
                        break;
                    case THINKER:
                    default:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.scene_thinker);
                        break;
                }
                // Only the home admin, found by comparing editHome.mAdmin with the current
                // username, gets an interactive checkbox. Taps from anyone else are also refused
                // in onItemClick.
                if (!GlobalVars.editHome.mAdmin.equals(GlobalVars.soLib.mApi.getCurUsername())) {
                    checkBox.setClickable(false);
                    checkBox.setFocusable(false);
                } else {
                    checkBox.setClickable(true);
                    checkBox.setFocusable(true);
                }
                // The check mark is worked out again from curHost on every bind, so changing
                // curHost and then calling notifyDataSetChanged moves it. Binding a selected row
                // also switches the header tip to the important-data text.
                if (curHost != null && curHost.mMd5.equals(devInfo.mMd5)) {
                    checkBox.setChecked(true);
                    controlCenterTip.setText(R.string.text_importance_data_tip);
                } else {
                    checkBox.setChecked(false);
                }
            }
        };
        wrapper = new HeaderAndFooterWrapper(adapter);
        hostList.setLayoutManager(new LinearLayoutManager(context));
        hostList.setAdapter(wrapper);
        //提示布局
        View view = LayoutInflater.from(context).inflate(R.layout.host_center_set_tip, hostList, false);
        // convert writes to this view, but rows are bound only when the list lays out, which
        // happens after initView has returned.
        controlCenterTip = (TextView) view.findViewById(R.id.text_tip);
        wrapper.addHeaderView(view);
        //添加小美
        View addMiniView = LayoutInflater.from(context).inflate(R.layout.control_set_footer_view, hostList, false);
        addControlCenterBtn = (Button) addMiniView.findViewById(R.id.add_control_center_btn);
        // Non-admins do not see the add button.
        if (!GlobalVars.editHome.getAdmin().equals(GlobalVars.soLib.mApi.getCurUsername())) {
            addControlCenterBtn.setVisibility(View.GONE);
        }
        // The tap is handled in this activity's onClick, which opens HomeNoThinkerConfigtip.
        addControlCenterBtn.setOnClickListener(this);
        wrapper.addFootView(addMiniView);

        hostList.addOnItemTouchListener(new RecyclerItemClickListener(context, hostList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (!GlobalVars.editHome.mAdmin.equals(GlobalVars.soLib.mApi.getCurUsername())) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // Position 0 is the tip header and the last one the add footer; neither has a host
                // behind it.
                if (position == 0 || position > hosts.size()) {
                    return;
                }

                // The header shifts host positions by one, so position p maps to hosts.get(p - 1).
                // With 2 hosts, positions 1 and 2 are hosts and 3 is the footer. Tapping the host
                // that is already selected does nothing.
                if (curHost != null && hosts.get(position - 1).mMd5.equals(curHost.mMd5)) {
                    return;
                }
                // getItemCount includes header and footer; the footer position has returned above.
                if (position > 0 && position < wrapper.getItemCount() ) {
                    // The selection is only changed on screen here; nothing is sent until the
                    // toolbar's right button is pressed.
                    curHost = hosts.get(position - 1);
                    wrapper.notifyDataSetChanged();
                    Log.e(TAG, "onItemClick: curHost.mMd5 = "+curHost.mMd5 );

                    // Choosing a THINKER_MINI only adds an information dialog; the selection stays
                    // either way.
                    if (DeviceUtils.glDevType(curHost.mSubType) == GlDevType.THINKER_MINI) {
                        showThinkerMiniTipDialog();
                    }
                }

            }
        }));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh runs hasControlCenter again. If the saved center is still in the list,
                // curHost goes back to it, replacing any tap that was not yet saved.
                getHostData();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                //修改控制中心
                if (curHost == null) {
                    // With no host selected, no request is sent.
                    ToastUtils.show(context, R.string.text_not_set_center_tip);
                    return;
                }
                // The loading HUD stays until one of the result broadcasts in onMyReceive
                // dismisses it.
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating),
                        false, false);
                // Every field is copied from editHome except the control center, which is replaced
                // with the selected host's mMd5.
                HomeInfo info = new HomeInfo(
                        GlobalVars.editHome.mHomeId,
                        GlobalVars.editHome.mName,
                        GlobalVars.editHome.mImgId,
                        GlobalVars.editHome.mAdmin,
                        curHost.mMd5
                );
                // The outcome comes back as broadcasts handled in onMyReceive.
                GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, info);
            }
        });
    }

    private void showThinkerMiniTipDialog() {
        // The confirm button only dismisses the dialog; no listener is given for the second
        // button.
        DialogUtils.showDialog(context, R.string.text_mini_control_center_change_tip,
                DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null,
                false, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Reloads the hosts, sets the header tip according to whether the saved control center is
     * among them, and pushes the new list to the adapter.
     */
    private void getHostData() {
        if (GlobalVars.editHome != null) {
            hosts = DeviceUtils.getAllThinker(GlobalVars.editHome.mHomeId);
        }
        if (hasControlCenter()) {
            controlCenterTip.setText(R.string.text_importance_data_tip);
        } else {
            controlCenterTip.setText(R.string.text_not_set_center_tip);
        }
        adapter.setDatas(hosts);
        wrapper.notifyDataSetChanged();
    }

    private boolean hasControlCenter() {
        for (DeviceInfo devInfo : hosts) {
            // The first host whose mMd5 equals the saved mCtrlCenter becomes curHost. If no host
            // matches, curHost keeps its earlier value rather than being cleared.
            if (GlobalVars.editHome.mCtrlCenter.equals(devInfo.mMd5)) {
                curHost = devInfo;
                return true;
            }
        }
        return false;
    }


    private RoomInfo getDevRoom(DeviceInfo device) {
        List<RoomInfo> roomList = GlobalVars.soLib.roomHandle
                .getRoomList(GlobalVars.currentHome.mHomeId);
        // A default room with id 0 is put at the front, so a device whose mRoomId is 0 is labelled
        // with the default room name.
        roomList.add(0, new RoomInfo(
                0,
                context.getResources().getString(R.string.text_default_room),
                1,
                "",
                0
        ));

        // The first room with a matching id wins; null is returned when none match, and convert
        // then shows the bare device name.
        for (RoomInfo info : roomList) {
            if (device.mRoomId == info.mRoomId) {
                Log.e(TAG, " " +
                        "devRoom:" + device.mRoomId +
                        " roomId:" + info.mRoomId +
                        " name:" + info.mName
                );
                return info;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the footer's add button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_control_center_btn:
                Intent intent = new Intent(context, HomeNoThinkerConfigtip.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // This broadcast is taken as the end of the update. The chosen host is published
            // globally, the caller gets RESULT_OK and the screen closes.
            case "homeGetOk":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_success);
                GlobalVars.controlCenter = curHost;
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case "homeSetFail":
            // Both failures close the HUD but keep the screen open, so the admin can try again.
            case "deviceCenterCheckFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }
}
