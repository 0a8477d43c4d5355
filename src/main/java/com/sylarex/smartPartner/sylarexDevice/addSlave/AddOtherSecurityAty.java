/*
 * Lists the security sensor types from the security_type string array as a three-column grid and
 * returns the tapped one to the caller. The adapter draws each cell from the name at a position
 * and the icon at the same position of icon, so cells, names and icons share one index. A tap puts
 * the name and its position, as "type", into the result with RESULT_OK and closes the page.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AddOtherSecurityAty extends BaseActivity {

    String[] securityName;
    private RecyclerView mGridView;
    private CommonAdapter<String> mAdapter;
    private List<String> mDatas;

    // 0 人体 1 门磁 2 烟感 3 燃气 4 紧急情况 5 震动感应 6 水浸 其它 7
    int[] icon = {R.drawable.dev_rf315m_pir_online, R.drawable.dev_rf315m_door_online,
            R.drawable.dev_rf315m_smoke_online, R.drawable.dev_rf315m_gas_online,
            R.drawable.dev_rf315m_sos_online, R.drawable.dev_rf315m_shake_online,
            R.drawable.dev_rf315m_water_leak_online, R.drawable.dev_rf315m_other_online,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_choose);
        initView();

    }

    @Override
    public void initView() {
        mGridView = (RecyclerView) findViewById(R.id.gridview);
        // Replaces the grid's layout params with full width and content height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(params);

        // The array's order sets each entry's position, which is also its icon index and the
        // "type" returned; more names than icon's eight entries would throw in convert.
        securityName = getResources().getStringArray(R.array.security_type);
        mDatas = new ArrayList<String>();
        // Copies the names into a list for the adapter and for the tap handler.
        for (int i = 0; i < securityName.length; i++) {
            mDatas.add(securityName[i]);
        }
        mAdapter = new CommonAdapter<String>(context, R.layout.gridview_choose_item, mDatas) {

            @Override
            public void convert(ViewHolder holder, String t, int position) {
                holder.setImageResource(R.id.icon, icon[position]);
                holder.setText(R.id.name, t);
            }

        };

        mGridView.setLayoutManager(new GridLayoutManager(context, 3));
        mGridView.setAdapter(mAdapter);

        mGridView.addOnItemTouchListener(new RecyclerItemClickListener(context, mGridView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("name", mDatas.get(position));
                // The position is returned as the type, so the caller reads type 0 as the first
                // entry of the array.
                mBundle.putInt("type", position);
                intent.putExtras(mBundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child result with code 1101 closes this page as well; the result is passed on to super
        // in every case.
        if (resultCode == 1101) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
