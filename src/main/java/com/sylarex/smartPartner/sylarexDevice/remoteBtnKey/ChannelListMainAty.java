/*
 * Shows a device's channel list and a grid of up to eight favourite channels, and sends a
 * channel's digits as remote key codes when one is tapped. getChannelInfos loads the full list and
 * copies the entries flagged mCommon into commonInfos. Both lists hold the same ChannelInfo
 * objects, so flipping a favourite flag shows up in both views. Admins can rename, add (by hand or
 * from a template screen) and delete entries, but these changes stay in memory until the toolbar
 * save button calls setChannelList. Control results come back as broadcasts and are shown as
 * toasts.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteBtnKey;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.SpacesItemDecoration;
import com.sylarex.smartPartner.decoration.VerticalSpaceItemDecoration;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.smartPartner.utils.rc.LibRcRemoteCtrlHelper;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.gl.ChannelCode;
import com.gl.ChannelInfo;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListMainAty extends BaseActivity implements CommonToolbar.RightListener {

    private LinearLayout noChannelTip;
    private RecyclerView commonList, channelList;
    private CommonToolbar toolbar;
    private TextView setBtn;
    private View llTopTitle;
    private CommonAdapter<ChannelInfo> commonListAdapter;
    /**
     * Full channel list from rcHandle. Each getChannelInfos call replaces it with a new list, so
     * any adapter holding the old reference must be given the new one.
     */
    private ArrayList<ChannelInfo> channelInfos;
    /**
     * Favourites subset. After it is first created it is only cleared and refilled, so the grid
     * adapter built on it keeps pointing at the current contents.
     */
    private List<ChannelInfo> commonInfos;
    /**
     * Edit mode, flipped by the set button and copied into ChannelListAdapter through setIdEdit,
     * which keeps its own flag.
     */
    private boolean isEdit;
    private boolean isAdmin;
    /**
     * Kept in a field so the dialog's confirm callback can read back the typed name and channel.
     */
    private CustomAlertDialog.Builder builder;
    private ChannelListAdapter channelAdapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Built on first use and then reused, so the two menu labels are looked up only once.
     */
    private List<String> dialogItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_list_main_lay);
        // Success and failure of a channel send arrive as these two broadcast actions, which
        // onMyReceive turns into toasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerChannelCtrlOk");
        intentFilter.addAction("thinkerChannelCtrlFail");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        commonList = (RecyclerView) findViewById(R.id.common_list);
        channelList = (RecyclerView) findViewById(R.id.channel_list);
        noChannelTip = (LinearLayout) findViewById(R.id.no_channel_tip);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        llTopTitle = findViewById(R.id.channel_layout);
        TextView txtTitle = (TextView) llTopTitle.findViewById(R.id.text_title);
        txtTitle.setText(R.string.text_all_channle);
        llTopTitle.setBackgroundResource(R.drawable.listview_item_top_round_shape_normal);
        // Decides whether the set button, the add footer and the save action are wired up further
        // down.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        getChannelInfos();
        // With no favourites the empty tip shows. With no channels at all the "all channels"
        // header is hidden, and the tip is shown again below.
        if (commonInfos.size() == 0) {
            noChannelTip.setVisibility(View.VISIBLE);
        }
        if (channelInfos.size() == 0) {
            llTopTitle.setVisibility(View.GONE);
        }
        commonList.addItemDecoration(new SpacesItemDecoration(3, 10, true));
        commonList.setLayoutManager(new GridLayoutManager(context, 3));
        commonListAdapter = new CommonAdapter<ChannelInfo>(context, R.layout.common_channel_list_item, commonInfos) {
            @Override
            public void convert(ViewHolder holder, ChannelInfo channelInfo, int position) {
                holder.setText(R.id.channel_name, channelInfo.mName);
            }
        };
        commonList.setAdapter(commonListAdapter);
        channelAdapter = new ChannelListAdapter(context, R.layout.channel_list_item_layout, channelInfos);
        channelList.setLayoutManager(new LinearLayoutManager(context));
        // Wrapping the adapter lets a footer be appended for admins, so list changes must be
        // notified on the wrapper rather than on channelAdapter.
        wrapper = new HeaderAndFooterWrapper<ChannelInfo>(channelAdapter);
        channelList.addItemDecoration(new VerticalSpaceItemDecoration(2));
        channelList.setAdapter(wrapper);
        if (isAdmin) {
            setBtn = (TextView) llTopTitle.findViewById(R.id.btn_set);
            setBtn.setVisibility(View.VISIBLE);
            View foot = LayoutInflater.from(context).inflate(R.layout.channel_list_foot_layout, channelList, false);
            wrapper.addFootView(foot);
            toolbar.setRightText(getResources().getString(R.string.text_save));
            toolbar.setRightClick(this);
            setBtn.setOnClickListener(this);
            foot.findViewById(R.id.ll_add_self).setOnClickListener(this);
            foot.findViewById(R.id.ll_add_template).setOnClickListener(this);
        }
        if (channelInfos.size() == 0) {
            noChannelTip.setVisibility(View.VISIBLE);
        }
        // Tapping a favourite sends it straight away; the grid has no edit mode.
        commonList.addOnItemTouchListener(new RecyclerItemClickListener(context, commonList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                sendCtrCode(commonInfos.get(position));
            }
        }));
    }

    /**
     * Key code for each digit, indexed by the digit 0-9. It is built from GlobalVars.editHost on
     * the first send and reused on every later send.
     */
    private int channelNumBtn[];

    private void sendCtrCode(ChannelInfo channelInfo) {
        if (channelNumBtn == null) {
            switch (GlobalVars.editHost.mMainType) {
                case DATABASE:
                    // mSubType is used as an ordinal into DatabaseType. A TV picks the TV digit
                    // keys, and every other subtype gets the STB digit keys.
                    if (DatabaseType.values()[GlobalVars.editHost.mSubType] == DatabaseType.TV) {
                        channelNumBtn = new int[]{DbTvKeyType.TV_0.ordinal(), DbTvKeyType.TV_1.ordinal(),
                                DbTvKeyType.TV_2.ordinal(), DbTvKeyType.TV_3.ordinal(),
                                DbTvKeyType.TV_4.ordinal(), DbTvKeyType.TV_5.ordinal(),
                                DbTvKeyType.TV_6.ordinal(), DbTvKeyType.TV_7.ordinal(),
                                DbTvKeyType.TV_8.ordinal(), DbTvKeyType.TV_9.ordinal()};
                    } else {
                        channelNumBtn = new int[]{DbStbKeyType.STB_0.ordinal(), DbStbKeyType.STB_1.ordinal(),
                                DbStbKeyType.STB_2.ordinal(), DbStbKeyType.STB_3.ordinal(),
                                DbStbKeyType.STB_4.ordinal(), DbStbKeyType.STB_5.ordinal(),
                                DbStbKeyType.STB_6.ordinal(), DbStbKeyType.STB_7.ordinal(),
                                DbStbKeyType.STB_8.ordinal(), DbStbKeyType.STB_9.ordinal()};
                    }
                    break;
                case CUSTOM:
                    // Custom remotes use ten consecutive codes starting one past CTL_0's ordinal,
                    // so digit d maps to CTL_0.ordinal() + 1 + d.
                    int baseNum = KeyType.CTL_0.ordinal() + 1;
                    channelNumBtn = new int[]{baseNum, baseNum + 1, baseNum + 2,
                            baseNum + 3, baseNum + 4, baseNum + 5,
                            baseNum + 6, baseNum + 7, baseNum + 8,
                            baseNum + 9};
                    break;
            }
        }
        // Each digit of the channel number maps to the key code of that digit
        char[] charArray = channelInfo.mChannel.toCharArray();
        // mChannel must hold only decimal digits, because Integer.valueOf parses each character;
        // for example "105" becomes the bytes for keys 1, 0 and 5, in that order. The byte cast
        // keeps only the low 8 bits of each key code.
        ArrayList<Byte> channelCode = new ArrayList<>();
        for (char ch : charArray) {
            int position = Integer.valueOf(String.valueOf(ch));
            channelCode.add((byte) channelNumBtn[position]);
        }
        // Custom remotes send the digit key codes as they are, with no real-code lookup.
        if (GlobalVars.editHost.mMainType == DeviceMainType.CUSTOM) {
            GlobalVars.soLib.rcHandle.ctrlIrChannelReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, channelCode);
        } else {
            RcStateInfo rcStateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            // File ids of 10000 and above go through the asynchronous per-digit lookup. Lower ids
            // are resolved one after another with LibRcCodeUtil and sent in a single request.
            if (rcStateInfo.mFileId >= 10000) {
                getRemoteDbChannelCodes(channelInfo.mChannel);
            } else {
                ArrayList<ChannelCode> channelCodes = new ArrayList<>();
                for (byte keyType : channelCode) {
                    byte[] realCode = LibRcCodeUtil.getTVSTBLibRealCode(context, rcStateInfo.mFileId,
                            keyType, DatabaseType.values()[GlobalVars.editHost.mSubType]);
                    ChannelCode code = new ChannelCode(keyType, realCode);
                    channelCodes.add(code);
                }
                GlobalVars.soLib.rcHandle.ctrlDbChannelReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, channelCodes);
            }
        }
    }

    /**
     * Number of digits in the channel being sent; the lookup chain sends only once this many codes
     * have been collected.
     */
    private int channelNumCount;
    private RcStateInfo rcStateInfo;
    /**
     * Codes collected by the lookup chain, in digit order. They are cleared at the start of every
     * new send.
     */
    private ArrayList<ChannelCode> remoteLibChannelCodes = new ArrayList<>();

    /**
     * Starts the asynchronous lookup for a channel string. It takes a fresh RcStateInfo that every
     * lookup in the chain uses.
     */
    private void getRemoteDbChannelCodes(String channelInfo) {
        char[] charArray = channelInfo.toCharArray();
        channelNumCount = charArray.length;
        remoteLibChannelCodes.clear();
        rcStateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // An empty channel string starts no lookup, so nothing is sent.
        if (charArray.length > 0) {
            getChannelCodes(charArray, 0);
        }
    }

    // Looks up the codes one digit at a time and sends them once all digits are collected
    private void getChannelCodes(final char[] charArray, final int position) {
        // Stops the recursion once every digit has been handled.
        if (position >= charArray.length) {
            return;
        }
        int index = Integer.valueOf(String.valueOf(charArray[position]));
        final byte key = (byte) channelNumBtn[index];
        // Each lookup starts only from the previous one's success callback, so codes are added
        // strictly in digit order and only one lookup runs at a time.
        new LibRcRemoteCtrlHelper(context, key, GlobalVars.editHost, rcStateInfo, new LibRcRemoteCtrlHelper.OnCheckTVSTBRealCodeCallBack() {
            @Override
            public void onSucceeded(String typeName, byte[] rcCmd) {
                ChannelCode channelCode = new ChannelCode(key, rcCmd);
                remoteLibChannelCodes.add(channelCode);
                // For example, "12" sends once, after the second successful lookup, with both
                // codes together.
                if (remoteLibChannelCodes.size() == channelNumCount) {
                    GlobalVars.soLib.rcHandle.ctrlDbChannelReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, remoteLibChannelCodes);
                    Log.e("getChannelCodes", "onSucceeded: " + remoteLibChannelCodes.size());
                } else {
                    getChannelCodes(charArray, position + 1);
                }
            }

            // A failed lookup starts no further lookup, and nothing is sent for this channel.
            @Override
            public void onFailed(String errcode) {

            }
        }).checkRealCode();
    }

    /**
     * Reloads channelInfos from rcHandle and rebuilds commonInfos in place from the entries whose
     * mCommon is set.
     */
    private void getChannelInfos() {
        if (commonInfos == null) {
            commonInfos = new ArrayList<>();
        } else {
            commonInfos.clear();
        }
        channelInfos = GlobalVars.soLib.rcHandle.getChannelList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        for (ChannelInfo channelInfo : channelInfos) {
            if (channelInfo.mCommon) {
                commonInfos.add(channelInfo);
            }
        }
    }

    /**
     * Handles the admin-only controls: the edit toggle, adding by hand, and adding from a
     * template.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set:
                // Edit mode only changes how rows react and which icon they show. Notifying the
                // wrapper rebinds every row with the new mode.
                isEdit = !isEdit;
                channelAdapter.setIdEdit(isEdit);
                wrapper.notifyDataSetChanged();
                if (isEdit) {
                    setBtn.setText(R.string.complete_txt);
                } else {
                    setBtn.setText(R.string.text_setting);
                }
                break;
            case R.id.ll_add_self:
                showInputDialog(false, 0);
                break;
            case R.id.ll_add_template:
                // The request code is not checked on return; onActivityResult reacts to result
                // code 2 alone.
                startActivityForResult(new Intent(context, TemplateDirectoryListAty.class), 1);
                break;
        }
    }

    /**
     * Saves the whole in-memory list, including renames, favourite flags, additions and deletions.
     */
    @Override
    public void rightClick() {
        GlobalVars.soLib.rcHandle.setChannelList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, channelInfos);
        ToastUtils.show(context, R.string.text_save_success);
    }

    /**
     * isEdit here is the parameter, not the field. True edits the entry at position in place;
     * false appends a new entry and ignores position.
     */
    private void showInputDialog(final boolean isEdit, final int position) {
        builder = DialogUtils.showDialog(context, R.string.text_input_channel_info, DialogType.TowInputDialog,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        String name = builder.getEditString();
                        String channel = builder.getEdit1String();
                        // If either field is empty, the dialog closes with no change.
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        if (TextUtils.isEmpty(channel)) {
                            return;
                        }
                        if (isEdit) {
                            ChannelInfo channelInfo = channelInfos.get(position);
                            channelInfo.mName = name;
                            channelInfo.mChannel = channel;
                        } else {
                            // New entries start as non-favourites. The header is shown again in
                            // case the list was empty before.
                            ChannelInfo channelInfo = new ChannelInfo(name, channel, false);
                            channelInfos.add(channelInfo);
                            if (llTopTitle.getVisibility() == View.GONE) {
                                llTopTitle.setVisibility(View.VISIBLE);
                            }
                        }
                        wrapper.notifyDataSetChanged();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
        // The fields are filled after the dialog is built, so editing starts from the entry's
        // current values.
        if (isEdit) {
            builder.setEditString(channelInfos.get(position).mName);
            builder.setEdit1String(channelInfos.get(position).mChannel);
        }
    }

    /**
     * Result code 2 reloads both lists from rcHandle, replacing any unsaved edits. setDatas is
     * needed because getChannelInfos creates a new channelInfos list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            getChannelInfos();
            if (channelInfos.size() != 0) {
                llTopTitle.setVisibility(View.VISIBLE);
            }
            channelAdapter.setDatas(channelInfos);
            commonListAdapter.setDatas(commonInfos);
            wrapper.notifyDataSetChanged();
            commonListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerChannelCtrlOk":
                ToastUtils.show(context, R.string.text_control_suecceed);
                break;
            case "thinkerChannelCtrlFail":
                ToastUtils.show(context, R.string.text_control_fail);
                break;
        }
    }

    /**
     * Menu for one row in edit mode. Item 0 reopens the input dialog to edit the row, and item 1
     * deletes it after a confirmation that names the channel.
     */
    private void showItemDialog(final int editPos) {
        if (dialogItem == null) {
            dialogItem = new ArrayList<>();
            dialogItem.add(getResources().getString(R.string.text_setting));
            dialogItem.add(getResources().getString(R.string.text_delete));
        }
        DialogUtils.showItemDialog(context, dialogItem, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        showInputDialog(true, editPos);
                        break;
                    case 1:
                        String message = getString(R.string.text_sure_del_channel) + channelInfos.get(editPos).mName;
                        DialogUtils.showDialog(context, message, DialogType.Common,
                                new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        // The removal is held in memory until the save button is
                                        // pressed.
                                        channelInfos.remove(editPos);
                                        wrapper.notifyDataSetChanged();
                                    }
                                }, null, true, R.string.text_confirm, R.string.text_cancel);
                        break;
                }
            }
        });
    }

    /**
     * Rows of the full channel list. Tapping a row sends the channel, or opens the edit menu in
     * edit mode, and the favourite star is shown only to admins.
     */
    class ChannelListAdapter extends CommonAdapter<ChannelInfo> {

        private boolean isEdit;

        public ChannelListAdapter(Context context, int layoutId, List<ChannelInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final ChannelInfo channelInfo, final int position) {
            holder.setText(R.id.text_channel_name, channelInfo.mName);
            holder.setText(R.id.text_channle, channelInfo.mChannel);
            // The last data row gets the rounded bottom background so the list's shape closes
            // cleanly.
            if (position == getItemCount() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.listview_item_buttom_round_shape_selector);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.listview_item_selector);
            }
            holder.getView(R.id.item_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        showItemDialog(position);
                    } else {
                        sendCtrCode(channelInfos.get(position));
                    }
                }
            });
            if (!isAdmin) {
                holder.getView(R.id.ll_collect).setVisibility(View.GONE);
            } else {
                // In edit mode the star becomes a settings icon and is made unclickable.
                if (isEdit) {
                    holder.setBackgroundRes(R.id.collect_icon, R.drawable.channel_set);
                    holder.getView(R.id.ll_collect).setClickable(false);
                } else {
                    if (channelInfo.mCommon) {
                        holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_hou);
                    } else {
                        holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_qian);
                    }
                    holder.getView(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (channelInfo.mCommon) {
                                channelInfo.mCommon = false;
                                commonInfos.remove(channelInfo);
                                commonListAdapter.notifyDataSetChanged();
                                holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_qian);
                            } else {
                                // Favourites are capped at eight. With eight already in
                                // commonInfos, another tap only shows a toast and changes nothing.
                                if (commonInfos.size() < 8) {
                                    channelInfo.mCommon = true;
                                    commonInfos.add(channelInfo);
                                    commonListAdapter.notifyDataSetChanged();
                                    holder.setBackgroundRes(R.id.collect_icon, R.drawable.shoucang_hou);
                                } else {
                                    ToastUtils.show(context, R.string.text_common_is_max);
                                }
                            }
                            // Keeps the empty tip in step with whether any favourites remain after
                            // the toggle.
                            if (commonInfos.size() == 0) {
                                noChannelTip.setVisibility(View.VISIBLE);
                            } else if (noChannelTip.getVisibility() == View.VISIBLE) {
                                noChannelTip.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }

        public void setIdEdit(boolean isEdit) {
            this.isEdit = isEdit;
        }
    }
}
