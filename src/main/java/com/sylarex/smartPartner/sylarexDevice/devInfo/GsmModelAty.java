/*
 * Shows and edits a device's GSM settings: the SIM's own number, the working mode, the call-back
 * number and its switch, up to five SMS numbers, and the SMS language. onCreate registers five
 * device reply actions, and initView builds the number list with its footers and asks the device
 * for its info. Every set reply in onMyReceive triggers a fresh info request, and the info reply
 * repaints the whole screen from the shared GlobalVars.gsmModelInfo. Most set requests go through
 * showLoadIngDialog, which arms a 5-second TimeOutRunnable; onMyReceive cancels it on any reply,
 * and finish clears the shared info object.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.PhoneNumListAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.ItemLineDecotation;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DensityUtil;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.GSMModelModel;
import com.gl.GSMModelState;
import com.gl.LanguageType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class GsmModelAty extends BaseActivity implements CommonToolbar.RightListener {
    private CommonToolbar topbar;
    private TextView simNum, model, callNum, languageText;
    private Button textBtn;
    private Switch callSwitch;
    private boolean isAdmin;
    /**
     * Holds the call-back number from the last info reply (a single space until then), and is sent
     * back unchanged when only the call switch is toggled.
     */
    private String phoneCallNumbe = " ";
    private RecyclerView msgNumList;
    private PhoneNumListAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    private ArrayList<String> phoneList;
    /**
     * A single shared instance, so handler.removeCallbacks in onMyReceive cancels whichever
     * timeout showLoadIngDialog last posted.
     */
    private TimeOutRunnable timeOutRunnable = new TimeOutRunnable();
    /**
     * Set when the call switch is tapped so a timeout can flip the switch back; only the timeout
     * runnable clears it, and a successful reply leaves it set.
     */
    private boolean isSwitchSet;
    private CustomAlertDialog.Builder customBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_gsm_layout);
        phoneList = new ArrayList<>();
        // Each of these actions is handled in onMyReceive: the info reply repaints the screen, and
        // the four set replies trigger a new info request.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceGSMInfoGetOk");
        filter.addAction("fromDeviceGSMModelSetOk");
        filter.addAction("fromDeviceGSMCallSetOk");
        filter.addAction("fromDeviceGSMSmsSetOk");
        filter.addAction("fromDeviceGSMLangSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        topbar = findViewById(R.id.gsm_topbar);
        simNum = findViewById(R.id.sim_card_num);
        model = findViewById(R.id.model);
        callNum = findViewById(R.id.text_phone);
        textBtn = findViewById(R.id.btn_gsm_test);
        callSwitch = findViewById(R.id.call_me_switch);
        msgNumList = findViewById(R.id.action_list);
        // Only an admin gets the add-number footer, the mode button in the toolbar, a clickable
        // switch and the call-number row; for others the screen only shows data.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        msgNumList.setLayoutManager(new LinearLayoutManager(context));
        msgNumList.addItemDecoration(new ItemLineDecotation(context, 1, 0));
        adapter = new PhoneNumListAdapter(context, phoneList);
        // Adapter positions run over the numbers first and then the footers in the order they are
        // added, which onItemClick depends on.
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        msgNumList.setAdapter(wrapper);


        if (isAdmin) {
            View viewFoot = LayoutInflater.from(context).inflate(R.layout.footer_add_btn_layout, msgNumList, false);
            wrapper.addFootView(viewFoot);
            Button addBtn = viewFoot.findViewById(R.id.btn_add_home);
            addBtn.setText(R.string.text_add_phone_number);
            addBtn.setTextColor(getResources().getColor(R.color.btn_color_sel));


            topbar.setRightText(getString(R.string.text_set_mode));
            topbar.setRightClick(this);

            callSwitch.setOnClickListener(this);
            findViewById(R.id.ll_call_number).setOnClickListener(this);
        } else {
            // The switch is disabled for non-admins so it only reflects the device state.
            callSwitch.setClickable(false);
        }

        // The language footer is added after the admin add button, so for an admin it sits at
        // phoneList.size() + 1.
        View viewFooter = LayoutInflater.from(context).inflate(R.layout.language_set_layout, msgNumList, false);
        wrapper.addFootView(viewFooter);

        ((TextView)viewFooter.findViewById(R.id.text_item_name)).setText(R.string.text_sms_language_type);
        languageText = viewFooter.findViewById(R.id.text_language);
        textBtn.setOnClickListener(this);


        msgNumList.addOnItemTouchListener(new RecyclerItemClickListener(context, msgNumList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {

                if (!isAdmin) {
                    return;
                }
                int phoneSize = phoneList.size();
                // Maps positions to actions; with 3 numbers, positions 0 to 2 delete a number, 3
                // is the add footer and 4 the language footer.
                if (position == phoneSize) {
                    // The device list holds at most five SMS numbers, so adding is refused at that
                    // size.
                    if (phoneSize == 5) {
                        ToastUtils.show(context, R.string.text_msg_number_is_full);
                        return;
                    }
                    initDialog(0);
                } else if (position == phoneSize + 1) {
                    showListDialog(1);
                } else {
                    String delTip = getResources().getString(R.string.text_del_mag_number);
                    String phoneNum = phoneList.get(position);
                    DialogUtils.showDialog(context, delTip + ":" + phoneNum + "?", DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            super.onClick(dialog, id);
                            // The number is read again at confirm time; the list on screen only
                            // changes after fromDeviceGSMSmsSetOk leads to a fresh info reply.
                            GlobalVars.soLib.thinkerHandle.toDeviceGSMSmsSet(GlobalVars.currentHome.mHomeId,
                                    GlobalVars.editHost.mDeviceId, "delete", phoneList.get(position));
                            showLoadIngDialog();
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
                }
            }
        }));
        // The first fetch; the screen keeps its layout defaults until fromDeviceGSMInfoGetOk
        // arrives.
        GlobalVars.soLib.thinkerHandle.toDeviceGSMInfoGet(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any received action cancels the pending timeout and hides the HUD, whether or not it
        // answers the request that armed them.
        handler.removeCallbacks(timeOutRunnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "fromDeviceGSMInfoGetOk":
                setModel();
                String selfNum = GlobalVars.gsmModelInfo.mSelfNum;
                // With no own number reported, the module state picks the text; states without a
                // case leave the previous text in place.
                if (TextUtils.isEmpty(selfNum)) {
                    switch (GlobalVars.gsmModelInfo.mState) {
                        case NIL:
                            simNum.setText(getResources().getString(R.string.text_sim_card_num) + getResources().getString(R.string.text_no_gsm_model));
                            break;
                        case NO_SIM:
                            simNum.setText(getResources().getString(R.string.text_sim_card_num) + getResources().getString(R.string.text_no_sim_card));
                            break;
                        case USABLE:
                            simNum.setText(getResources().getString(R.string.text_sim_card_num) + "--");
                            break;
                        case BUSY:
                            simNum.setText(getResources().getString(R.string.text_sim_card_num) + getResources().getString(R.string.text_gsm_is_busy));
                            break;

                        default:
                            break;
                    }
                } else {
                    simNum.setText(getResources().getString(R.string.text_sim_card_num) + selfNum);
                }
                // Kept in the field so a later switch toggle resends the same number.
                phoneCallNumbe = GlobalVars.gsmModelInfo.mCallNum;
                if (TextUtils.isEmpty(phoneCallNumbe)) {
                    callNum.setText("--");
                } else {
                    callNum.setText(phoneCallNumbe);
                }
                if (GlobalVars.gsmModelInfo.mCallEn) {
                    callSwitch.setChecked(true);
                } else {
                    callSwitch.setChecked(false);
                }
                // The old list is emptied and the field then points at the device's mSmsList, so
                // later size checks and item lookups in onItemClick follow the device's list.
                phoneList.clear();
                phoneList = GlobalVars.gsmModelInfo.mSmsList;
                adapter.setDatas(phoneList);
                wrapper.notifyDataSetChanged();

                // A language value without a case leaves the previous label shown.
                switch (GlobalVars.gsmModelInfo.mLanguage){
                    case ENGLISH:
                        languageText.setText("English");
                        break;
                    case SIMPLIFIED_CHINESE:
                        languageText.setText("简体中文");
                        break;
                    case TRADITIONAL_CHINESE:
                        languageText.setText("繁體中文");
                        break;

                }

                break;
            case "fromDeviceGSMModelSetOk":
            case "fromDeviceGSMLangSetOk":
            case "fromDeviceGSMCallSetOk":
            case "fromDeviceGSMSmsSetOk":
                // Set replies carry nothing to show here; a new info request refreshes everything,
                // and its reply comes back through this same method.
                GlobalVars.soLib.thinkerHandle.toDeviceGSMInfoGet(GlobalVars.currentHome.mHomeId,
                        GlobalVars.editHost.mDeviceId);
                break;

            default:
                break;
        }
    }

    /**
     * Builds "Mode:" plus the mode label; a mode without a case shows "--".
     */
    private void setModel() {
        switch (GlobalVars.gsmModelInfo.mModel) {
            case NORMAL:
                model.setText(getResources().getString(R.string.text_Mode) + ":" + getResources().getString(R.string.text_normal_mode));
                break;
            case LINK_DROP:
                model.setText(getResources().getString(R.string.text_Mode) + ":" + getResources().getString(R.string.text_offline_mode));
                break;
            case CLOSE:
                model.setText(getResources().getString(R.string.text_Mode) + ":" + getResources().getString(R.string.text_disable));
                break;

            default:
                model.setText(getResources().getString(R.string.text_Mode) + ":--");
                break;
        }
    }

    /**
     * Type 0 offers the working modes and any other type the SMS languages, with a text header
     * that the wrapper places at position 0.
     */
    private void showListDialog(final int type) {
        CommonAdapter mAdapter = new CommonAdapter<String>(context, R.layout.home_edit_list_item, getItems(type)) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_name, s);
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }


        };

        TextView headerView = new TextView(context);
        ViewGroup.LayoutParams lp = null;
        // The mode header wraps its content because it carries the mode tip over several lines,
        // while the language header has a fixed 50dp height.
        if (type == 0) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setPadding(50, 20, 50, 30);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
            headerView.setPadding(0, 0, 0, 0);
        }


        headerView.setLayoutParams(lp);
        headerView.setGravity(Gravity.CENTER);
        headerView.setBackgroundColor(getResources().getColor(R.color.white));
        headerView.setText(getHeaderText(type));
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        headerAndFooterWrapper.addHeaderView(headerView);
        new CustomItemDialog.Builder().create(context, headerAndFooterWrapper, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the header and sends nothing.
                if (position == 0) {
                    return;
                }
                if (type == 0) {
                    // The chosen row indexes the enum by position - 1; for example the second row
                    // maps to GSMModelModel.values()[1], so getItems must list labels in the
                    // enum's declaration order.
                    GlobalVars.soLib.thinkerHandle.toDeviceGSMModelSet(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, "set", GSMModelModel.values()[position - 1]);
                } else {
                    // As with modes, row n maps to LanguageType.values()[n - 1], so the label
                    // order in getItems must match that enum's order.
                    GlobalVars.soLib.thinkerHandle.toDeviceGSMLangSet(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, LanguageType.values()[position - 1]);

                }
                showLoadIngDialog();
            }
        }).show();
    }

    /**
     * The order of these labels fixes which enum value each row sends in showListDialog.
     */
    private List<String> getItems(int type) {

        List<String> mDatas = new ArrayList<>();
        if (type == 0) {
            mDatas.add(getResources().getString(R.string.text_normal_mode));
            mDatas.add(getResources().getString(R.string.text_offline_mode));
            mDatas.add(getResources().getString(R.string.text_disable));
        } else {
            mDatas.add("简体中文");
            mDatas.add("繁體中文");
            mDatas.add("English");

        }
        return mDatas;
    }

    /**
     * The mode header stacks the title, a blank line, the offline-mode tip and a trailing line
     * break; the language header is the title alone.
     */
    private String getHeaderText(int type) {
        if (type == 0) {
            return getString(R.string.text_set_mode) + "\n\n" + getString(R.string.text_offline_mode_tip) + "\n";
        } else {
            return getString(R.string.text_language_setting);
        }
    }

    @Override
    public void rightClick() {
        showListDialog(0);
    }

    private void showLoadIngDialog() {
        SimpleHUD.showLoadingMessage(context,
                getResources().getString(R.string.text_requesting), false);
        // If no broadcast arrives within 5000 ms, TimeOutRunnable hides the HUD and reports the
        // timeout.
        handler.postDelayed(timeOutRunnable, 5000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gsm_test:
                // A test is skipped until info has loaded, and while the module reports BUSY.
                if(GlobalVars.gsmModelInfo == null || GlobalVars.gsmModelInfo.mState == GSMModelState.BUSY){
                    return;
                }
                DialogUtils.showDialog(context, R.string.text_execute_gsm, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                super.onClick(dialog, id);
                                // The test reuses the current mode with the "test" action and
                                // starts neither the loading HUD nor the timeout.
                                GlobalVars.soLib.thinkerHandle.toDeviceGSMModelSet(GlobalVars.currentHome.mHomeId,
                                        GlobalVars.editHost.mDeviceId, "test", GlobalVars.gsmModelInfo.mModel);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;

            case R.id.call_me_switch:
                isSwitchSet = true;
                // The switch has already toggled when its click listener runs, so isChecked is the
                // new wanted state, sent with the current call number.
                GlobalVars.soLib.thinkerHandle.toDeviceGSMCallSet(GlobalVars.currentHome.mHomeId,
                        GlobalVars.editHost.mDeviceId, callSwitch.isChecked(), phoneCallNumbe);
                showLoadIngDialog();
                break;

            case R.id.ll_call_number:
                initDialog(1);
                break;

            default:
                break;
        }
    }

    private void initDialog(final int type) {
        // Type 0 adds an SMS number; any other type replaces the call-back number and keeps the
        // switch's current state.
        customBuilder = DialogUtils.showDialog(context, R.string.text_register_hint_phone, DialogType.InputNumber, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                super.onClick(dialog, id);
                String editString = customBuilder.getEditString();
                // Entries shorter than 11 characters are rejected; a 10-digit entry only shows a
                // toast, and nothing is sent.
                if (editString.length() < 11) {
                    ToastUtils.show(context, R.string.text_invalid_number);
                    return;
                } else {
                    if (type == 0) {
                        GlobalVars.soLib.thinkerHandle.toDeviceGSMSmsSet(GlobalVars.currentHome.mHomeId,
                                GlobalVars.editHost.mDeviceId, "insert", editString);
                    } else {
                        GlobalVars.soLib.thinkerHandle.toDeviceGSMCallSet(GlobalVars.currentHome.mHomeId,
                                GlobalVars.editHost.mDeviceId, callSwitch.isChecked(), editString);
                    }
                    showLoadIngDialog();
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Runs only if no broadcast cancelled it first; after a switch tap it flips the switch back,
     * because the switch already showed the new state before the device answered.
     */
    class TimeOutRunnable implements Runnable {

        @Override
        public void run() {
            SimpleHUD.dismiss();
            if (isSwitchSet) {
                isSwitchSet = false;
                callSwitch.setChecked(!callSwitch.isChecked());
            }
            ToastUtils.show(context, getResources().getString(R.string.text_request_time_out));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared so the next screen starts with no info, a case the test button's null check
        // guards.
        GlobalVars.gsmModelInfo = null;
    }
}
