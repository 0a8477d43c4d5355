/*
 * Shows one host device held in GlobalVars.editHost and lets the user rename it, open member
 * binding, or delete it. initView fills in the name and finds the bound home member in the cached
 * member list. If that cache is empty it requests the list, and the homeMemberGetOk broadcast
 * redraws the label later. Deleting a bound part takes two steps: bindRequest first clears the
 * member's accessory value, and delPart runs only when homeMemberSetOk arrives. beforDelClear
 * marks that this sequence is under way.
 */
package com.sylarex.smartPartner.sylarexDevice.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.List;

public class PartBindManagerAty extends BaseActivity {
    /**
     * Member whose mAccessory equals the host's mMd5, or null when there is none; it decides
     * whether delete must unbind first.
     */
    private MemberInfo bindMember;
    private TimeOutRunnable runnable;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Set only when a delete starts while a member is bound; until then the member-set broadcasts
     * are ignored by onMyReceive.
     */
    private boolean beforDelClear;
    private TextView textBindNember, partName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_bind_manager_layout);

        // These actions must match the cases handled in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberSetFail");
        filter.addAction("homeMemberSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        partName = ((TextView) findViewById(R.id.text_part_name));
        textBindNember = (TextView) findViewById(R.id.text_bind_menber);

        partName.setText(GlobalVars.editHost.mName);

        List<MemberInfo> memberList = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId);
        // An empty cache starts a fetch; the label shows the default text until homeMemberGetOk
        // redraws it.
        if (memberList.size() == 0) {
            GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.currentHome.mHomeId);
        }
        showMemberInfo(memberList);

        findViewById(R.id.ll_part_mark).setOnClickListener(this);
        findViewById(R.id.ll_part_bind).setOnClickListener(this);
        findViewById(R.id.bnt_del).setOnClickListener(this);
    }

    private void showMemberInfo(List<MemberInfo> memberList) {
        for (MemberInfo info : memberList) {
            if (info.mAccessory.equals(GlobalVars.editHost.mMd5)) {
                bindMember = info;
                StringBuilder bindName = new StringBuilder();
                if (TextUtils.isEmpty(info.mNote)) {
                    bindName.append(info.mAccount);
                } else {
                    bindName.append(info.mNote);
                    bindName.append("(");
                    bindName.append(info.mAccount);
                    bindName.append(")");
                }
                textBindNember.setText(bindName.toString());
                return;
            }
        }
        // No member matched, so a delete skips the unbind step.
        bindMember = null;
        textBindNember.setText(R.string.text_email_default);
    }

    /**
     * Sends a modify request carrying the new accessory value. A 3000 ms timeout runnable, created
     * once and reused, and a loading HUD stay up until a member-set broadcast removes them.
     */
    private void bindRequest(MemberInfo member, String md5) {
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        handler.postDelayed(runnable, 3000);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        // The value is written onto the passed member object before the request is sent.
        member.mAccessory = md5;
        GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.currentHome.mHomeId, "modify", member);
    }

    /**
     * Removes the host through the room handle, broadcasts delPartOk, and closes the screen
     * without waiting for a reply.
     */
    private void delPart() {
        GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.DELETE, GlobalVars.editHost);
        Intent intent = new Intent("delPartOk");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberSetOk":
                // Acts only while a pre-delete unbind is pending; the device is then removed.
                if (beforDelClear) {
                    handler.removeCallbacks(runnable);
                    SimpleHUD.dismiss();
                    delPart();
                }
                break;
            case "homeMemberSetFail":
                // Resetting the flag lets a later delete start again from the unbind step.
                if (beforDelClear) {
                    beforDelClear = false;
                    handler.removeCallbacks(runnable);
                    SimpleHUD.dismiss();
                    ToastUtils.show(context, R.string.text_operate_fail);
                }
            // The fail case has no break, so a failure also reaches here and re-reads the member
            // list.
            case "homeMemberGetOk":
                showMemberInfo(GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_part_mark:
                initDialog();
                break;
            case R.id.ll_part_bind:
                Intent intent = new Intent(context, BindNemberManagerAty.class);
                startActivity(intent);
                break;
            case R.id.bnt_del:
                // With a member bound, an empty accessory is sent first to unbind it, and delPart
                // then runs from onMyReceive.
                if (bindMember != null) {
                    beforDelClear = true;
                    bindRequest(bindMember, "");
                } else {
                    delPart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The rename dialog is prefilled with the current name. An empty entry shows a toast and
     * returns before super.onClick. A valid name updates editHost and the label, then sends an
     * UPDATE through the room handle.
     */
    private void initDialog() {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name, partName.getText().toString(), 24, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String txtName = customBuilder.getEditString();
                if (TextUtils.isEmpty(txtName)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                GlobalVars.editHost.mName = txtName;
                partName.setText(txtName);
                GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
