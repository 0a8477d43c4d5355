/*
 * Lets the user edit the note of a door lock physical password, either by typing it or by tapping
 * one of the default names taken from a string array resource. The password id, type and current
 * note arrive as intent extras. The toolbar's right button sends the rebuilt password to the
 * device through the global SDK handle. The screen closes only when the
 * "fromDeviceDoorLockPhysicalPwdSetOk" broadcast arrives, which is why the broadcast filter is
 * registered in onCreate before the view is built.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.DividerItemDecoration;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockPhysicalPasswordType;
import com.yiyun.tz.R;

import java.util.Arrays;
import java.util.List;

/**
 * 修改设置备注
 */

public class ChangeDoorLockMemberMarksAty extends BaseActivity implements CommonToolbar.RightListener {

    /**
     * Holds the note being edited; its trimmed text is what gets sent to the device.
     */
    private EditText textMarks;
    private RecyclerView defaultList;
    private int mPasswordId;
    /**
     * Used as an index into DoorLockPhysicalPasswordType.values(), so the value passed in must lie
     * within that enum's range.
     */
    private int passWordType;
    /**
     * Starts as the note from the extras and is overwritten in rightClick with the trimmed input.
     */
    private String mNote;
    /**
     * Fixed-size list from Arrays.asList; row positions in the adapter match indexes in this list.
     */
    private List<String> defaultNames;
    private CommonAdapter<String> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_lock_rename_marks_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockPhysicalPwdSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        // getExtras() must be non-null, so the launching screen has to supply the "mPasswordId",
        // "passWordType" and "mNote" keys.
        Bundle bundle = getIntent().getExtras();
        mPasswordId = bundle.getInt("mPasswordId");
        passWordType = bundle.getInt("passWordType");
        mNote = bundle.getString("mNote");
        CommonToolbar toolbar = findViewById(R.id.title);
        textMarks = findViewById(R.id.text_marks);
        defaultList = findViewById(R.id.defualt_name_list);
        textMarks.setText(mNote);
        // Places the cursor at the end of the note; a missing "mNote" extra would make this call
        // throw.
        textMarks.setSelection(mNote.length());
        defaultNames = Arrays.asList(getResources().getStringArray(R.array.defaul_door_marks));
        adapter = new CommonAdapter<String>(context, R.layout.door_lock_member_item, defaultNames) {
            @Override
            public void convert(ViewHolder holder, String member, int position) {
                holder.setText(R.id.text_account, member);
            }
        };
        defaultList.setLayoutManager(new LinearLayoutManager(context));
        defaultList.addItemDecoration(new DividerItemDecoration(context, 2.0F));
        defaultList.setAdapter(adapter);
        defaultList.addOnItemTouchListener(new RecyclerItemClickListener(context, defaultList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a default name replaces the whole text and moves the cursor to its end.
                textMarks.setText(defaultNames.get(position));
                textMarks.setSelection(defaultNames.get(position).length());
            }
        }));
        toolbar.setRightClick(this);
    }

    @Override
    public void rightClick() {
        mNote = textMarks.getText().toString().trim();
        // An empty or whitespace-only note returns silently, so nothing is sent and no loading
        // indicator appears.
        if (TextUtils.isEmpty(mNote)) {
            return;
        }
        // The loading indicator stays visible until onMyReceive dismisses it on the confirmation
        // broadcast.
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_saving), true);
        DoorLockPhysicalPassword password = new DoorLockPhysicalPassword(mPasswordId, DoorLockPhysicalPasswordType.values()[passWordType], mNote);
        // The request targets the current home and the edited host device from GlobalVars. The
        // reply comes back asynchronously as a broadcast, not as a return value.
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockPhysicalPwdSet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, password);
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        // Only the save confirmation dismisses the indicator and closes the screen.
        if (action.equals("fromDeviceDoorLockPhysicalPwdSetOk")) {
            SimpleHUD.dismiss();
            finish();
        }
    }
}
