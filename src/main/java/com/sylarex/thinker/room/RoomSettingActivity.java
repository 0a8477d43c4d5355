/*
 * Lets the user add or edit a room in the home held in GlobalVars.editHome. The user picks a name,
 * either typed or tapped from a tag list of default names, and decides who can see the room: all
 * members, the admin only, or up to ten chosen members. onCreate registers for member-list
 * broadcasts, reads the intent flags, builds the views, fills the starting state from
 * GlobalVars.editRoom and then requests the home's member list; onMyReceive reloads the list when
 * it arrives. The visibility choice lives in isAllMenbersChecked, isOnlyAdminChecked and
 * mCheckStates, and saveData turns it into an empty string, "admin" or a comma-separated account
 * list before returning it to the caller or writing it through roomHandle.roomSet.
 */
package com.sylarex.thinker.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.gl.ActionFullType;
import com.gl.MemberInfo;
import com.gl.RoomInfo;
import com.yiyun.tz.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class RoomSettingActivity extends BaseActivity {
    private static final String TAG = "RoomSettingActivity";
    private EditText nameEdt;
    private TextView allMemberTv, adminOnlyTv;
    private RecyclerView recyclerView;
    private Button delBtn;
    private TagFlowLayout flowLayout;
    /**
     * Default room names from resources; the tag list shows them in array order, so a tag's
     * position indexes straight into this array.
     */
    private String[] mVals;
    private RelativeLayout setRoomLayout;
    /**
     * Backing list of the member adapter; it stays empty until a homeMemberGetOk broadcast fills
     * it.
     */
    private List<MemberInfo> members = new ArrayList<>();
    private CommonAdapter<MemberInfo> adapter;
    private CommonToolbar toolbar;
    private boolean isAdd = false;
    /**
     * Keys are positions in members, not account ids. Only true values are stored and a row is
     * deleted when toggled off, so size() is the number of chosen members.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Accounts split from editRoom.mMembers in edit mode; kept so they can be matched again once
     * the member list arrives. Null in add mode and when the room is set to all members or admin
     * only.
     */
    private String[] membersArray;
    /**
     * Every path that sets one of these two flags clears the other. When both are false,
     * mCheckStates holds the visibility choice.
     */
    private boolean isAllMenbersChecked = false;
    private boolean isOnlyAdminChecked = false;
    private boolean isAddDefaultRoom;//是否添加默认房间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting_layout);
        // These are the two actions onMyReceive handles. They are registered before the member
        // request at the end of onCreate.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberGetFail");
        setBroadcastRegister(filter);
        Intent intent = getIntent();
        isAdd = intent.getBooleanExtra("isAdd", false);
        // When this is true in add mode, saveData hands the new room back through setResult
        // instead of writing it.
        isAddDefaultRoom = intent.getBooleanExtra("ADD_DEFAULE_ROOM", false);
        // initView must run first, because initData writes to nameEdt, toolbar, delBtn and the two
        // text views it creates.
        initView();
        initData();
        // At this point members is still empty, so the account matching in initData found nothing;
        // onMyReceive repeats it when the list arrives.
        GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.editHome.mHomeId);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        setRoomLayout = (RelativeLayout) findViewById(R.id.setRoomLayout);
        nameEdt = (EditText) findViewById(R.id.nameEdt);
        flowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        allMemberTv = (TextView) findViewById(R.id.allUserTv);
        adminOnlyTv = (TextView) findViewById(R.id.adminTv);
        delBtn = (Button) findViewById(R.id.delBtn);

        mVals = getResources().getStringArray(R.array.default_room_name);

        allMemberTv.setOnClickListener(this);
        adminOnlyTv.setOnClickListener(this);
        delBtn.setOnClickListener(this);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveData();
            }
        });

        flowLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.item_flowlayout, flowLayout, false);
                TextView textView = view.findViewById(R.id.nameTv);
                textView.setText(s);
                return view;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag copies that name into the edit box, puts the cursor at its end and
                // hides the tag list; returning true marks the click as handled.
                nameEdt.setText(mVals[position]);
                nameEdt.setSelection(mVals[position].length());
                flowLayout.setVisibility(View.GONE);
                return true;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.item_member_authority, members) {
            @Override
            public void convert(ViewHolder holder, MemberInfo info, int position) {
                // Shows the member's note as the name when one is set, otherwise the account; the
                // account is shown on its own line either way.
                if(TextUtils.isEmpty(info.mNote)) {
                    holder.setText(R.id.name, info.mAccount);
                }else {
                    holder.setText(R.id.name, info.mNote);
                }
                holder.setText(R.id.account, info.mAccount);
                // While either preset is active, every row is drawn unselected, whatever
                // mCheckStates holds.
                if (isAllMenbersChecked || isOnlyAdminChecked) {
                    holder.getView(R.id.itemContainer).setSelected(false);
                } else {
                    holder.getView(R.id.itemContainer).setSelected(mCheckStates.get(position, false));
                }
            }
        };
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                super.onItemClick(view, position);
                // Any tap on a member row switches off both presets before the toggle.
                isAllMenbersChecked = false;
                isOnlyAdminChecked = false;
                // The limit is checked before the toggle. With ten rows already chosen, a tap
                // shows the dialog and changes nothing, even a tap on a row that is already
                // chosen.
                if (mCheckStates.size() >= 10) {
                    DialogUtils.showDialog(context,
                            getResources().getString(R.string.text_authority_members_out_of_limit),
                            DialogType.Common, new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                } else if (mCheckStates.get(position, false)) {
                    mCheckStates.delete(position);
                } else {
                    mCheckStates.put(position, true);
                }
                // Untoggling the last chosen row falls back to all members. For example, one
                // chosen row tapped again leaves size 0 and selects the all-members option.
                if (mCheckStates.size() == 0) {
                    isAllMenbersChecked = true;
                }
                allMemberTv.setSelected(isAllMenbersChecked);
                adminOnlyTv.setSelected(isOnlyAdminChecked);
                adapter.notifyDataSetChanged();
                flowLayout.setVisibility(View.GONE);
            }
        }));

        // Any touch on this layout shows the name tags again; returning false lets the touch
        // continue to the views inside it.
        setRoomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flowLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });

        nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus shows the tags; losing focus leaves them as they are.
                if (b) {
                    flowLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initData() {
        if (isAdd) {
            nameEdt.setText(R.string.text_new_room);
            nameEdt.setSelection(nameEdt.getText().length());
            toolbar.setMainTitle(R.string.text_add_new_room);
            toolbar.setRightText(context.getString(R.string.text_add));
            isAllMenbersChecked = true;
            isOnlyAdminChecked = false;
            mCheckStates.clear();
            delBtn.setVisibility(View.GONE);
        } else {
            nameEdt.setText(GlobalVars.editRoom.mName);
            nameEdt.setSelection(GlobalVars.editRoom.mName.length());
            toolbar.setMainTitle(R.string.text_edit_room);
            toolbar.setRightText(context.getString(R.string.text_save));
            delBtn.setVisibility(View.VISIBLE);
            // This local shadows the members field, so the loops below use this.members for the
            // member list.
            String members = GlobalVars.editRoom.mMembers;
            // mMembers is read as a code: empty means all members, "admin" means admin only, and
            // anything else is a comma-separated list of accounts.
            if (TextUtils.isEmpty(members)) {
                allMemberTv.setSelected(true);
                isAllMenbersChecked = true;
                isOnlyAdminChecked = false;
                mCheckStates.clear();
            } else if (TextUtils.equals(members, "admin")) {
                adminOnlyTv.setSelected(true);
                isAllMenbersChecked = false;
                isOnlyAdminChecked = true;
                mCheckStates.clear();
            } else {
                isAllMenbersChecked = false;
                isOnlyAdminChecked = false;
                mCheckStates.clear();
                // String.split drops trailing empty strings, so the trailing comma saveData writes
                // does no harm: "a,b," gives ["a","b"].
                membersArray = members.split(",");
                // Marks the position of each saved account in the member list, stopping at its
                // first match. Because members is still empty here, this only matters if the list
                // was already filled.
                for (int i = 0; i < membersArray.length; i++) {
                    for (int j = 0; j < this.members.size(); j++) {
                        if (TextUtils.equals(membersArray[i], this.members.get(j).mAccount)) {
                            mCheckStates.put(j, true);
                            break;
                        }
                    }
                }
            }
        }
        allMemberTv.setSelected(isAllMenbersChecked);
        adminOnlyTv.setSelected(isOnlyAdminChecked);
    }


    private void saveData() {
        String name = nameEdt.getText().toString();
        String membersStr;
        // An empty name shows a toast and returns before anything is saved, so the screen stays
        // open.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.text_name_no_empty);
            return;
        }

        if (isAllMenbersChecked) {
            membersStr = "";
        } else if (isOnlyAdminChecked) {
            membersStr = "admin";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // Walks every member position and appends each chosen account followed by a comma. For
            // example, with accounts a, b and c and positions 0 and 2 chosen, the result is
            // "a,c,".
            for (int i = 0; i < this.members.size(); i++) {
                if (mCheckStates.get(i)) {
                    stringBuilder.append(members.get(i).mAccount);
                    stringBuilder.append(",");
                }
            }
            membersStr = stringBuilder.toString();
        }
        if (this.isAdd) {
            // No room is written here; the caller receives the title, a picture id of 0 and the
            // members string with RESULT_OK.
            if (isAddDefaultRoom) {
                Intent intent = new Intent();
                intent.putExtra("ROOM_TITLE", name);
                intent.putExtra("ROOM_PIC_ID", 0);
                intent.putExtra("ROOM_MEMBERS", membersStr);
                setResult(Activity.RESULT_OK, intent);
            } else {
                ActionFullType type = ActionFullType.INSERT;
                // A new room gets id 0 and picture 0. Its order is the current number of rooms in
                // the home, so with 3 rooms it gets order 3.
                RoomInfo info = new RoomInfo(0, name, 0, membersStr,
                        GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.editHome.mHomeId).size());
                GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.mHomeId, type, info);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
            }
        } else {
            ActionFullType type = ActionFullType.UPDATE;
            // An update keeps editRoom's id, picture and order and replaces only the name and the
            // members string.
            RoomInfo info = new RoomInfo(GlobalVars.editRoom.mRoomId, name, GlobalVars.editRoom.mPicId, membersStr, GlobalVars.editRoom.mOrder);
            GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.mHomeId, type, info);
            // Edits send "roomChange", while adds and deletes send "roomListChange".
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomChange"));
        }
        // Every save that passes the name check closes the screen, in all three branches.
        finish();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.adminTv://仅管理员可见
                isOnlyAdminChecked = true;
                adminOnlyTv.setSelected(true);
                isAllMenbersChecked = false;
                allMemberTv.setSelected(false);
                // Picking a preset throws away any per-member choice, so choosing members later
                // starts from none.
                mCheckStates.clear();
                adapter.notifyDataSetChanged();
                flowLayout.setVisibility(View.GONE);
                break;
            case R.id.allUserTv://所有成员可见，默认
                isAllMenbersChecked = true;
                allMemberTv.setSelected(true);
                isOnlyAdminChecked = false;
                adminOnlyTv.setSelected(false);
                mCheckStates.clear();
                adapter.notifyDataSetChanged();
                flowLayout.setVisibility(View.GONE);
                break;
            case R.id.delBtn://删除
                // Asks for confirmation with the room name in the message. Confirming deletes
                // editRoom from the current home, closes the screen and broadcasts
                // "roomListChange".
                DialogUtils.showDialog(context,
                        getResources().getString(R.string.text_is_del)
                                + GlobalVars.editRoom.mName + "？",
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                GlobalVars.soLib.roomHandle.roomSet(GlobalVars.editHome.getHomeId(), ActionFullType.DELETE, GlobalVars.editRoom);
                                RoomSettingActivity.this.finish();
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.nameEdt:
                flowLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "homeMemberGetFail":
                ToastUtils.show(context, R.string.text_get_member_fial);
                break;
            case "homeMemberGetOk":
                // Both are cleared because the stored positions refer to the old list, and
                // positions shift when the list is reloaded.
                members.clear();
                mCheckStates.clear();
                members.addAll(GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.editHome.mHomeId));
                // Saved accounts are matched again only for a per-member room being edited;
                // membersArray is non-null only in that case. Any rows tapped before the list
                // arrived are lost, because the clear above runs first.
                if (!isOnlyAdminChecked && !isAllMenbersChecked && membersArray != null) {
                    for (int i = 0; i < membersArray.length; i++) {
                        for (int j = 0; j < this.members.size(); j++) {
                            if (TextUtils.equals(membersArray[i], this.members.get(j).mAccount)) {
                                mCheckStates.put(j, true);
                                break;
                            }
                        }
                    }
                }
                // Redraws the rows with the new members and the restored selections.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
