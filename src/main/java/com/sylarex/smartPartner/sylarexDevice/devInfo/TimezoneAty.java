/*
 * onCreate registers for the onDevTimezoneAction broadcast before it builds the list, so the
 * answer to a tap is caught. initView fills offsets with 24 values. The adapter shows each row's
 * current time through a TimeZone built from its GMT name. A tap sends offset plus 11 as the zone
 * number. onMyReceive closes the screen only when GlobalVars.actInfo reports a set action.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.yiyun.tz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lists the whole-hour zones GMT-11:00 to GMT+12:00 with their current time and sets the one
 * tapped on the device GlobalVars.editHost. The zone is sent as the device's zone number, one per
 * hour with 11 for GMT (as PropertySocket_TimezoneAty does); on the answer the screen closes with
 * result code 84.
 */
public class TimezoneAty extends BaseActivity {

    /**
     * Offsets from GMT in hours.
     */
    private final List<Integer> offsets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_time);
        setBroadcastRegister(new IntentFilter("onDevTimezoneAction"));
        initView();
    }

    @Override
    public void initView() {
        // Gives 24 entries in which the list index equals offset plus 11, so position 0 is
        // GMT-11:00 and position 23 is GMT+12:00.
        for (int hour = -11; hour <= 12; hour++) {
            offsets.add(hour);
        }
        final RecyclerView listView = findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new CommonAdapter<Integer>(context, R.layout.choose_time_item, offsets) {
            @Override
            public void convert(ViewHolder holder, Integer offset, int position) {
                String gmt = gmtName(offset);
                // The time is taken when the row is bound, so a row shows a fresh time only after
                // it is bound again.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                // TimeZone accepts custom ids in this "GMT+8:00" form, so no zone database name is
                // needed.
                formatter.setTimeZone(TimeZone.getTimeZone(gmt));
                holder.setText(R.id.Time, formatter.format(new Date()));
                holder.setText(R.id.name, gmt);
                holder.setText(R.id.gmt, "");
            }
        });
        listView.addOnItemTouchListener(new RecyclerItemClickListener(context, listView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, tapping GMT+8:00 at position 19 sends zone number 8 + 11 = 19; the
                // values run from 0 to 23 and fit in the short.
                GlobalVars.soLib.deviceHandle.devTimezoneAction(new TimezoneActionInfo(GlobalVars.currentHome.mHomeId,
                        GlobalVars.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_SET, (short) (offsets.get(position) + 11), (short) 0));
            }
        }));
    }

    /**
     * E.g. 8 gives "GMT+8:00" and -5 gives "GMT-5:00".
     */
    private static String gmtName(int offset) {
        return "GMT" + (offset < 0 ? "-" : "+") + Math.abs(offset) + ":00";
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any onDevTimezoneAction broadcast whose actInfo holds a set action closes the screen;
        // other actions, or a null actInfo, leave it open.
        if (GlobalVars.actInfo != null && GlobalVars.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_SET) {
            ToastUtils.show(context, R.string.text_setting_success);
            setResult(84);
            finish();
        }
    }
}
