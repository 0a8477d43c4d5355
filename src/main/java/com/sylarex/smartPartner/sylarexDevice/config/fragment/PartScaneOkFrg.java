/*
 * Finishes adding a part: it lists home members who have no accessory yet, lets the user pick one,
 * and names the part. initData only requests the member list from the SDK. setUserVisibleHint
 * rebuilds the list from the cached members each time the page is shown. A right toolbar click
 * checks the name and choice, starts a 5-second TimeOutRunnable and a loading HUD, and asks the
 * server to bind the device to the home. addPartToDatabaseAndBind and hideDialog end that wait.
 * The first one inserts the device, broadcasts "addPartOk", links the chosen member to the device
 * md5 and finishes the activity.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.sylarexDevice.config.BleConfigAty;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class PartScaneOkFrg extends BaseFragment implements CommonToolbar.RightListener {

    private BleConfigAty context;
    private CommonToolbar toolbar;
    private EditText edPartName;
    private RecyclerView memberListView;
    private CommonAdapter<MemberInfo> adapter;
    private TextView emptyView;
    private List<MemberInfo> members;
    /**
     * Index into members, or -1 when no member is selected.
     */
    private int chosePosition = -1;
    private String partName;
    /**
     * Created on the first rightClick. addPartToDatabaseAndBind and hideDialog use it, so
     * rightClick must have run before either is called.
     */
    private Handler handler;
    private TimeOutRunnable runnable;

    @Override
    public View initView(LayoutInflater inflater) {
        context = (BleConfigAty) mActivity;
        return inflater.inflate(R.layout.part_scan_ok_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        toolbar = (CommonToolbar) view.findViewById(R.id.title);
        edPartName = (EditText) view.findViewById(R.id.text_part_name);
        memberListView = (RecyclerView) view.findViewById(R.id.member_list);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        memberListView.setLayoutManager(new LinearLayoutManager(context));
        memberListView.addOnItemTouchListener(new RecyclerItemClickListener(context, memberListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the selected row again clears the choice. Choosing a row fills the name
                // field with that member's label and puts the cursor at its end.
                if (position != chosePosition) {
                    chosePosition = position;
                    String note = getMemberNote(mActivity, members.get(position));
                    edPartName.setText(note);
                    edPartName.setSelection(note.length());
                } else {
                    chosePosition = -1;
                }
                // The whole list is redrawn so the checkboxes follow chosePosition.
                adapter.notifyDataSetChanged();
            }
        }));
        toolbar.setRightClick(this);
    }

    @Override
    public void initData() {
        // Only requests the list; it is read back through getHomeMemberList in setUserVisibleHint.
        GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.currentHome.mHomeId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            List<MemberInfo> homeMemberList = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId);
            members = new ArrayList<>();
            // The selection is reset because the list is rebuilt and its indexes may change.
            chosePosition = -1;
            for (MemberInfo info : homeMemberList) {
                // Members already linked to an accessory have a non-empty mAccessory and are left
                // out.
                if (TextUtils.isEmpty(info.mAccessory)) {
                    members.add(info);
                }
            }

            if (members.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);

                // A new adapter is built over the fresh list each time the page is shown.
                adapter = new CommonAdapter<MemberInfo>(context, R.layout.item_part_member_choose, members) {
                    @Override
                    public void convert(ViewHolder holder, MemberInfo memberInfo, int position) {
                        holder.setText(R.id.memberNameTv, getMemberNote(mContext, memberInfo));
                        holder.setText(R.id.accountTv, memberInfo.mAccount);
                        // The checkbox's selected state marks the chosen row.
                        if (chosePosition == position) {
                            holder.getView(R.id.checkBox).setSelected(true);
                        } else {
                            holder.getView(R.id.checkBox).setSelected(false);
                        }
                    }
                };

                memberListView.setAdapter(adapter);
            }

        }
    }

    @Override
    public void onClick(View view) {
    }

    public void addPartToDatabaseAndBind() {
        // Cancels the timeout before the HUD is dismissed so it does not fire after success.
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
        // The device record uses the entered name and the md5 held by the host activity, typed as
        // an accessory.
        DeviceInfo sceneInfo = new DeviceInfo(0, partName, DeviceMainType.SYLAREX, context.devMd5, GlDevType.ACCESSORY.ordinal(), 0, "", "", "", 1, 1, false);

        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.INSERT, sceneInfo);
        Intent intent = new Intent("addPartOk");
        sendBroadcast(intent);
        // rightClick already requires a selection; this check guards the member update again.
        if (members.size() > 0 && chosePosition != -1) {
            MemberInfo memberInfo = members.get(chosePosition);
            memberInfo.mAccessory = context.devMd5;
            Log.e("PartScaneOkFrg", " name:" + memberInfo.mAccount + " md5:" + context.devMd5);
            // Sends the member with its new mAccessory as a "modify" request.
            GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.currentHome.mHomeId, "modify", memberInfo);
        }
        context.finish();
    }

    public void hideDialog() {
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
    }

    @Override
    public void rightClick() {
        // An empty name is ignored silently, while a missing member choice shows a toast.
        partName = edPartName.getText().toString().trim();
        if (TextUtils.isEmpty(partName)) {
            return;
        }
        if (chosePosition == -1) {
            ToastUtils.show(mActivity, R.string.text_choose_member_note);
            return;
        }

        // The handler and runnable are created once and reused. Each click posts one more 5000 ms
        // timeout.
        if (handler == null) {
            handler = new Handler();
            runnable = new TimeOutRunnable(mActivity);
        }
        handler.postDelayed(runnable, 5000);

        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), true);
        // The wait started here ends through addPartToDatabaseAndBind or hideDialog.
        GlobalVars.soLib.deviceHandle.toServerPhoneSetDeviceHome(GlobalVars.currentHome.mHomeId, context.devMd5);
    }

    /**
     * Gives the admin label for the logged-in user and otherwise the member's note, falling back
     * to the account. For example, a member with account "a1" and an empty note shows "a1".
     */
    private String getMemberNote(Context context, MemberInfo memberInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.equals(memberInfo.mAccount, GlobalVars.soLib.mApi.getCurUsername())) {
            stringBuilder.append(context.getResources().getString(R.string.text_admin_account));
        } else {
            if (TextUtils.isEmpty(memberInfo.mNote)) {
                stringBuilder.append(memberInfo.mAccount);
            } else {
                stringBuilder.append(memberInfo.mNote);
            }
        }
        return stringBuilder.toString();
    }
}
