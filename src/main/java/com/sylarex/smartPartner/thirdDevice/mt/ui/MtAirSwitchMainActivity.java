/*
 * Shows the roads of one air-switch host as a three-column grid, with a control panel for the
 * selected road, and switches a road on or off through the SDK's mtHandle. onCreate registers the
 * broadcasts, starts a 15-second load timeout and requests state. The success broadcast copies
 * GlobalVars.mtStateInfoList into datas, which both the adapter and the control panel read.
 * Tapping a road selects it and opens the panel; tapping the panel's switch asks for confirmation,
 * then sends the control request with a 10-second timeout. A pushed state change triggers a fresh
 * state request, and that reload's success is what cancels both timeouts and dismisses the loading
 * HUD.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.MTSStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MtAirSwitchMainActivity extends BaseActivity {

    private static final String TAG = "MtAirSwitchMainActivity";

    private CommonToolbar toolbar;
    private RecyclerView recyclerview;
    private CardView emptyLayout;
    private View controlPanel;

    private ImageView switchImgv;
    private TextView nameTv;
    private TextView leakageCurrentTv;
    private TextView temTv;
    private TextView currentTv;
    private TextView voltageTv;
    private TextView powerTv;

    private boolean iSStateChange;

    /**
     * Posted in onCreate and removed by either state reply. If it runs first, it shows a timeout
     * toast and, when no data has arrived yet, the empty view.
     */
    private Runnable loadDatasTimeoutRunnable;
    /**
     * Posted when a switch command is confirmed and removed by a state-loaded reply or a control
     * failure. It fires only when neither arrives within 10 seconds.
     */
    private Runnable ctlTimeoutRunnable;

    private CommonAdapter<MTSStateInfo> adapter;
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place
     * rather than reassigned; otherwise the grid would keep showing the old list.
     */
    private List<MTSStateInfo> datas = new ArrayList<>();
    /**
     * Index into datas, not a road number. It is kept across reloads, so a shorter list can leave
     * it out of range; setupControlPanel resets it to entry 0 in that case.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_main);

        initView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromServerMTSGetStateOk");
        intentFilter.addAction("fromServerMTSGetStateFail");
        intentFilter.addAction("fromServerMTSStateChange");
        intentFilter.addAction("fromServerMTSCtrlOk");
        intentFilter.addAction("fromServerMTSCtrlFail");
        intentFilter.addAction("deviceInfoChange");
        setBroadcastRegister(intentFilter);

        loadDatasTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.text_net_out_time);
                SimpleHUD.dismiss();
                refreshPageViewVisibility();
            }
        };
        ctlTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("ctlTimeoutRunnable", "ctlTimeoutRunnable");
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_net_out_time);
            }
        };
        // The timeout is posted before the request, so even an immediate reply finds a callback to
        // remove.
        handler.postDelayed(loadDatasTimeoutRunnable, 15000);

        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
        // The result comes back as one of the broadcasts registered above, not as a return value.
        GlobalVars.soLib.mtHandle.toServerMTSGetState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mMd5, GlobalVars.editHost.mCamUid);
    }

    @Override
    public void initView() {

        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerView);
        emptyLayout = (CardView) findViewById(R.id.emptyLayout);

        controlPanel = findViewById(R.id.controlPanel);

        switchImgv = (ImageView) findViewById(R.id.switchImgV);
        nameTv = (TextView) findViewById(R.id.nameTv);
        leakageCurrentTv = (TextView) findViewById(R.id.leakageCurrentTv);
        temTv = (TextView) findViewById(R.id.temTv);
        currentTv = (TextView) findViewById(R.id.currentTv);
        voltageTv = (TextView) findViewById(R.id.voltageTv);
        powerTv = (TextView) findViewById(R.id.powerTv);

        switchImgv.setOnClickListener(this);

        toolbar.setMainTitle(GlobalVars.editHost.mName);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, MtAirSwitchPropertyActivity.class));
            }
        });

        recyclerview.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new CommonAdapter<MTSStateInfo>(context, R.layout.item_mt_road_layout, datas) {
            @Override
            public void convert(ViewHolder holder, MTSStateInfo mtsStateInfo, int position) {
                String alarmHex = Integer.toBinaryString(mtsStateInfo.mALM);
                // Road 1 gets the root-road label and the others are numbered one lower. For
                // example, mNNO 3 is shown as road 2.
                if (mtsStateInfo.mNNO == 1) {
                    holder.setText(R.id.nameTv, String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), context.getString(R.string.text_mt_root_road)));
                } else {
                    holder.setText(R.id.nameTv, String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), String.valueOf(mtsStateInfo.mNNO - 1)));
                }
                // Bit 31 counts from 1, so getByBit tests the mask 1 << 30.
                int onState = getByBit(mtsStateInfo.mALM, 31); // 开关机位
                holder.setText(R.id.stateTv, context.getString(onState == 1 ? R.string.text_mt_road_on : R.string.text_mt_road_off));

                CardView itemContainer = (CardView) holder.getView(R.id.itemContainer);
                itemContainer.setCardBackgroundColor(mContext.getResources().getColor(onState == 1 ? R.color.tab_text_color_sel : R.color.white));
                holder.setImageResource(R.id.iconImgv, onState == 1 ? R.drawable.icon_switch_white : R.drawable.icon_switch_normal);
                // Every item is rebound on selection, so this clears the highlight on the
                // previously selected item and sets it on the new one.
                if (selectedIndex == position) {
                    holder.getView(R.id.itemLayout).setSelected(true);
                } else {
                    holder.getView(R.id.itemLayout).setSelected(false);
                }
            }
        };
        recyclerview.setAdapter(adapter);
        recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(context,
                recyclerview, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // bit 17 set: this road may not be controlled
                int onOff = getByBit(datas.get(position).mALM, 17);
                // A rejected tap leaves selectedIndex and the control panel as they were.
                if (onOff != 0) {
                    DialogUtils.showDialog(context, R.string.text_mt_air_switch_ctl_unallowed, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }
                selectedIndex = position;
                // All items are rebound so that the old selection loses its highlight.
                adapter.notifyDataSetChanged();
                controlPanel.setVisibility(View.VISIBLE);
                setupControlPanel();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.switchImgV) {
            // Acts on the road at selectedIndex. setupControlPanel keeps it inside the list after
            // each reload, and an empty list hides the panel.
            boolean onOff = getByBit(datas.get(selectedIndex).mALM, 31) == 1; // 0 关 1 开
            String name;
            if (datas.get(selectedIndex).mNNO == 1) {
                name = String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), context.getString(R.string.text_mt_root_road));
            } else {
                name = String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), String.valueOf(selectedIndex));
            }
            // The dialog offers the opposite of the current state. If the road is on, it asks to
            // turn it off.
            String string = String.format(context.getString(R.string.text_mt_turn_onoff_tip), context.getString(onOff ? R.string.text_mt_road_off : R.string.text_mt_road_on), name);
            DialogUtils.showDialog(context, string, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    // The timeout is armed only after the user confirms; cancelling the dialog
                    // sends nothing.
                    handler.postDelayed(ctlTimeoutRunnable, 10000);
                    SimpleHUD.showLoadingMessage(MtAirSwitchMainActivity.this.context, MtAirSwitchMainActivity.this.context.getString(R.string.text_operating), false);
                    ArrayList<Integer> channelList = new ArrayList<>();
                    // Only the selected road's mNNO goes into the list, so one command switches
                    // one road.
                    channelList.add(datas.get(selectedIndex).mNNO);
                    // !onOff asks for the opposite of the state read from bit 31.
                    GlobalVars.soLib.mtHandle.toServerMTSCtrlOnOff(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mMd5.toUpperCase(), GlobalVars.editHost.mCamUid, !onOff, channelList);
                }
            }, null, true, R.string.text_confirm, R.string.text_cancel);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "fromServerMTSGetStateOk":
                handler.removeCallbacks(loadDatasTimeoutRunnable);
                // A switch command's outcome arrives as a state change followed by this reload, so
                // this reply also ends the wait for control.
                handler.removeCallbacks(ctlTimeoutRunnable);
                SimpleHUD.dismiss();
                datas.clear();
                // The list is replaced wholesale from the global list filled before this
                // broadcast. selectedIndex is kept unless the new list is too short for it.
                datas.addAll(GlobalVars.mtStateInfoList);
                adapter.notifyDataSetChanged();
                setupControlPanel();
                refreshPageViewVisibility();
                break;
            case "fromServerMTSGetStateFail":
                handler.removeCallbacks(loadDatasTimeoutRunnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_load_data_failed);
                refreshPageViewVisibility();
                break;
            case "fromServerMTSStateChange":
                // The reload is requested without a HUD or a timeout; only its success broadcast
                // updates the screen.
                GlobalVars.soLib.mtHandle.toServerMTSGetState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mMd5.toUpperCase(), GlobalVars.editHost.mCamUid);
                break;
            case "fromServerMTSCtrlOk":
                // A control success is not acted on here. The HUD stays up until the following
                // reload succeeds or ctlTimeoutRunnable fires.
                break;
            case "fromServerMTSCtrlFail":
                handler.removeCallbacks(ctlTimeoutRunnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_control_fail);
                break;
            case "deviceInfoChange":
                // If the extra is missing, the device is treated as not deleted, and only the
                // title is refreshed.
                boolean isDel = intent.getBooleanExtra("isDevDel", false);
                if (isDel) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalVars.editHost.mName);
                }
                break;
        }
    }

    /**
     * The control panel is hidden when the list is empty, but it is never shown here; only a road
     * tap makes it visible.
     */
    private void refreshPageViewVisibility() {
        if (datas.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            controlPanel.setVisibility(View.GONE);
        }
    }

    /**
     * With an empty list it does nothing, and the panel keeps its old text. An index past the end
     * falls back to road 0; for example, selectedIndex 4 with 3 roads becomes 0.
     */
    private void setupControlPanel() {
        if (datas.size() > 0) {
            if (datas.size() > selectedIndex) {
                setDatas(datas.get(selectedIndex));
            } else {
                selectedIndex = 0;
                setDatas(datas.get(0));
            }
        }
    }

    /**
     * Fills the panel from one entry. The title follows the same numbering as the grid, with the
     * on or off word in brackets, such as road 2 (on) for mNNO 3.
     */
    private void setDatas(MTSStateInfo mtsStateInfo) {
        int onState = getByBit(mtsStateInfo.mALM, 31);
        StringBuilder nameStr = new StringBuilder(context.getString(R.string.text_mt_road))
                .append(mtsStateInfo.mNNO == 1 ? context.getString(R.string.text_mt_root_road) : String.valueOf(mtsStateInfo.mNNO - 1))
                .append(" (");
        nameStr.append(context.getString(onState == 1 ? R.string.text_mt_road_on : R.string.text_mt_road_off));
        nameStr.append(")");
        nameTv.setText(nameStr.toString());

        // Leakage current and temperature are stored in tenths. For example, mLKI 25 is shown as
        // 2.5 and mTMP 315 as 31.5.
        leakageCurrentTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_leakage_current), String.valueOf(mtsStateInfo.mLKI / (float) 10)));
        temTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_temp), String.valueOf(mtsStateInfo.mTMP / (float) 10)));
        // The raw current is multiplied by 10 as an integer, so mCUR 12 is passed as 120. Voltage
        // and power are passed unchanged.
        currentTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_current), mtsStateInfo.mCUR * 10));
        voltageTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_voltage), mtsStateInfo.mVOL));
        powerTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_mt_power), mtsStateInfo.mPWR));
    }

    /**
     * Returns bit number bit, counted from 1, as 0 or 1. The masked value is either 0 or the mask
     * itself, so dividing by the mask gives 0 or 1. For example, bit 17 uses mask 65536, and src
     * 65537 gives 1.
     */
    public static int getByBit(int src, int bit) {
        int temp = 1 << (bit - 1);
        return (src & temp) / temp;
    }
}
