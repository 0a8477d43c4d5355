/*
 * Creates or edits a multi-control group on the host in GlobalVars.editHost, meaning a named set
 * of light roads that act together. The IS_EDIT extra picks the mode. That mode decides whether
 * the name is typed directly or set through a dialog, whether the list gets a delete footer, and
 * what MutiCtrlUtils.getFb1List returns. Tapping rows toggles up to four roads, and saveData
 * merges the chosen rows per device into LightCtrlInfo entries and sends an insert or an update.
 * Every request shows a loading HUD with a 5000 ms timeout, which onMyReceive cancels when a
 * LightMultCtrlSet broadcast arrives.
 */
package com.sylarex.smartPartner.sylarexDevice.mutiControl;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.MutiCtrlDeviceAllInfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.MutiCtrlUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.LightCtrlInfo;
import com.gl.LightMultCtrlInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AddMutiControlActivity extends BaseActivity {

    private static final String TAG = "AddMutiControlActivity";
    private CommonToolbar toolbar;

    private CustomAlertDialog.Builder customBuilder;
    private TimeOutRunnable runnable;
    /**
     * Set by a row toggle or a dialog rename and cleared on success. While it is true, the back
     * button asks before leaving. Typing straight into the name field does not set it.
     */
    private boolean hasChage = false;
    /**
     * Read once from the IS_EDIT extra before initView, which branches on it.
     */
    private boolean isEdit = false;
    private RelativeLayout nameLayout;
    private EditText nameText;
    private ImageView arrowIcon;
    private RecyclerView recyclerView;
    private HeaderAndFooterWrapper wrapper;
    private CommonAdapter<MutiCtrlDeviceAllInfo> adapter;
    /**
     * Rows shown by the adapter; in edit mode the delete footer sits at position datas.size().
     */
    private List<MutiCtrlDeviceAllInfo> datas = new ArrayList<>();


    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_muti_control_layout);
        // Keeps the soft keyboard hidden when the screen opens, even though the name field is an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        isEdit = getIntent().getBooleanExtra("IS_EDIT", false);
        initView();

        IntentFilter filter = new IntentFilter();
        filter.addAction("LightMultCtrlSetOk");
        filter.addAction("LightMultCtrlSetFail");
        filter.addAction("LightMultCtrlSetFull");
        setBroadcastRegister(filter);
    }

    @SuppressWarnings("FieldCanBeLocal")
    private int num = 24;

    @Override
    public void initView() {

        toolbar = ((CommonToolbar) findViewById(R.id.muti_control_title));

        nameLayout = ((RelativeLayout) findViewById(R.id.rl_name));
        nameText = (EditText) findViewById(R.id.name_edit_text);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // In edit mode the field cannot be typed into; tapping the field or its row opens the
        // rename dialog instead.
        if (isEdit) {
            nameText.setInputType(InputType.TYPE_NULL);
            nameText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            nameText.setFocusable(false);
            nameText.setText(GlobalVars.editLightMultCtrlInfo == null ? "" : GlobalVars.editLightMultCtrlInfo.mName);
            nameLayout.setOnClickListener(this);
            nameText.setOnClickListener(this);
        } else {
            // In create mode the name is typed directly, so the arrow that hints at the dialog is
            // hidden.
            arrowIcon.setVisibility(View.GONE);
        }

        nameText.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            // Trims input that goes over the byte limit. For example, eight three-byte characters
            // use exactly 24 bytes. A ninth gives 24 - 27 = -3, so the character before the cursor
            // is deleted. The edits here call this watcher again, so longer pasted text keeps
            // being cut while it stays over the limit.
            @Override
            public void afterTextChanged(Editable s) {
                int number = 0 ;
                try {
                    // If the encoding call throws, number stays 0 and no trimming happens.
                    number = num - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                selectionStart = nameText.getSelectionStart();
                selectionEnd = nameText.getSelectionEnd();
                // selectionStart > 0 keeps the delete start index from going negative; the cursor
                // is then moved to the end.
                if (number < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    s.delete(selectionStart - 1, selectionEnd);
                    nameText.setText(s);
                    nameText.setSelection(s.length());
                }
            }
        });


        // Each row shows the device name, its room in brackets and the road name. Rows already in
        // a group are greyed out and lose the selection circle, so they read as unavailable.
        adapter = new CommonAdapter<MutiCtrlDeviceAllInfo>(context, R.layout.item_muti_ctrl_info_list, datas) {

            @Override
            public void convert(ViewHolder viewHolder, MutiCtrlDeviceAllInfo t, int position) {
                viewHolder.setBackgroundRes(R.id.item_icon, t.drawable);
                String name = t.room;
                viewHolder.setText(R.id.dev_type, t.dev.mName);
                viewHolder.setText(R.id.dev_room, "(" + name + ")");
                viewHolder.setText(R.id.dev_name, t.roadName);

                if (t.isChoose) {
                    viewHolder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_sel);
                } else
                    viewHolder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_normal);

                if (t.isAdd) {
                    viewHolder.getView(R.id.added_status).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.selected_icon).setVisibility(View.GONE);
                    ((TextView) viewHolder.getView(R.id.dev_type)).setTextColor(context.getResources().getColor(R.color.gray_text));
                    ((TextView) viewHolder.getView(R.id.dev_name)).setTextColor(context.getResources().getColor(R.color.gray_text));
                } else {
                    viewHolder.getView(R.id.added_status).setVisibility(View.GONE);
                    viewHolder.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
                    ((TextView) viewHolder.getView(R.id.dev_type)).setTextColor(context.getResources().getColor(R.color.black_text));
                    ((TextView) viewHolder.getView(R.id.dev_name)).setTextColor(context.getResources().getColor(R.color.black_text));
                }
            }
        };

        // The wrapper adds footer support around the adapter, so notifications go through the
        // wrapper rather than the adapter.
        wrapper = new HeaderAndFooterWrapper(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(wrapper);
        // Only edit mode gets the delete footer, which the click handler detects by position.
        if (isEdit) {
            View footView = LayoutInflater.from(context).inflate(R.layout.footer_delete_muti_control, recyclerView, false);
            wrapper.addFootView(footView);
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // With no header, the footer's position equals datas.size(), so this check must
                // come before datas.get(position) or it would read past the list.
                if (isEdit && position == datas.size()) {
                    deleteMutiControl();
                    return;
                }
                // Rows already in a group are not selectable.
                if (datas.get(position).isAdd) {
                    return;
                }
                MutiCtrlDeviceAllInfo info = datas.get(position);
                // Counts the rows already chosen. A fifth selection is refused, but deselecting is
                // always allowed even at four.
                int count = 0;
                for (MutiCtrlDeviceAllInfo info1 : datas) {
                    if (info1.isChoose) {
                        count++;
                    }
                }
                if (count >= 4 && !datas.get(position).isChoose) {
                    ToastUtils.show(context,R.string.text_count_is_full);
                    return;
                }
                info.isChoose = !info.isChoose;
                // fb1Road 0 to 3 selects which of the A, B, C or D flags in the row's ctrlInfo
                // follows the selection; other values change no flag.
                if (info.fb1Road == 0) {
                    info.ctrlInfo.mACtrl = info.isChoose;
                } else if (info.fb1Road == 1) {
                    info.ctrlInfo.mBCtrl = info.isChoose;
                } else if (info.fb1Road == 2) {
                    info.ctrlInfo.mCCtrl = info.isChoose;
                } else if (info.fb1Road == 3) {
                    info.ctrlInfo.mDCtrl = info.isChoose;
                }
                hasChage = true;
                wrapper.notifyDataSetChanged();
            }
        }));

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (hasChage) {
                    showSaveTipDialog();
                } else
                    finish();
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveData();
            }
        });

        // Fills the rows after the adapter and wrapper exist, so the notify reaches the list.
        datas.clear();
        datas.addAll(MutiCtrlUtils.getFb1List(context, isEdit));
        wrapper.notifyDataSetChanged();
    }

    private void deleteMutiControl() {
        //主机离线时不允许删除
        if (GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
            ToastUtils.show(context, R.string.text_host_offline_can_not_del);
            return;
        }


        // Nothing is sent until the user confirms. The timeout and HUD start after the delete
        // request, and the result comes back through onMyReceive.
        DialogUtils.showDialog(context, R.string.text_delete_this_muti_control, DialogType.Common, new OnDialogBtnClickListenerImp() {

            public void onClick(android.content.DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                GlobalVars.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.DELETE, GlobalVars.editLightMultCtrlInfo);
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                handler.postDelayed(runnable, 5000);
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_saving), true);
            }

            ;
        }, null, true, R.string.text_confirm, R.string.text_cancel);

    }

    /**
     * Checks run in order: control center online, name not empty, then at least two chosen rows.
     * Only then is a request sent.
     */
    private void saveData() {
        Log.e(TAG, "saveData: ");
        if (!DeviceUtils.checkControlDevcOnLine(GlobalVars.controlCenter)) {
            ToastUtils.show(context, R.string.text_control_center_offline);
            return;
        }
        if (TextUtils.isEmpty(nameText.getText())) {
            ToastUtils.show(context, R.string.text_name_no_empty);
            return;
        }
        // count counts chosen rows, not merged entries.
        int count = 0;
        List<LightCtrlInfo> allInfo = new ArrayList<>();
        for (MutiCtrlDeviceAllInfo info : datas) {
            if (info.isChoose) {
                count++;
                //把处理后的结果全部存在list <LightCtrlInfo> AllInfo中
                //- 规则1：同一MD5下多次操作时候,SubId的A,B,C,D只要打开其中之一，则保存成打开；
                boolean isMdContain = false;
                // Finds a prior entry with the same mSubId and mMd5. For example, rows for road A
                // and road C of one device merge into one entry with A and C true.
                for (int i = 0; i < allInfo.size(); i++) {
                    if (info.dev.mSubId == allInfo.get(i).mSubId && TextUtils.equals(info.dev.mMd5, allInfo.get(i).mMd5)) {
                        // The entry is replaced by a new object whose flags are the OR of the old
                        // flags and this row's flags.
                        LightCtrlInfo light = new LightCtrlInfo(info.dev.mMd5, info.dev.mSubId,
                                allInfo.get(i).mACtrl || info.ctrlInfo.mACtrl,
                                allInfo.get(i).mBCtrl || info.ctrlInfo.mBCtrl,
                                allInfo.get(i).mCCtrl || info.ctrlInfo.mCCtrl,
                                allInfo.get(i).mDCtrl || info.ctrlInfo.mDCtrl);
                        allInfo.set(i, light);
                        isMdContain = true;
                        break;
                    }
                }

                if (!isMdContain) {
                    LightCtrlInfo light = new LightCtrlInfo(info.dev.mMd5, info.dev.mSubId,
                            info.ctrlInfo.mACtrl,
                            info.ctrlInfo.mBCtrl,
                            info.ctrlInfo.mCCtrl,
                            info.ctrlInfo.mDCtrl);
                    allInfo.add(light);
                }
            }
        }
        // Two rows of the same device pass this check even though they merge into a single entry.
        if (count < 2) {
            ToastUtils.show(context, R.string.text_add_muti_control_tip);
        } else {

            for (LightCtrlInfo info : allInfo) {
                Log.e("allInfo save", " info.mSubId = " + info.mSubId + " ; info.mMd5 =" + info.mMd5);
            }

            // An update keeps the group's existing mId, while an insert passes 0.
            if (isEdit) {
                LightMultCtrlInfo light = new LightMultCtrlInfo(GlobalVars.editLightMultCtrlInfo.mId, nameText.getText().toString(), (ArrayList<LightCtrlInfo>) allInfo);
                GlobalVars.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, light);
            } else {
                LightMultCtrlInfo light = new LightMultCtrlInfo(0, nameText.getText().toString(), (ArrayList<LightCtrlInfo>) allInfo);
                GlobalVars.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.INSERT, light);
            }
            // The runnable is created once and reused; the 5000 ms limit covers the reply to the
            // request just sent.
            if (runnable == null) {
                runnable = new TimeOutRunnable(context);
            }
            handler.postDelayed(runnable, 5000);
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_saving), true);
        }

    }

    /**
     * Shown only when hasChage is true; confirming closes the screen and discards the changes.
     */
    private void showSaveTipDialog() {

        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip),
                DialogType.Common, new OnDialogBtnClickListenerImp() {

                    public void onClick(android.content.DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }

                    ;
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_name:
            case R.id.name_edit_text:
                initDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "LightMultCtrlSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // Cleared before finish so no unsaved-change state remains after a successful
                // save.
                hasChage = false;
                finish();
                break;
            case "LightMultCtrlSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "LightMultCtrlSetFull":
                ToastUtils.show(context, R.string.text_multi_control_fulled);
                break;
            default:
                break;
        }
    }

    /**
     * Rename dialog used in edit mode. An empty entry shows a toast and returns before
     * super.onClick. A valid name only updates the field and marks a change; saveData sends it.
     */
    private void initDialog() {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_muti_control_name, nameText.getText().toString(), 24, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String txtName = customBuilder.getEditString();
                if (TextUtils.isEmpty(txtName)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                hasChage = true;
                nameText.setText(txtName);
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
