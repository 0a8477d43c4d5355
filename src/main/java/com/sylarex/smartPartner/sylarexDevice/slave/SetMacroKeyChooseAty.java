/*
 * Lists the action choices for one macro panel key and applies the chosen one. Rows 0 and 1 and
 * the toolbar's right button send a set request directly; rows 2 and 3 hand keyRoad to other
 * screens. Each direct request shows a loading HUD and arms a 3000 ms TimeOutRunnable. The
 * thinkerMacroPanelSetOk broadcast then dismisses the HUD, cancels the timer and closes this
 * screen, and SecurityRemoteAty queries the keys again on that same broadcast.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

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
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.macroPanel.MacroPanelFbChooseActivity;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class SetMacroKeyChooseAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar topbar;
    private RecyclerView mListview;
    private List<String> mDatas = new ArrayList<>();
    /**
     * A 1-based key number. The caller passes its 0-based row as road, so row 0 becomes key 1, and
     * a missing extra also gives 1.
     */
    private int keyRoad;
    private CommonAdapter<String> mAdapter;
    /**
     * Created on the first request and reused, so removeCallbacks always targets the instance that
     * was posted.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_setmacrokey_choose);
        setBroadcastRegister(new IntentFilter("thinkerMacroPanelSetOk"));
        keyRoad = getIntent().getIntExtra("road", 0) + 1;
        initView();
    }

    @Override
    public void initView() {
        topbar = findViewById(R.id.title);
        mListview = findViewById(R.id.listview);
        // 按键序号显示为字母 A、B、C...
        topbar.setMainTitle(getResources().getString(R.string.text_set_macrokey) + (char) (keyRoad + 64));
        topbar.setRightClick(this);
        for (String str : getResources().getStringArray(R.array.text_set_macrokey_list)) {
            mDatas.add(str);
        }
        mAdapter = new CommonAdapter<String>(context, R.layout.common_listview_item_icon_text, mDatas) {
            @Override
            public void convert(ViewHolder holder, String str, int position) {
                holder.setText(R.id.name, str);
                // Icons are chosen by row position: rows 0 to 2 each get their own icon, and every
                // later row shares the doorbell icon.
                switch (position) {
                    case 0:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_on);
                        break;
                    case 1:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_off);
                        break;
                    case 2:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_single);
                        break;
                    default:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_set_doorbell2x);
                        break;
                }
            }
        };
        mListview.setLayoutManager(new LinearLayoutManager(context));
        mListview.setAdapter(mAdapter);
        mListview.addOnItemTouchListener(new RecyclerItemClickListener(context, mListview, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows 0 and 1 send ALL_ON and ALL_OFF at once. Rows 2 and 3 open other screens
                // with keyRoad, which is already 1-based. Any later row does nothing.
                switch (position) {
                    case 0:
                        setMacroAction(MacroPanelType.ALL_ON);
                        break;
                    case 1:
                        setMacroAction(MacroPanelType.ALL_OFF);
                        break;
                    case 2: {
                        Intent intent1 = new Intent(context, MacroPanelFbChooseActivity.class);
                        intent1.putExtra("road", keyRoad);
                        startActivity(intent1);
                    }
                    break;
                    case 3: {
                        Intent intent2 = new Intent(context, SylarexSoundAlarmAty.class);
                        intent2.putExtra("road", keyRoad);
                        startActivity(intent2);
                    }
                    break;
                    default:
                        break;
                }
            }
        }));
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                // Cancels the timeout so TimeOutRunnable does not fire after a success; finish
                // returns to the detail screen.
                handler.removeCallbacks(runnable);
                finish();
                break;
            default:
                break;
        }
    }

    // 设置按键动作
    private void setMacroAction(MacroPanelType type) {
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        // The timeout is armed before the request is sent, so a fast reply cannot arrive before
        // there is a callback to remove.
        handler.postDelayed(runnable, 3000);
        // Only the key number and action type are filled; the other two arguments are zero and an
        // empty string.
        MacroPanelInfo info = new MacroPanelInfo(keyRoad, type, 0, "");
        GlobalVars.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, info);
    }

    @Override
    public void rightClick() {
        // The toolbar's right button clears this key by sending CLEAN through the same request
        // path.
        setMacroAction(MacroPanelType.CLEAN);
    }
}
