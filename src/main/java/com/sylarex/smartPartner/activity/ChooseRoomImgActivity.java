/*
 * Lets the user pick a room background image. A two-column grid shows one card per default room
 * name, and a radio group selects among three image sets. Each set is encoded in the picture id as
 * an offset of 0, 100 or 200 added to the 1-based item number. initData rebuilds the list with the
 * checked button's offset whenever the selection changes. Tapping a card returns that id under
 * "picId" with result code 2 and closes the screen.
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.NewRoomBeen;
import com.sylarex.smartPartner.decoration.SpacesItemDecoration;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.OemUtils;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoomImgActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private final static String TAG = "ChooseRoomImgActivity";
    private RecyclerView roomList;
    private List<NewRoomBeen> rooms;
    private CommonAdapter<NewRoomBeen> adapter;
    private LinearLayout backRY;
    private TextView titleTv;
    private RadioGroup radioGroup;
    private String[] defaultBgs;

    /**
     * The list exists before initView so the adapter holds the same instance that initData later
     * clears and refills.
     */
    public ChooseRoomImgActivity() {
        rooms = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_bg_choose_layout);
        initView();
    }

    @Override
    public void initView() {
        titleTv = findViewById(R.id.title);
        backRY = findViewById(R.id.backRY);
        roomList = findViewById(R.id.room_list);
        radioGroup = findViewById(R.id.radioGroup);
        backRY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The button is checked before the listener is attached, so this does not trigger a
        // rebuild; the initData call at the end of initView fills the first set.
        radioGroup.check(R.id.rb1);
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.GONE);

        adapter = new CommonAdapter<NewRoomBeen>(context, R.layout.room_list_item_layout, rooms) {
            @Override
            public void convert(ViewHolder holder, NewRoomBeen newRoomBeen, int position) {
                holder.setText(R.id.text_room_name, newRoomBeen.getRoomName());
                ImageView imageView = (ImageView) holder.getView(R.id.room_background);

                StringBuilder builder = new StringBuilder();
                // Builds an android.resource URI to a drawable by name. Ids under 100 index
                // defaultBgs directly. Ids from 101 to 199 subtract 100 and larger ids subtract
                // 200, and both then append the full id. For example, picId 103 loads
                // defaultBgs[3] followed by "103".
                if (newRoomBeen.getPicId() < 100) {
                    builder.append("android.resource://").append(mContext.getPackageName())
                            .append("/drawable/").append(defaultBgs[newRoomBeen.getPicId()]);
                } else if (newRoomBeen.getPicId() > 100 && newRoomBeen.getPicId() < 200) {
                    builder.append("android.resource://").append(mContext.getPackageName())
                            .append("/drawable/").append(defaultBgs[newRoomBeen.getPicId() - 100]).append(newRoomBeen.getPicId());
                } else {
                    builder.append("android.resource://").append(mContext.getPackageName())
                            .append("/drawable/").append(defaultBgs[newRoomBeen.getPicId() - 200]).append(newRoomBeen.getPicId());
                }
                // Both the memory and disk caches are skipped, so each bind loads the drawable
                // again.
                Glide.with(mContext).load(builder.toString()).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);

            }
        };
        roomList.addItemDecoration(new SpacesItemDecoration(2, 40, true));
        roomList.setLayoutManager(new GridLayoutManager(context, 2));
        roomList.setAdapter(adapter);
        roomList.addOnItemTouchListener(new RecyclerItemClickListener(
                context, roomList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                    // Turns the 0-based position into the id initData stored: it adds the checked
                    // set's offset, then 1. For example, on the second button, position 0 gives
                    // 101.
                    if (radioGroup.getCheckedRadioButtonId() != R.id.rb1) {
                        if (radioGroup.getCheckedRadioButtonId() == R.id.rb2) {
                            position = position + 100;
                        } else {
                            position = position + 200;
                        }
                    }

                Intent intent = new Intent();
                intent.putExtra("picId", position + 1);
                setResult(2, intent);
                finish();
            }
        }));
        initData();
    }

    private void initData() {
        rooms.clear();
        String[] defaultRoomNames = getResources().getStringArray(R.array.default_room_name);

        int i=1;
        // Reloaded on each rebuild; convert indexes it by the id minus the set offset.
        defaultBgs = OemUtils.getRoomRoundCornerImgName();
        for (String name : defaultRoomNames) {
            NewRoomBeen been = new NewRoomBeen();
            been.setRoomName(name);

            if (radioGroup.getCheckedRadioButtonId() == R.id.rb1) {
                been.setPicId(i);
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb2) {
                been.setPicId(i + 100);
            } else {
                been.setPicId(i + 200);
            }
            rooms.add(been);
            i++;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.e(TAG, "onCheckedChanged: ");
        // Any change of the checked button rebuilds every item with the new set's ids.
        initData();
    }
}
