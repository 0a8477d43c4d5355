/*
 * Adds or edits a DEVICE condition for a device whose layout shows a single key. initConditionView
 * inflates the rf315mView stub once, and saveCondition writes the condition into
 * GlobalVars.macroFullInfo. No selection is kept, so every save stores the same value.
 */
package com.sylarex.thinker.scene.condition.helper;

import android.content.Intent;
import android.os.Handler;
import android.view.ViewStub;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

public class RF315DevConditionHelper implements ConditionHelper {


    private BaseActivity context;
    private ConditionDevInfo devInfo;
    private ViewStub securityRCView;
    private CardView KeyA;

    private boolean isEdit;
    private boolean trigger, isFromSceneDetailPage;
    private int editPos;
    private Handler handler;

    public RF315DevConditionHelper(BaseActivity context, ConditionDevInfo devInfo, boolean isEdit, boolean trigger,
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
        // A ViewStub can be inflated only once, so the lookup and inflation run on the first call
        // only.
        if (securityRCView == null) {
            securityRCView = (ViewStub) context.findViewById(R.id.rf315mView);
            securityRCView.inflate();
            KeyA = (CardView) context.findViewById(R.id.KeyA);
        }
    }

    /**
     * The condition value is the fixed string "01", independent of any view state. Editing
     * replaces the entry at editPos in mTriggers or mAdditions; otherwise it is appended, and a
     * new trigger then opens SceneInfoDetailActivity unless the helper was started from that page.
     * Every path returns true.
     */
    public boolean saveCondition(int macroId) {
        ConditionInfo info = new ConditionInfo(
                ConditionType.DEVICE,
                devInfo.md5,
                devInfo.mSubId,
                "01",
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

}
