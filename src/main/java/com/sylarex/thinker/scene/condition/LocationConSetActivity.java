/*
 * Edits one location condition of the scene held in GlobalVars.macroFullInfo. The user either
 * picks one of six fixed rows or picks go-home or go-out on one device from a list, and the pick
 * is kept in mType, mEvent and choosePart. On create the screen asks the SDK to check location
 * state, loads the device list, then restores a prior pick when editing. Any click clears every
 * highlight and re-marks only the new pick, so one choice appears selected at a time. Saving
 * builds a ConditionInfo and adds it to, or replaces it in, the trigger or addition list chosen by
 * the trigger extra.
 */
package com.sylarex.thinker.scene.condition;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.LocationStateAction;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class LocationConSetActivity extends BaseActivity {

    private final static String TAG = "LocationConSetActivity";
    private CommonToolbar toolbar;
    private LinearLayout allMemberGoHomeLayout, allMemberGoOutLayout, anyMemberGoHomeLayout, anyMemberGoOutLayout, firstMemberGoHomeLayout, lastMemberGoOutLayout;
    private RecyclerView recyclerview;
    private DeviceInfo choosePart;
    private List<DeviceInfo> datas = new ArrayList<>();
    /**
     * True when the go-home side of the pick is chosen and false for go-out; convert and the fixed
     * rows both read it this way.
     */
    private boolean mEvent;
    /**
     * Chooses whether the condition lives in mTriggers or mAdditions; when false, four of the six
     * fixed rows are hidden.
     */
    private boolean trigger;
    private boolean isEdit;
    private boolean isFromSceneDetailPage;
    private CommonAdapter<DeviceInfo> adapter;
    /**
     * Row index in datas of the chosen device, or -1 when the pick is one of the fixed rows;
     * convert highlights only this row.
     */
    private int choosePosition = -1;
    /**
     * Index into mTriggers or mAdditions of the condition being replaced on save in edit mode or
     * removed on delete.
     */
    private int editPos;
    /**
     * Kind of location condition, passed to the SDK as a byte: 0 for the allMember rows, 1 for the
     * firstMember and lastMember rows, 2 for a single device from the list, 3 for the anyMember
     * rows.
     */
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_condition_set_layout);

        // Only the OK action is acted on in onMyReceive; the error action is registered but falls
        // to its default branch.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("fromDeviceLocationStateOk");
        mFilter.addAction("fromDeviceLocationStateLocationError");
        setBroadcastRegister(mFilter);

        // trigger defaults to true, so a caller that omits it edits the trigger list.
        trigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);

        initImmersionBar();
        // initView must run before initTitleBar because it assigns toolbar, and it creates
        // adapter, which initData notifies.
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
        // Asks the SDK to check location state for the current home; a later
        // fromDeviceLocationStateOk broadcast reloads the device list.
        GlobalVars.soLib.centerHandle.toDeviceLocationState(GlobalVars.currentHome.mHomeId, LocationStateAction.CHECK);

        // initData has to fill datas before setupView, which searches it for the edited device's
        // md5.
        initData();
        setupView();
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
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_location_condition_layout, datas) {
            @Override
            public void convert(ViewHolder holder, final DeviceInfo part, final int position) {
                holder.setText(R.id.nameTv, part.mName);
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
                holder.getView(R.id.goHomeTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mType = 2;
                        choosePart = datas.get(position);
                        choosePosition = position;
                        mEvent = true;
                        // Rebinding every row clears the highlight on the previously chosen row;
                        // clearing the fixed rows next leaves only this pick lit.
                        adapter.notifyDataSetChanged();
                        restoreSelectedState();
                    }
                });

                holder.getView(R.id.goOutTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mType = 2;
                        choosePart = datas.get(position);
                        choosePosition = position;
                        mEvent = false;
                        adapter.notifyDataSetChanged();
                        restoreSelectedState();
                    }
                });
            }
        };
        recyclerview.setAdapter(adapter);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCondition();
            }
        });
    }

    /**
     * Replaces datas with the SDK's location part list for the current home and redraws the list.
     */
    private void initData() {
        datas.clear();
        List<DeviceInfo> parts = GlobalVars.soLib.roomHandle.getLocationPartList(GlobalVars.currentHome.mHomeId);
        datas.addAll(parts);
        Log.e(TAG, "initData: parts.size() = " + parts.size() + "  ; datas.size() = " + datas.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the toolbar text and restores the highlighted pick. In edit mode, mType and mEvent are
     * decoded from the edited condition's value string; otherwise the pick defaults to type 0 with
     * mEvent true, so the allMemberGoHome row starts selected. For type 2 the device is found by
     * matching md5 against datas; if none matches, choosePosition stays -1 and no row is lit.
     */
    private void setupView() {
        // With trigger false, only the two allMember rows and the device list remain.
        if (!trigger) {
            anyMemberGoHomeLayout.setVisibility(View.GONE);
            anyMemberGoOutLayout.setVisibility(View.GONE);
            firstMemberGoHomeLayout.setVisibility(View.GONE);
            lastMemberGoOutLayout.setVisibility(View.GONE);
        }
        if (isEdit) {
            toolbar.setRightText(context.getString(R.string.finish));
            mType = GlobalVars.soLib.conditionHandle.getLocationType(GlobalVars.editConInfo.mValue);
            mEvent = GlobalVars.soLib.conditionHandle.getLocationEvent(GlobalVars.editConInfo.mValue);
            // The delete button is shown only when editing, since it removes the entry at editPos.
            Button delButton = (Button) findViewById(R.id.bnt_del);
            delButton.setVisibility(View.VISIBLE);
            delButton.setOnClickListener(this);
        } else {
            if (isFromSceneDetailPage) {
                toolbar.setRightText(context.getString(R.string.finish));
            } else {
                toolbar.setRightText(context.getString(R.string.next));
            }
            restoreSelectedState();
            mType = 0;
            mEvent = true;
            allMemberGoHomeLayout.setSelected(true);
        }
        // Clears any highlight before the branch below sets the one matching mType and mEvent.
        restoreSelectedState();
        if (mType == 2) {
            for (int i = 0; i < datas.size(); i++) {
                final DeviceInfo part = datas.get(i);
                // Devices are matched by md5, the same field saveCondition stores for type 2.
                if (TextUtils.equals(part.mMd5, GlobalVars.editConInfo.mMd5)) {
                    choosePosition = i;
                    choosePart = part;
                    break;
                }
            }
        } else {
            choosePosition = -1;
            if (mType == 0) {
                if (mEvent) {
                    allMemberGoHomeLayout.setSelected(true);
                } else {
                    allMemberGoOutLayout.setSelected(true);
                }
            } else if (mType == 1) {
                if (mEvent) {
                    firstMemberGoHomeLayout.setSelected(true);
                } else {
                    lastMemberGoOutLayout.setSelected(true);
                }
            } else if (mType == 3) {
                if (mEvent) {
                    anyMemberGoHomeLayout.setSelected(true);
                } else {
                    anyMemberGoOutLayout.setSelected(true);
                }
            }
        }
        // Redraws the list so the row at choosePosition, if any, shows its go-home or go-out
        // state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.allMemberGoHomeLayout:
                choosePart = null;
                mType = 0;
                mEvent = true;
                restoreSelectedState();
                allMemberGoHomeLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.allMemberGoOutLayout:
                choosePart = null;
                mType = 0;
                mEvent = false;
                restoreSelectedState();
                allMemberGoOutLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.anyMemberGoHomeLayout:
                choosePart = null;
                mType = 3;
                mEvent = true;
                restoreSelectedState();
                anyMemberGoHomeLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.anyMemberGoOutLayout:
                choosePart = null;
                mType = 3;
                mEvent = false;
                restoreSelectedState();
                anyMemberGoOutLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.firstMemberGoHomeLayout:
                choosePart = null;
                mType = 1;
                mEvent = true;
                restoreSelectedState();
                firstMemberGoHomeLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.lastMemberGoOutLayout:
                choosePart = null;
                mType = 1;
                mEvent = false;
                restoreSelectedState();
                lastMemberGoOutLayout.setSelected(true);
                choosePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.bnt_del:
                // Deletion asks for confirmation first; on confirm, the entry at editPos is
                // removed from the list that trigger selects, and OK is returned to the caller.
                DialogUtils.showDialog(context,
                        R.string.text_confirm_del_con,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                if (trigger) {
                                    GlobalVars.macroFullInfo.mTriggers.remove(editPos);
                                } else {
                                    GlobalVars.macroFullInfo.mAdditions.remove(editPos);
                                }
                                LocationConSetActivity.this.setResult(RESULT_OK);
                                LocationConSetActivity.this.finish();
                            }

                        }, null, true, R.string.text_confirm,
                        R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "fromDeviceLocationStateOk":
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the highlight of all six fixed rows; callers then select the one row they want.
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
     * Encodes mType and mEvent into the condition value through the SDK, and fills md5 and subId
     * from choosePart only for type 2. Other types, or type 2 with no chosen device, store an
     * empty md5 and subId 0. For example, picking goOutTv on a device gives mType 2, mEvent false,
     * and that device's md5 and subId.
     */
    private void saveCondition() {
        String value = GlobalVars.soLib.conditionHandle.getLocationValueString((byte) mType, mEvent);
        String md5 = "";
        int subId = 0;
        if (mType == 2 && choosePart != null) {
            md5 = choosePart.mMd5;
            subId = choosePart.mSubId;
        }
        ConditionInfo info = new ConditionInfo(ConditionType.LOCATION, md5, subId, value, 0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
        if (isEdit) {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.set(editPos, info);
            } else {
                GlobalVars.macroFullInfo.mAdditions.set(editPos, info);
            }
        } else {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.add(info);
                // When a new trigger is added from outside the scene detail page, the detail page
                // opens next; from the detail page, this screen just closes back to it.
                if (!isFromSceneDetailPage) {
                    startActivity(new Intent(context, SceneInfoDetailActivity.class));
                }
            } else {
                GlobalVars.macroFullInfo.mAdditions.add(info);
            }
        }
        // RESULT_OK lets a caller waiting on request code 10 close as well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
