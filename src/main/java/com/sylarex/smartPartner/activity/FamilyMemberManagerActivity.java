/*
 * Lists the members of the home being edited (GlobalVars.editHome). The footer row for inviting
 * members is shown only when the logged-in account is that home's admin. The list held by
 * homeHandle is shown at once, then a fresh copy is requested; each "homeMemberGetOk" broadcast
 * reloads the list from homeHandle. A "homeMemberSetOk" broadcast triggers another fetch, so a
 * member change made elsewhere is picked up. Only admins can act on taps: a member row stores the
 * member in GlobalVars.editMember and opens MemberSetActivity, while the footer opens the invite
 * options dialog.
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.FamilyMamberAdapter;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberManagerActivity extends BaseActivity {

    private static final String TAG = "FamilyMemberManagerActi";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView memberList;
    private FamilyMamberAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * This field is reassigned on each load. The tap handler indexes into it, so it must stay in
     * step with the data given to the adapter.
     */
    private List<MemberInfo> members = new ArrayList<>();
    private List<String> actionTypes = new ArrayList<>();
    private boolean isAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_member_manager_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeMemberSetOk");
        intentFilter.addAction("homeMemberSetFail");
        intentFilter.addAction("homeMemberGetOk");
        intentFilter.addAction("homeMemberGetFail");
        intentFilter.addAction("memberInfoChanged");
        setBroadcastRegister(intentFilter);
        // 检查当前登陆账户是否为管理员
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.editHome.mHomeId);
        initView();
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        memberList = (RecyclerView) findViewById(R.id.member_list);
        adapter = new FamilyMamberAdapter(context, members);
        wrapper = new HeaderAndFooterWrapper(adapter);
        memberList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        memberList.addItemDecoration(decoration);
        memberList.setAdapter(wrapper);
        View view = LayoutInflater.from(context).inflate(R.layout.home_member_invite_layout, memberList, false);
        // For non-admins the footer is still added but set to GONE. It keeps its adapter position
        // either way, which is how the tap handler recognises it.
        wrapper.addFootView(view);
        if (isAdmin) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        memberList.addOnItemTouchListener(new RecyclerItemClickListener(context, memberList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // For non-admins every tap is ignored, the footer position included.
                if (!isAdmin) {
                    return;
                }
                // 底部邀请项
                if (position == members.size()) {
                    showActionDialog();
                    return;
                }
                // MemberSetActivity reads the chosen member from this global field.
                GlobalVars.editMember = members.get(position);
                startActivity(new Intent(context, MemberSetActivity.class));
            }
        }));
        // The copy homeMemberGetReq asks for on the next line arrives as "homeMemberGetOk" and
        // replaces this list.
        members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.editHome.mHomeId);
        adapter.setDatas((ArrayList) members);
        wrapper.notifyDataSetChanged();
        GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops after a fixed 3 seconds, whether or not the reply has come.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
                GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The invite row and the footer both lead to the same options dialog.
            case R.id.rl_member_invite:
                showActionDialog();
                break;
            case R.id.rl_room_manager:
                Intent intent = new Intent(context, NewAdminChooseActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showActionDialog() {
        // The list is cleared first so that opening the dialog again does not repeat entries. The
        // order in which items are added sets the positions the switch below handles: 0 is scan
        // invite, 1 is normal invite.
        actionTypes.clear();
        actionTypes.add(getResources().getString(R.string.text_scan_invite));
        actionTypes.add(getResources().getString(R.string.text_normal_invite));
        DialogUtils.showItemDialog(context, actionTypes, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                switch (position) {
                    case 0:

                        break;
                    case 1:
                        // The normal invite option opens MemberInviteActivity.
                        startActivity(new Intent(context,MemberInviteActivity.class));
                        break;
                    default:
                }
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberGetOk":
                // 更新成员列表
                members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.editHome.mHomeId);
                adapter.setDatas((ArrayList) members);
                wrapper.notifyDataSetChanged();
                break;
            case "homeMemberSetOk":
                // A successful change does not edit the list directly. It asks for a fresh list,
                // and that reply is handled by the "homeMemberGetOk" case.
                GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);
                break;
            case "homeMemberGetFail":
                ToastUtils.show(context, R.string.text_get_member_fial);
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:

        }
	}

}
