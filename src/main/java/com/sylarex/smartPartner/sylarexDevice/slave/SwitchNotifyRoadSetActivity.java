/*
 * Lets the user pick one road (A to D) of a multi-road switch and choose whether it should be on
 * or off, then returns the choice to the calling screen as an encoded condition value. initView
 * works out the road count from the edited host's type, hides the rows beyond it, loads each
 * road's name and routes every row and open/close button to onClick. onClick keeps the selection
 * flags and the button colours and icons in step. The toolbar's right button packs the flags into
 * a SwitchCtrlInfo, encodes it through the condition handle and finishes with that string as the
 * result.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.DeviceMainType;
import com.gl.SwitchCtrlInfo;
import com.yiyun.tz.R;

/**
 * Reads the device being edited and the current home from GlobalVars, so both must be set before
 * this screen starts. It writes its answer only through setResult and never saves anything itself.
 */
public class SwitchNotifyRoadSetActivity extends BaseActivity {
    private CommonToolbar title;
    private String aRoadName, bRoadName, cRoadName, dRoadName;
    /**
     * The xCtr flags mark which road is selected, and at most one is true at a time. Each isXon
     * flag holds the on/off choice and can only be true while its road's xCtr is true, because
     * only a row click sets it and the open/close buttons act only on the selected road. All eight
     * start false, so nothing is selected until the user taps a row.
     */
    private boolean aCtr, bCtr, cCtr, dCtr, isAon, isBon, isCon, isDon;
    private Button bntDel;

    private LinearLayout llB, llC, llD;
    private RelativeLayout rlA, rlB, rlC, rlD;
    private View lineB, lineC, lineD;
    /**
     * Road count of the edited host, from 1 to 4, set in initView; any type not listed in its
     * switches gets 4.
     */
    private int fb1Road;

    private TextView nameA, nameB, nameC, nameD;
    private ImageView iconA, iconB, iconC, iconD;
    private TextView openA, openB, openC, openD;
    private TextView closeA, closeB, closeC, closeD;
    private boolean hasPerformClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initView, since every view lookup there depends on
        // it.
        setContentView(R.layout.switch_nitify_road_set_layout);
        initView();
    }

    @Override
    public void initView() {
        // All view references are resolved here before the visibility switch and listener setup
        // below use them, so that order must stay the same.
        title = (CommonToolbar) findViewById(R.id.title);
        bntDel = (Button) findViewById(R.id.bnt_del);

        llB = (LinearLayout) findViewById(R.id.ll_b);
        llC = (LinearLayout) findViewById(R.id.ll_c);
        llD = (LinearLayout) findViewById(R.id.ll_d);

        rlA = (RelativeLayout) findViewById(R.id.rl_a);
        rlB = (RelativeLayout) findViewById(R.id.rl_b);
        rlC = (RelativeLayout) findViewById(R.id.rl_c);
        rlD = (RelativeLayout) findViewById(R.id.rl_d);

        lineB = findViewById(R.id.line_b);
        lineC = findViewById(R.id.line_c);
        lineD = findViewById(R.id.line_d);

        nameA = (TextView) findViewById(R.id.name_a);
        nameB = (TextView) findViewById(R.id.name_b);
        nameC = (TextView) findViewById(R.id.name_c);
        nameD = (TextView) findViewById(R.id.name_d);

        iconA = (ImageView) findViewById(R.id.icon_a);
        iconB = (ImageView) findViewById(R.id.icon_b);
        iconC = (ImageView) findViewById(R.id.icon_c);
        iconD = (ImageView) findViewById(R.id.icon_d);

        openA = (TextView) findViewById(R.id.open_btn_a);
        openB = (TextView) findViewById(R.id.open_btn_b);
        openC = (TextView) findViewById(R.id.open_btn_c);
        openD = (TextView) findViewById(R.id.open_btn_d);

        closeA = (TextView) findViewById(R.id.close_btn_a);
        closeB = (TextView) findViewById(R.id.close_btn_b);
        closeC = (TextView) findViewById(R.id.close_btn_c);
        closeD = (TextView) findViewById(R.id.close_btn_d);

        // SYLAREX hosts are classified with DeviceUtils.glDevType, all other hosts with
        // roomHandle.getSlaveType; both paths hide the rows and divider lines beyond the road
        // count, and any unlisted type keeps all four rows.
        if (GlobalVars.editHost.mMainType == DeviceMainType.SYLAREX) {
            switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
                case FEEDBACK_SWITCH_1:
                    // A one-road type hides rows B, C and D and their divider lines, which leaves
                    // only row A.
                    fb1Road = 1;
                    llB.setVisibility(View.GONE);
                    llC.setVisibility(View.GONE);
                    llD.setVisibility(View.GONE);
                    lineB.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_2:
                    fb1Road = 2;
                    llC.setVisibility(View.GONE);
                    llD.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_3:
                    fb1Road = 3;
                    llD.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                default:
                    fb1Road = 4;
                    break;
            }
        } else {
            switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
                // Outlets, plain, neutral-wire and scenario variants all map onto the same one,
                // two or three road layouts.
                case  FEEDBACK_OUTLET:
                case FB1_1:
                case FB1_NEUTRAL_1:
                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    fb1Road = 1;
                    llB.setVisibility(View.GONE);
                    llC.setVisibility(View.GONE);
                    llD.setVisibility(View.GONE);
                    lineB.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FB1_2:
                case FB1_NEUTRAL_2:
                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    fb1Road = 2;
                    llC.setVisibility(View.GONE);
                    llD.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FB1_3:
                case FB1_NEUTRAL_3:
                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    fb1Road = 3;
                    llD.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                default:
                    fb1Road = 4;
                    break;
            }
        }

        // The road index passed is 1-based, 1 to 4. All four names are fetched and set even when
        // rows are hidden, so the hidden rows still carry text.
        aRoadName = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 1);
        bRoadName = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 2);
        cRoadName = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 3);
        dRoadName = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 4);

        // The activity handles all twelve rows and buttons, so every tap on them goes through the
        // single onClick switch below.
        rlA.setOnClickListener(this);
        rlB.setOnClickListener(this);
        rlC.setOnClickListener(this);
        rlD.setOnClickListener(this);

        openA.setOnClickListener(this);
        openB.setOnClickListener(this);
        openC.setOnClickListener(this);
        openD.setOnClickListener(this);

        closeA.setOnClickListener(this);
        closeB.setOnClickListener(this);
        closeC.setOnClickListener(this);
        closeD.setOnClickListener(this);

        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Stops the user from confirming without a road; a toast is shown and the screen
                // stays open without a result.
                if (!aCtr && !bCtr && !cCtr && !dCtr) {
                    ToastUtils.show(context, R.string.text_need_choose_one_road);
                    return;
                }
                // The first argument is passed as false, followed by the four selection flags and
                // then the four on/off flags in A to D order. For example, tapping row B and then
                // its close button gives false, false, true, false, false, false, false, false,
                // false.
                SwitchCtrlInfo sCtrInfo = new SwitchCtrlInfo(false, aCtr, bCtr,
                        cCtr, dCtr, isAon, isBon, isCon, isDon);
                String valueOfC = GlobalVars.soLib.conditionHandle.getFBSConditionValue(sCtrInfo);
                Intent intent = new Intent();
                intent.putExtra("CONDITION_VALUE", valueOfC);
                // Result code 11 and the "CONDITION_VALUE" extra are what the caller must check in
                // onActivityResult to read the encoded condition.
                setResult(11, intent);
                finish();
            }
        });

        // The names are shown only after the listeners are attached, and are the values fetched
        // from the room handle above.
        nameA.setText(aRoadName);
        nameB.setText(bRoadName);
        nameC.setText(cRoadName);
        nameD.setText(dRoadName);
    }

    @Override
    public void onClick(View v) {
        // Row clicks change which road is selected, and open/close clicks change the on/off choice
        // for that road only. In each case the flags are updated first and then the button colours
        // and icons are set to match them.
        switch (v.getId()) {
            case R.id.rl_a:
                // Tapping the row that is already selected does nothing, so its current on/off
                // choice is kept. Selecting a new road clears the others and sets the new one to
                // on.
                if (!aCtr) {
                    aCtr = true;
                    bCtr = false;
                    cCtr = false;
                    dCtr = false;
                    isAon = true;
                    isBon = false;
                    isCon = false;
                    isDon = false;
                    // tab_text_color_sel marks the active choice and color_line_gray marks
                    // inactive ones. Both buttons of every unselected road are greyed so that only
                    // one road shows a highlighted choice.
                    openA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeA.setTextColor(getResources().getColor(R.color.color_line_gray));

                    Log.e("SwitchConditionSet", " isAon:" + isAon);

                    openB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeB.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeC.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    // Only the selected road gets its _select icon. The other three go back to
                    // their plain icons, which undoes any earlier selection.
                    iconA.setBackgroundResource(R.drawable.scene_tiaojian_a_select);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;

            case R.id.open_btn_a:
                // This is ignored unless road A is selected, which keeps isAon from being true
                // while aCtr is false.
                if (aCtr) {
                    isAon = true;
                    openA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeA.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;

            case R.id.close_btn_a:
                if (aCtr) {
                    // Switches road A to the off choice and moves the highlight from its open
                    // button to its close button.
                    isAon = false;
                    openA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;

            case R.id.rl_b:
                // Same steps as row A, with B as the selected road: B defaults to on and A, C and
                // D are cleared.
                if (!bCtr) {
                    bCtr = true;
                    aCtr = false;
                    cCtr = false;
                    dCtr = false;
                    isAon = false;
                    isBon = true;
                    isCon = false;
                    isDon = false;
                    openB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeB.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeA.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeC.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_tiaojian_b_select);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;

            case R.id.open_btn_b:
                // This is ignored unless road B is selected.
                if (bCtr) {
                    isBon = true;
                    openB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeB.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;

            case R.id.close_btn_b:
                if (bCtr) {
                    isBon = false;
                    openB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;

            case R.id.rl_c:
                // Same steps as row A, with C as the selected road.
                if (!cCtr) {
                    cCtr = true;
                    aCtr = false;
                    bCtr = false;
                    dCtr = false;
                    isAon = false;
                    isBon = false;
                    isCon = true;
                    isDon = false;
                    openC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeC.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeB.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeA.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_tiaojian_c_select);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;

            case R.id.open_btn_c:
                if (cCtr) {
                    isCon = true;
                    openC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeC.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;

            case R.id.close_btn_c:
                if (cCtr) {
                    isCon = false;
                    openC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;

            case R.id.rl_d:
                // Same steps as row A, with D as the selected road.
                if (!dCtr) {
                    dCtr = true;
                    aCtr = false;
                    bCtr = false;
                    cCtr = false;
                    isAon = false;
                    isBon = false;
                    isCon = false;
                    isDon = true;
                    openD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeB.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeC.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeA.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_tiaojian_d_select);
                }
                break;

            case R.id.open_btn_d:
                if (dCtr) {
                    isDon = true;
                    openD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeD.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;

            case R.id.close_btn_d:
                if (dCtr) {
                    isDon = false;
                    openD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;

            // Clicks on any other view, such as bnt_del, leave the state unchanged.
            default:
                break;
        }
    }
}
