/*
 * Shows the channel list of one template, lets the user delete or add channels locally, and saves
 * the whole list to the edited host. The template position arrives as the index extra and is
 * handed to TVATBChannelUtil in mode 2, which reports back through getChannelCallback. A 5 second
 * timeOut runnable covers both the first load and swipe refreshes. Deletions and additions only
 * change the in-memory channels list; nothing reaches the device until the toolbar save action
 * calls setChannelList and closes with result 2.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteBtnKey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.VerticalSpaceItemDecoration;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.rc.TVATBChannelUtil;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ChannelInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class TemplateChannelListActivity extends BaseActivity implements TVATBChannelUtil.ChannelHttpResult, CommonToolbar.RightListener {

    private CommonToolbar title;
    private RecyclerView listView;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Backing list for edits and for the save call; it is replaced by the fetched list on a
     * successful callback.
     */
    private ArrayList<ChannelInfo> channels;
    private CommonAdapter<ChannelInfo> adapter;
    /**
     * Kept so the add dialog's confirm handler can read both input fields from the builder that
     * created the dialog.
     */
    private CustomAlertDialog.Builder builder;
    private SwipeRefreshLayout refreshView;
    private TVATBChannelUtil channelUtil;
    /**
     * Position of the template chosen on the directory screen; defaults to 0.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_directory_list_layout);
        initView();
    }

    @Override
    public void initView() {
        index = getIntent().getIntExtra("index", 0);
        refreshView = findViewById(R.id.refresh_view);
        listView = findViewById(R.id.directory_list);
        title = findViewById(R.id.title);
        title.setRightText(getString(R.string.text_save));
        channels = new ArrayList<>();
        adapter = new CommonAdapter<ChannelInfo>(context, R.layout.channel_list_item, channels) {
            @Override
            public void convert(ViewHolder holder, ChannelInfo channelInfo, int position) {
                holder.setText(R.id.ch_name, channelInfo.mName);
                holder.setText(R.id.text_channel, channelInfo.mChannel);
                // The delete button hands the row's channel and its bind-time position to the
                // confirm dialog.
                holder.getView(R.id.btn_del_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelDialog(channelInfo, position);
                    }
                });
                // The last row gets the bottom rounded shape and the first row the top one; the
                // last check comes first, so a single row (position 0 of 1) gets the bottom shape.
                if (position == getItemCount() - 1) {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_buttom_round_shape_selector);
                } else if (position == 0) {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_top_round_shape_selector);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.listview_item_selector);
                }
            }
        };
        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.addItemDecoration(new VerticalSpaceItemDecoration(2));
        wrapper = new HeaderAndFooterWrapper(adapter);
        listView.setAdapter(wrapper);
        View footView = LayoutInflater.from(context).inflate(R.layout.channel_list_foot_layout, listView, false);
        wrapper.addFootView(footView);
        footView.findViewById(R.id.ll_add_self).setOnClickListener(this);
        // Only the manual add entry is offered in the footer; the template add entry is hidden.
        footView.findViewById(R.id.ll_add_template).setVisibility(View.GONE);
        getChannelList(false);
        title.setRightClick(this);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getChannelList(true);
            }
        });
    }

    // 获取频道列表  1 获取app 数据   2获取设备的数据
    private void getChannelList(boolean isRefresh) {
        // A swipe refresh already shows its own spinner, so the HUD is only shown for the first
        // load.
        if (!isRefresh){
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        }
        // A new util is made for each request, using mode 2 with the template index, unlike mode 1
        // with 0 on the directory screen.
        channelUtil = new TVATBChannelUtil(context, 2, index, this);
        channelUtil.execute("");
        // Each request posts another timeOut; removeCallbacks in the callback clears every pending
        // post of it.
        handler.postDelayed(timeOut, 5000);
    }

    private void showDelDialog(ChannelInfo channel, final int pos) {
        String msg = getString(R.string.text_sure_del_channel) + channel.mName;
        DialogUtils.showDialog(context, msg, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Removes by position from the channels field; confirming this dialog is
                        // the only way a row leaves the list.
                        channels.remove(pos);
                        wrapper.notifyDataSetChanged();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_add_self) {
            // Both input fields must be non-empty; otherwise confirm returns without adding
            // anything.
            builder = DialogUtils.showDialog(context, R.string.text_input_channel_info, DialogType.TowInputDialog,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            String name = builder.getEditString();
                            String msg = builder.getEdit1String();
                            if (TextUtils.isEmpty(name)) {
                                return;
                            }
                            if (TextUtils.isEmpty(msg)) {
                                return;
                            }
                            ChannelInfo channel = new ChannelInfo(name, msg, false);
                            channels.add(channel);
                            wrapper.notifyDataSetChanged();
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
        }
    }

    /**
     * Fires only if no callback arrives within 5000 ms; it clears the HUD and refresh spinner and
     * shows a timeout toast, leaving the list unchanged.
     */
    private Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            if (refreshView.isRefreshing()) {
                refreshView.setRefreshing(false);
            }
            ToastUtils.show(context, R.string.text_request_time_out);
        }
    };

    @Override
    public void getChannelCallback(List<ChannelInfo> list, int size, int result) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeOut);
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // Non-zero results keep the current list after the indicators are cleared.
        if (result == 0) {
            // A size of exactly 5 closes the screen with result 2 instead of showing the list, and
            // the directory screen then passes that result up.
            if (size == 5){
                setResult(2);
                finish();
            }else {
                // The cast requires the util to return an ArrayList; the field is reassigned so
                // later edits and the save work on the fetched list.
                channels = (ArrayList<ChannelInfo>) list;
                adapter.setDatas(list);
                wrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void rightClick() {
        // Sends the current list, including unsaved local edits, to the edited host in the current
        // home, then returns result 2 without waiting for a reply.
        GlobalVars.soLib.rcHandle.setChannelList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, channels);
        setResult(2);
        finish();
    }


}
