/*
 * Lets a user invite someone to the current home by account. The account field is prefilled from
 * the "SCAN_RESULT" extra and drops spaces as they are typed. A list of preset relation labels
 * fills the note field when tapped. The toolbar's right button checks the account, asks for
 * confirmation and sends an "invite" member request. The outcome comes back as a "homeMemberSetOk"
 * or "homeMemberSetFail" broadcast handled in onMyReceive. Both the room-authority row and a
 * successful invite open AuthorityRoomChooseActivity for the entered account.
 */
package com.sylarex.smartPartner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.authority.AuthorityRoomChooseActivity;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.DefaultMemberBean;
import com.sylarex.smartPartner.decoration.DividerItemDecoration;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.LoginAndRegistUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:邀请成员
 */
public class MemberInviteActivity extends BaseActivity implements CommonToolbar.RightListener {

  /**
   * Request code used when opening the room-authority chooser, both from the authority row and
   * after a successful invite.
   */
  private static final int REQ_CODE_SET_AUTHORITY = 1102;
  private CommonToolbar toolbar;
  private EditText note;
  private EditText account;
  private RecyclerView recyclerView;
  /**
   * Holds the scanned account from the launching intent; it becomes null when the extra is absent,
   * which initView tolerates.
   */
  private String accountStr = "";
  private RelativeLayout authorityLayout;
  /**
   * Backing list of the preset-note adapter; initData fills it, and the item click handler reads
   * it by position.
   */
  private List<DefaultMemberBean> defaultMembers = new ArrayList<>();
  private CommonAdapter<DefaultMemberBean> adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.member_invite_layout);
    accountStr = getIntent().getStringExtra("SCAN_RESULT");
    // 注册监听

    IntentFilter intentFilter = new IntentFilter();
    // These two actions report the outcome of the "invite" request sent from rightClick, and
    // onMyReceive handles them.
    intentFilter.addAction("homeMemberSetOk");
    intentFilter.addAction("homeMemberSetFail");
    setBroadcastRegister(intentFilter);
    // initView must run before initData, because initData calls notifyDataSetChanged on the
    // adapter that initView creates.
    initView();
    initData();
  }


  @Override
  public void initView() {
    toolbar = (CommonToolbar) findViewById(R.id.title);
    note = (EditText) findViewById(R.id.invite_note);
    account = (EditText) findViewById(R.id.invite_account);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    toolbar.setRightClick(this);

    account.setText(accountStr);
    // Puts the cursor after the prefilled account; the empty check also covers a null extra and
    // gives position 0.
    account.setSelection(TextUtils.isEmpty(accountStr) ? 0 : accountStr.length());
    authorityLayout = (RelativeLayout) findViewById(R.id.rl_room_authority);
    authorityLayout.setOnClickListener(this);

    account.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Removes each space as soon as it appears. Inserting a space at index 3 of "1380013"
        // gives s "138 0013" with start 3. The pieces "138" and "0013" are joined back to
        // "1380013", and the cursor returns to index 3.
        if (s.toString().contains(" ")) {
          String[] tmp = s.toString().split(" ");
          String str = "";
          for (int i = 0; i < tmp.length; i++) {
            str += tmp[i];
          }
          // setText fires this watcher again, but the new text has no space, so the nested call
          // changes nothing.
          account.setText(str);
          account.setSelection(start);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    adapter = new CommonAdapter<DefaultMemberBean>(context, R.layout.item_default_note_layout, defaultMembers) {
      @Override
      public void convert(ViewHolder holder, DefaultMemberBean item, final int pos) {
        // Each row shows only the preset label.
        holder.setText(R.id.item_name, item.mMemberNote);
      }
    };
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.addItemDecoration(new DividerItemDecoration(context, 1.0F, 0, context.getResources().getColor(R.color.theme_line_bg)));
    recyclerView.setAdapter(adapter);
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
      @Override
      public void onItemClick(View view, int position) {
        // Tapping a preset replaces the whole note with that label and moves the cursor to its
        // end.
        note.setText(defaultMembers.get(position).mMemberNote);
        note.setSelection(defaultMembers.get(position).mMemberNote.length());
      }
    }));
  }

  /**
   * Rebuilds the ten preset relation labels from string resources in a fixed order; clearing first
   * keeps a repeat call from duplicating them.
   */
  private void initData() {
    defaultMembers.clear();
    defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_grandfather)));
    defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_grandmother)));
    defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_father)));
    defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_mother)));
    defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_hasband)));
    defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_wife)));
    defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_son)));
    defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_daughter)));
    defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_grandson)));
    defaultMembers.add(new DefaultMemberBean(context.getString(R.string.text_note_granddaughter)));
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    // Trimmed so that an account made only of whitespace counts as empty.
    String mAcount = account.getText().toString().trim();
    switch (v.getId()) {
      case R.id.rl_room_authority:
        if (TextUtils.isEmpty(mAcount)) {
          ToastUtils.show(context, R.string.text_input_invite_account);
        } else {
          // The chooser is pointed at the current home before it opens, and the trimmed account
          // travels as the "mAcount" extra.
          GlobalVars.editHome = GlobalVars.currentHome;
          Intent authorSet = new Intent(context, AuthorityRoomChooseActivity.class);
          authorSet.putExtra("mAcount", mAcount);
          startActivityForResult(authorSet, REQ_CODE_SET_AUTHORITY);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void rightClick() {
    // The account is checked before anything is sent. An empty one shows a prompt; otherwise it
    // must be a mobile number, an email, or contain "winxin" in any letter case.
    String userName = account.getText().toString().trim();
    if (TextUtils.isEmpty(userName)) {
      ToastUtils.show(context, R.string.text_input_invite_account);
    } else {
      if (LoginAndRegistUtils.isMobileNO(userName) || LoginAndRegistUtils.isEmail(userName) || userName.toLowerCase().contains("winxin")) {
        // When no user is logged in, nothing happens and no message is shown.
        if (GlobalVars.soLib.mApi.hasLogin()) {
          DialogUtils.showDialog(context, getResources().getString(R.string.text_sure_invite) + userName + "？",
              DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  super.onClick(dialog, which);
                  // The invite carries the trimmed note plus blank, false or zero values for the
                  // other fields. The target home is whatever GlobalVars.editHome already holds,
                  // so it must be set before this screen opens.
                  MemberInfo member = new MemberInfo(userName, note.getText().toString().trim(), "",
                      false, 0, "", "");
                  GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.editHome.mHomeId, "invite", member);
                }
              }, null, true, R.string.text_confirm, R.string.text_cancel);
        }
      } else {
        ToastUtils.show(context, R.string.text_no_phonemail_desc);
      }
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    // On success the chooser opens for the account named in the broadcast, and this screen closes
    // straight away. On failure only a toast appears and the screen stays open, so the user can
    // send the invite again.
    switch (intent.getAction()) {
      case "homeMemberSetOk": {
        ToastUtils.show(context, R.string.text_invite_successed);
        GlobalVars.editHome = GlobalVars.currentHome;
        Intent authorSet = new Intent(context, AuthorityRoomChooseActivity.class);
        authorSet.putExtra("mAcount", intent.getStringExtra("account"));
        startActivityForResult(authorSet, REQ_CODE_SET_AUTHORITY);
        MemberInviteActivity.this.finish();
        break;
      }
      case "homeMemberSetFail": {
        ToastUtils.show(context, R.string.text_operate_fail);
        break;
      }
    }
  }
}
