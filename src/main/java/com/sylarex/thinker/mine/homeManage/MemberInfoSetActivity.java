/*
 * Edits one member of a home, taken from GlobalVars.editMember within GlobalVars.editHome: the
 * member's remark, chosen from preset tags or typed, and an avatar picked from eight built-in
 * icons. The toolbar's right action sends a "modify" request with the edited remark and icon
 * index. The delete button confirms and then sends "remove" with a loading indicator and a
 * 3-second timeout. Both requests are answered by broadcasts: success closes the screen and
 * failure shows a toast. Users who are not the home's admin see the screen without the icon
 * picker, delete button or save action.
 */
package com.sylarex.thinker.mine.homeManage;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.utils.EmojiUtils;
import com.gl.MemberInfo;
import com.yiyun.tz.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 家成员 设置界面
 */
public class MemberInfoSetActivity extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;

    private TextView accountTv;

    private EditText remarkEdt;

    private ImageView remarkDot;

    private TagFlowLayout flowLayout;

    private ImageView memberIconImgv;

    private RecyclerView iconListView;

    private CommonAdapter<Integer> adapter;

    private Button delBtn;

    /**
     * Created on the first delete and reused for later ones.
     */
    private TimeOutRunnable timeOutRunnable;

    /***备注 */
    private String[] remrks;

    /**
     * Holds the remark text last submitted by rightClick.
     */
    private String changeName = "";

    private List<Integer> iconList = new ArrayList<>();

    /**
     * Position in iconList rather than a drawable id; it is sent as the member's icon value.
     */
    private int iconIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info_set_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);
        // initView must run first, because initData calls notifyDataSetChanged on the adapter that
        // initView creates and sets memberIconImgv.
        initView();
        initData();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        accountTv = findViewById(R.id.accountTv);
        remarkEdt = findViewById(R.id.remarkEdt);
        remarkDot = findViewById(R.id.remarkDot);
        flowLayout = findViewById(R.id.flowLayout);
        memberIconImgv = findViewById(R.id.memberIconImgv);
        iconListView = findViewById(R.id.iconListView);
        delBtn = findViewById(R.id.btn_del_member);
        delBtn.setOnClickListener(this);
        toolbar.setRightClick(this);
        setTextChangedListener();

        accountTv.setText(GlobalVars.editMember.mAccount);
        // The remark is prefilled from the member's note and the cursor is placed at its end.
        remarkEdt.setText(GlobalVars.editMember.mNote);
        remarkEdt.setSelection(remarkEdt.getText().length());
        remrks = context.getResources().getStringArray(R.array.defaul_door_marks);
        // Tags come from a string array, so a tag's click position is also its index into remrks.
        flowLayout.setAdapter(new TagAdapter<String>(remrks) {
            @Override
            public View getView(FlowLayout parent, int position, String tagStr) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_flowlayout,
                        flowLayout, false);
                TextView nameTv = view.findViewById(R.id.nameTv);
                nameTv.setText(tagStr);
                return view;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String name = remrks[position];
                // Tapping a preset replaces the whole remark; afterTextChanged then updates the
                // remark dot.
                remarkEdt.setText(name);
                remarkEdt.setSelection(name.length());
                return true;
            }
        });

        // Four columns, so the eight icons fill two rows.
        iconListView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new CommonAdapter<Integer>(context, R.layout.item_member_icon, iconList) {
            @Override
            public void convert(ViewHolder holder, Integer item, int position) {
                holder.setImageResource(R.id.iconImagv, item);
            }
        };
        iconListView.setAdapter(adapter);
        iconListView.addOnItemTouchListener(new RecyclerItemClickListener(context, iconListView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        memberIconImgv.setImageResource(iconList.get(position));
                        // This only changes the preview and the index; nothing is sent until
                        // rightClick.
                        iconIndex = position;
                    }
                }));

        // Non-admins can still view the account and remark, but the icon picker, delete button and
        // save action are hidden.
        if(!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.editHome.mHomeId)) {
            findViewById(R.id.userIconLayout).setVisibility(View.GONE);
            delBtn.setVisibility(View.GONE);
            toolbar.setRightTextVisible(false);
        }

    }

    private void initData() {
        // The order of these adds gives each index its meaning, from member_icon0 at 0 to
        // member_icon7 at 7; because mIcon is stored as an index, reordering would change the icon
        // shown for existing members.
        iconList.clear();
        iconList.add(R.drawable.member_icon0);
        iconList.add(R.drawable.member_icon1);
        iconList.add(R.drawable.member_icon2);
        iconList.add(R.drawable.member_icon3);
        iconList.add(R.drawable.member_icon4);
        iconList.add(R.drawable.member_icon5);
        iconList.add(R.drawable.member_icon6);
        iconList.add(R.drawable.member_icon7);
        adapter.notifyDataSetChanged();
        iconIndex = GlobalVars.editMember.mIcon;
        // mIcon must be between 0 and 7, or get throws IndexOutOfBoundsException.
        memberIconImgv.setImageResource(iconList.get(iconIndex));
    }

    private void setTextChangedListener() {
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
                // The dot is selected exactly when the remark is non-empty.
                remarkDot.setSelected(s.toString().length() == 0 ? false : true);
            }
        });
    }

    @Override
    public void rightClick() {
        changeName = remarkEdt.getText().toString();
        // Only the note (from the edit box) and the icon (iconIndex) change; account, accessory
        // and valid are copied from editMember, and the last two fields are empty strings.
        MemberInfo memberInfo = new MemberInfo(GlobalVars.editMember.mAccount, changeName,
                GlobalVars.editMember.mAccessory,
                GlobalVars.editMember.mValid, iconIndex, "", "");

        // Unlike remove, modify shows no loading indicator and starts no timeout; its result still
        // comes back as a homeMember broadcast.
        GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.editHome.mHomeId, "modify", memberInfo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_del_member:
                DialogUtils.showDialog(context,
                        getString(R.string.text_confirm_del_member) + GlobalVars.editMember.mAccount,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // The member record goes out unchanged with "remove", and only
                                // then is the loading indicator and timeout started.
                                GlobalVars.soLib.homeHandle.homeMemberSetReq(GlobalVars.editHome.mHomeId, "remove", GlobalVars.editMember);
                                setTimeOutRunnable();
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    private void setTimeOutRunnable() {
        if (timeOutRunnable == null) {
            timeOutRunnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
        // If no reply arrives within 3000 ms, timeOutRunnable runs; onMyReceive removes it when a
        // reply comes first.
        handler.postDelayed(timeOutRunnable, 3000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Both success and failure first cancel the pending timeout and dismiss the loading
        // indicator, so neither outcome leaves them running.
        handler.removeCallbacks(timeOutRunnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "homeMemberSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // Success closes the screen; on failure the screen stays open, so the user can try
                // again.
                finish();
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
