/*
 * Creates a new home from a name and a chosen set of starting rooms. The name field starts with a
 * default, and the home count is appended when that default is already taken. Edits are cut back
 * so the name stays within num bytes of UTF-8. Six default rooms are listed with the first three
 * selected, and tapping toggles them while keeping at least one selected. The footer opens
 * RoomSettingActivity to add a custom room, which comes back selected. Saving sends an INSERT
 * homeSetReq under a loading HUD with a 3-second timeout. "homeSetOk" records the new id, and the
 * later "homeGetOk" listing that id inserts the selected rooms, sets GlobalVars.editHome and
 * finishes with RESULT_OK.
 */
package com.sylarex.thinker.mine.homeManage;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.DefaultRoomBean;
import com.sylarex.smartPartner.decoration.DividerItemDecoration;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.room.RoomSettingActivity;
import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AddHomeActivity extends BaseActivity {

    private EditText familyName;
    private ImageView dotImgv;
    private RecyclerView recyclerView;
    private CommonToolbar toolbar;
    private CommonAdapter<DefaultRoomBean> adapter;
    private HeaderAndFooterWrapper wrapper;

    /**
     * Byte limit for the home name in UTF-8, e.g. 24 ASCII letters or 8 three-byte characters.
     */
    private int num = 24;
    /**
     * Set from "homeSetOk"; "homeGetOk" is ignored until it holds an id.
     */
    private String addHomeId;
    /**
     * Set once the new home is found, so rooms are inserted only once even if more "homeGetOk"
     * broadcasts arrive before the activity finishes.
     */
    private boolean isSetSuccessed;
    /**
     * Created on the first save and reused; posted on the handler as a timeout and removed once
     * the home is found.
     */
    private TimeOutRunnable runnable;

    /**
     * Backing list of the room adapter; each bean's isSelected decides whether that room is
     * inserted into the new home.
     */
    private List<DefaultRoomBean> defaultRooms = new ArrayList<>();
    /**
     * Loaded in onCreate before initDatas, which reads indices 0 to 5, so the resource array needs
     * at least six entries.
     */
    private String[] roomDefaulName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home_layout);

        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeGetOk");
        filter.addAction("homeSetFail");
        setBroadcastRegister(filter);

        roomDefaulName = getResources().getStringArray(R.array.default_room_name);

        initView();

        // Must run after initView, because it calls notifyDataSetChanged on the wrapper that
        // initView creates.
        initDatas();

    }

    @Override
    public void initView() {
        familyName = findViewById(R.id.text_home_name);
        toolbar = findViewById(R.id.title);
        dotImgv = findViewById(R.id.dotImgv);
        recyclerView = findViewById(R.id.recyclerView);

        familyName.setText(getDefaultHomeName());
        // Puts the cursor after the prefilled name.
        familyName.setSelection(TextUtils.isEmpty(familyName.getText()) ? 0 : familyName.getText().length());

        //限制家庭名称的字节长度
        familyName.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Counts encoded bytes rather than characters, so multi-byte characters use up
                    // the limit faster.
                    int number = s.toString().getBytes("UTF-8").length;
                    // The dot image is marked selected whenever the field holds any text.
                    if (number > 0) {
                        dotImgv.setSelected(true);
                    } else {
                        dotImgv.setSelected(false);
                    }
                    int tempNumber = num - number;
                    selectionStart = familyName.getSelectionStart();
                    selectionEnd = familyName.getSelectionEnd();
                    // When the name is over the limit and the cursor is not at the start, the
                    // character just before the cursor is removed together with any selected
                    // range; with 24 ASCII letters, typing a 25th at the end gives tempNumber -1
                    // and delete(24, 25) drops it.
                    if (tempNumber < 0 && selectionStart > 0) {
                        ToastUtils.show(context, R.string.text_outof_limit);
                        s.delete(selectionStart - 1, selectionEnd);
                        familyName.setText(s);
                        // The cursor is moved to the end after the trimmed text is set back.
                        familyName.setSelection(s.length());
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }


            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The name is trimmed first, so a name of only spaces is rejected as empty.
                String name = familyName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), false);
                // The timeout runnable is posted for 3000 ms and is removed in onMyReceive when
                // the new home shows up.
                handler.postDelayed(runnable, 3 * 1000);
                HomeInfo info = new HomeInfo("", name, 1, GlobalVars.soLib.mApi.getCurUsername(), "");
                // The outcome comes back as the "homeSetOk" or "homeSetFail" broadcast handled in
                // onMyReceive.
                GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, info);
            }
        });

        // Each row shows the room name, and the selected icon mirrors the bean's isSelected flag.
        adapter = new CommonAdapter<DefaultRoomBean>(context, R.layout.item_add_default_room_layout, defaultRooms) {
            @Override
            public void convert(ViewHolder holder, DefaultRoomBean o, int position) {
                holder.setText(R.id.item_name, o.mRoomInfo.mName);
                holder.getView(R.id.selected_icon).setSelected(o.isSelected);
            }
        };
        // The wrapper adds the footer after the rooms, and it is the wrapper that is attached and
        // notified.
        wrapper = new HeaderAndFooterWrapper(adapter);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1.0f, 0, context.getResources().getColor(R.color.theme_line_bg)));
        recyclerView.setAdapter(wrapper);

        View foothView = LayoutInflater.from(context).inflate(R.layout.add_default_rooms_footer, recyclerView, false);
        wrapper.addFootView(foothView);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // With no header, rooms fill positions 0 to size-1 and the footer sits at
                        // size; with the six default rooms a tap at position 6 opens the add-room
                        // screen.
                        if (position == defaultRooms.size()) {
                            Intent intent = new Intent(context, RoomSettingActivity.class);
                            intent.putExtra("isAdd", true);
                            intent.putExtra("ADD_DEFAULE_ROOM", true);
                            // Request code 11 is the one onActivityResult checks for.
                            startActivityForResult(intent, 11);
                        } else {
                            if (defaultRooms.get(position).isSelected) {
                                // Deselecting is refused when this is the only selected room, so
                                // at least one room is always chosen.
                                if (getSelecetsCount(defaultRooms) <= 1) {
                                    ToastUtils.show(context, R.string.text_must_choose_one_room);
                                } else {
                                    defaultRooms.get(position).isSelected = false;
                                }
                            } else {
                                defaultRooms.get(position).isSelected = true;
                            }
                            wrapper.notifyDataSetChanged();
                        }

                    }
                }));

    }

    /**
     * If any existing home already uses the default name, the home count plus one is appended,
     * e.g. with two homes, one named with the default, the result is the default name followed by
     * 3.
     */
    private String getDefaultHomeName() {
        //是否名称有重复
        String defaultHomeName = context.getString(R.string.text_new_home);
        boolean hasTheHome = false;
        for (HomeInfo homeInfo : GlobalVars.homeInfoList) {
            if (TextUtils.equals(homeInfo.mName, defaultHomeName)) {
                hasTheHome = true;
                break;
            }
        }
        if (hasTheHome) {
            defaultHomeName = defaultHomeName + (GlobalVars.homeInfoList.size() + 1);
        }
        return defaultHomeName;
    }

    /**
     * Counts the beans whose isSelected is true.
     */
    private int getSelecetsCount(List<DefaultRoomBean> list) {
        int count = 0;
        for (DefaultRoomBean bean : list) {
            if (bean.isSelected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Entries use name indices 0, 1, 5, 2, 4, 3 in that order, each with picId one more than its
     * index, and order values 1 to 6 in list order.
     */
    private void initDatas() {
        defaultRooms.clear();
        RoomInfo roomOne = new RoomInfo(0, roomDefaulName[0], 1, "", 1);
        defaultRooms.add(new DefaultRoomBean(roomOne, true));
        RoomInfo roomTwo = new RoomInfo(0, roomDefaulName[1], 2, "", 2);
        defaultRooms.add(new DefaultRoomBean(roomTwo, true));
        RoomInfo roomThree = new RoomInfo(0, roomDefaulName[5], 6, "", 3);
        defaultRooms.add(new DefaultRoomBean(roomThree, true));
        RoomInfo roomFour = new RoomInfo(0, roomDefaulName[2], 3, "", 4);
        defaultRooms.add(new DefaultRoomBean(roomFour, false));
        RoomInfo roomFive = new RoomInfo(0, roomDefaulName[4], 5, "", 5);
        defaultRooms.add(new DefaultRoomBean(roomFive, false));
        RoomInfo roomSix = new RoomInfo(0, roomDefaulName[3], 4, "", 6);
        defaultRooms.add(new DefaultRoomBean(roomSix, false));
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the add-room screen opened with code 11 adds a room.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            String title = data.getStringExtra("ROOM_TITLE");
            int picId = data.getIntExtra("ROOM_PIC_ID", 0);
            String members = data.getStringExtra("ROOM_MEMBERS");
            // The order value given here is not kept, since addDefaultRoom renumbers the selected
            // rooms when inserting them.
            RoomInfo _room = new RoomInfo(0, title, picId, members, defaultRooms.size());

            // A custom room is added already selected.
            defaultRooms.add(new DefaultRoomBean(_room, true));
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeSetOk":
                // Only the id is kept here; the rooms are inserted after a later home list that
                // contains this id.
                addHomeId = intent.getStringExtra("homeId");
                break;
            case "homeSetFail":
                ToastUtils.show(context, R.string.text_create_home_fail);
                break;
            case "homeGetOk":
                // Skips broadcasts that arrive after the home was handled or before "homeSetOk"
                // supplied an id.
                if (isSetSuccessed || TextUtils.isEmpty(addHomeId)) {
                    return;
                }
                for (HomeInfo homeInfo : GlobalVars.homeInfoList) {
                    if (addHomeId.equals(homeInfo.getHomeId())) {
                        isSetSuccessed = true;
                        // Rooms are inserted before the HUD is closed and the activity finishes.
                        addDefaultRoom(homeInfo);
                        SimpleHUD.dismiss();
                        // Removing the runnable stops the timeout from firing after success.
                        handler.removeCallbacks(runnable);
                        GlobalVars.editHome = homeInfo;
                        setResult(RESULT_OK);
                        finish();
                        break;
                    }
                }
                break;
        }
    }

    private void addDefaultRoom(HomeInfo homeInfo) {
        // order counts only selected rooms, so selections at positions 0, 2 and 4 are inserted
        // with orders 1, 2 and 3.
        int order = 1;
        for (int i = 0; i < defaultRooms.size(); i++) {
            DefaultRoomBean bean = defaultRooms.get(i);
            if (bean.isSelected) {
                RoomInfo info = new RoomInfo(0, defaultRooms.get(i).mRoomInfo.mName, defaultRooms.get(i).mRoomInfo.mPicId, defaultRooms.get(i).mRoomInfo.mMembers, order);
                GlobalVars.soLib.roomHandle.roomSet(homeInfo.mHomeId, ActionFullType.INSERT, info);
                order++;
            }
        }

        // A single "roomListChange" broadcast is sent after all room inserts have been requested.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
    }

}
