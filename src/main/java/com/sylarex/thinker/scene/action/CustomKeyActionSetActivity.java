/*
 * Shows the remote's custom keys in a grid and saves the tapped key as a scene or timer action for
 * the device held in GlobalVars.addActionDev. onCreate reads the mode flags, then initView builds
 * the grid, registers for thinkerKeyGetOk, requests the key list and fills the grid with whatever
 * is already present. A tap turns that key's id into an action string and passes it to saveAction,
 * which overwrites a global list, parks the action in a global temp slot or moves on to
 * ActionSetInfoActivity. No learning check runs before a key is saved, and every thinkerKeyGetOk
 * broadcast refills the grid.
 */
package com.sylarex.thinker.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.SpacesItemDecoration;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.adapter.CustomRemoteKeyListAdapter;
import com.gl.ActionInfo;
import com.gl.KeyInfo;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class CustomKeyActionSetActivity extends BaseActivity {

    private final static String TAG = "CustomKeyActionSetActiv";

    private CustomRemoteKeyListAdapter adapter;
    /**
     * This same list instance is handed to the adapter and later refilled in place; it is never
     * reassigned.
     */
    private List<KeyInfo> keyInfoList = new ArrayList<>();
    private RecyclerView recycleView;

    private boolean isInsertAction = false;//是否在指定位置插入动作
    private boolean isAuto = false;
    /**
     * Index that saveAction overwrites in edit-plus-change mode; it is 0 when the extra is absent.
     */
    private int editPos;
    private CommonToolbar toolbar;
    private boolean isChangeAction; //是否为编辑动作中的更改动作
    private boolean isEdit; //是否为编辑动作（新增动作中的编辑）
    private boolean isSmartTimingAction; //是否为智捷时钟动作（公用该类）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_custom_key_layout);
        Intent intent = getIntent();
        // The flags are read before initView, because initView chooses the toolbar's right text
        // from isEdit and isChangeAction.
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        initImmersionBar();
        initView();
        // toolbar is assigned only inside initView, so the title is set after that call.
        toolbar.setMainTitle(GlobalVars.addActionDev.mName);
        initTitleBar(toolbar); // 初始化栏目
        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recycleView = findViewById(R.id.recyclerView);
        findViewById(R.id.keyManageBtn).setVisibility(View.GONE);
        if (isEdit || isChangeAction) {
            toolbar.setRightText(context.getString(R.string.text_finish));
        } else {
            toolbar.setRightText(context.getString(R.string.text_next));
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        setBroadcastRegister(filter);
        adapter = new CustomRemoteKeyListAdapter(context, keyInfoList);
        // The grid has 6 columns in landscape and 3 in portrait, and the decoration receives the
        // same count; both are fixed when initView runs.
        recycleView.addItemDecoration(new SpacesItemDecoration((context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 6 : 3, 30, true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, (context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 6 : 3);
        recycleView.setLayoutManager(gridLayoutManager);
        recycleView.setAdapter(adapter);
        recycleView.addOnItemTouchListener(new RecyclerItemClickListener(context, recycleView
                , new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "onItemClick: ");
                // position indexes keyInfoList directly, and mKeyId is cast to byte, so only its
                // low eight bits reach getRCValueString.
                String action = GlobalVars.soLib.actionHandle.getRCValueString((byte) keyInfoList.get(position).mKeyId);
                saveAction(action);
            }
        }));
        // The request is asynchronous: loadKeyInfoList shows the keys already present, and the
        // grid is refilled when thinkerKeyGetOk arrives.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId);
        loadKeyInfoList();
    }


    /**
     * 保存动作
     */
    private void saveAction(String keyAction) {
        // An ActionInfo and a SmartPiTimerAction are both built from the same key action, but only
        // the one matching isSmartTimingAction is stored.
        ActionInfo action = new ActionInfo(GlobalVars.addActionDev.mMd5,
                GlobalVars.addActionDev.mSubId, keyAction, 0, MacroActionType.DEVICE, "", "", "", "",
                new ArrayList<>(), 0);
        SmartPiTimerAction smartPiTimerAction = new SmartPiTimerAction(GlobalVars.addActionDev.mSubId
                , keyAction, 0, "");
        // Three outcomes: edit plus change replaces the entry at editPos (an index outside the
        // list throws IndexOutOfBoundsException) and finishes; change alone stores the action in a
        // global temp slot and finishes; any other combination stores it there and opens
        // ActionSetInfoActivity with request code 10.
        if (isEdit && isChangeAction) {
            if (isSmartTimingAction) {
                GlobalVars.smartPiTimerFull.mActionList.set(editPos, smartPiTimerAction);
            } else {
                GlobalVars.macroFullInfo.mActions.set(editPos, action);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            if (isSmartTimingAction) {
                GlobalVars.tempSmartPiTimerAction = smartPiTimerAction;
            } else {
                GlobalVars.tempAction = action;
            }
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(context, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            // This is the only action registered in initView, so each key list reply refills the
            // grid.
            case "thinkerKeyGetOk":
                loadKeyInfoList();
                break;
        }
    }

    //加载按键列表
    public void loadKeyInfoList() {
        // Clearing and adding into the same instance keeps the list given to the adapter in step,
        // and notifyDataSetChanged then redraws the whole grid; an empty result leaves an empty
        // grid.
        keyInfoList.clear();
        keyInfoList.addAll(GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.addActionDev.mDeviceId));
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success from ActionSetInfoActivity also closes this screen with RESULT_OK, so the
        // result travels back up to the screen that started this one.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
