/*
 * Lets the user pick the doorbell or alarm tune of the slave device being edited, and sends the
 * choice to the device as soon as a row is tapped. The caller supplies bellType, songPos and
 * songVolumn extras, and bellType selects one of two string arrays as the list. A tap leaves only
 * that row ticked, sends a SirenInfo with the position plus one and the incoming volume, and posts
 * a 5-second timeout. A set-ok broadcast sets result 77 with bellType and the 0-based POS; a fail
 * shows an error message.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundSongChooseAty extends BaseActivity {

    private RecyclerView mListview;
    private CommonAdapter<String> mAdapter;
    //标志着选择的是门铃还是报警器
    private boolean bell = false;
    /**
     * Zero-based index into songName of the ticked tune.
     */
    private int songPos = 0;
    /**
     * Volume received from the caller; it is sent back unchanged with every tune change.
     */
    private int mProgress = 0;
    private String[] songName;
    private List<String> mDatas = new ArrayList<String>();
    /**
     * One entry per song index, true only for the ticked row; convert relies on every index having
     * an entry.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    /**
     * Created on the first tap and reused for later taps.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_song_choose);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSirenSetOk");
        filter.addAction("thinkerSirenSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // getExtras must not be null here; a missing key reads as false or 0, which selects the
        // alarm list and the first tune.
        bell = intent.getExtras().getBoolean("bellType");
        songPos = intent.getExtras().getInt("songPos");
        mProgress = intent.getExtras().getInt("songVolumn");
        mListview = (RecyclerView) findViewById(R.id.listview);
        if (bell) {
            songName = getResources().getStringArray(R.array.text_slave_bell_song);
        } else {
            songName = getResources().getStringArray(R.array.text_slave_sound_song);
        }
        // If songPos is outside the array, no row starts ticked.
        for (int i = 0; i < songName.length; i++) {
            mDatas.add(songName[i]);
            if (i == songPos) {
                isCheckMap.put(i, true);
            } else {
                isCheckMap.put(i, false);
            }
        }
        mAdapter = new CommonAdapter<String>(context, R.layout.comm_listview_item_tv, mDatas) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                CheckBox checkBox = (CheckBox) holder.getView(R.id.btn);
                holder.setBackgroundRes(R.id.icon, R.drawable.facility_icon_music);
                checkBox.setVisibility(View.VISIBLE);
                if (isCheckMap.get(position)) {
                    checkBox.setBackgroundResource(R.drawable.homepage_dagou_icon);
                } else {
                    // Clearing the background removes the tick from rows that are not selected.
                    checkBox.setBackgroundDrawable(null);
                }
                holder.setText(R.id.name, songName[position]);
            }
        };
        mListview.setLayoutManager(new LinearLayoutManager(context));
        mListview.setAdapter(mAdapter);
        mListview.addOnItemTouchListener(new RecyclerItemClickListener(context, mListview, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The map has one entry per song, so this loop visits every row and leaves only
                // the tapped one true.
                for (int i = 0; i < isCheckMap.size(); i++) {
                    if (position == i) {
                        isCheckMap.put(i, true);
                    } else {
                        isCheckMap.put(i, false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                songPos = position;
                SirenSetType mSetType = bell ? SirenSetType.DOORBELL : SirenSetType.ALARM;
                // The position is sent plus one, so the first row goes out as 1 and the third as
                // 3.
                SirenInfo mSirenInfo = new SirenInfo(mSetType, songPos + 1, mProgress);
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                handler.postDelayed(runnable, 5000);
                GlobalVars.soLib.slaveHandle.thinkerSirenSetReq(GlobalVars.currentHome.mHomeId
                        , GlobalVars.editHost.mDeviceId, mSirenInfo);
            }
        }));
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any handled broadcast cancels the pending timeout before its action is read.
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "thinkerSirenSetOk":
                Intent mIntent = new Intent();
                mIntent.putExtra("bellType", bell);
                mIntent.putExtra("POS", songPos);
                // Result code 77 carries the list type and the 0-based position; the activity
                // stays open after setting it.
                setResult(77, mIntent);
                break;
            case "thinkerSirenSetFail":
                // On failure the tick stays on the tapped row even though the device reported an
                // error.
                SimpleHUD.showSuccessMessage(context, getResources().getString(R.string.text_operate_fail), false);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending handler task, including a timeout still waiting after a tap.
        handler.removeCallbacksAndMessages(null);
    }

}
