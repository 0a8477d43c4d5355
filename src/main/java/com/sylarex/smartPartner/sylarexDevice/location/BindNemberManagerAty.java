/*
 * Lists the members of the current home so the user can choose the one to bind to the device in
 * GlobalVars.editHost, which is matched through the member's mAccessory field and the device's
 * mMd5. Members come from the SDK's cached list, or from a "homeMemberGetOk" broadcast after a
 * fetch request when that list is empty. A row tap only moves the selection index. The toolbar's
 * right button sends a "modify" request that writes the device's mMd5 into the chosen member. A
 * 3-second timeout runnable and a loading HUD stay up until "homeMemberSetOk" closes the screen or
 * "homeMemberSetFail" reloads the list.
 */
package com.sylarex.smartPartner.sylarexDevice.location;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.VerticalSpaceItemDecoration;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class BindNemberManagerAty extends BaseActivity implements CommonToolbar.RightListener{

    private static final String TAG = "BindNemberManagerAty";
    private RecyclerView recyclerView;
    private List<MemberInfo> members = new ArrayList<>();
    private CommonAdapter<MemberInfo> adapter;
    /**
     * Position of the bound or chosen member in members; -1 means nothing is chosen, and
     * rightClick then does nothing.
     */
    private int bingMemberIndex = -1;
    /**
     * Created on the first bind request and reused, so one removeCallbacks call cancels the
     * pending timeout.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.part_bind_menber_manager_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberSetFail");
        filter.addAction("homeMemberSetOk");
        setBroadcastRegister(filter);
        initView();
        initData();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView)findViewById(R.id.member_list);
        CommonToolbar commonToolbar = findViewById(R.id.title);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(2));
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.part_bind_manager_list_item, members) {
            @Override
            public void convert(ViewHolder holder, MemberInfo member, int position) {
                TextView name = (TextView) holder.getView(R.id.member_account);
                ImageView bindState = (ImageView)holder.getView(R.id.bind_state);
                StringBuilder nameStr = new StringBuilder();
                // The signed-in user's row reads as the admin label plus the account in brackets;
                // any other row uses the note, or the account when the note is empty, followed by
                // the account, e.g. note "Mom" and account "a1" give "Mom(a1)".
                if(TextUtils.equals(member.mAccount, GlobalVars.soLib.mApi.getCurUsername())){
                    nameStr.append(mContext.getResources().getString(R.string.text_admin_account));
                    nameStr.append("(").append(member.mAccount).append(")");
                }else {
                    if (TextUtils.isEmpty(member.mNote)) {
                        nameStr.append(member.mAccount);
                    } else {
                        nameStr.append(member.mNote);
                    }
                    nameStr.append("(").append(member.mAccount).append(")");
                }
                name.setText(nameStr.toString());
                // Only the row at bingMemberIndex shows the selected icon, and this is redrawn by
                // notifyDataSetChanged after each change of index.
                if(bingMemberIndex == position){
                    bindState.setSelected(true);
                }else {
                    bindState.setSelected(false);

                }
            }
        };


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                bingMemberIndex = position;
                adapter.notifyDataSetChanged();
            }
        }));
        recyclerView.setAdapter(adapter);
        commonToolbar.setRightClick(this);
    }

    private void initData(){
        members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId);
        // An empty cached list triggers a fetch, and the list is filled later by the
        // "homeMemberGetOk" branch of onMyReceive.
        if (members.size() == 0) {
            GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.currentHome.mHomeId);
        } else {
            // The loop does not stop at a match, so if several members carry this device's mMd5,
            // the last one is selected; if none does, the index keeps its previous value.
            for(int i = 0; i < members.size(); i++){
                if(members.get(i).mAccessory.equals(GlobalVars.editHost.mMd5)){
                    bingMemberIndex = i;
                    Log.e(TAG, "onMyReceive: bingMemberIndex = " + bingMemberIndex);
                }
            }
            adapter.setDatas(members);
            adapter.notifyDataSetChanged();
        }
    }

    private void bindRequest(MemberInfo memberInfo, String settingModule) {
        if (null == runnable) {
            runnable = new TimeOutRunnable(context);
        }
        // The timeout is posted before the request and removed by both the success and the failure
        // broadcast.
        handler.postDelayed(runnable, 3000);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        // The chosen member object itself is changed to carry the device's mMd5 before it is sent
        // with "modify".
        memberInfo.mAccessory = settingModule;
        GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.currentHome.mHomeId,
                "modify", memberInfo);
    }

    @Override
    public void rightClick() {
        if(bingMemberIndex != -1){
            bindRequest(members.get(bingMemberIndex), GlobalVars.editHost.mMd5);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberSetFail":
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                // After a failure the list is read again from the SDK and the selection is worked
                // out again, so the view shows the stored binding rather than the failed choice.
                members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId);
                for(int i = 0; i < members.size(); i++){
                    if(members.get(i).mAccessory.equals(GlobalVars.editHost.mMd5)){
                        bingMemberIndex = i;
                        Log.e(TAG, "onMyReceive: bingMemberIndex = " + bingMemberIndex);
                    }
                }
                adapter.setDatas(members);
                adapter.notifyDataSetChanged();
                break;
            case "homeMemberSetOk":
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                // A successful bind closes the screen right away; the timeout and the HUD are
                // cleared first.
                finish();
                break;
            case "homeMemberGetOk":
                members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId);
                for(int i = 0; i < members.size(); i++){
                    if(members.get(i).mAccessory.equals(GlobalVars.editHost.mMd5)){
                        bingMemberIndex = i;
                        Log.e(TAG, "onMyReceive: bingMemberIndex = " + bingMemberIndex);
                    }
                }
                adapter.setDatas(members);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static SimpleHUD listener before the activity is torn down.
        SimpleHUD.dialogDismissListener = null;
        super.onDestroy();
    }


}
