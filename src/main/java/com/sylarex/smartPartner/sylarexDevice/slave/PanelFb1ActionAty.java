/*
 * Lets the user set, for each output road of a feedback switch device, whether the configured key
 * turns it on, turns it off or leaves it alone, and sends that setting to the host. initView reads
 * the road and device info from the Intent and builds one FbActionState row per entry in row 0 of
 * the GatherUtil table. Tapping a row opens a three-choice dialog that edits that row in place.
 * The toolbar save packs the rows into a SwitchCtrlInfo, encodes it, shows a loading HUD with a
 * 3-second timeout and sends the request. The activity closes when the "thinkerMacroPanelSetOk"
 * broadcast arrives.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.been.FbActionState;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class PanelFb1ActionAty extends BaseActivity {

    /**
     * Road number from the "road" extra, defaulting to 1; it is passed as the first MacroPanelInfo
     * argument on save.
     */
    private int keyRoad;

    /**
     * Only row 0 is read. Its length sets how many rows the list has, and its entries are the row
     * icons.
     */
    private int[][] iconAndDes;
    /**
     * One state per road, in order: index i takes switch note name i + 1 and fills the i-th
     * control and on slots of SwitchCtrlInfo on save.
     */
    private List<FbActionState> beens;
    private CommonAdapter<FbActionState> adapter;
    private CommonToolbar toolbar;
    private TextView tip;
    private RecyclerView recyclerView;

    private ConditionDevInfo devInfo;
    /**
     * Created on the first save and reused, so the same object that was posted is the one removed
     * in onMyReceive.
     */
    private TimeOutRunnable runnable;
    /**
     * Dialog labels are built on the first tap. Their order matters, because showListDialg maps
     * positions 0, 1 and 2 to on, off and not controlled.
     */
    private List<String> item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_dev_list);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(mFilter);
        initView();

    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        tip = (TextView) findViewById(R.id.text_tip);
        recyclerView = (RecyclerView) findViewById(R.id.dev_list);
        toolbar.setMainTitle(R.string.text_fackback_fb);
        toolbar.setRightText(getResources().getString(R.string.text_save));
        tip.setText(R.string.text_please_choose);

        keyRoad = getIntent().getIntExtra("road", 1);

        devInfo = getIntent().getParcelableExtra("fb1Info");

        iconAndDes = GatherUtil.getConditionSlaveItem(devInfo);

        beens = new ArrayList<FbActionState>();
        // Note names are fetched with a 1-based road index, so row 0 shows note 1.
        for (int i = 0; i < iconAndDes[0].length; i++) {
            String name = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, devInfo.devId, i + 1);
            // Every row is created with true for both boolean arguments, so before any edit each
            // road is sent as controlled and on.
            FbActionState bean = new FbActionState(iconAndDes[0][i], name, true, true);
            beens.add(bean);
        }
        adapter = new CommonAdapter<FbActionState>(context, R.layout.slave_condition_item, beens) {
            @Override
            public void convert(ViewHolder holder, FbActionState bean, int position) {
                holder.setBackgroundRes(R.id.item_icon, bean.drawable);
                holder.setText(R.id.item_name, bean.name);
                TextView fbState = holder.getView(R.id.fb_state);
                if (fbState.getVisibility() == View.GONE) {
                    fbState.setVisibility(View.VISIBLE);
                }
                // isCtr takes precedence: an uncontrolled row reads "not control" whatever its
                // isOn value.
                if (bean.isCtr) {
                    if (bean.isOn) {
                        fbState.setText(R.string.text_open);
                    } else {
                        fbState.setText(R.string.text_switch_off);
                    }
                } else {
                    fbState.setText(R.string.text_not_control);
                }
                holder.setImageResource(R.id.selected_icon, R.drawable.arrow_right);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int pos) {
                if (item == null) {
                    item = new ArrayList<>();
                    item.add(getResources().getString(R.string.text_open));
                    item.add(getResources().getString(R.string.text_switch_off));
                    item.add(getResources().getString(R.string.text_not_control));
                }
                showListDialg(pos);
            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                SwitchCtrlInfo info = null;
                // SwitchCtrlInfo takes a leading false, then four control flags, then four on
                // flags. Roads that the device lacks are passed as false; for example, 2 rows fill
                // the first two slots of each group. A size of four or more reads only the first
                // four rows.
                switch (beens.size()) {
                    case 1:
                        info = new SwitchCtrlInfo(false, beens.get(0).isCtr, false, false, false, beens.get(0).isOn, false, false, false);
                        break;
                    case 2:
                        info = new SwitchCtrlInfo(false, beens.get(0).isCtr, beens.get(1).isCtr, false, false, beens.get(0).isOn, beens.get(1).isOn, false, false);
                        break;
                    case 3:
                        info = new SwitchCtrlInfo(false, beens.get(0).isCtr, beens.get(1).isCtr, beens.get(2).isCtr, false, beens.get(0).isOn, beens.get(1).isOn, beens.get(2).isOn, false);
                        break;
                    case 4:
                        info = new SwitchCtrlInfo(false, beens.get(0).isCtr, beens.get(1).isCtr, beens.get(2).isCtr, beens.get(3).isCtr, beens.get(0).isOn, beens.get(1).isOn, beens.get(2).isOn, beens.get(3).isOn);
                        break;
                    default:
                        info = new SwitchCtrlInfo(false, beens.get(0).isCtr, beens.get(1).isCtr, beens.get(2).isCtr, beens.get(3).isCtr, beens.get(0).isOn, beens.get(1).isOn, beens.get(2).isOn, beens.get(3).isOn);
                        break;
                }

                String value = GlobalVars.soLib.actionHandle.getFeedbackSwicthActionValue(info);
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                // The HUD and the 3000 ms timeout are set up before the request is sent, so the
                // timeout also covers a reply that never comes; onMyReceive cancels it on success.
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
                handler.postDelayed(runnable, 3 * 1000);

                // The encoded value is tagged ONE_FBS with the device's sub id and sent for the
                // current home through the host being edited.
                MacroPanelInfo data = new MacroPanelInfo(keyRoad, MacroPanelType.ONE_FBS, devInfo.mSubId, value);
                GlobalVars.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, data);
            }
        });
    }

    /**
     * pos is the tapped row, captured for the dialog callback. Choosing "not controlled" clears
     * only isCtr and leaves isOn as it was, so the earlier on/off value comes back if the row is
     * later set to controlled again.
     */
    private void showListDialg(final int pos) {
        new CustomItemDialog.Builder().create(context, new CommonAdapter<String>(context, R.layout.home_edit_list_item, item) {
            @Override
            public void convert(final ViewHolder holder, final String s, final int i) {
                holder.setText(R.id.item_name, s);
                // The shared list item layout has a selection marker, which this dialog hides
                // because it shows no current choice.
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(final View view, final int pos2) {
                switch (pos2) {
                    case 0:
                        beens.get(pos).isCtr = true;
                        beens.get(pos).isOn = true;
                        break;
                    case 1:
                        beens.get(pos).isCtr = true;
                        beens.get(pos).isOn = false;
                        break;
                    case 2:
                        beens.get(pos).isCtr = false;
                        break;
                    default:
                        break;
                }
                // The whole list is refreshed, so the edited row's label is redrawn through
                // convert.
                adapter.notifyDataSetChanged();
            }
        }).show();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                finish();
                break;
        }
    }

}
