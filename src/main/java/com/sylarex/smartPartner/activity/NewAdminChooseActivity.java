/*
 * Lets a user hand the home's admin role to another member. On start it requests the member list
 * for GlobalVars.editHome. The "homeMemberGetOk" broadcast stores that list in members and copies
 * it into the list the adapter shows; text typed in the search box narrows that copy. Tapping an
 * accepted member who is not the admin, then confirming, sends a home update with that account as
 * admin, shows a loading box and starts a 5-second timeout. "homeSetOk" records the new admin
 * locally and closes the screen, while "homeSetFail" dismisses the box and shows a toast.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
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
 * NewAdminChooseActivity.java
 * 重新设置家庭管理人员
 */
public class NewAdminChooseActivity extends BaseActivity implements TextWatcher {

  private static final String TAG = NewAdminChooseActivity.class.getSimpleName();

  /**
   * Full member list from the last "homeMemberGetOk"; it is empty until that reply arrives, so
   * searching earlier shows no rows.
   */
  private List<MemberInfo> members = new ArrayList<>();
  /**
   * The list the adapter shows; filterData and onMyReceive clear and refill it in place.
   */
  private List<MemberInfo> filterDateList = new ArrayList<>();
  private CommonAdapter<MemberInfo> adapter;
  private TextView memberNum;
  /**
   * Account picked in the last confirmation; it is copied into editHome.mAdmin only after the
   * update succeeds.
   */
  private String chooseAccount;
  private TimeOutRunnable runnable;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.new_admin_choose_layout);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("homeSetOk");
    intentFilter.addAction("homeSetFail");
    intentFilter.addAction("homeMemberGetOk");
    setBroadcastRegister(intentFilter);
    initView();
  }

  @Override
  public void initView() {
    RecyclerView memberList = (RecyclerView) findViewById(R.id.member_list);
    memberNum = (TextView) findViewById(R.id.member_num);
    EditText searchText = (EditText) findViewById(R.id.text_search);
    // The request is sent here, and its reply arrives later as the "homeMemberGetOk" broadcast.
    GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);
    memberList.setLayoutManager(new LinearLayoutManager(context));
    DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
    memberList.addItemDecoration(decoration);
    adapter = new CommonAdapter<MemberInfo>(context, R.layout.family_member_list_item, filterDateList) {
      @Override
      public void convert(ViewHolder holder, MemberInfo member, final int position) {
        // The admin badge appears only on the row whose account matches the home's admin.
        if (member.mAccount.equals(GlobalVars.editHome.getAdmin())) {
          holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
        } else {
          holder.getView(R.id.member_authority).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(member.mNote)) {
          holder.setText(R.id.member_note, member.mAccount);
        } else {
          // The row label is the account alone, or for example "13800001111(Dad)" when the member
          // has a note.
          holder.setText(R.id.member_note, member.mAccount + "(" + member.mNote + ")");
        }

        if (!member.mValid) {
          holder.getView(R.id.text_not_mvalid).setVisibility(View.VISIBLE);
        } else {
          // Uses INVISIBLE rather than GONE, so the row keeps the space of the not-accepted label.
          holder.getView(R.id.text_not_mvalid).setVisibility(View.INVISIBLE);
        }
      }
    };
    memberList.setAdapter(adapter);
    searchText.addTextChangedListener(this);
    memberList.addOnItemTouchListener(new RecyclerItemClickListener(context, memberList,
        new OnItemClickListenerImp() {
          @Override
          public void onItemClick(View view, final int position) {
            // The position refers to the filtered list, so the member is taken from filterDateList
            // and not from members.
            final MemberInfo member = filterDateList.get(position);
            // Only a member who has accepted the invite and is not already the admin can be
            // chosen.
            if (member.mAccount.equals(GlobalVars.editHome.getAdmin())) {
              ToastUtils.show(context, R.string.text_you_are_an_administrator);
            } else if (!member.mValid) {
              ToastUtils.show(context, R.string.text_you_cannot_invite_this_member);
            } else {
              StringBuffer confirm = new StringBuffer();
              confirm.append(getResources().getString(R.string.text_is_set)).
                  append(member.mNote).append(getResources().getString(R.string.text_set_admin_tip));
              DialogUtils.showDialog(context, confirm.toString(),
                  DialogType.Common, new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      super.onClick(dialog, which);
                      // The update copies the id, name, image and control center from the edited
                      // home and changes only the admin account.
                      HomeInfo home = new HomeInfo(GlobalVars.editHome.mHomeId, GlobalVars.editHome.mName,
                          GlobalVars.editHome.mImgId, member.mAccount, GlobalVars.editHome.mCtrlCenter);
                      GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, home);
                      chooseAccount = member.mAccount;
                      if (null == runnable) {
                        runnable = new TimeOutRunnable(context);
                      }
                      // If no broadcast arrives within 5000 ms, the timeout runnable runs.
                      handler.postDelayed(runnable, 5000);
                      SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
                    }
                  }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
          }
        }));
  }

  @Override
  public void onMyReceive(Intent intent) {
    // Every broadcast clears the timeout, including the member-list reply. The loading box closes
    // with the screen on success and is dismissed on failure.
    handler.removeCallbacks(runnable);
    switch (intent.getAction()) {
      case "homeSetOk": {
        if (!TextUtils.isEmpty(chooseAccount)) {
          GlobalVars.editHome.mAdmin = chooseAccount;
        }
        finish();
        break;
      }

      case "homeSetFail": {
        SimpleHUD.dismiss();
        ToastUtils.show(context, R.string.text_operate_fail);
        break;
      }

      case "homeMemberGetOk": {
        // Resets the shown list to all members, whatever is in the search box, and updates the
        // count; for example, 3 members give "3" followed by the unit string.
        members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.editHome.mHomeId);
        filterDateList.clear();
        filterDateList.addAll(members);
        memberNum.setText(filterDateList.size() + getResources().getString(R.string.text_member_unit));
        adapter.refreshData(filterDateList);
        break;
      }
    }
  }

  /**
   * 按备注或账号筛选成员
   */
  private void filterData(String inputstr) {
    // Matching is a case-sensitive substring test on the note or the account. With note "Dad" and
    // account "13800001111", "Da" and "0000" both match but "dad" does not. Empty input restores
    // the full list.
    filterDateList.clear();
    if (TextUtils.isEmpty(inputstr)) {
      filterDateList.addAll(members);
    } else {
      for (MemberInfo member : members) {
        if (member.mNote.indexOf(inputstr.toString()) != -1 || member.mAccount.indexOf(inputstr.toString()) != -1) {
          filterDateList.add(member);
        }
      }
    }
    memberNum.setText(filterDateList.size() + getResources().getString(R.string.text_member_unit));
    adapter.refreshData(filterDateList);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Filters again on every change to the search text.
    filterData(s.toString());
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
