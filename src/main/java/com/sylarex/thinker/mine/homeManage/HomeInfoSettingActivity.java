/*
 * Shows and edits the home held in GlobalVars.editHome: its name, its control center, its member
 * list, admin transfer, and delete or leave. Requests go out through GlobalVars.soLib.homeHandle,
 * and replies come back as broadcasts handled in onMyReceive. Those replies refresh editHome,
 * reload the member list, or close the screen. isAdmin is read once at creation and decides which
 * rows can be edited and whether the add-member footer exists. Child screens started with request
 * code 10 that return RESULT_OK make this screen finish with RESULT_OK as well, so the caller
 * reloads its data.
 */
package com.sylarex.thinker.mine.homeManage;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.mine.homeManage.invite.InvitationActivity;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class HomeInfoSettingActivity extends BaseActivity {
    private static final String TAG = "HomeInfoSettingActivity";
    private TextView familyName;
    private TextView centerTv;
    private TextView delHomeNoteTv;
    private Button delBtn;
    private RelativeLayout familyNameLayout;
    private RelativeLayout familyAuthorityLayout;
    private RelativeLayout ctrlCenterLayout;
    private LinearLayout authorityLayout;
    private ImageView nameArrowImgv;
    private ImageView centerArrowImgv;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CommonAdapter<MemberInfo> adapter;
    private HeaderAndFooterWrapper wrapper;

    private CustomAlertDialog.Builder customBuilder;

    /**
     * Set once in onCreate before initView, because initView uses it to decide on the footer and
     * setupView uses it for row states; it is not read again when editHome is refreshed.
     */
    private boolean isAdmin = false;
    /**
     * At first this is the same list the adapter was built with; homeMemberGetOk replaces it with
     * a list from homeHandle and passes it to the adapter. The item click listener reads this
     * field, so it follows the replacement.
     */
    private List<MemberInfo> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_info_layout);
        // Lists the broadcast actions this screen subscribes to; setBroadcastRegister passes them
        // to onMyReceive, whose switch decides what each one does.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        filter.addAction("homeGetOk");
        filter.addAction("homeInfoChange");
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberGetFail");
        filter.addAction("memberInfoChanged");
        setBroadcastRegister(filter);

        // Must run before initView, since both the footer and setupView depend on this flag.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.editHome.mHomeId);

        initView();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        familyName = findViewById(R.id.text_home_name);
        familyNameLayout = findViewById(R.id.rl_home_name);
        authorityLayout = findViewById(R.id.ll_authority);
        familyAuthorityLayout = findViewById(R.id.rl_authority);
        ctrlCenterLayout = findViewById(R.id.rl_control_center);
        centerTv = findViewById(R.id.ctrl_center_tv);
        recyclerView = findViewById(R.id.recyclerView);
        nameArrowImgv = findViewById(R.id.name_arrow);
        centerArrowImgv = findViewById(R.id.center_arrow);
        delHomeNoteTv = findViewById(R.id.del_home_note);
        delBtn = findViewById(R.id.btn_del_home);
        familyNameLayout.setOnClickListener(this);
        familyAuthorityLayout.setOnClickListener(this);
        ctrlCenterLayout.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        // Members are not read directly here; the list fills only when the homeMemberGetOk
        // broadcast arrives and onMyReceive hands the result to the adapter.
        GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after a fixed 3000 ms whether or not the member reply has
                // arrived; homeMemberGetOk does not stop it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
                GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);
            }
        });

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.item_home_member_layout, members) {
            @Override
            public void convert(ViewHolder holder, MemberInfo memberInfo, int position) {
                // The display name is the note when it is non-empty, otherwise the account. For
                // example, an account with note "Dad" shows "Dad", and one with an empty note
                // shows the account string.
                if (TextUtils.isEmpty(memberInfo.mNote)) {
                    holder.setText(R.id.memberNameTv, memberInfo.mAccount);
                } else {
                    holder.setText(R.id.memberNameTv, memberInfo.mNote);
                }

                // This check runs after the name is set, so the current user's own row always
                // shows the "myself" text, even when it has a note.
                if (TextUtils.equals(memberInfo.mAccount, GlobalVars.soLib.mApi.getCurUsername())) {
                    holder.setText(R.id.memberNameTv, R.string.text_myself);
                }
                // The second line says "admin" for the account that matches editHome.mAdmin; every
                // other row shows valid or not valid from mValid.
                if (TextUtils.equals(memberInfo.mAccount, GlobalVars.editHome.mAdmin)) {
                    holder.setText(R.id.accountTv, R.string.text_admin_account);
                } else {
                    if (memberInfo.mValid) {
                        holder.setText(R.id.accountTv, R.string.text_member_valided);
                    } else {
                        holder.setText(R.id.accountTv, R.string.text_member_disvalided);
                    }
                }
            }
        };

        wrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Only admins get the footer, so the footer sits at position members.size() and non-admins
        // have no row at that position.
        if (isAdmin) {
            View footer = LayoutInflater.from(context).inflate(R.layout.add_member_footer, recyclerView, false);
            wrapper.addFootView(footer);
        }

        recyclerView.setAdapter(wrapper);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // No header is added to the wrapper, so positions map straight onto
                        // members. With 3 members, positions 0 to 2 open MemberInfoSetActivity,
                        // and position 3 is the footer, which opens InvitationActivity.
                        if (position == members.size()) {
                            startActivity(new Intent(context, InvitationActivity.class));
                        } else {
                            // GlobalVars.editMember is how the chosen member reaches
                            // MemberInfoSetActivity, so it must be set before the activity starts.
                            GlobalVars.editMember = members.get(position);
                            startActivity(new Intent(context, MemberInfoSetActivity.class));
                        }
                    }
                }));

        setupView();
    }

    /**
     * Fills the name and control-center rows from the current editHome and applies the admin or
     * non-admin state. It runs from initView and again on homeGetOk after editHome has been
     * replaced. For non-admins the name and center rows are disabled, their arrows and the delete
     * note are hidden, the authority row is hidden, and the delete button is relabelled as "exit
     * home".
     */
    private void setupView() {
        familyName.setText(GlobalVars.editHome.mName);
        // A null result means the home has no control center, so the "no setting" text is shown
        // instead of a device name.
        DeviceInfo info = DeviceUtils.getHomeControlCenter(GlobalVars.editHome);
        if (info != null) {
            centerTv.setText(info.mName);
        } else {
            centerTv.setText(R.string.text_no_setting);
        }
        if (isAdmin) {
            familyNameLayout.setEnabled(true);
            ctrlCenterLayout.setEnabled(true);
            nameArrowImgv.setVisibility(View.VISIBLE);
            centerArrowImgv.setVisibility(View.VISIBLE);
            delHomeNoteTv.setVisibility(View.VISIBLE);
            familyAuthorityLayout.setVisibility(View.VISIBLE);

        } else {
            familyNameLayout.setEnabled(false);
            ctrlCenterLayout.setEnabled(false);
            nameArrowImgv.setVisibility(View.GONE);
            centerArrowImgv.setVisibility(View.GONE);
            delHomeNoteTv.setVisibility(View.GONE);
            familyAuthorityLayout.setVisibility(View.GONE);
            delBtn.setText(R.string.text_exit_home);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Both child screens share request code 10; onActivityResult treats a RESULT_OK from
            // either one as a reason to close this screen as well.
            case R.id.rl_authority:
                intent.setClass(context, HomeAdminTransferActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.rl_control_center:
                intent.setClass(context, HomeControlSettingActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.rl_home_name:
                if (isAdmin) {
                    // The dialog starts with the name currently shown. customBuilder is kept in a
                    // field so the confirm listener can read the edited text from it.
                    customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_name,
                            familyName.getText().toString(), 32, new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    String name = customBuilder.getEditString();
                                    // An empty name is rejected with a toast, and no request is
                                    // sent.
                                    if (TextUtils.isEmpty(name)) {
                                        ToastUtils.show(context, R.string.text_name_no_empty);
                                    } else {
                                        // A new HomeInfo copies the id, image, admin and control
                                        // center from editHome and changes only the name. It is
                                        // sent as an UPDATE, and the loading HUD stays up until
                                        // homeSetOk or homeSetFail dismisses it.
                                        HomeInfo homeInfo = new HomeInfo(GlobalVars.editHome.mHomeId, name,
                                                GlobalVars.editHome.mImgId, GlobalVars.editHome.mAdmin, GlobalVars.editHome.mCtrlCenter);
                                        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, homeInfo);
                                        SimpleHUD.showLoadingMessage(context,
                                                context.getResources().getString(R.string.text_requesting),
                                                false, false);
                                    }
                                }
                            },
                            null, true, R.string.text_confirm, R.string.text_cancel);
                } else {
                    ToastUtils.show(context, R.string.text_no_authority);
                }
                break;
            case R.id.btn_del_home:
                // Admins and non-admins send the same DELETE request for editHome; only the button
                // text differs. Success arrives as homeSetOk with action "delete", which closes
                // the screen.
                DialogUtils.showDialog(context, R.string.text_del_family_tip, DialogType.WarningDialog,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, GlobalVars.editHome);
                                SimpleHUD.showLoadingMessage(context,
                                        context.getResources().getString(R.string.text_requesting),
                                        false, false);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing RESULT_OK back lets HomeManageMainActivity rebuild its home lists.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeSetOk":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_success);
                // Only a "delete" result closes the screen. After a rename the screen stays open
                // and shows the new name when homeGetOk triggers setupView.
                switch (intent.getStringExtra("action")) {
                    case "delete":
                        setResult(RESULT_OK);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case "homeSetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "homeGetOk":
                // Replaces editHome with the entry in GlobalVars.homeInfoList that has the same
                // id, so setupView shows the fresh name and control center. If no entry matches,
                // editHome stays as it was.
                for (HomeInfo info : GlobalVars.homeInfoList) {
                    if (TextUtils.equals(GlobalVars.editHome.mHomeId, info.getHomeId())) {
                        GlobalVars.editHome = info;
                        break;
                    }
                }
                setupView();
                break;
            case "homeMemberSetOk":
                // A member change is not applied locally; the list is fetched again and redrawn on
                // homeMemberGetOk.
                GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);
                break;
            case "homeMemberGetOk":
                // The new list goes into the adapter, but the wrapper is the one notified, because
                // it is what the RecyclerView is attached to. The footer position then moves to
                // the new list size.
                members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.editHome.mHomeId);
                adapter.setDatas(members);
                wrapper.notifyDataSetChanged();
                break;
            case "homeMemberGetFail":
                ToastUtils.show(context, R.string.text_get_member_fial);
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

}
