/*
 * Lets the user create a home by choosing a name, a background picture and a set of default rooms,
 * then sends an insert request and completes when broadcasts report back. The toolbar's right
 * button sends homeSetReq, shows a loading HUD and posts a 3-second timeout. A "homeSetOk"
 * broadcast stores the new home id, and a later "homeGetOk" looks that id up in
 * GlobalVars.homeInfoList. When it is found, each selected room is created, HomeInfoActivity opens
 * and this screen finishes. The background bitmap is loaded on a worker thread and handed to the
 * UI thread through handler message 100; defaultRooms is shared by the adapter, the click listener
 * and room creation.
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.DefaultRoomBean;
import com.sylarex.smartPartner.decoration.DividerItemDecoration;
import com.sylarex.smartPartner.home.HomeDefaultBgAty;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.RoundAngleImageView;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AddNewHomeActivity extends BaseActivity {

    private RoundAngleImageView homeBg;
    private EditText familyName;
    private HeaderAndFooterWrapper wrapper;
    /**
     * One-based picture number: it is built into the drawable name home_defualt_bg_<bgId> and sent
     * in HomeInfo, and onActivityResult adds 1 to the picker's index, so index 0 gives 1.
     */
    private int bgId = 1;
    private String[] roomDefaultName;
    /**
     * Written by the loader thread in setHomeBg and read on the UI thread in messageDeal; if a
     * load throws, it keeps its previous value.
     */
    private Bitmap bitmap;
    private TimeOutRunnable runnable;
    private List<DefaultRoomBean> defaultRooms = new ArrayList<>();
    /**
     * Filled by the "homeSetOk" broadcast; "homeGetOk" is ignored while it is empty.
     */
    private String addHomeId;
    /**
     * Set once the new home is found, so a repeated "homeGetOk" cannot insert the rooms a second
     * time.
     */
    private boolean isSetSucceeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_home_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeSetOk");
        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("homeSetFail");
        // Registers the three actions that onMyReceive switches on.
        setBroadcastRegister(intentFilter);
        roomDefaultName = getResources().getStringArray(R.array.default_room_name);
        // initView must run first: it creates wrapper, which initDatas notifies.
        initView();
        initDatas();
    }

    @Override
    public void initView() {
        homeBg = (RoundAngleImageView) findViewById(R.id.photo);
        familyName = (EditText) findViewById(R.id.text_home_name);
        CommonToolbar title = (CommonToolbar) findViewById(R.id.title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        familyName.setText(getDefaultHomeName());
        // Puts the cursor after the prefilled name so typing appends to it.
        familyName.setSelection(TextUtils.isEmpty(familyName.getText()) ? 0 : familyName.getText().length());
        findViewById(R.id.rl_member_photo).setOnClickListener(this);
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                String name = familyName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                // Created lazily once and reused on each tap; onMyReceive removes it again on
                // success, so it only fires if the home never appears.
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), false);
                handler.postDelayed(runnable, 3000L);
                HomeInfo info = new HomeInfo("", name, bgId, GlobalVars.soLib.mApi.getCurUsername(), "");
                GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, info);
            }
        });

        // Each row shows the room name and a selected icon driven by DefaultRoomBean.isSelected.
        CommonAdapter adapter = new CommonAdapter<DefaultRoomBean>(context, R.layout.item_default_room_layout, defaultRooms) {
            @Override
            public void convert(ViewHolder holder, DefaultRoomBean item, int position) {
                holder.setText(R.id.item_name, item.mRoomInfo.mName);
                holder.getView(R.id.selected_icon).setSelected(item.isSelected);
            }
        };
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1.0F, 0, context.getResources().getColor(R.color.theme_line_bg)));
        recyclerView.setAdapter(wrapper);

        View footView = LayoutInflater.from(context).inflate(R.layout.add_default_rooms_footer_layout, recyclerView, false);
        // The footer sits after all rooms, so its adapter position equals defaultRooms.size().
        wrapper.addFootView(footView);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Footer tap: opens RoomInfoActivity with request code 11; the room it returns is
                // appended in onActivityResult.
                if (position == defaultRooms.size()) {
                    Intent intent = new Intent(context, RoomInfoActivity.class);
                    intent.putExtra("isAdd", true);
                    intent.putExtra("ADD_DEFAULE_ROOM", true);
                    startActivityForResult(intent, 11);
                } else {
                    if (defaultRooms.get(position).isSelected) {
                        // At least one room must stay selected; with only the kitchen selected,
                        // tapping it shows a toast and leaves it selected.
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

        // Posted so the view is laid out first; setHomeBg passes its width and height to Glide as
        // the target size.
        homeBg.post(new Runnable() {
            @Override
            public void run() {
                setHomeBg();
            }
        });
    }

    /**
     * Builds the suggested name; if any existing home already has the default name, the home count
     * plus one is appended, so with 2 homes the suggestion gets "3" on the end. The suffixed name
     * is not checked again for clashes.
     */
    private String getDefaultHomeName() {
        String homeName = context.getString(R.string.text_new_home);
        boolean isRepeat = false;
        for (HomeInfo info : GlobalVars.homeInfoList) {
            if (TextUtils.equals(info.mName, homeName)) {
                isRepeat = true;
                break;
            }
        }
        if (isRepeat) {
            homeName = homeName + (GlobalVars.homeInfoList.size() + 1);
        }
        return homeName;
    }

    private int getSelecetsCount(List<DefaultRoomBean> datas) {
        int selects = 0;
        for (DefaultRoomBean bean : datas) {
            if (bean.isSelected) {
                selects++;
            }
        }
        return selects;
    }


    /**
     * Fills the six preset rooms; the first three start selected. Each room's third argument is
     * its name-array index plus one, for example roomDefaultName[5] with 6. The last argument
     * counts 1 to 6 in list order.
     */
    private void initDatas() {
        defaultRooms.clear();
        RoomInfo kitchen = new RoomInfo(0, roomDefaultName[0], 1, "", 1);
        defaultRooms.add(new DefaultRoomBean(kitchen, true));
        RoomInfo bathRoom = new RoomInfo(0, roomDefaultName[1], 2, "", 2);
        defaultRooms.add(new DefaultRoomBean(bathRoom, true));
        RoomInfo livingRoom = new RoomInfo(0, roomDefaultName[5], 6, "", 3);
        defaultRooms.add(new DefaultRoomBean(livingRoom, true));
        RoomInfo bedRoom = new RoomInfo(0, roomDefaultName[2], 3, "", 4);
        defaultRooms.add(new DefaultRoomBean(bedRoom, false));
        RoomInfo study = new RoomInfo(0, roomDefaultName[4], 5, "", 5);
        defaultRooms.add(new DefaultRoomBean(study, false));
        RoomInfo balcony = new RoomInfo(0, roomDefaultName[3], 4, "", 6);
        defaultRooms.add(new DefaultRoomBean(balcony, false));
        wrapper.notifyDataSetChanged();
    }

    private void setHomeBg() {
        // Glide's get() blocks until the image is ready, so the load runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uriGlideLoad;
                try {
                    uriGlideLoad = "android.resource://" + context.getPackageName() + "/drawable/home_defualt_bg_" + bgId;
                    bitmap = Glide.with(context)
                            .asBitmap()
                            .load(uriGlideLoad)
                            .centerCrop()
                            .into(homeBg.getWidth(), homeBg.getHeight())
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // Sent even after an exception, so the image view then shows whatever bitmap
                // already holds.
                handler.sendEmptyMessage(100);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_member_photo:
                startActivityForResult(new Intent(context, HomeDefaultBgAty.class), 10);
                break;
        }
    }

    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            case 100:
                // Skips the update if the screen is closing while the load finished.
                if (!isFinishing()) {
                    homeBg.setImageBitmap(bitmap);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture screen answers with result code 11 and a zero-based "defualtPic" index; the
        // new bitmap is loaded right away.
        if (requestCode == 10 && resultCode == 11) {
            bgId = data.getIntExtra("defualtPic", 0) + 1;
            setHomeBg();
        }
        if (requestCode == 11 && resultCode == RESULT_OK) {
            String roomName = data.getStringExtra("ROOM_TITLE");
            int roomPicId = data.getIntExtra("ROOM_PIC_ID", 0);
            String selectedDevs = data.getStringExtra("ROOM_MEMBERS");
            // The returned room is appended already selected, with the current list size as its
            // last argument.
            RoomInfo bedRoom = new RoomInfo(0, roomName, roomPicId, selectedDevs, defaultRooms.size());
            defaultRooms.add(new DefaultRoomBean(bedRoom, true));
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeSetOk":
                addHomeId = intent.getStringExtra("homeId");
                break;
            case "homeGetOk":
                // Waits until "homeSetOk" has supplied the id, and ignores anything after the
                // first match.
                if (isSetSucceeded || TextUtils.isEmpty(addHomeId)) {
                    return;
                }
                for (HomeInfo info : GlobalVars.homeInfoList) {
                    if (addHomeId.equals(info.getHomeId())) {
                        isSetSucceeded = true;
                        addDefaultRoom(info);
                        SimpleHUD.dismiss();
                        // Cancels the pending timeout before leaving so it cannot fire after
                        // success.
                        handler.removeCallbacks(runnable);
                        // Sets GlobalVars.editHome before HomeInfoActivity starts, because that
                        // screen is given no extras.
                        GlobalVars.editHome = info;
                        startActivity(new Intent(context, HomeInfoActivity.class));
                        finish();
                        break;
                    }
                }
                break;
            case "homeSetFail":
                ToastUtils.show(context, R.string.text_create_home_fail);
                break;
        }
    }

    private void addDefaultRoom(HomeInfo info) {
        // Renumbers only the selected rooms from 1, ignoring their stored order; for example,
        // selected kitchen, living room and one added room get 1, 2 and 3.
        int order = 1;
        for (int i = 0; i < defaultRooms.size(); i++) {
            if (defaultRooms.get(i).isSelected) {
                RoomInfo roomInfo = new RoomInfo(0, defaultRooms.get(i).mRoomInfo.mName, defaultRooms.get(i).mRoomInfo.mPicId, defaultRooms.get(i).mRoomInfo.mMembers, order);
                GlobalVars.soLib.roomHandle.roomSet(info.mHomeId, ActionFullType.INSERT, roomInfo);
                order++;
            }
        }
        // Sent after a roomSet request has been issued for every selected room.
        sendBroadcast(new Intent("roomListChange"));
    }

}
