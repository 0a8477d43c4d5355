/*
 * Shows the six default backgrounds in a two-column grid and turns a tap into a result. Outside
 * edit mode the tap position goes straight back. In edit mode the tap sends a home update, and the
 * screen waits for the homeSetOk or homeSetFail broadcast registered in onCreate, with saving
 * marking the wait and the loading HUD covering it. The result index is zero-based, while the
 * picture number stored on a home is one-based.
 */
package com.sylarex.smartPartner.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the default home backgrounds (drawables home_defualt_bg_1 to
 * home_defualt_bg_{@value #BG_COUNT}). The zero-based index goes back under "defualtPic" with
 * result code 11. With "isEdit" the picture of GlobalVars.editHome is saved first, and the
 * screen closes once the update is confirmed.
 */
public class HomeDefaultBgAty extends BaseActivity {
    private static final int BG_COUNT = 6;
    private boolean isEdit;
    /**
     * Zero-based grid position of the last tap, read by back().
     */
    private int chosen;
    /**
     * True while the picture update of the edited home waits for its answer.
     */
    private boolean saving;
    /**
     * Holds picture numbers 1 to BG_COUNT; each value n names drawable home_defualt_bg_n.
     */
    private List<Integer> bgIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_default_bg);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        for (int i = 1; i <= BG_COUNT; i++) {
            bgIds.add(i);
        }
        RecyclerView bgList = findViewById(R.id.bgList);
        bgList.setLayoutManager(new GridLayoutManager(context, 2));
        bgList.setAdapter(new CommonAdapter<Integer>(context, R.layout.item_home_default_bg, bgIds) {
            @Override
            public void convert(ViewHolder holder, Integer bgId, int position) {
                // The drawable is loaded by name through an android.resource URI, so the drawables
                // must keep the home_defualt_bg_ prefix and numbering.
                Glide.with(context)
                        .load("android.resource://" + getPackageName() + "/drawable/home_defualt_bg_" + bgId)
                        .centerCrop()
                        .into((ImageView) holder.getView(R.id.bgImg));
                // The tick marks the edited home's current picture.
                holder.getView(R.id.checkImg).setVisibility(isEdit && GlobalVars.editHome.mImgId == bgId ? View.VISIBLE : View.GONE);
            }
        });
        bgList.addOnItemTouchListener(new RecyclerItemClickListener(context, bgList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                chosen = position;
                if (!isEdit) {
                    back();
                    return;
                }
                HomeInfo home = GlobalVars.editHome;
                saving = true;
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), false, false);
                // The picture number sent is position + 1, the one-based value the tick compares
                // mImgId with; the other fields of the edited home are passed on unchanged in a
                // new HomeInfo.
                GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE,
                        new HomeInfo(home.mHomeId, home.mName, position + 1, home.mAdmin, home.mCtrlCenter));
            }
        }));
    }

    private void back() {
        Intent data = new Intent();
        data.putExtra("defualtPic", chosen);
        setResult(11, data);
        finish();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Broadcasts that arrive when no update from this screen is pending are ignored, so
        // updates made elsewhere do not close the screen.
        if (!saving) {
            return;
        }
        saving = false;
        SimpleHUD.dismiss();
        // Any action other than homeSetOk counts as failure; the screen stays open so the user can
        // tap again.
        if ("homeSetOk".equals(intent.getAction())) {
            back();
        } else {
            ToastUtils.show(context, R.string.text_operate_fail);
        }
    }
}
