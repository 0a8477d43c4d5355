/*
 * Collects the details for inviting a home member and sends the invite. The details are the
 * account, a remark and an icon index. The account may be prefilled from a "SCAN_RESULT" extra,
 * the remark may be picked from preset tags, and the icon is chosen from an eight-item grid. The
 * toolbar's right button checks the account. If the user is logged in, it asks for confirmation
 * and then calls homeMemberSetReq with "invite" for GlobalVars.editHome.mHomeId. The outcome is
 * handled in onMyReceive through the "homeMemberSetOk" and "homeMemberSetFail" broadcasts
 * registered in onCreate. initView must run before initData, because initData uses the adapter and
 * icon view that initView creates.
 */
package com.sylarex.thinker.mine.homeManage.invite;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.DefaultMemberBean;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.LoginAndRegistUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.utils.EmojiUtils;
import com.gl.MemberInfo;
import com.yiyun.tz.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class InviteInfoSetActivity extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private EditText accountEdt;
    private EditText remarkEdt;
    private ImageView accountDot;
    private ImageView remarkDot;
    private TagFlowLayout flowLayout;

    /**
     * This becomes null when the launching intent carries no "SCAN_RESULT" extra, as with the
     * manual path from InvitationActivity. TextUtils.isEmpty in initView covers that case.
     */
    private String accountStr = "";

    private List<DefaultMemberBean> defaultMembers = new ArrayList<>();
    /**
     * Filled from a string-array resource in initView. Tag clicks index into it by position, so
     * its order matches the tags shown.
     */
    private String[] remrks; // 常见门禁备注

    private RecyclerView iconListView;
    private CommonAdapter<Integer> adapter;
    /**
     * Holds drawable resource ids that the adapter reads by reference. It stays empty until
     * initData fills it.
     */
    private List<Integer> iconList = new ArrayList<>();
    private ImageView memberIconImgv;
    /**
     * A position in iconList, sent as the icon field of MemberInfo. The default 0 shows
     * member_icon0.
     */
    private int iconIndex = 0; //图标索引默认0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_info_set_layout);
        accountStr = getIntent().getStringExtra("SCAN_RESULT");

        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        // Unlike the chooser screen, this one also listens for failure so it can report it and
        // stay open.
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);

        initView();
        initData();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) this.findViewById(R.id.title);
        accountEdt = (EditText) findViewById(R.id.accountEdt);
        remarkEdt = (EditText) findViewById(R.id.remarkEdt);
        accountDot = (ImageView) findViewById(R.id.accountDot);
        remarkDot = (ImageView) findViewById(R.id.remarkDot);
        flowLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
        memberIconImgv = (ImageView) findViewById(R.id.memberIconImgv);
        iconListView = (RecyclerView) findViewById(R.id.iconListView);

        toolbar.setRightClick(this);
        // The watchers are attached before the setText calls below, so prefilled text already
        // switches the dots to selected.
        setTextChangedListener();

        if (!TextUtils.isEmpty(accountStr)) {
            accountEdt.setText(accountStr);
            accountEdt.setSelection(accountStr.length());
        }

        // A default remark means the remark field starts non-empty and its dot starts selected.
        remarkEdt.setText(R.string.text_new_member);
        remarkEdt.setSelection(remarkEdt.getText().length());

        remrks = context.getResources().getStringArray(R.array.defaul_door_marks);

        flowLayout.setAdapter(new TagAdapter<String>(remrks) {

            @Override
            public View getView(FlowLayout parent, int position, String str) {
                // Inflating against flowLayout with attachToRoot false gives correct layout params
                // while leaving it to TagFlowLayout to add the view.
                LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_flowlayout, flowLayout, false);
                TextView nameTv = layout.findViewById(R.id.nameTv);
                nameTv.setText(str);
                return layout;
            }
        });
        //默认名称点击事件
        flowLayout.setOnTagClickListener((view, position, parent) -> {
            String value = remrks[position];
            remarkEdt.setText(value);
            remarkEdt.setSelection(value.length());
            return true;
        });

        // Four columns lay the eight icons out in two rows.
        iconListView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new CommonAdapter<Integer>(context, R.layout.item_member_icon, iconList) {
            @Override
            public void convert(ViewHolder holder, Integer obj, int position) {
                holder.setImageResource(R.id.iconImagv, obj);
            }
        };
        iconListView.setAdapter(adapter);
        // The touch-listener position is used directly as an index into iconList. For example,
        // tapping the third cell gives 2, which shows member_icon2 and sets iconIndex to 2.
        iconListView.addOnItemTouchListener(new RecyclerItemClickListener(context, iconListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                memberIconImgv.setImageResource(iconList.get(position));
                iconIndex = position;
            }
        }));
    }

    private void initData() {
        // Clearing first means a repeated call does not duplicate the eight entries.
        iconList.clear();
        iconList.add(R.drawable.member_icon0);
        iconList.add(R.drawable.member_icon1);
        iconList.add(R.drawable.member_icon2);
        iconList.add(R.drawable.member_icon3);
        iconList.add(R.drawable.member_icon4);
        iconList.add(R.drawable.member_icon5);
        iconList.add(R.drawable.member_icon6);
        iconList.add(R.drawable.member_icon7);
        // The list was changed in place after the adapter was built, so the adapter has to be told
        // to redraw.
        adapter.notifyDataSetChanged();

        memberIconImgv.setImageResource(iconList.get(iconIndex));
    }

    private void setTextChangedListener() {
        // setFilters replaces any filters already on the field, including ones set in the layout.
        accountEdt.setFilters(EmojiUtils.getInputFilter(context));
        accountEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The dot reflects the untrimmed text, so a field holding only spaces still counts
                // as filled.
                if (s.toString().length() != 0) {
                    accountDot.setSelected(true);
                } else {
                    accountDot.setSelected(false);
                }
            }
        });

        remarkEdt.setFilters(EmojiUtils.getInputFilter(context));
        remarkEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    remarkDot.setSelected(true);
                } else {
                    remarkDot.setSelected(false);
                }
            }
        });
    }

    @Override
    public void rightClick() {
        String userName = accountEdt.getText().toString().trim();
        // Trimming first makes a whitespace-only account fail here rather than in the format
        // check.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(context, R.string.text_input_invite_account);
        } else if (!LoginAndRegistUtils.isMobileNO(userName)
                && !LoginAndRegistUtils.isEmail(userName) && !userName.toLowerCase().contains("winxin")) {
            ToastUtils.show(context, R.string.text_no_phonemail_desc);
        } else {
            // When not logged in, nothing happens and no message is shown.
            if (GlobalVars.soLib.mApi.hasLogin()) {
                DialogUtils.showDialog(context, getResources().getString(R.string.text_sure_invite) + userName + "？", DialogType.Common, new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The remark and iconIndex are read when confirm is pressed, so edits made
                        // while the dialog is open are included. The account is the value captured
                        // when the button was tapped.
                        MemberInfo m = new MemberInfo(userName, remarkEdt.getText().toString().trim(), "", false, iconIndex, "", "");
                        GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.editHome.mHomeId, "invite", m);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            // Because InvitationActivity also listens for this action and finishes, a successful
            // invite closes both screens.
            case "homeMemberSetOk":
                ToastUtils.show(context, R.string.text_invite_successed);
                finish();
                break;
            case "homeMemberSetFail":
                // The screen stays open so the user can change the input and try again.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }
}
