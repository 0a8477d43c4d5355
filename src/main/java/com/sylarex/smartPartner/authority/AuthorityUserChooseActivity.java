/*
 * Lets the user pick who holds an authority: all members, only the home admin, or a hand-picked
 * set of accounts, and returns that choice to the caller as a string. onCreate reads the incoming
 * string to preset the two mode flags, then requests the member list. When the success broadcast
 * arrives, initData loads the list and maps the stored accounts to checked row positions. Row taps
 * and the two mode rows change the shared flags and mCheckStates, and the adapter redraws from
 * them. Leaving by back or by the toolbar's left button runs saveData, which encodes the result
 * and finishes.
 */
package com.sylarex.smartPartner.authority;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AuthorityUserChooseActivity extends BaseActivity {
    private static final String TAG = "AuthorityUserChooseActi";
    private TextView emptyTv, tipTv;
    private CommonToolbar toolbar;
    private LinearLayout allMemberLayout, adminOnlyLayout;
    private CheckBox allMemberCheckBox, adminOnlyCheckBox;
    private RecyclerView recyclerView;
    private CommonAdapter<MemberInfo> adapter;
    private int authorityType;
    private List<MemberInfo> memberList = new ArrayList<>();
    /**
     * Checked rows are keyed by their position in memberList, not by account, so this must be
     * rebuilt whenever memberList is reloaded. Only true entries are stored, so size() equals the
     * number of picks.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private String authorityMembers = "";
    private String[] membersArray;
    private boolean isChanged = false;
    /**
     * onClick keeps the two mode flags from both being true. When either is true, the per-row
     * picks are drawn unchecked and saveData ignores them, but mCheckStates itself is kept.
     */
    private boolean isAllMenbersChecked = false;
    private boolean isOnlyAdminChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_user_choose);
        Intent intent = getIntent();
        authorityType = intent.getIntExtra("AUTHORITY_TYPE", 0);
        authorityMembers = intent.getStringExtra("AUTHORITY_MEMBERS");
        Log.e(TAG, "onCreate: authorityMembers = " + authorityMembers);
        // An empty or missing string means all members and "admin" means admin only. Any other
        // value leaves both flags false, so initData will tick the listed accounts.
        if (TextUtils.isEmpty(authorityMembers)) {
            isAllMenbersChecked = true;
            isOnlyAdminChecked = false;
        } else if (TextUtils.equals(authorityMembers, "admin")) {
            isAllMenbersChecked = false;
            isOnlyAdminChecked = true;
        }
        // The receiver is registered and the views are built before the request goes out, so the
        // reply broadcast finds the adapter ready for initData.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberGetFail");
        setBroadcastRegister(filter);
        initView();

        // With no home being edited, no request is made, so initData never runs and the list stays
        // empty.
        if (GlobalVars.editHome != null) {
            GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        tipTv = findViewById(R.id.tip_tv);
        allMemberLayout = findViewById(R.id.all_members_item);
        adminOnlyLayout = findViewById(R.id.admin_item);
        allMemberCheckBox = findViewById(R.id.selected_icon1);
        adminOnlyCheckBox = findViewById(R.id.selected_icon2);
        emptyTv = findViewById(R.id.empty_tv);
        allMemberLayout.setOnClickListener(this);
        adminOnlyLayout.setOnClickListener(this);
        allMemberCheckBox.setChecked(isAllMenbersChecked);
        adminOnlyCheckBox.setChecked(isOnlyAdminChecked);
        Log.e(TAG, "initConditionView: isAllMenbersChecked = " + isAllMenbersChecked + " ;  isOnlyAdminChecked =" + isOnlyAdminChecked);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.item_authority_user, memberList) {
            @Override
            public void convert(ViewHolder holder, MemberInfo t, int position) {
                // Shows the account, with the note in brackets when there is one, e.g. "bob(Dad)".
                String showName = TextUtils.isEmpty(t.mNote) ? t.mAccount : t.mAccount + "(" + t.mNote + ")";
                holder.setText(R.id.user_name, showName);
                // The admin row gets an identity badge instead of a checkbox, since saveData
                // always adds the admin anyway.
                if (TextUtils.equals(t.mAccount, GlobalVars.editHome.mAdmin)) {
                    holder.getView(R.id.user_identify).setVisibility(View.VISIBLE);
                    holder.getView(R.id.selected_icon).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.user_identify).setVisibility(View.GONE);
                    holder.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
                }
                // Under either mode flag every row box draws unchecked. The picks in mCheckStates
                // survive, so switching the mode off again shows them once more.
                if (isAllMenbersChecked || isOnlyAdminChecked) {
                    ((CheckBox) holder.getView(R.id.selected_icon)).setChecked(false);
                } else {
                    ((CheckBox) holder.getView(R.id.selected_icon)).setChecked(mCheckStates.get(position, false));
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the admin row change nothing.
                if (TextUtils.equals(memberList.get(position).mAccount, GlobalVars.editHome.mAdmin)) {
                    return;
                }
                // At most 10 rows may be checked. With 10 picks, tapping an unchecked row only
                // shows the limit dialog, while tapping a checked row still unchecks it. initData
                // also marks the admin's row when the admin's account is in the stored string, so
                // that row counts toward the 10.
                if (mCheckStates.size() >= 10 && !mCheckStates.get(position, false)) {
                    DialogUtils.showDialog(context
                            , getResources().getString(R.string.text_authority_members_out_of_limit)
                            , DialogType.Common
                            , new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    if (mCheckStates.get(position, false)) {
                        mCheckStates.delete(position);
                    } else {
                        mCheckStates.put(position, true);
                    }
                }
                // Any row tap, including one that hit the limit, switches to the hand-picked mode
                // by clearing both flags and their boxes.
                adapter.notifyDataSetChanged();
                isAllMenbersChecked = false;
                allMemberCheckBox.setChecked(false);
                isOnlyAdminChecked = false;
                adminOnlyCheckBox.setChecked(false);
            }
        }));
        // Leaving by the toolbar's left button saves in the same way as the back key.
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                saveData();
            }
        });
    }

    /**
     * Runs on each success broadcast. It reloads memberList for the edited home and, in the
     * hand-picked mode, rebuilds mCheckStates by matching each stored account to the first row
     * with that account.
     */
    private void initData() {
        memberList.clear();
        mCheckStates.clear();
        memberList.addAll(GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.editHome.mHomeId));
        Log.e(TAG, "memberList.size() = " + memberList.size());
        // The empty label shows only when the fetched list has no members.
        if (memberList.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            emptyTv.setVisibility(View.GONE);
        }
        if (isAllMenbersChecked) {
            allMemberCheckBox.setChecked(true);
            adminOnlyCheckBox.setChecked(false);
        } else if (isOnlyAdminChecked) {
            allMemberCheckBox.setChecked(false);
            adminOnlyCheckBox.setChecked(true);
        } else {
            // For example "a,b,x," splits into a, b and x, because split drops trailing empty
            // pieces. An account that is not in the list ticks nothing.
            membersArray = authorityMembers.split(",");
            for (int j = 0; j < membersArray.length; j++) {
                for (int i = 0; i < memberList.size(); i++) {
                    if (TextUtils.equals(membersArray[j], memberList.get(i).mAccount)) {
                        mCheckStates.put(i, true);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the selection: "" for all members, "admin" for admin only,
     * otherwise a comma-separated account list that always ends with the admin.
     */
    private void saveData() {
        // Every branch reports RESULT_OK with the AUTHORITY_MEMBERS extra before finishing.
        if (isAllMenbersChecked) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", ""));
        } else if (isOnlyAdminChecked) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", "admin"));
        } else {
            // Rows are walked in list order, and get(i) is false for any position never put. The
            // admin is skipped in the loop and appended once at the end, with a comma after each
            // account. For example, picks a and b with admin x give "a,b,x,", and no picks give
            // just "x,".
            StringBuilder members = new StringBuilder();
            for (int i = 0; i < memberList.size(); i++) {
                if (mCheckStates.get(i) && !TextUtils.equals(memberList.get(i).mAccount, GlobalVars.editHome.mAdmin)) {
                    members.append(memberList.get(i).mAccount).append(",");
                }
            }
            members.append(GlobalVars.editHome.mAdmin).append(",");
            setResult(Activity.RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", members.toString()));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping a mode row toggles it. Switching one on switches the other off, while switching
        // it off leaves both off, which falls back to the hand-picked rows. The adapter is
        // refreshed because row boxes draw differently under either mode.
        switch (v.getId()) {
            case R.id.all_members_item:
                isAllMenbersChecked = !isAllMenbersChecked;
                allMemberCheckBox.setChecked(isAllMenbersChecked);
                if (isAllMenbersChecked) {
                    isOnlyAdminChecked = false;
                    adminOnlyCheckBox.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.admin_item:
                isOnlyAdminChecked = !isOnlyAdminChecked;
                adminOnlyCheckBox.setChecked(isOnlyAdminChecked);
                if (isOnlyAdminChecked) {
                    isAllMenbersChecked = false;
                    allMemberCheckBox.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            // Success reloads the list and the checks. Failure only shows a toast and leaves the
            // current list as it is.
            case "homeMemberGetOk":
                initData();
                break;
            case "homeMemberGetFail":
                ToastUtils.show(context, R.string.text_get_member_fial);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and turned into saveData, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showSaveTipDialog() {
        DialogUtils.showDialog(context
                , getResources().getString(R.string.text_none_save_tip)
                , DialogType.Common
                , new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        setResult(Activity.RESULT_OK, new Intent().putExtra("IS_CHANGED", false));
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    private boolean getChangedStatus() {
        return true;
    }

}
