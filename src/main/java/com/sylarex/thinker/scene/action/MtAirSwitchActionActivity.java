/*
 * Lets the user build a macro action for an MTS air switch: on or off, applied to a chosen set of
 * roads. On start it asks the server for the switch state, with a 10-second timeout. The reply
 * broadcast copies GlobalVars.mtStateInfoList into a three-column grid, where taps toggle
 * selections kept in mCheckStates by each entry's mNNO. The toolbar's right button collects the
 * selected roads, encodes them with isOn into an MTS ActionInfo, and then replaces the entry at
 * editPos, returns it as GlobalVars.tempAction, or opens ActionSetInfoActivity. In edit or change
 * mode the starting on/off value and roads are decoded from the existing action at editPos.
 */
package com.sylarex.thinker.scene.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionInfo;
import com.gl.MTSStateInfo;
import com.gl.MacroActionType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MtAirSwitchActionActivity extends BaseActivity {

    private final static String TAG = MtAirSwitchActionActivity.class.getSimpleName();
    private CommonToolbar toolbar;
    private TextView actionTv;
    private RecyclerView recyclerview;
    private LinearLayout actionLayout;
    private CardView emptyLayout;
    private boolean isEdit;
    private int editPos;
    private CommonAdapter<MTSStateInfo> adapter;
    private boolean isInsertAction = false;
    private boolean isChangeAction = false;
    private boolean isSmartTimingAction = false ;
    private boolean isAuto = false;
    private List<MTSStateInfo> datas = new ArrayList<>();

    /**
     * Keyed by mNNO, not by grid position. A missing key counts as unchecked, so a road's
     * selection does not depend on where it sits in datas.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    /**
     * Starts false. It is set from the existing action in edit or change mode and from the on/off
     * dialog.
     */
    private boolean isOn;
    /**
     * In edit or change mode it first holds the decoded roads that seed mCheckStates. rightClick
     * then clears it and refills it with the current selection.
     */
    private ArrayList<Integer> roadList = new ArrayList<>();
    /**
     * Removed by either state broadcast. If neither arrives, it shows a timeout toast, hides the
     * HUD and shows the empty layout when datas is still empty.
     */
    private Runnable loadDatasTimeoutRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_action_layout);

        Intent intent = getIntent();
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        // Read only when isEdit or isChangeAction is set; otherwise it stays 0.
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromServerMTSGetStateOk");
        intentFilter.addAction("fromServerMTSGetStateFail");
        intentFilter.addAction("fromServerMTSStateChange");
        setBroadcastRegister(intentFilter);
        initView();
        loadDatasTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.text_net_out_time);
                SimpleHUD.dismiss();
                refreshPageViewVisibility();
            }
        };
        // 10 * 1000 ms, so the request has ten seconds before the timeout runnable fires.
        handler.postDelayed(loadDatasTimeoutRunnable, 10 * 1000);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
        // The answer arrives as "fromServerMTSGetStateOk" or "fromServerMTSGetStateFail" in
        // onMyReceive.
        GlobalVars.soLib.mtHandle.toServerMTSGetState(GlobalVars.currentHome.mHomeId,
                GlobalVars.addActionDev.mMd5, GlobalVars.addActionDev.mCamUid);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        actionLayout = findViewById(R.id.actionLayout);
        actionTv = findViewById(R.id.actionTv);
        recyclerview = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.emptyLayout);
        actionLayout.setOnClickListener(this);

        recyclerview.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new CommonAdapter<MTSStateInfo>(context, R.layout.item_mt_action_layout, datas) {
            @Override
            public void convert(ViewHolder holder, MTSStateInfo item, int pos) {
                // mNNO 1 is labelled as the root road; other entries show mNNO minus one, so mNNO
                // 3 is shown as 2.
                if (item.mNNO == 1) {
                    holder.setText(R.id.nameTv, String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name),
                            context.getString(R.string.text_mt_root_road)));
                } else {
                    holder.setText(R.id.nameTv, String.format(Locale.ENGLISH, context.getString(R.string.text_mt_road_name), String.valueOf(item.mNNO - 1)));
                }
                // A road with no entry in mCheckStates shows unselected.
                holder.getView(R.id.selectedIcon).setSelected(mCheckStates.get(item.mNNO, false));
            }
        };

        recyclerview.setAdapter(adapter);
        recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerview, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Unchecking deletes the key rather than storing false, so mCheckStates only ever
                // holds checked roads.
                if (mCheckStates.get(datas.get(position).mNNO)) {
                    mCheckStates.delete(datas.get(position).mNNO);
                } else {
                    mCheckStates.put(datas.get(position).mNNO, true);
                }
                adapter.notifyDataSetChanged();
            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Only roads present in datas are collected, in datas order. A road checked from
                // the decoded action but missing from the server reply is dropped.
                roadList.clear();
                for (int i = 0; i < datas.size(); i++) {
                    int no = datas.get(i).mNNO;
                    if (mCheckStates.get(no)) {
                        roadList.add(no);
                    }
                }
                // With no road selected, a dialog asks for one and nothing is saved.
                if (roadList.size() == 0) {
                    DialogUtils.showDialog(context,
                            R.string.text_select_control_road,
                            DialogType.Common,
                            new OnDialogBtnClickListenerImp() { }, null, false,
                            R.string.text_confirm,
                            R.string.text_cancel);
                    return;
                }
                // getMTSActionValue encodes the on/off flag and the road numbers into the action
                // value string.
                String value = GlobalVars.soLib.actionHandle.getMTSActionValue(isOn, roadList);
                final ActionInfo tempAction = new ActionInfo(GlobalVars.addActionDev.mMd5,
                        GlobalVars.addActionDev.mSubId, value, 0, MacroActionType.MTS, "", "",
                        GlobalVars.addActionDev.mCamUid, "", new ArrayList<Integer>(), 0);
                // Both flags replace the entry at editPos in macroFullInfo. With only
                // isChangeAction, the caller reads GlobalVars.tempAction after RESULT_OK.
                if (isEdit && isChangeAction) {
                    GlobalVars.macroFullInfo.mActions.set(editPos, tempAction);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    GlobalVars.tempAction = tempAction;
                    if (isChangeAction) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Intent intent = new Intent(context, ActionSetInfoActivity.class);
                        intent.putExtra("isInsertAction", isInsertAction);
                        // Request code 10 is matched in onActivityResult, which passes the result
                        // intent back up.
                        startActivityForResult(intent, 10);
                    }
                }
            }
        });
        if (!isEdit && !isChangeAction) {
            toolbar.setRightText(context.getString(R.string.text_next));
        } else {
            toolbar.setRightText(context.getString(R.string.text_finish));
            // Change-only mode (isEdit false) also reads this entry, so macroFullInfo.mActions
            // must contain editPos whenever either flag is set.
            isOn = GlobalVars.soLib.actionHandle.getMTSActionInfoIsOn(GlobalVars.macroFullInfo.mActions.get(editPos).mValue);
            roadList = GlobalVars.soLib.actionHandle.getMTSActionInfoRoadList(GlobalVars.macroFullInfo.mActions.get(editPos).mValue);
        }
        if (isOn) {
            actionTv.setText(R.string.text_mt_action_on);
        } else {
            actionTv.setText(R.string.text_mt_action_off);
        }
        // Seeds the selection before the server reply arrives. The ticks become visible once datas
        // is filled and the adapter is notified again.
        for (Integer integer : roadList) {
            mCheckStates.put(integer, true);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionLayout:
                final List<String> btnNameList = new ArrayList<>();
                btnNameList.add(context.getString(R.string.text_mt_action_on));
                btnNameList.add(context.getString(R.string.text_mt_action_off));
                DialogUtils.showItemDialog(context, btnNameList, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        // Position 0 is the first name added to btnNameList ("on"); any other
                        // position means off.
                        if (0 == position) {
                            actionTv.setText(R.string.text_mt_action_on);
                            isOn = true;
                        } else {
                            actionTv.setText(R.string.text_mt_action_off);
                            isOn = false;
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "fromServerMTSGetStateOk":
                handler.removeCallbacks(loadDatasTimeoutRunnable);
                SimpleHUD.dismiss();
                // datas is replaced with the contents of the global list rather than sharing it,
                // and the adapter is refreshed.
                datas.clear();
                datas.addAll(GlobalVars.mtStateInfoList);
                adapter.notifyDataSetChanged();
                refreshPageViewVisibility();
                break;
            case "fromServerMTSGetStateFail":
                handler.removeCallbacks(loadDatasTimeoutRunnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_load_data_failed);
                refreshPageViewVisibility();
                break;
            case "fromServerMTSStateChange":
                // A state change on the switch triggers a fresh state request, this time with the
                // md5 in upper case. The reply comes back as "fromServerMTSGetStateOk", but the
                // timeout is not armed again.
                GlobalVars.soLib.mtHandle.toServerMTSGetState(GlobalVars.currentHome.mHomeId,
                        GlobalVars.addActionDev.mMd5.toUpperCase(), GlobalVars.addActionDev.mCamUid);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The result intent from ActionSetInfoActivity is passed on unchanged, so the caller
            // receives its extras.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void refreshPageViewVisibility() {
        // The empty card and the grid are always shown exclusively, based on whether datas has
        // entries.
        if (datas.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }
    }

    /**
     * @param nPosition 1为NNO第1位，以此类推...
     */
    public static int getByBit(int code, int nPosition) {
        // Masks bit nPosition-1 of code, then divides by that bit's value to give 0 or 1. For
        // example, code 6 (binary 110) with nPosition 2: mask 2, 6 & 2 = 2, 2 / 2 = 1; with
        // nPosition 1: 6 & 1 = 0. Java masks shift counts to five bits, so nPosition 0 reads bit
        // 31.
        int nResult = (0x1 << (nPosition - 1)) & code;
        return nResult / (0x1 << (nPosition - 1));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Restarting with the original extras keeps the edit state, passes the caller's result on
        // and starts a new state request.
        Intent intent = new Intent(context, getClass());
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing after startActivity hands the screen over to the new instance, which repeats
        // onCreate and sends a new state request.
        finish();
        super.onConfigurationChanged(newConfig);
    }
}
