/*
 * Lists the home's air conditioners that belong to the control center or to a linked center, and
 * lets the user attach at most one control action to each of them. Tapping an AC with no action
 * stores it in GlobalVars.addActionDev and opens AcCtrlActionSetActivity. When that returns, its
 * "value" and "irData" extras become an ActionInfo for the device. Tapping an AC that already has
 * an action removes the action. Each row's appearance comes from the actions list, so every change
 * to that list is followed by notifyDataSetChanged. On save, the pending actions are appended to
 * the shared macro and the scene detail screen opens.
 */
package com.sylarex.thinker.scene.recommend.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.MarcoActionInfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ActionInfo;
import com.gl.CenterLinkInfo;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.MacroActionType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于构建空调直接控制动作列表
 */
public class AcActionDeviceListActivity extends BaseActivity {

    private static final String TAG = "InvitationActivity";
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<DeviceInfo> adapter;
    private List<DeviceInfo> mDatas = new ArrayList<>();
    /**
     * Holds the pending actions. They reach GlobalVars.macroFullInfo only when saveAdition
     * succeeds, so backing out discards them.
     */
    private ArrayList<ActionInfo> actions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_action_dev_list_layout);

        initImmersionBar();
        initView();

        initTitleBar(toolbar);

        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();

        // initData runs after initView because it notifies the adapter that initView creates.
        initData();

    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_ac_action_layout, mDatas) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo roomDeviceInfo, int position) {
                String roomNmae = AddDevUtils.getDevRoomName(context, roomDeviceInfo);
                holder.setText(R.id.devNameTv, roomNmae);

                // A device that has an action gets the white icon, the highlight colour and a text
                // description of its action. A device without one shows the "not control" text.
                ActionInfo devAction = getDevAction(mDatas.get(position));
                if (devAction == null) {
                    holder.setImageResource(R.id.actionImgv, R.drawable.dev_db_ac_online);
                    ((CardView) holder.getView(R.id.sceneNameView)).setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                    holder.setText(R.id.actionTv, R.string.text_not_control);
                } else {
                    holder.setImageResource(R.id.actionImgv, R.drawable.dev_db_ac_white);
                    ((CardView) holder.getView(R.id.sceneNameView)).setCardBackgroundColor(mContext.getResources().getColor(R.color.tab_text_color_sel));
                    MarcoActionInfo actionData = new MarcoActionInfo();
                    actionData.actionInfo = devAction;
                    actionData.deviceInfo = roomDeviceInfo;
                    CharSequence actionInfo = SceneUtils.parseAction(context, actionData);
                    holder.setText(R.id.actionTv, actionInfo.toString());
                }
            }

        };

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                ActionInfo devAction = getDevAction(mDatas.get(position));
                if (devAction == null) {
                    // The chosen device is kept in a global so onActivityResult can read its md5
                    // and sub id after the set screen returns.
                    GlobalVars.addActionDev = mDatas.get(position);
                    Intent intent = new Intent(context, AcCtrlActionSetActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    // A second tap on a configured AC removes its action, so rows toggle between
                    // having an action and having none.
                    actions.remove(devAction);
                    adapter.notifyDataSetChanged();
                }
            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                saveAdition();
            }
        });
    }

    /**
     * This does a linear search and returns the first action whose md5 and sub id both match the
     * device, or null if none matches. Tapping a configured device removes its action instead of
     * adding another, so each device normally has at most one action.
     */
    private ActionInfo getDevAction(DeviceInfo info) {
        ActionInfo curAction = null;
        for (ActionInfo action : actions) {
            if (action.mMd5.equals(info.mMd5) && action.mSubId == info.mSubId) {
                curAction = action;
                break;
            }
        }
        return curAction;
    }

    private void saveAdition() {
        // With no action chosen, only a dialog is shown: nothing is saved and the screen stays
        // open.
        if (actions.size() == 0) {
            DialogUtils.showDialog(context, R.string.text_please_choose_an_ac_to_control_tip,
                    DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
        } else {
            // This appends to the macro that ACTemTriggerSetActivity created, so
            // GlobalVars.macroFullInfo must already be set before this screen is used.
            GlobalVars.macroFullInfo.mActions.addAll(actions);
            Intent intent = new Intent(context, SceneInfoDetailActivity.class);
            startActivity(intent);
            // RESULT_OK lets AcAditionTypeChooseActivity finish as well, which in turn finishes
            // the temperature screen.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initData() {
        List<DeviceInfo> allDeviceList = GlobalVars.soLib.roomHandle
                .getDeviceListAll(GlobalVars.currentHome.mHomeId);
        mDatas.clear();
        for (DeviceInfo deviceInfo : allDeviceList) {
            switch (deviceInfo.mMainType) {
                case DATABASE:
                    // mSubType is used directly as an index into DatabaseType.values().
                    switch (DatabaseType.values()[deviceInfo.mSubType]) {
                        case AC:
                            // 仅保留主控或已关联主机下的空调
                            if (deviceInfo.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                mDatas.add(deviceInfo);
                            } else {
                                // The break stops the scan at the first linked center whose md5
                                // matches, so an AC is never added twice.
                                for (CenterLinkInfo info : GlobalVars.linkInfos) {
                                    if (deviceInfo.mMd5.equals(info.mMd5)) {
                                        mDatas.add(deviceInfo);
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                    break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // AcCtrlActionSetActivity is expected to return the action value under "value" and the
            // IR payload under "irData".
            String curValue = data.getStringExtra("value");
            String irData = data.getStringExtra("irData");
            // The device identity comes from GlobalVars.addActionDev, which was set when the row
            // was tapped.
            ActionInfo actionInfo = new ActionInfo(GlobalVars.addActionDev.mMd5, GlobalVars.addActionDev.mSubId,
                    curValue, 0, MacroActionType.DEVICE, "00", "", "", irData, new ArrayList<>(), 0);
            actions.add(actionInfo);
            adapter.notifyDataSetChanged();
        }
    }
}
