/*
 * Lets the user pick one key road of a feedback switch device for the negation setting and sends
 * that choice to the host. initView sets the road count from the slave type and builds one
 * Fb1NegationData per road, with the first row preselected. The rows are shown through a wrapper
 * that adds a tip footer. Tapping a row makes it the only chosen one. Save checks that a row is
 * chosen, encodes a SwitchCtrlInfo, shows a HUD with a 3-second timeout and sends the request; the
 * "thinkerMacroPanelSetOk" broadcast closes the screen.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.been.Fb1NegationData;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/*
反馈驱动按键相应的取反状态
 */
public class PanelFb1NegationStateAty extends BaseActivity {

    /**
     * Road from the "road" extra, defaulting to 1; it is sent as the first MacroPanelInfo
     * argument.
     */
    private int keyRoad;
    private HeaderAndFooterWrapper wrapper;

    private RecyclerView lsit;
    private CommonToolbar titleBar;
    private CommonAdapter<Fb1NegationData> adapter;


    /**
     * Number of rows. It stays 1 unless initView matches a 2-, 3- or 4-road slave type, and it
     * cannot exceed the four icons in drawable.
     */
    private int road = 1;
    /**
     * One icon per road index, so drawable[i] is the icon for row i.
     */
    private int[] drawable = new int[]{R.drawable.scene_tiaojian_a_select, R.drawable.scene_tiaojian_b_select, R.drawable.scene_tiaojian_c_select, R.drawable.scene_tiaojian_d_select};
    private List<Fb1NegationData> dataList = new ArrayList<Fb1NegationData>();
    private View footVIew;

    private ConditionDevInfo devInfo;
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb1_negation_state_choose_layout);
        // The extras are read before initView because initView uses devInfo at once to find the
        // slave type.
        keyRoad = getIntent().getIntExtra("road", 1);
        devInfo = getIntent().getParcelableExtra("fb1Info");
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(mFilter);
        initView();
    }

    @Override
    public void initView() {
        titleBar = (CommonToolbar) findViewById(R.id.title);
        lsit = (RecyclerView) findViewById(R.id.list);

        // FB1_2 and its neutral variant give 2 roads, FB1_3 and its variant give 3, and the two
        // IO_MODULA types give 4; any other type keeps 1.
        switch (GlobalVars.soLib.roomHandle.getSlaveType(devInfo.subType)) {
            case FB1_2:
            case FB1_NEUTRAL_2:
                road = 2;
                break;
            case FB1_3:
            case FB1_NEUTRAL_3:
                road = 3;
                break;
            case IO_MODULA:
            case IO_MODULA_NEUTRAL:
                road = 4;
                break;
            default:
                break;
        }

        for (int i = 0; i < road; i++) {
            Fb1NegationData data = new Fb1NegationData();
            data.setDrawable(drawable[i]);
            if (i == 0) {
                //默认选中第一个
                data.setChoose(true);
            }
            data.setName(GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.devId, i + 1));
            dataList.add(data);
        }
        footVIew = LayoutInflater.from(context).inflate(R.layout.negation_tip_layout, null);
        adapter = new CommonAdapter<Fb1NegationData>(context, R.layout.fb1_negation_choose_item, dataList) {
            @Override
            public void convert(ViewHolder holder, Fb1NegationData data, int position) {
                holder.setBackgroundRes(R.id.icon, data.getDrawable());
                CheckBox box = (CheckBox) holder.getView(R.id.selected_icon);
                if (data.isChoose()) {
                    box.setChecked(true);
                } else {
                    box.setChecked(false);
                }
                if (!TextUtils.isEmpty(data.getName())) {
                    holder.setText(R.id.key_name, data.getName());
                }
            }
        };
        // The adapter is wrapped so the footer is added after the data rows. From here on, the
        // list is refreshed through the wrapper, not the inner adapter.
        wrapper = new HeaderAndFooterWrapper(adapter);
        lsit.setLayoutManager(new LinearLayoutManager(context));
        lsit.setAdapter(wrapper);
        wrapper.addFootView(footVIew);
        titleBar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // If no row is chosen, a tip dialog is shown and nothing is sent.
                boolean choose = false;
                for (Fb1NegationData data : dataList) {
                    if (data.isChoose()) {
                        choose = true;
                        break;
                    }
                }
                if (!choose) {
                    DialogUtils.showDialog(context, R.string.text_has_no_choose_tip, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    // Here the first argument is true, and row 0's choice fills the A control
                    // slot; every on flag is false. Slots B to D are filled only up to road. For
                    // example, with road 3 and row 2 chosen, A and B are false and C is true.
                    SwitchCtrlInfo info = new SwitchCtrlInfo(true, dataList.get(0).isChoose(), false, false, false, false, false, false, false);
                    switch (road) {
                        case 1:
                            break;
                        case 2:
                            info.mBCtrl = dataList.get(1).isChoose();
                            break;
                        case 3:
                            info.mBCtrl = dataList.get(1).isChoose();
                            info.mCCtrl = dataList.get(2).isChoose();
                            break;
                        case 4:
                            info.mBCtrl = dataList.get(1).isChoose();
                            info.mCCtrl = dataList.get(2).isChoose();
                            info.mDCtrl = dataList.get(3).isChoose();
                            break;
                    }

                    String value = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(info);
                    if (runnable == null) {
                        runnable = new TimeOutRunnable(context);
                    }
                    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
                    // The timeout is posted before the request is sent, and onMyReceive removes it
                    // when the set succeeds.
                    handler.postDelayed(runnable, 3 * 1000);

                    MacroPanelInfo data = new MacroPanelInfo(keyRoad, MacroPanelType.ONE_FBS, devInfo.mSubId, value);
                    GlobalVars.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, data);

                }
            }
        });

        lsit.addOnItemTouchListener(new RecyclerItemClickListener(context, lsit, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos counts only data rows. The footer sits after them, so a tap on the footer
                // gives an index past the end of dataList and is ignored.
                if (pos >= dataList.size()) {
                    return;
                }
                // All flags are cleared before the tapped row is set, so exactly one row stays
                // chosen.
                for (Fb1NegationData data : dataList) {
                    data.setChoose(false);
                }
                dataList.get(pos).setChoose(true);
                wrapper.notifyDataSetChanged();
            }
        }));


    }

    @Override
    public void onMyReceive(Intent intent) {
        // On the set-ok broadcast, the HUD is dismissed and the pending timeout cancelled before
        // finishing, so the timeout cannot fire after the screen closes.
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                finish();
                break;
        }
    }
}
