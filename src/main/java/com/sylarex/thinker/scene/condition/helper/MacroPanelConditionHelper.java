/*
 * Lets the user pick one key, A to D, of a macro panel as a scene condition and saves it as a
 * DEVICE condition. initConditionView inflates the card layout once, shows one card for a
 * MACRO_KEY_1 panel and four otherwise, and highlights the current key. onClick moves the
 * highlight and updates value, and saveCondition encodes value into GlobalVars.macroFullInfo.
 * restoreView whitens all four cards, so each highlight step calls it first to keep a single card
 * selected.
 */
package com.sylarex.thinker.scene.condition.helper;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.yiyun.tz.R;

public class MacroPanelConditionHelper implements ConditionHelper, View.OnClickListener {

    private static final String TAG = "MacroPanelConditionHelp";

    private BaseActivity context;
    private ConditionDevInfo devInfo;
    private ViewStub macroPanelView;
    private CardView macroPanelA, macroPanelB, macroPanelC, macroPanelD;

    /**
     * value is the chosen key, 1 to 4 for cards A to D; road is the key count of the panel, 1 or
     * 4, and is only logged here.
     */
    private int value = 1, road = 1;

    private boolean isEdit;
    private boolean trigger;
    private int editPos;
    private boolean isFromSceneDetailPage;
    private Handler handler;

    public MacroPanelConditionHelper(BaseActivity context, ConditionDevInfo devInfo, boolean isEdit, boolean trigger,
                                     int editPos, boolean isFromSceneDetailPage, Handler handler) {
        this.devInfo = devInfo;
        this.context = context;
        this.isEdit = isEdit;
        this.trigger = trigger;
        this.editPos = editPos;
        this.isFromSceneDetailPage = isFromSceneDetailPage;
        this.handler = handler;
    }

    public void initConditionView() {
        // A ViewStub can be inflated only once, so the stub, card lookups and click listeners are
        // set up on the first call only.
        if (macroPanelView == null) {
            macroPanelView = (ViewStub) context.findViewById(R.id.macroPanelView);
            macroPanelView.inflate();

            macroPanelA = (CardView) context.findViewById(R.id.macroPanelA);
            macroPanelB = (CardView) context.findViewById(R.id.macroPanelB);
            macroPanelC = (CardView) context.findViewById(R.id.macroPanelC);
            macroPanelD = (CardView) context.findViewById(R.id.macroPanelD);

            macroPanelA.setOnClickListener(this);
            macroPanelB.setOnClickListener(this);
            macroPanelC.setOnClickListener(this);
            macroPanelD.setOnClickListener(this);
        }

        // Any slave type other than MACRO_KEY_1 is treated as a four-key panel and shows all
        // cards.
        SlaveType slaveType = GlobalVars.soLib.roomHandle.getSlaveType(devInfo.subType);
        if (slaveType == SlaveType.MACRO_KEY_1) {
            road = 1;
            macroPanelB.setVisibility(View.GONE);
            macroPanelC.setVisibility(View.GONE);
            macroPanelD.setVisibility(View.GONE);
        } else {
            road = 4;
            macroPanelB.setVisibility(View.VISIBLE);
            macroPanelC.setVisibility(View.VISIBLE);
            macroPanelD.setVisibility(View.VISIBLE);
        }

        Log.e(TAG, "initConditionView: road = " + road);
        // When editing, the key is decoded from GlobalVars.editConInfo, then forced to 1 for a
        // one-key panel since only card A is visible. A value other than 1, 2 or 3 highlights card
        // D.
        if (isEdit) {

            value = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(GlobalVars.editConInfo.mValue);
            restoreView();

            if (GlobalVars.soLib.roomHandle.getSlaveType(devInfo.subType) == SlaveType.MACRO_KEY_1) {
                value = 1;
            }

            if (value == 1) {
                macroPanelA.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
            } else if (value == 2) {
                macroPanelB.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
            } else if (value == 3) {
                macroPanelC.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
            } else {
                macroPanelD.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
            }
        } else {
            // A new condition starts on key 1, card A.
            value = 1;

            restoreView();
            macroPanelA.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
        }
    }

    /**
     * value is cast to byte and encoded by getMacroBoradValueString; for example, clicking card C
     * saves the encoding of 3. Editing replaces the entry at editPos; a new entry is appended, and
     * a new trigger opens SceneInfoDetailActivity unless the helper was started from that page.
     */
    public boolean saveCondition(int macroId) {
        ConditionInfo info = new ConditionInfo(
                ConditionType.DEVICE,
                devInfo.md5,
                devInfo.mSubId,
                GlobalVars.soLib.conditionHandle.getMacroBoradValueString((byte) value),
                0,
                0,
                0,
                0,
                macroId,
                0, SecurityModeType.NONE);
        if (isEdit) {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.set(editPos, info);
            } else {
                GlobalVars.macroFullInfo.mAdditions.set(editPos, info);
            }
        } else {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.add(info);
            } else {
                GlobalVars.macroFullInfo.mAdditions.add(info);
            }

            if (trigger) {
                if (!isFromSceneDetailPage) {
                    Intent intent = new Intent(context, SceneInfoDetailActivity.class);
                    context.startActivity(intent);
                }
            }
        }
        return true;
    }

    /**
     * Only the four cards have this listener, so each click hits one case. The highlight is
     * cleared first, then the clicked card is marked and value set to 1 to 4.
     */
    @Override
    public void onClick(View view) {
        restoreView();
        switch (view.getId()) {
            case R.id.macroPanelA:
                macroPanelA.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                value = 1;
                break;
            case R.id.macroPanelB:
                macroPanelB.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                value = 2;
                break;
            case R.id.macroPanelC:
                macroPanelC.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                value = 3;
                break;
            case R.id.macroPanelD:
                macroPanelD.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                value = 4;
                break;
            default:
                break;
        }
    }

    private void restoreView() {
        macroPanelA.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        macroPanelB.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        macroPanelC.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        macroPanelD.setCardBackgroundColor(context.getResources().getColor(R.color.white));
    }

}
