/*
 * Splits the user's homes into two lists: homes the user administers and homes the user has joined
 * as a member, decided per home by getHomeAdminIsMe. The admin list ends with an add-home footer.
 * The member list ends with an invitations footer that shows a badge with the number of pending
 * invitations. Tapping a home stores it in GlobalVars.editHome and opens HomeInfoSettingActivity.
 * A child screen that returns RESULT_OK for request code 10, or a homeGetOk broadcast, rebuilds
 * both lists through initDatas. TimingUpdateService is started in onCreate and stopped in finish.
 */
package com.sylarex.thinker.mine.homeManage;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.service.TimingUpdateService;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.HomeInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class HomeManageMainActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView adminRecyclerView;
    private RecyclerView generalRecyclerView;
    private CommonAdapter<HomeInfo> adminHomeAdapter;
    private HeaderAndFooterWrapper adminHomeWrapper;
    private CommonAdapter<HomeInfo> generalHomeAdapter;
    private HeaderAndFooterWrapper generalHomeWrapper;
    private TextView newInvitationTipView;

    /**
     * These are the same list objects handed to the adapters, which is why initDatas clears and
     * refills them instead of assigning new lists.
     */
    private List<HomeInfo> adminHomes = new ArrayList<>();
    private List<HomeInfo> generalHomes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_manage_main_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeInviteGetOk");
        filter.addAction("homeGetOk");
        setBroadcastRegister(filter);
        // initView has to come before initDatas, because initDatas notifies the wrappers that
        // initView creates.
        initView();
        initDatas();
        startService(new Intent(context, TimingUpdateService.class));
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        adminRecyclerView = findViewById(R.id.adminRecyclerView);
        generalRecyclerView = findViewById(R.id.generalRecyclerView);

        adminHomeAdapter = new CommonAdapter<HomeInfo>(context, R.layout.item_home_manage_layout, adminHomes) {
            @Override
            public void convert(ViewHolder holder, HomeInfo homeInfo, int position) {
                holder.setText(R.id.nameTv, homeInfo.mName);
            }
        };

        adminHomeWrapper = new HeaderAndFooterWrapper(adminHomeAdapter);
        adminRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        View footerView = LayoutInflater.from(context).inflate(R.layout.add_home_footer, adminRecyclerView, false);
        adminHomeWrapper.addFootView(footerView);

        adminRecyclerView.setAdapter(adminHomeWrapper);
        adminRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, adminRecyclerView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        // The footer comes right after the last home. With two admin homes,
                        // position 2 opens AddHomeActivity, and positions 0 and 1 open the
                        // settings screen.
                        if (position == adminHomes.size()) {
                            startActivityForResult(new Intent(context, AddHomeActivity.class), 10);
                        } else {
                            GlobalVars.editHome = adminHomes.get(position);
                            startActivityForResult(new Intent(context, HomeInfoSettingActivity.class), 10);
                        }
                    }
                }));

        generalHomeAdapter = new CommonAdapter<HomeInfo>(context, R.layout.item_home_manage_layout, generalHomes) {
            @Override
            public void convert(ViewHolder holder, HomeInfo homeInfo, int position) {
                holder.setText(R.id.nameTv, homeInfo.mName);
            }
        };

        generalHomeWrapper = new HeaderAndFooterWrapper(generalHomeAdapter);
        generalRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        View generalFooterView = LayoutInflater.from(context).inflate(R.layout.accept_invitation_footer, adminRecyclerView, false);
        generalHomeWrapper.addFootView(generalFooterView);
        // The badge view is kept so onMyReceive can update the invitation count shown in the
        // footer.
        newInvitationTipView = generalFooterView.findViewById(R.id.new_invitation_tip);

        generalRecyclerView.setAdapter(generalHomeWrapper);
        generalRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, generalRecyclerView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        // As in the admin list, position generalHomes.size() is the footer; it
                        // opens InvitationListActivity.
                        if (position == generalHomes.size()) {
                            startActivityForResult(new Intent(context, InvitationListActivity.class), 10);
                        } else {
                            GlobalVars.editHome = generalHomes.get(position);
                            startActivityForResult(new Intent(context, HomeInfoSettingActivity.class), 10);
                        }
                    }
                }));
    }

    private void initDatas() {
        adminHomes.clear();
        generalHomes.clear();
        // Every home goes into exactly one of the two lists, based on whether the current user is
        // its admin.
        for (HomeInfo info : GlobalVars.soLib.homeHandle.getHomeList()) {
            if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(info.mHomeId)) {
                adminHomes.add(info);
            } else {
                generalHomes.add(info);
            }
        }
        adminHomeWrapper.notifyDataSetChanged();
        generalHomeWrapper.notifyDataSetChanged();
        // The invitation count is asked for again on every rebuild; the reply, homeInviteGetOk,
        // updates the badge.
        GlobalVars.soLib.homeHandle.homeInviteGetReq();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "homeInviteGetOk":
                // Any pending invitations show their count. For example, 3 invitations display "3"
                // and make the badge visible, while an empty list resets it to "0" and hides it.
                if (GlobalVars.inviteHomeList.size() > 0) {
                    newInvitationTipView.setText("" + GlobalVars.inviteHomeList.size());
                    newInvitationTipView.setVisibility(View.VISIBLE);
                } else {
                    newInvitationTipView.setText("0");
                    newInvitationTipView.setVisibility(View.GONE);
                }
                break;
            case "homeGetOk":
                initDatas();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            initDatas();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Stops the polling service started in onCreate whenever this screen finishes.
        stopService(new Intent(context, TimingUpdateService.class));
    }

}
