/*
 * Lists the current home's timed security rules, with a footer row for adding one. onCreate
 * registers for the rule reply broadcasts before initView sends a rule get request and a
 * location-state check. An OK reply copies GlobalVars.autoRuleInfoList into dataList and refreshes
 * the list. A tapped rule is handed to AddTimingAlarmActivity through GlobalVars.editRuleInfo,
 * which onDestroy clears. Only the home admin can open the add screen from the footer.
 */
package com.sylarex.thinker.mine.security;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.adapter.TimingSecurityAdapter;
import com.gl.AutoRuleInfo;
import com.gl.LocationStateAction;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class TimingAlarmActivity extends BaseActivity implements TimingSecurityAdapter.OnItemClickListener {

    private TimeOutRunnable runnable;

    /**
     * Refreshes must go to the wrapper, because it is what the RecyclerView shows, and it also
     * counts the footer.
     */
    private HeaderAndFooterWrapper wrapper;
    /**
     * Shared with the adapter, so it is refilled in place rather than reassigned.
     */
    private List<AutoRuleInfo> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timming_alarm_layout);

        IntentFilter intent = new IntentFilter();
        intent.addAction("securityAutoRuleOk");
        intent.addAction("securityAutoRuleFail");
        setBroadcastRegister(intent);

        initView();

    }

    @Override
    public void initView() {
        RecyclerView sevurity_list = (RecyclerView) findViewById(R.id.sevurity_list);
        TimingSecurityAdapter adapter = new TimingSecurityAdapter(context, dataList, this);
        wrapper = new HeaderAndFooterWrapper(adapter);

        sevurity_list.setItemAnimator(new DefaultItemAnimator());
        sevurity_list.setLayoutManager(new LinearLayoutManager(this));
        sevurity_list.setAdapter(wrapper);

        // Inflating with the list as parent but without attaching gives the footer the
        // RecyclerView's layout params.
        View footer = LayoutInflater.from(this).inflate(R.layout.add_timming_alarm_footer_layout, sevurity_list,false);
        wrapper.addFootView(footer);
        // Clicks go to this activity's onClick, which acts only when the clicked view's id is
        // R.id.ll_footer_add.
        footer.setOnClickListener(this);
        TextView add_text = (TextView) footer.findViewById(R.id.add_text);
        add_text.setText(R.string.text_add_auto_rule);

        // The rule list arrives later as a "securityAutoRuleOk" broadcast handled in onMyReceive.
        GlobalVars.soLib.securityHandle.securityAutoRuleGetReq(GlobalVars.currentHome.mHomeId);
        GlobalVars.soLib.centerHandle.toDeviceLocationState(GlobalVars.currentHome.mHomeId,LocationStateAction.CHECK);
    }

    @Override
    protected void onDestroy() {
        //清空编辑的数据
        GlobalVars.editRuleInfo = null;
        super.onDestroy();
    }

    @Override
    public void onMyReceive(Intent intent) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "securityAutoRuleOk":
                // Replacing the contents keeps the adapter and the global list in the same order,
                // which OnItemClick relies on.
                dataList.clear();
                dataList.addAll(GlobalVars.autoRuleInfoList);
                wrapper.notifyDataSetChanged();
                break;
            case "securityAutoRuleFail":
                // Only a failed "delete" shows a toast; any other failed action is silent.
                String action = intent.getExtras().getString("action");
                if ("delete".equals(action)) {
                    ToastUtils.show(context, R.string.text_operate_fail);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_footer_add) {
            // Anyone but the home admin gets a toast instead of the add screen.
            if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
                Intent footerIntent = new Intent(context, AddTimingAlarmActivity.class);
                startActivity(footerIntent);
            } else {
                ToastUtils.show(context, R.string.text_no_authority);
            }
        }
    }

    @Override
    public void OnItemClick(int position) {
        // position indexes autoRuleInfoList directly; this matches the row because dataList is an
        // ordered copy and the footer comes after every rule row.
        GlobalVars.editRuleInfo = GlobalVars.autoRuleInfoList.get(position);
        Intent intent = new Intent(context, AddTimingAlarmActivity.class);
        intent.putExtra("edPosition",position);
        startActivity(intent);
    }
}
