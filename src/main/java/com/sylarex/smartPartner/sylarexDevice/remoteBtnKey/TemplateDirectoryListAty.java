/*
 * Lists the channel templates that TVATBChannelUtil fetches in mode 1 and opens
 * TemplateChannelListActivity for the tapped one, passing its row position as the index. Loads run
 * on creation and on each swipe refresh, each guarded by a 5 second timeOut that the callback
 * cancels. When the channel screen finishes with result 2, this screen also returns 2 and closes,
 * so a save or the size-5 case there unwinds both screens.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteBtnKey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.VerticalSpaceItemDecoration;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.rc.TVATBChannelUtil;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ChannelInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class TemplateDirectoryListAty extends BaseActivity implements TVATBChannelUtil.ChannelHttpResult {

    private RecyclerView listView;
    private SwipeRefreshLayout refreshView;
    private CommonAdapter<ChannelInfo> adapter;
    /**
     * Replaced wholesale by each successful callback; only the names are shown.
     */
    private List<ChannelInfo> channels;
    private TVATBChannelUtil channelUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_directory_list_layout);
        initView();
    }

    @Override
    public void initView() {
        refreshView = findViewById(R.id.refresh_view);
        listView = findViewById(R.id.directory_list);
        refreshView.setColorSchemeResources(R.color.tab_text_color_sel);
        listView.setLayoutManager(new LinearLayoutManager(context));
        channels = new ArrayList<>();
        adapter = new CommonAdapter<ChannelInfo>(context, R.layout.directory_list_item,channels) {
            @Override
            public void convert(ViewHolder holder, ChannelInfo info, int position) {
                holder.setText(R.id.name,info.mName);
            }
        };
        listView.addItemDecoration(new VerticalSpaceItemDecoration(2));
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new RecyclerItemClickListener(context, listView, new OnItemClickListenerImp(){
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context,TemplateChannelListActivity.class);
                // The row position is passed as the template index, which the channel screen hands
                // to its own mode 2 request.
                intent.putExtra("index",position);
                startActivityForResult(intent,1);
            }
        }));
        // 获取频道列表  1 获取app 数据   2 获取设备的数据
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        // Here the timeout is posted before the request starts, and on refresh after it; either
        // way the callback removes it.
        handler.postDelayed(timeOut, 5000);
        channelUtil = new TVATBChannelUtil(context, 1, 0, this);
        channelUtil.execute("");
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new util is made per refresh, and no HUD is shown because the swipe spinner is
                // already visible.
                channelUtil = new TVATBChannelUtil(context, 1, 0, TemplateDirectoryListAty.this);
                channelUtil.execute("");
                handler.postDelayed(timeOut, 5000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2 from the channel screen closes this one with the same code; any other result,
        // such as a back press, keeps the list open.
        if (resultCode == 2){
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getChannelCallback(List<ChannelInfo> list, int size, int result) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeOut);
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // Only result 0 replaces the list; failures just clear the HUD, the timeout and the
        // spinner.
        if (result == 0) {
            this.channels = list;
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after 5000 ms without a callback and only reports the timeout; the list stays as it
     * was.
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
}
