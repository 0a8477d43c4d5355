/*
 * Lists the current home's SYLAREX devices whose cached firmware state reports a newer version,
 * and drives an update for one device at a time. getUpdataList fills needUpDevInfoList, which the
 * inner adapter draws. Tapping a row that is not already updating stores it in updateDevInfo and
 * starts a GetFirmwareUpdataInfoUtils request. Its onGetResutl callback opens the confirmation
 * dialog built by updateFirmwera. Confirming sends an "update" request, marks the device in
 * GlobalVars.updatingArray and arms a timeout. Broadcasts handled in onMyReceive cancel that
 * timeout and then refresh the list, report the download or clear the mark.
 */
package com.sylarex.smartPartner.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.UpdateDevInfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.server.GetFirmwareUpdataInfoUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirmwareUpdateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        GetFirmwareUpdataInfoUtils.GetFirmwareUpdataInfoCallBack {
    private final static String TAG = "FirmwareUpdateActivity";

    private CommonToolbar toolbar;
    /**
     * Backing list handed to the adapter by reference. getUpdataList clears and refills this same
     * object, so the adapter sees the new rows once notifyDataSetChanged is called.
     */
    private ArrayList<UpdateDevInfo> needUpDevInfoList = new ArrayList<>();
    private RecyclerView updateList;
    private UpdataListAdapter adapter;
    private LinearLayout newestShow;
    private SwipeRefreshLayout Refresh;
    /**
     * Row picked by the last tap. onGetResutl reads it when the release-notes request returns, so
     * it must be set before that request starts.
     */
    private UpdateDevInfo updateDevInfo;
    /**
     * One timeout task, created lazily on the first confirmed update and reused after that; every
     * broadcast received removes it from the handler.
     */
    private TimeOutRunnable runnable;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmare_updata);
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        newestShow = (LinearLayout) findViewById(R.id.rl_newest_show);
        updateList = (RecyclerView) findViewById(R.id.firmware_updata_list);
        Refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        Refresh.setColorSchemeResources(R.color.tab_text_color_sel);
        adapter = new UpdataListAdapter(needUpDevInfoList);
        updateList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.divider)));
        updateList.addItemDecoration(decoration);
        updateList.setAdapter(adapter);
        // The three actions delivered to onMyReceive: a device state change, and the success and
        // failure replies to a firmware request.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceFirmwareUpdateRespOk");
        intentFilter.addAction("deviceFirmwareUpdateRespFail");
        setBroadcastRegister(intentFilter);
        updateList.addOnItemTouchListener(new RecyclerItemClickListener(context, updateList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps on a device already marked as updating are ignored, so no second
                        // request starts while one is pending.
                        if (GlobalVars.updatingArray.get(needUpDevInfoList.get(position).updateDev.mDeviceId)) {
                            return;
                        }
                        updateDevInfo = needUpDevInfoList.get(position);
                        int id = updateDevInfo.updateDev.mSubType;
                        String curVer = updateDevInfo.lastVer;
                        // Sends the device subtype and the latest version. The answer comes back
                        // later through onGetResutl, which relies on updateDevInfo set just above.
                        new GetFirmwareUpdataInfoUtils(id, curVer, "single", FirmwareUpdateActivity.this).execute("");
                    }
                }));
        Refresh.setOnRefreshListener(this);
        getUpdataList();
    }

    /**
     * Rebuilds needUpDevInfoList from the state cache and asks each SYLAREX device to "check" its
     * firmware; the list reflects cached state, and later replies arrive as broadcasts.
     */
    private void getUpdataList() {
        List<DeviceInfo> devList = new ArrayList<>();
        ArrayList<DeviceInfo> allList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo dev : allList) {
            // Only SYLAREX main-type devices take part in firmware updates; all other devices are
            // skipped.
            if (dev.mMainType == DeviceMainType.SYLAREX) {
                devList.add(dev);
                GlobalVars.soLib.deviceHandle.deviceFirmwareUpdateReq(GlobalVars.currentHome.mHomeId,
                        dev.mDeviceId, "check");
            }
        }
        // The list is cleared only after the check requests are sent. It is rebuilt from whatever
        // state is cached now, not from the replies to those requests.
        needUpDevInfoList.clear();
        Log.e(TAG, "getUpdataList: ---------------------->");
        for (DeviceInfo dev : devList) {
            GlDevStateInfo glDevStateInfo =
                    GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(
                            GlobalVars.currentHome.mHomeId, dev.mDeviceId
                    );
            // Only devices whose cached current version is older than the cached latest version
            // get a row; the row keeps both version strings for display.
            if (GatherUtil.hasNewerVersion(glDevStateInfo.mCurVer, glDevStateInfo.mLatestVer)) {
                UpdateDevInfo updateInfo = new UpdateDevInfo(dev, glDevStateInfo.mCurVer, glDevStateInfo.mLatestVer);

                needUpDevInfoList.add(updateInfo);
            } else {
                // A device still marked as updating that no longer reports a newer version is
                // taken as finished, so its mark is dropped.
                if (GlobalVars.updatingArray.get(dev.mDeviceId)) {
                    GlobalVars.updatingArray.delete(dev.mDeviceId);
                }
            }
        }

        // An empty list swaps the RecyclerView for the up-to-date panel. The adapter is only
        // notified when the list is shown.
        if (needUpDevInfoList.size() > 0) {
            updateList.setVisibility(View.VISIBLE);
            newestShow.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            updateList.setVisibility(View.GONE);
            newestShow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMyReceive(Intent mIntent) {
        // Any of the three broadcasts counts as a reply, so the pending timeout is cancelled
        // before the action is even examined.
        handler.removeCallbacks(runnable);
        // A broadcast without a deviceId extra is treated as device 0.
        int id = mIntent.getIntExtra("deviceId", 0);
        switch (mIntent.getAction()) {
            case "thinkerSubStateOk":
                // A state change reloads the list only when it concerns a device marked as
                // updating; changes for other devices are ignored.
                if (GlobalVars.updatingArray.get(id)) {
                    getUpdataList();
                }
                break;
            case "deviceFirmwareUpdateRespOk":
                String action = mIntent.getStringExtra("action");
                // Replies to the "check" requests sent by getUpdataList arrive under this same
                // action. Only "update" replies show the download-complete dialog.
                if (action.equals("update")) {
                    DialogUtils.showDialog(context, R.string.text_updata_download_ok,
                            DialogType.Common, new OnDialogBtnClickListenerImp()
                            , null, false, R.string.text_confirm, R.string.text_cancel);
                }
                break;
            case "deviceFirmwareUpdateRespFail":
                String action2 = mIntent.getStringExtra("action");
                if (action2.equals("update")) {
                    ToastUtils.show(context, R.string.text_updata_fail);
                    // On a failed update the device's mark is cleared and the rows are redrawn, so
                    // the row shows its update button again instead of the progress bar.
                    GlobalVars.updatingArray.delete(id);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds each UpdateDevInfo to a row. Whether a row shows the progress bar or the button is
     * decided from updatingArray at bind time, so every change to that array needs
     * notifyDataSetChanged to appear.
     */
    class UpdataListAdapter extends CommonAdapter<UpdateDevInfo> {

        public UpdataListAdapter(List<UpdateDevInfo> data) {
            super(context, R.layout.item_fireware_update, data);
        }

        @Override
        public void convert(ViewHolder holder,
                            UpdateDevInfo devInfo, int position) {
            holder.setText(R.id.devName, devInfo.updateDev.mName);
            holder.setText(R.id.current_version, "Ver " + devInfo.curVer);
            holder.setText(R.id.last_version, "Ver " + devInfo.lastVer);
            holder.getView(R.id.icon).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.img_remote_chose, R.drawable.more_m_updata_button_def);
            if (GlobalVars.updatingArray.get(devInfo.updateDev.mDeviceId)) {
                holder.getView(R.id.update_progress_bar).setVisibility(View.VISIBLE);
                holder.getView(R.id.img_remote_chose).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.update_progress_bar).setVisibility(View.GONE);
                holder.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the dialog body as four parts on separate lines: current version, new version, a
     * details heading, then text. The text is either the release notes or a failure message passed
     * in by onGetResutl.
     */
    private void updateFirmwera(final UpdateDevInfo item, String text) {
        StringBuffer str = new StringBuffer();
        str.append(getResources()
                .getString(R.string.text_current_firmware_version)).append(item.curVer).append("\n");
        str.append(getResources()
                .getString(R.string.text_updata_firmware_version)).append(item.lastVer).append("\n");
        str.append(getString(R.string.text_updata_detial)).append("\n");
        str.append(text);

        DialogUtils.showCustomTitleDialog(context, item.updateDev.mName, str.toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);

                        // The steps run in this order on confirm: send the update request, arm the
                        // timeout, mark the device, then redraw so its row switches to the
                        // progress bar.
                        GlobalVars.soLib.deviceHandle.deviceFirmwareUpdateReq(GlobalVars.currentHome.mHomeId,
                                item.updateDev.mDeviceId, "update");
                        //设置90秒的延迟，超过这个时间没有回复则认为更新失败。
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(context);
                        }
                        handler.postDelayed(runnable, 90 * 1000);
                        GlobalVars.updatingArray.put(item.updateDev.mDeviceId, true);
                        adapter.notifyDataSetChanged();
                    }
                }, null, true, R.string.text_comfir_updata_firmvare, R.string.text_cancel);
    }

    /**
     * Pull-to-refresh rebuilds the list at once from cached state. The spinner is hidden after a
     * fixed 2000 ms, whether or not any replies have arrived.
     */
    @Override
    public void onRefresh() {
        getUpdataList();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onGetResutl(Map<String, String> map, List<String> ids, int getType) {
        // A getType of 0 looks up the notes in the map keyed by the latest version; for example, a
        // row whose lastVer is 1.2.0 shows map.get("1.2.0"). Any other value shows the
        // text_get_updata_detial_fial string instead.
        if (getType == 0) {
            updateFirmwera(updateDevInfo, map.get(updateDevInfo.lastVer));
        } else {
            updateFirmwera(updateDevInfo, getString(R.string.text_get_updata_detial_fial));
        }
    }

}
