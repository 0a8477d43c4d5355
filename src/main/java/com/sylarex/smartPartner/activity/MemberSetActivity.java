/*
 * Shows the member held in GlobalVars.editMember, with the account, the note and whether the
 * invite was accepted. From here the home admin can rename or remove that member, and the
 * authority row opens room-authority settings. Remove and rename each send a homeMemberSetReq,
 * show a loading box and start a 3-second timeout. The matching "homeMemberSetOk" or
 * "homeMemberSetFail" broadcast cancels the timeout, closes the box and updates the screen.
 * GlobalVars.editMember and GlobalVars.editHome must be set before launch, and finish clears
 * editMember.
 */
package com.sylarex.smartPartner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.authority.AuthorityRoomChooseActivity;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

/**
 * MemberSetActivity.java
 * 家庭成员设置（备注／房间权限设置／删除成员）
 */
public class MemberSetActivity extends BaseActivity {

  private static final int REQ_CODE_SET_AUTHORITY = 1102;
  /**
   * Builder of the open remark dialog, kept in a field so that its click handler can read the
   * typed text.
   */
  private CustomAlertDialog.Builder builder;
  private TextView memberName;
  /**
   * Remark sent in the last "modify" request; it is applied to the member and the label only once
   * the success broadcast arrives.
   */
  private String changeName;
  /**
   * Created once and reused, so removeCallbacks in onMyReceive cancels the same instance that was
   * posted.
   */
  private TimeOutRunnable timeOutRunnable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.member_set_layout);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("homeMemberSetOk");
    intentFilter.addAction("homeMemberSetFail");
    setBroadcastRegister(intentFilter);
    initView();
  }

  public void initView() {
    TextView mAcount = (TextView) findViewById(R.id.text_account);
    memberName = (TextView) findViewById(R.id.text_name);
    TextView mValid = (TextView) findViewById(R.id.text_mvalid);
    Button delMember = (Button) findViewById(R.id.btn_del_member);
    mAcount.setText(GlobalVars.editMember.mAccount);
    memberName.setText(GlobalVars.editMember.mNote);
    RelativeLayout authority = (RelativeLayout) findViewById(R.id.rl_room_authority);

    authority.setOnClickListener(this);
    delMember.setOnClickListener(this);

    if (GlobalVars.editMember.mValid) {
      mValid.setText(R.string.text_had_accept);
    } else {
      mValid.setText(R.string.text_not_accept);
    }

    // The home admin's own row has no room-authority entry.
    if (TextUtils.equals(GlobalVars.editMember.mAccount, GlobalVars.editHome.mAdmin)) {
      authority.setVisibility(View.GONE);
    }
    findViewById(R.id.rl_remarks).setOnClickListener(this);
    // Delete is shown only when the current user is the home admin and the member shown is someone
    // else.
    if (!(GlobalVars.soLib.mApi.getCurUsername().equals(GlobalVars.editHome.getAdmin()))) {
      delMember.setVisibility(View.GONE);
    } else if (GlobalVars.soLib.mApi.getCurUsername().equals(GlobalVars.editMember.mAccount)) {
      delMember.setVisibility(View.GONE);
    }
  }

  /*按键响应*/
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.rl_room_authority:
        GlobalVars.editHome = GlobalVars.currentHome;
        Intent authorSet = new Intent(context, AuthorityRoomChooseActivity.class);
        // Passes this member's account as "mAcount" after pointing the chooser at the current
        // home.
        authorSet.putExtra("mAcount", GlobalVars.editMember.mAccount);
        startActivityForResult(authorSet, REQ_CODE_SET_AUTHORITY);
        break;
      case R.id.btn_del_member:
        // The admin check is repeated on click: only the admin gets the confirmation dialog, and
        // anyone else sees a no-authority toast.
        if (GlobalVars.soLib.mApi.getCurUsername().equals(GlobalVars.editHome.getAdmin())) {
          DialogUtils.showDialog(context, getString(R.string.text_confirm_del_member)
                  + GlobalVars.editMember.mAccount,
              DialogType.Common, new OnDialogBtnClickListenerImp() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  super.onClick(dialog, which);
                  GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.editHome.mHomeId, "remove", GlobalVars.editMember);
                  setTimeOutRunnable();
                }
              }, null, true, R.string.text_confirm, R.string.text_cancel);
        } else {
          ToastUtils.show(context, R.string.text_no_authority);
        }
        break;
      case R.id.rl_remarks:
        if (GlobalVars.soLib.mApi.getCurUsername().equals(
            GlobalVars.editHome.getAdmin())) {
          builder = DialogUtils.showInputDialog(context,
              R.string.text_input_remark, memberName.getText().toString(), 32, new OnDialogBtnClickListenerImp() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // An empty remark only shows the prompt toast and sends nothing; super.onClick
                  // runs only when text was entered.
                  changeName = builder.getEditString();
                  if (TextUtils.isEmpty(changeName)) {
                    ToastUtils.show(context, R.string.text_input_remark);
                  } else {
                    super.onClick(dialog, which);
                    // Only the note changes; the account, accessory and valid flag are copied from
                    // the current member.
                    MemberInfo member = new MemberInfo(GlobalVars.editMember.mAccount, changeName, GlobalVars.editMember.mAccessory, GlobalVars.editMember.mValid, 0, "", "");
                    GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.editHome.mHomeId, "modify", member);
                    setTimeOutRunnable();
                  }
                }

              }, null, true, R.string.text_confirm, R.string.text_cancel);
        } else {
          ToastUtils.show(context, R.string.text_no_authority);
        }
        break;
    }
  }

  /**
   * Shows the loading box and posts the timeout 3000 ms ahead. onMyReceive removes it if either
   * broadcast arrives first.
   */
  private void setTimeOutRunnable() {
    if (null == timeOutRunnable) {
      timeOutRunnable = new TimeOutRunnable(context);
    }
    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
    handler.postDelayed(timeOutRunnable, 3000);
  }

  public void onMyReceive(Intent intent) {
    handler.removeCallbacks(timeOutRunnable);
    SimpleHUD.dismiss();
    switch (intent.getAction()) {
      case "homeMemberSetOk": {
        ToastUtils.show(context, R.string.text_operate_success);
        // The "action" extra says which request succeeded: "remove" closes the screen, and
        // "modify" applies the stored remark locally.
        switch (intent.getStringExtra("action")) {
          case "remove":
            finish();
            break;
          case "modify":
            GlobalVars.editMember.mNote = changeName;
            memberName.setText(changeName);
            break;
        }
        break;
      }
      case "homeMemberSetFail": {
        ToastUtils.show(context, R.string.text_operate_fail);
        break;
      }
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Clearing editMember after closing keeps a later screen from seeing this member as still
    // being edited.
    GlobalVars.editMember = null;
  }
}
