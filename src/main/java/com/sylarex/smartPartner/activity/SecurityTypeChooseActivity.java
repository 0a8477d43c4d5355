/*
 * Lets the user pick one of four security modes, each identified by its string resource id, and
 * returns that pick. The caller passes the current mode's id in "type", defaulting to go-out,
 * which marks the matching row. Tapping a row moves the single selection, and the right toolbar
 * button returns lastChoose with result code 2.
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.SecurityTypeAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.SecurityType;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 布防配置,布防模式选择
 */
public class SecurityTypeChooseActivity extends BaseActivity implements SecurityTypeAdapter.OnItemClickListener {

    private static final String TAG = "SecurityTypeChooseActiv";
    private CommonToolbar titleBar;
    private RecyclerView recyclerView;
    private SecurityTypeAdapter adapter;
    /**
     * These string ids double as the mode identifiers passed in and returned.
     */
    private int[] texts = new int[]{R.string.text_go_out_alarm, R.string.text_at_home_alarm, R.string.text_night_alarm, R.string.text_disarm};
    /**
     * Icons of the modes, in the order of texts.
     */
    private int[] icons = new int[]{R.drawable.icon_go_out_alarm_black, R.drawable.icon_at_home_alarm_black, R.drawable.icon_at_night_alarm_black, R.drawable.icon_disalarm_black};
    private List<SecurityType> datas = new ArrayList<>();
    private int lastChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        initView();
    }

    @Override
    public void initView() {
        titleBar = (CommonToolbar) findViewById(R.id.security_title);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMainTitle(getResources().getString(R.string.text_security_choose));

        // Compared with the ids in texts. If the extra matches none of them, no row is marked, but
        // that value is still returned unchanged if no row is tapped.
        lastChoose = getIntent().getIntExtra("type", R.string.text_go_out_alarm);
        SecurityType data;
        // The bound 4 is the length of both texts and icons.
        for (int i = 0; i < 4; i++) {
            data = new SecurityType();
            data.name = texts[i];
            data.drawable = icons[i];
            Log.e(TAG, "type = " + data.name);
            data.isChoose = lastChoose == data.name;
            datas.add(data);
        }

        adapter = new SecurityTypeAdapter(context, datas, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        titleBar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.putExtra("type", lastChoose);
                SecurityTypeChooseActivity.this.setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    /**
     * Keeps a single selection by clearing every row and then marking the tapped one. lastChoose
     * becomes that row's text id; for example, position 2 gives R.string.text_night_alarm.
     */
    @Override
    public void onItemClick(int position) {
        for (SecurityType type : datas) {
            type.isChoose = false;
        }
        datas.get(position).isChoose = true;
        lastChoose = texts[position];
        adapter.notifyDataSetChanged();

    }
}
