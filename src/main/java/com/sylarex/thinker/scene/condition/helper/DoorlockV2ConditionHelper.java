/*
 * Shows and stores a door-lock condition whose value is already held in the shared
 * GlobalVars.editConInfo. initConditionView inflates the stub layout once and fills the action
 * text from that shared condition. saveCondition writes the same object into the shared
 * macroFullInfo trigger or addition list. The helper keeps no condition data of its own, so the
 * caller must set editConInfo before either call, and when isEdit is true editPos must index an
 * existing entry.
 */
package com.sylarex.thinker.scene.condition.helper;

import android.content.Intent;
import android.os.Handler;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.sylarex.thinker.utils.NewSceneUtil;
import com.yiyun.tz.R;

public class DoorlockV2ConditionHelper implements ConditionHelper {
    private ConditionDevInfo devInfo;
    private BaseActivity context;
    private boolean isEdit;
    private boolean trigger;
    private Handler handler;
    private int editPos;
    private boolean isFromSceneDetailPage = false;

    private ViewStub doorlockV2View;
    private CardView KeyA;
    private TextView acionTv;

    public DoorlockV2ConditionHelper(BaseActivity context, ConditionDevInfo devInfo, boolean isEdit, boolean trigger, int editPos, boolean isFromSceneDetailPage, Handler handler) {
        this.devInfo = devInfo;
        this.context = context;
        this.isEdit = isEdit;
        this.trigger = trigger;
        this.handler = handler;
        this.editPos = editPos;
        this.isFromSceneDetailPage = isFromSceneDetailPage;
    }

    @Override
    public void initConditionView() {
        // A ViewStub can be inflated only once, so later calls skip the lookup and inflation and
        // only refresh the text and the card colour.
        if (doorlockV2View == null) {
            doorlockV2View = (ViewStub) context.findViewById(R.id.doorlockV2View);
            doorlockV2View.inflate();
            acionTv = (TextView) context.findViewById(R.id.acionTv);
            KeyA = (CardView) context.findViewById(R.id.KeyA);
        }
        acionTv.setText(NewSceneUtil.getDevConditionDesc(context, GlobalVars.editConInfo, trigger));
        KeyA.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
    }

    @Override
    public boolean saveCondition(int boolOpeate) {
        // Editing overwrites the entry at editPos in place. Adding appends, so a new condition
        // always lands at the end of its list.
        if (isEdit) {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.set(editPos, GlobalVars.editConInfo);
            } else {
                GlobalVars.macroFullInfo.mAdditions.set(editPos, GlobalVars.editConInfo);
            }
        } else {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.add(GlobalVars.editConInfo);
                //增加条件时，未来源页面为场景详情页面的情况下,再跳转到详情编辑页面
                if (!isFromSceneDetailPage) {
                    Intent intent = new Intent(context, SceneInfoDetailActivity.class);
                    context.startActivity(intent);
                }
            } else {
                GlobalVars.macroFullInfo.mAdditions.add(GlobalVars.editConInfo);
            }
        }
        // Every path returns true, since nothing is checked before storing.
        return true;
    }
}
