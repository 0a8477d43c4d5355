/*
 * Lists, in sections, the devices that can serve as a scene condition, either as triggers or as
 * additional conditions depending on the trigger extra. The list comes from
 * NewSceneUtil.getConditionDeviceData. It is built right away when the control center is a
 * THINKER_MINI. Otherwise a center link request is sent, and the list is built once the
 * "fromDeviceCenterLinkGetOk" broadcast arrives. Tapping a device either shows a notice or opens
 * the matching setup screen with the received flags. A RESULT_OK for request code 10 makes this
 * screen return RESULT_OK and close as well.
 */
package com.sylarex.thinker.scene.condition;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.enumdata.ConditionDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.adapter.ConditionDevSectionAdapter;
import com.sylarex.thinker.bean.ConditionDeviceData;
import com.sylarex.thinker.utils.NewSceneUtil;
import com.gl.GlDevType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ConditionDeviceListActivity extends BaseActivity {

    private static final String TAG = "ConitionDeviceListActiv";
    private RecyclerView devList;
    private boolean trigger;
    private CommonToolbar toolbar;
    private ConditionDevSectionAdapter adapter;
    private boolean isEdit;
    /**
     * Position of the condition being edited in the scene's trigger or addition list; defaults to
     * 0 and is only passed on.
     */
    private int editPos;
    private boolean isFromSceneDetailPage;
    /**
     * Cleared and refilled in place, never reassigned; the click listener reads from it by group
     * and child position.
     */
    private List<ConditionDeviceData> conditionDeviceLists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so a caller opening this screen for an additional condition must pass
        // false.
        trigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        setContentView(R.layout.activity_condition_dev_list);
        // The filter is set up before initView, which may send the center link request whose
        // answer comes back as this action.
        IntentFilter m_Filter = new IntentFilter();
        m_Filter.addAction("fromDeviceCenterLinkGetOk");
        setBroadcastRegister(m_Filter);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.
                statusBarDarkFont(true, 1f).
                navigationBarColor(R.color.white).
                init();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        devList = findViewById(R.id.dev_list);
        toolbar.setRightTextVisible(false);
        // Only the additional-condition mode gets its own title; in trigger mode the layout's
        // title is kept.
        if (!trigger) {
            toolbar.setMainTitle(R.string.text_limit_con);
        }
        adapter = new ConditionDevSectionAdapter(context, conditionDeviceLists,trigger, new ConditionDevSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int groupPosition, int childPosition) {
                Log.e(TAG, "onItemClick: ");
                // groupPosition picks the section and childPosition picks the device within it.
                ConditionDevInfo condition = conditionDeviceLists.get(groupPosition).mConditionDevInfos.get(childPosition);
                // A scene panel in RC mode cannot be chosen, so the user only gets a notice dialog
                // and no setup screen opens.
                if (condition.type == ConditionDevType.SCENE_PANNEL && condition.isRcMode) {
                    DialogUtils.showDialog(context, R.string.text_macro_panel_can_not_be_trigger,
                            DialogType.Common, new OnDialogBtnClickListenerImp(), null,
                            false, R.string.text_confirm, R.string.text_cancel);
                } else if (condition.type == ConditionDevType.DOOR_LOCK_V2) {
                    Intent intent = new Intent(context, DoorLockV2ConditionSetAty.class);
                    startSetConditionAty(intent,condition);
                } else {
                    Intent intent = new Intent(context, ConditionSetInfoActivity.class);
                    startSetConditionAty(intent,condition);
                }

            }
        });
        devList.setLayoutManager(new LinearLayoutManager(context));
        devList.setAdapter(adapter);

        // Without a control center, nothing is loaded and the list stays empty.
        if (GlobalVars.controlCenter != null) {
            // For a THINKER_MINI, the data is built locally at once. For any other center subtype,
            // this only sends the request, and onMyReceive fills the list later.
            if (GlobalVars.controlCenter.mSubType == GlDevType.THINKER_MINI.ordinal()) {
                conditionDeviceLists.clear();
                conditionDeviceLists.addAll(NewSceneUtil.getConditionDeviceData(context,trigger));
                adapter.notifyDataSetChanged();
            } else {
                GlobalVars.soLib.centerHandle.toDeviceCenterLinkGet(GlobalVars.currentHome.mHomeId,
                        GlobalVars.controlCenter.mDeviceId);
            }
        }
    }

    private void startSetConditionAty(Intent intent, ConditionDevInfo condition) {
        intent.putExtra("conDev", condition);
        // Passes the received mode on unchanged.
        if (trigger) {
            intent.putExtra("trigger", true);
        } else {
            intent.putExtra("trigger", false);
        }
        intent.putExtra("isEdit", isEdit);
        // The setup screen uses editPos to find the entry to replace or delete when editing.
        intent.putExtra("editPos", editPos);
        intent.putExtra("isFromSceneDetailPage", isFromSceneDetailPage);
        // Request code 10 is what onActivityResult matches.
        startActivityForResult(intent, 10);
    }

    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            // A message with what == 1 only redraws the adapter from the current list.
            case 1:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            // The center link data is now available, so the list is rebuilt the same way as in the
            // THINKER_MINI case.
            case "fromDeviceCenterLinkGetOk":
                conditionDeviceLists.clear();
                conditionDeviceLists.addAll(NewSceneUtil.getConditionDeviceData(context, trigger));
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful save downstream, this screen closes too, so the result travels back
        // up the chain.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
