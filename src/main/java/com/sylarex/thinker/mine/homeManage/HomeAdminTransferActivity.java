/*
 * Lets the current user hand the admin role of the home being edited to another valid member.
 * onCreate registers three broadcast actions and asks for the home's members; the
 * "homeMemberGetOk" reply fills members and preselects the first one. Tapping a row moves
 * chossedMember, which convert uses to place the check mark. The transfer button confirms through
 * a dialog, then sends an update naming the chosen account as admin and arms a 5-second timeout.
 * Each later broadcast cancels that timeout, and success notifies "homeInfoChange", returns
 * RESULT_OK and closes.
 */
package com.sylarex.thinker.mine.homeManage;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭转移
 */
public class HomeAdminTransferActivity extends BaseActivity {

    private static final String TAG = "HomeAdminTransferActivity";
    private CommonAdapter<MemberInfo> adapter;
    /**
     * Member whose row is checked and whose account becomes admin; null until a non-empty list
     * arrives or a row is tapped, and while null the transfer button does nothing.
     */
    private MemberInfo chossedMember;
    /**
     * Handed to the adapter and changed in place; onItemClick reads it by the adapter position.
     */
    private List<MemberInfo> members = new ArrayList<>();
    private NestedScrollView memberLayout;
    private TextView emptyView;
    private Button transferBtn;
    private RecyclerView memberList;
    /**
     * Created on the first confirmed transfer and reused for every later one.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_admin_transfer_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        filter.addAction("homeMemberGetOk");
        setBroadcastRegister(filter);
        initView();
        // The member list arrives later as the "homeMemberGetOk" broadcast, whose handler needs
        // the views and adapter that initView has already set up.
        GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);
    }

    @Override
    public void initView() {
        transferBtn = findViewById(R.id.btn_transfer);
        transferBtn.setOnClickListener(this);
        memberLayout = findViewById(R.id.memberLayout);
        emptyView = findViewById(R.id.emptyView);
        memberList = findViewById(R.id.member_list);
        memberList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.item_admin_transfer_member_layout, members) {
            @Override
            public void convert(ViewHolder holder, MemberInfo memberInfo, int position) {
                holder.setText(R.id.memberNameTv, memberInfo.mNote);
                holder.setText(R.id.accountTv, memberInfo.mAccount);
                // Matched by account, not by object, and the image is hidden in the else branch so
                // a recycled row never keeps an old check mark.
                if (chossedMember != null && TextUtils.equals(memberInfo.mAccount, chossedMember.mAccount)) {
                    holder.getView(R.id.checkImgv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.checkImgv).setVisibility(View.GONE);
                }
            }
        };

        memberList.setAdapter(adapter);
        memberList.addOnItemTouchListener(new RecyclerItemClickListener(context, memberList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Row position indexes members directly; the redraw moves the check mark to the
                // tapped row.
                chossedMember = members.get(position);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_transfer) {
            if (chossedMember == null) {
                return;
            }
            // Builds the prompt as text_is_set + account + "(" + note + ")" + text_set_admin_tip;
            // for account "u1" and note "Kid" the middle reads "u1(Kid)".
            StringBuffer buffer = new StringBuffer();
            buffer.append(getResources().getString(R.string.text_is_set)).append(chossedMember.mAccount)
                    .append("(").append(chossedMember.mNote).append(")").append(getResources().getString(R.string.text_set_admin_tip));
            DialogUtils.showDialog(context, buffer.toString(), DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    // Id, name, image and control center are copied unchanged from the edited
                    // home; only the admin slot takes the chosen account.
                    HomeInfo admin = new HomeInfo(GlobalVars.editHome.mHomeId, GlobalVars.editHome.mName,
                            GlobalVars.editHome.mImgId, chossedMember.mAccount, GlobalVars.editHome.mCtrlCenter);
                    GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, admin);
                    if (runnable == null) {
                        runnable = new TimeOutRunnable(context);
                    }
                    // If no broadcast arrives within 5000 ms, the TimeOutRunnable runs;
                    // onMyReceive removes it as soon as any registered action arrives.
                    handler.postDelayed(runnable, 5000);
                    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
                }
            }, null, true, R.string.text_confirm, R.string.text_cancel);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Cancelled for every action, including the member-list reply, before the action is
        // examined.
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "homeSetOk":
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("homeInfoChange"));
                setResult(RESULT_OK);
                finish();
                break;
            case "homeMemberGetOk":
                members.clear();
                for (MemberInfo memberInfo : GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.editHome.mHomeId)) {
                    // The logged-in account and any member with mValid false are skipped; from
                    // four entries holding the user and one invalid member, two remain.
                    if (!TextUtils.equals(memberInfo.mAccount, GlobalVars.soLib.mApi.getCurUsername())) {
                        if (memberInfo.mValid) {
                            members.add(memberInfo);
                        }
                    }
                }
                // Preselecting the first member lets the user transfer without tapping; an empty
                // result swaps the list for emptyView.
                if (members.size() > 0) {
                    chossedMember = members.get(0);
                    memberLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    memberLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case "homeSetFail":
                // Hides the loading HUD from the confirm step and keeps the screen open, so the
                // user can try again.
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }
}
