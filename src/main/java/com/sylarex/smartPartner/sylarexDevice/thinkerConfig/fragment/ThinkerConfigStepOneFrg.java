/*
 * First input step of the flow: the user picks or types a Wi-Fi name, types the password, and next
 * hands the SSID, password and device type to step three. A GetWiFiTask fills a suggestion list
 * from the shared results list, which shows while the name field has focus and hides once an entry
 * is picked. After the user follows the "can't get Wi-Fi" link to the permission guide, the scan
 * runs again when the fragment resumes.
 */
package com.sylarex.smartPartner.sylarexDevice.thinkerConfig.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.activity.PermissionGuideActivity;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.decoration.DividerItemDecoration;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.network.GetWiFiTask;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ThinkerConfigStepOneFrg extends BaseFragment implements View.OnFocusChangeListener {

    private final static String TAG = "ThinkerConfigStepOneFrg";
    private EditText ssidTv;
    private EditText passwoerEdt;
    private Button nextBtn;
    private TextView canNotGetWiFiBtn;
    private RecyclerView wifiList;

    /**
     * The adapter holds the same results list instance, so that list must be cleared and refilled
     * in place, never reassigned, with notifyDataSetChanged after each change.
     */
    private CommonAdapter<String> adapter;
    /**
     * Set only when a suggestion is tapped; onClick reads the field text instead, so hand-typed
     * names are passed on as well.
     */
    private String wifiName = "";
    private List<String> results = new ArrayList<>();
    private int devType;
    /**
     * Set when the user leaves for the permission guide; onResume clears it and rescans once.
     */
    private boolean isGoToSetWifi = false;


    @Override
    public View initView(LayoutInflater i) {
        View view = i.inflate(R.layout.fragment_thinker_config_step_one, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        ssidTv = (EditText) view.findViewById(R.id.wifi_name);
        passwoerEdt = (EditText) view.findViewById(R.id.pwd);
        nextBtn = (Button) view.findViewById(R.id.next);
        canNotGetWiFiBtn = (TextView) view.findViewById(R.id.can_not_get_wifi);
        wifiList = (RecyclerView)view.findViewById(R.id.wifi_list);
        adapter = new CommonAdapter<String>(mActivity, R.layout.item_wifi, results) {
            @Override
            public void convert(ViewHolder holder, String o, int position) {
                holder.setText(R.id.item_name,o);
            }
        };
        wifiList.setLayoutManager(new LinearLayoutManager(mActivity));
        wifiList.addItemDecoration(new DividerItemDecoration(mActivity,1.0f,0,
                getResources().getColor(R.color.theme_line_bg)));
        wifiList.setAdapter(adapter);
        wifiList.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, wifiList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Copies the tapped name into the field, puts the cursor at its end and hides the
                // list.
                wifiName = results.get(position);
                ssidTv.setText(wifiName);
                ssidTv.setSelection(wifiName.length());
                wifiList.setVisibility(View.GONE);
            }
        }));
        nextBtn.setOnClickListener(this);
        ssidTv.setOnFocusChangeListener(this);
        canNotGetWiFiBtn.setOnClickListener(this);
        canNotGetWiFiBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        canNotGetWiFiBtn.getPaint().setAntiAlias(true);//抗锯齿
        // Read here because the arguments must already be set when the view is built.
        devType = getArguments().getInt("devType");
    }

    @Override
    public void initData() {
        // Clearing first keeps a rescan from appending the new results after the old ones.
        results.clear();
        adapter.notifyDataSetChanged();
        new GetWiFiTask(mActivity, new GetWiFiTask.GetWIFITaskListener() {
            @Override
            public void onGetResult(List<String> resultList) {
                // An empty scan leaves the list empty and does not change its visibility.
                if(resultList.size() == 0){
                    return;
                }
                results.addAll(resultList);
                wifiList.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans only after a return from the permission guide; other resumes keep the current
        // list.
        if (isGoToSetWifi) {
            isGoToSetWifi = false;
            initData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                ThinkerConfigStepThreeFrg addThinkerStepThreeFrg = new ThinkerConfigStepThreeFrg();
                Bundle bundle = new Bundle();
                // Both values are passed exactly as typed, so an empty field reaches step three as
                // an empty string.
                bundle.putString("SSID", ssidTv.getText().toString());
                bundle.putString("PWD", passwoerEdt.getText().toString());
                bundle.putInt("devType", devType);
                addThinkerStepThreeFrg.setArguments(bundle);
                switchFragment(addThinkerStepThreeFrg);
                break;
            case R.id.can_not_get_wifi:
                startActivity(new Intent(mActivity, PermissionGuideActivity.class));
                // The flag is set as the guide starts, so the onResume that follows the user's
                // return triggers the rescan.
                isGoToSetWifi = true;
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus alone decides visibility, so the list can show while no results are loaded yet.
        if (hasFocus) {
            wifiList.setVisibility(View.VISIBLE);
        } else {
            wifiList.setVisibility(View.GONE);
        }
    }

}
