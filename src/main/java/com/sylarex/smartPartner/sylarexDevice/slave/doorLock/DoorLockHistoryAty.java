/*
 * Shows the door lock's history of openings and alarms in a pull-to-refresh list. Setup requests
 * the home member list and the lock's records. The "DoorLockRecordGetOk" broadcast then copies
 * GlobalVars.doorLockRecordInfoList into lockRecords and redraws the list. The activity also acts
 * as the helper for DoorPasswordLineDecoration: its drawLine and setItemOffsets decide the
 * separators and offsets for each row. Both the adapter and that decoration read the same
 * lockRecords list.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.DoorPasswordLineDecoration;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.DoorLockRecord;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoorLockHistoryAty extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, DoorPasswordLineDecoration.DecroationHelper {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private HistoryAdapter adapter;
    /**
     * Shared by the adapter and the decoration callbacks, which bound-check row indexes against
     * its size.
     */
    private List<DoorLockRecord> lockRecords = new ArrayList<>();
    /**
     * Loaded lazily on the first getMemberRemarks call and cached after that.
     */
    private List<MemberInfo> members;
    /**
     * Width in pixels of the left part of each separator that is painted white; set to 70dp in
     * initView.
     */
    private int leftPanding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_record);
        IntentFilter filter = new IntentFilter();
        filter.addAction("DoorLockRecordGetOk");
        setBroadcastRegister(filter);
        initView();
    }


    @Override
    public void initView() {
        recyclerView = findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.refresh);
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_histroy_record);
        // Asks the SDK for the home's members; getMemberRemarks later reads the SDK's member list
        // for the same home.
        GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.currentHome.mHomeId);
        // Assigned before the adapter is built, so the adapter and this field hold the same list
        // instance.
        lockRecords = new ArrayList<>();
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DoorPasswordLineDecoration decoration = new DoorPasswordLineDecoration(context, this);
        recyclerView.addItemDecoration(decoration);
        adapter = new HistoryAdapter(context, lockRecords);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Converts 70dp to pixels; for example, at a display density of 3 this gives 210 px.
        leftPanding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
        // The record request is sent last, once the adapter is attached, so the reply broadcast
        // has a list to fill.
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }


    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "DoorLockRecordGetOk":
                // Clearing and refilling keeps the same list instance that the decoration reads.
                lockRecords.clear();
                lockRecords.addAll(GlobalVars.doorLockRecordInfoList);
                adapter.setDatas(lockRecords);
                adapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onRefresh() {
        // The spinner is stopped after a fixed 3000 ms whether or not records have arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void drawLine(int index, int left, int right, View view, Canvas canvas, Paint mPaint) {
        // Positions without a matching record draw nothing, so the decoration never indexes
        // outside lockRecords.
        if (lockRecords == null || lockRecords.isEmpty()) {
            return;
        }
        if (index > lockRecords.size() - 1 || index < 0) {
            return;
        }
        // The first row gets a full-width line along its top edge.
        if (index == 0) {
            canvas.drawLine(left, view.getTop(), right, view.getTop(), mPaint);
        } else {
            // Other rows first draw a white stroke 10 px wider over the left leftPanding pixels,
            // then a theme_bg line at the original width across the rest. The width is restored
            // afterwards, but the paint keeps theme_bg as its color for later draws.
            mPaint.setColor(Color.WHITE);
            int defaultWiath = (int) mPaint.getStrokeWidth();
            mPaint.setStrokeWidth(defaultWiath + 10);
            canvas.drawLine(left, view.getTop(), left + leftPanding, view.getTop(), mPaint);
            mPaint.setColor(context.getResources().getColor(R.color.theme_bg));
            mPaint.setStrokeWidth(defaultWiath);
            canvas.drawLine(left + leftPanding, view.getTop(), right, view.getTop(), mPaint);
        }
        // The last row also gets a full-width line along its bottom edge, which closes the list.
        if (index == lockRecords.size() - 1) {
            canvas.drawLine(left, view.getBottom(), right, view.getBottom(), mPaint);
        }
    }

    @Override
    public void setItemOffsets(int index, int itemCount, Rect bounds) {
        if (index < 0) return;
        if (lockRecords == null || lockRecords.isEmpty()) return;
        if (index > lockRecords.size() - 1) return;
        // The itemCount argument becomes the top inset; the other three sides stay zero.
        bounds.set(0, itemCount, 0, 0);
    }

    class HistoryAdapter extends CommonAdapter<DoorLockRecord> {

        /**
         * Indexed by record.mType.ordinal(), so its twelve entries must stay in the same order as
         * the record type enum; a larger ordinal would throw.
         */
        private int[] openType = {R.string.text_server_open_door,
                R.string.text_app_open_door,
                R.string.text_card_open_door,
                R.string.text_fingerprint_open_door,
                R.string.text_password_open_door,
                R.string.text_mix_open_door,
                R.string.text_temp_open_door,
                R.string.text_be_pried_open_door,
                R.string.text_password_error_six,
                R.string.text_door_low,
                R.string.text_key_open_door,
                R.string.text_be_held_open_door};

        public HistoryAdapter(Context context, List<DoorLockRecord> datas) {
            super(context, R.layout.door_lock_history_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, final DoorLockRecord record, int position) {
            StringBuilder builder = new StringBuilder();
            builder.append(getResources().getString(openType[record.mType.ordinal()]));
            // When an account is present it is appended in parentheses after the open-type text.
            if (!TextUtils.isEmpty(record.mAccount)) {
                builder.append("(");
                builder.append(record.mAccount);
                builder.append(")");
            }
            holder.setText(R.id.door_state, builder.toString());
            // mTime is in seconds; it is turned into a string here and parsed back in
            // TimeStamp2Date.
            holder.setText(R.id.text_time, TimeStamp2Date(Integer.toString(record.mTime), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * Does a linear search of the cached members and returns the note of the first account that
     * matches, or null when none does.
     */
    private String getMemberRemarks(String account) {
        if (members == null) {
            members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId);
        }
        for (MemberInfo info : members) {
            if (info.mAccount.equals(account)) {
                return info.mNote;
            }
        }
        return null;
    }

    private String TimeStamp2Date(String timestampString, String formats) {
        // Converts seconds to milliseconds, for example 60 becomes 60000. The pattern is then
        // applied with the default locale and time zone.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(formats).format(new Date(timestamp));
        return date;
    }

    @Override
    public void finish() {
        super.finish();
    }


}
