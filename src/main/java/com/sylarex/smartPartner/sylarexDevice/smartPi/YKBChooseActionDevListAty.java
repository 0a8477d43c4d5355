/*
 * Lists the devices in the current home that are CUSTOM or DATABASE and whose mMd5 matches
 * GlobalVars.editHost, and narrows that list as the user types in a SearchView. getDev builds
 * deviceInfos as the full source list. Each filter pass rebuilds the adapter rows from that
 * source, so clearing the query shows every device again. A result with code 12 for request 10 is
 * passed on to this screen's caller with the same code, and the screen closes.
 */
package com.sylarex.smartPartner.sylarexDevice.smartPi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.sortlist.CharacterParser;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class YKBChooseActionDevListAty extends BaseActivity {

    private RecyclerView devList;
    private SearchView mSearchView;
    private SearchAdapter adapter;
    private CharacterParser characterParser;
    /**
     * The full device list built by getDev. Filtering reads from it but does not change it.
     */
    private List<DeviceInfo> deviceInfos;
    private TextView noSearchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykbmini_action_dev_list_layout);
        initView();
    }

    @Override
    public void initView() {
        devList = (RecyclerView) findViewById(R.id.dev_list);
        mSearchView = (SearchView) findViewById(R.id.searchview);
        noSearchResult = findViewById(R.id.tv_no_result);
        getDev();
        // The adapter gets a separate list, temp, so clearing and refilling its rows in
        // publishResults leaves deviceInfos intact.
        List<DeviceInfo> temp = new ArrayList<>();
        temp.addAll(deviceInfos);
        devList.setLayoutManager(new LinearLayoutManager(context));
        adapter= new SearchAdapter(context, temp);
        devList.setAdapter(adapter);
        characterParser = CharacterParser.getInstance();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The query is lowercased before filtering, and filtering runs on every keystroke.
                // Returning false leaves the SearchView's default handling in place.
                adapter.getFilter().filter(s.toLowerCase());
                return false;
            }
        });

        // recycler view item 点击事件
        devList.addOnItemTouchListener(new RecyclerItemClickListener(context, devList, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                }
        ));
    }

    private void getDev() {
        deviceInfos = new ArrayList<>();
        List<DeviceInfo> temInfo = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo info : temInfo) {
            // A device is kept only if its main type is CUSTOM or DATABASE and its mMd5 equals the
            // host's.
            if ((info.mMainType == DeviceMainType.CUSTOM || info.mMainType == DeviceMainType.DATABASE) && info.mMd5.equals(GlobalVars.editHost.mMd5)) {
                deviceInfos.add(info);
            }
        }
    }

    private class SearchAdapter extends CommonAdapter<DeviceInfo> implements Filterable {

        public SearchAdapter(Context context, List<DeviceInfo> list) {
            super(context, R.layout.scene_action_set_item, list);
        }

        @Override
        public void convert(ViewHolder holder, DeviceInfo devInfo, int position) {
            // 图标
            holder.setImageDrawable(R.id.item_icon, DeviceUtils.getDevDrawable(mContext, devInfo).devIcon);
            // 名称
            holder.setText(R.id.item_name, devInfo.mName);
            // The hint view in the shared item layout is hidden on every row.
            holder.getView(R.id.item_hint).setVisibility(View.GONE);
        }

        //自定义过滤器
        @Override
        public Filter getFilter() {
            return new Filter() {
                //进行过滤
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<DeviceInfo> filterList = new ArrayList<>();
                    //没有过滤的内容，则使用源数据
                    if (!TextUtils.isEmpty(constraint.toString())) {
                        for (DeviceInfo devInfo : deviceInfos) {
                            // A device matches if the text CharacterParser.getSelling returns for
                            // its name starts with the query, or if its lowercased name contains
                            // the query. For example, query "li" matches a device named "Living
                            // Light" through the second test.
                            if (characterParser.getSelling(devInfo.mName).startsWith(constraint.toString()) || devInfo.getName().toLowerCase().contains(constraint)) {
                                filterList.add(devInfo);
                            }
                        }
                    } else {
                        filterList.addAll(deviceInfos);
                    }

                    FilterResults filterResults = new FilterResults();
                    // publishResults reads the count to decide whether to show the no-result
                    // label.
                    filterResults.count = filterList.size();
                    filterResults.values = filterList;

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    //重新赋值过滤内容
                    List<DeviceInfo> list = (List<DeviceInfo>) filterResults.values;
                    mDatas.clear();
                    mDatas.addAll(list);
                    // With zero matches the label is shown; otherwise it is made INVISIBLE, so it
                    // keeps its space in the layout.
                    if(filterResults.count == 0){
                        noSearchResult.setVisibility(View.VISIBLE);
                    }else{
                        noSearchResult.setVisibility(View.INVISIBLE);
                    }
                    SearchAdapter.this.notifyDataSetChanged();
                }
            };
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 12 for request 10 is forwarded; any other result leaves this screen
        // open.
        if(requestCode == 10 && resultCode == 12){
            setResult(12);
            finish();
        }
    }
}
