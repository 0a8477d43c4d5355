/*
 * Lets the user define a location condition for a scene: all members, any member, first home or
 * last out, or one chosen member, each either going home or going out. The home's member list is
 * requested on create and filled when the homeMemberGetOk broadcast arrives. The six preset rows
 * and the per-member buttons share mType, mEvent, mMemberAccount and choosePosition. Each click
 * sets these fields, clears every preset highlight through restoreSelectedState and redraws the
 * member rows, so only one choice shows. In edit mode a delete button removes the condition at
 * editPos from the scene, and the toolbar's right button closes the screen with result code 11.
 */
package com.sylarex.thinker.scene.condition;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class LocationConMemberSetActivity extends BaseActivity {

    private LinearLayout allMemberGoOutLayout, allMemberGoHomeLayout, anyMemberGoHomeLayout, anyMemberGoOutLayout, firstMemberGoHomeLayout, lastMemberGoOutLayout;
    private RecyclerView recyclerview;
    private CommonAdapter<MemberInfo> adapter;
    //标识是否是编辑模式
    private boolean isEdit;
    private List<MemberInfo> datas = new ArrayList<>();
    /**
     * Adapter position of the member whose button is selected; -1 means a preset row is chosen and
     * no member row is highlighted.
     */
    private int choosePosition = -1;
    private CommonToolbar toolbar;
    /**
     * Index of the edited condition in mTriggers or mAdditions, used only by delete.
     */
    private int editPos;
    private boolean trigger;
    /**
     * Location type sent with the condition. 0 means all members, 1 means first home or last out, 2
     * means the one member chosen, 3 means any member. mEvent is true for going home and false for
     * going out.
     */
    private int mType = 0;
    private boolean mEvent;
    /**
     * Set only by the member row buttons.
     */
    private String mMemberAccount = "";

    private boolean isFromSceneDetailPage;//判断是否来自情景详情界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_condition_set_layout);
        trigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);

        // Success and failure replies to the member request sent at the end of onCreate;
        // onMyReceive handles both.
        IntentFilter homeMemberFilter = new IntentFilter();
        homeMemberFilter.addAction("homeMemberGetOk");
        homeMemberFilter.addAction("homeMemberGetFail");
        setBroadcastRegister(homeMemberFilter);

        initImmersionBar();
        initView();
        // toolbar is assigned in initView, so initTitleBar must come after it.
        initTitleBar(toolbar);
        mImmersionBar
                .statusBarDarkFont(true, 1f)//状态栏字体是深色，不写默认为亮色
                .navigationBarColor(R.color.white)//导航栏颜色，不写默认黑色
                .init();
        // Uses editHome rather than currentHome, and the member list comes back as a broadcast
        // rather than a return value.
        GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        allMemberGoOutLayout = (LinearLayout) findViewById(R.id.allMemberGoOutLayout);
        allMemberGoHomeLayout = (LinearLayout) findViewById(R.id.allMemberGoHomeLayout);
        anyMemberGoHomeLayout = (LinearLayout) findViewById(R.id.anyMemberGoHomeLayout);
        anyMemberGoOutLayout = (LinearLayout) findViewById(R.id.anyMemberGoOutLayout);
        firstMemberGoHomeLayout = (LinearLayout) findViewById(R.id.firstMemberGoHomeLayout);
        lastMemberGoOutLayout = (LinearLayout) findViewById(R.id.lastMemberGoOutLayout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerView);

        allMemberGoHomeLayout.setOnClickListener(this);
        allMemberGoOutLayout.setOnClickListener(this);
        anyMemberGoHomeLayout.setOnClickListener(this);
        anyMemberGoOutLayout.setOnClickListener(this);
        firstMemberGoHomeLayout.setOnClickListener(this);
        lastMemberGoOutLayout.setOnClickListener(this);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setFocusable(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.item_location_condition_layout, datas) {

            @Override
            public void convert(ViewHolder holder, final MemberInfo memberInfo, final int position) {
                // Shows the note when one is set, else the account.
                holder.setText(R.id.nameTv, TextUtils.isEmpty(memberInfo.mNote) ? memberInfo.mAccount : memberInfo.mNote);
                // Only the chosen row shows a selected button, picked by mEvent; every other row
                // is cleared explicitly because row views are reused.
                if (choosePosition == position) {
                    if (mEvent) {
                        holder.getView(R.id.goHomeTv).setSelected(true);
                        holder.getView(R.id.goOutTv).setSelected(false);
                    } else {
                        holder.getView(R.id.goHomeTv).setSelected(false);
                        holder.getView(R.id.goOutTv).setSelected(true);
                    }
                } else {
                    holder.getView(R.id.goHomeTv).setSelected(false);
                    holder.getView(R.id.goOutTv).setSelected(false);
                }
                // Picking a member switches to type 2. The full redraw removes the previous
                // member's highlight, and restoreSelectedState clears the presets.
                holder.getView(R.id.goHomeTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mType = 2;
                        mMemberAccount = memberInfo.mAccount;
                        choosePosition = position;
                        mEvent = true;
                        adapter.notifyDataSetChanged();
                        restoreSelectedState();
                    }
                });
                holder.getView(R.id.goOutTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mType = 2;
                        mMemberAccount = memberInfo.mAccount;
                        choosePosition = position;
                        mEvent = false;
                        adapter.notifyDataSetChanged();
                        restoreSelectedState();
                    }
                });
            }
        };
        recyclerview.setAdapter(adapter);
        // Non-trigger conditions keep only the two all-member rows and the member list.
        if (!trigger) {
            anyMemberGoHomeLayout.setVisibility(View.GONE);
            anyMemberGoOutLayout.setVisibility(View.GONE);
            firstMemberGoHomeLayout.setVisibility(View.GONE);
            lastMemberGoOutLayout.setVisibility(View.GONE);
        }
        // Editing shows delete and leaves every preset unselected. A new condition starts as all
        // members going home, which matches mType 0 and mEvent true.
        if (isEdit) {
            Button del = (Button) findViewById(R.id.bnt_del);
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(this);
        } else {
            restoreSelectedState();
            mType = 0;
            mEvent = true;
            allMemberGoHomeLayout.setSelected(true);
        }
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCondition();
            }
        });

    }

    private void setupView() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each preset sets its type and event, highlights only itself and sets choosePosition
            // to -1 so no member row stays highlighted. First home and last out share type 1 and
            // differ only in mEvent.
            case R.id.allMemberGoOutLayout:
                mType = 0;
                mEvent = false;
                restoreSelectedState();
                allMemberGoOutLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.allMemberGoHomeLayout:
                mType = 0;
                mEvent = true;
                restoreSelectedState();
                allMemberGoHomeLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.anyMemberGoHomeLayout:
                mType = 3;
                mEvent = true;
                restoreSelectedState();
                anyMemberGoHomeLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.anyMemberGoOutLayout:
                mType = 3;
                mEvent = false;
                restoreSelectedState();
                anyMemberGoOutLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.firstMemberGoHomeLayout:
                mType = 1;
                mEvent = true;
                restoreSelectedState();
                firstMemberGoHomeLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.lastMemberGoOutLayout:
                mType = 1;
                mEvent = false;
                restoreSelectedState();
                lastMemberGoOutLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.bnt_del:
                // Removal runs only after the user confirms. trigger picks the list, and editPos
                // must be a valid index in it.
                DialogUtils.showDialog(context, R.string.text_confirm_del_con, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        if (trigger) {
                            GlobalVars.macroFullInfo.mTriggers.remove(editPos);
                        } else {
                            GlobalVars.macroFullInfo.mAdditions.remove(editPos);
                        }
                        // The removal is already applied to GlobalVars.macroFullInfo when the
                        // opener receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberGetOk":
                // Refilled in place because this is the list the adapter was built over.
                // choosePosition is kept, so after a reload it refers to whichever member now sits
                // at that position.
                datas.clear();
                datas.addAll(GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.editHome.mHomeId));
                adapter.notifyDataSetChanged();
                setupView();
                break;
            case "homeMemberGetFail":
                // On failure the current list stays as it was.
                ToastUtils.show(context, R.string.text_get_member_fial);
                break;
            default:
                break;
        }
    }

    /**
     * Clears all six presets, including those hidden for non-trigger conditions. Preset clicks
     * then select exactly one, and member clicks select none.
     */
    private void restoreSelectedState() {
        allMemberGoHomeLayout.setSelected(false);
        allMemberGoOutLayout.setSelected(false);
        anyMemberGoHomeLayout.setSelected(false);
        anyMemberGoOutLayout.setSelected(false);
        firstMemberGoHomeLayout.setSelected(false);
        lastMemberGoOutLayout.setSelected(false);
    }

    /**
     * Closes with result code 11, which differs from the RESULT_OK that delete returns.
     */
    private void saveCondition() {
        setResult(11);
        finish();
    }
}
