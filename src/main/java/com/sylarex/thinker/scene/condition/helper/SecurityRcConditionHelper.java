/*
 * Lets the user pick key A to D of a security remote as a DEVICE scene condition.
 * initConditionView inflates the card layout once, wires each card to set value and redraw, hides
 * keys A, B and D in RC mode, and selects the stored key when editing or key C for a new
 * condition. setCheckRoad and reStoreCheckState keep exactly one card highlighted, and
 * saveCondition encodes value into GlobalVars.macroFullInfo at the list and position chosen by
 * trigger and editPos.
 */
package com.sylarex.thinker.scene.condition.helper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

public class SecurityRcConditionHelper implements ConditionHelper {


    private static final String TAG = "SecurityRcConditionHelp";

    private BaseActivity context;
    private ConditionDevInfo devInfo;
    private ViewStub securityRCView;
    /**
     * Cards for keys A to D and their icons; the selected key gets a highlight background and a
     * white icon tint.
     */
    private CardView keyA, keyB, keyC, keyD;
    private ImageView keyAImagv, keyBImagv, keyCImagv, keyDImagv;

    private boolean isEdit;
    private boolean trigger;
    private int editPos;
    private boolean isFromSceneDetailPage;
    private Handler handler;

    /**
     * Selected key, 1 to 4 for A to D; setCheckRoad draws any other number as D.
     */
    private int value;

    public SecurityRcConditionHelper(BaseActivity context, ConditionDevInfo devInfo, boolean isEdit, boolean trigger,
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
        // Stub inflation, view lookups and listeners happen only on the first call; each card
        // click stores its key number in value and redraws the selection.
        if (securityRCView == null) {
            securityRCView = (ViewStub) context.findViewById(R.id.securityRCView);
            securityRCView.inflate();
            keyA = (CardView) context.findViewById(R.id.keyA);
            keyB = (CardView) context.findViewById(R.id.keyB);
            keyC = (CardView) context.findViewById(R.id.keyC);
            keyD = (CardView) context.findViewById(R.id.keyD);
            keyAImagv = (ImageView) context.findViewById(R.id.keyAImagv);
            keyBImagv = (ImageView) context.findViewById(R.id.keyBImagv);
            keyCImagv = (ImageView) context.findViewById(R.id.keyCImagv);
            keyDImagv = (ImageView) context.findViewById(R.id.keyDImagv);
            keyA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    value = 1;
                    setCheckRoad(value);
                }
            });
            keyB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    value = 2;
                    setCheckRoad(value);
                }
            });
            keyC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    value = 3;
                    setCheckRoad(value);
                }
            });
            keyD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    value = 4;
                    setCheckRoad(value);
                }
            });
        }

        // In RC mode only key C stays visible; otherwise all four show. Key C is never hidden,
        // which matches the default of 3 for a new condition.
        if (devInfo.isRcMode) {
            Log.e(TAG, "initConditionView: " + true);
            keyA.setVisibility(View.GONE);
            keyB.setVisibility(View.GONE);
            keyD.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "initConditionView: " + false);
            keyA.setVisibility(View.VISIBLE);
            keyB.setVisibility(View.VISIBLE);
            keyD.setVisibility(View.VISIBLE);
        }

        if (isEdit) {
            ConditionInfo info = null;
            // When editing, a trigger is read from editPos of mTriggers.
            // An addition is read from editPos.
            if (trigger) {
                info = GlobalVars.macroFullInfo.mTriggers.get(editPos);
            } else {
                info = GlobalVars.macroFullInfo.mAdditions.get(editPos);
            }
            // The key is decoded from mValue of the condition being edited; a number outside 1 to
            // 3 is drawn on D.
            value = GlobalVars.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
            Log.e(TAG, "initConditionView: " + value);
            setCheckRoad(value);
        } else {
            // A new condition starts on key C, so saving without any click stores the encoding of
            // 3.
            value = 3;
            setCheckRoad(value);
            Log.e(TAG, "默认选中 initConditionView: " + value);
        }
    }

    /**
     * Clears every key first, then highlights one, so exactly one card is marked at a time.
     */
    private void setCheckRoad(int road) {
        reStoreCheckState();
        switch (road) {
            case 1:
                keyA.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                keyAImagv.setColorFilter(Color.WHITE);
                break;
            case 2:
                keyB.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                keyBImagv.setColorFilter(Color.WHITE);
                break;
            case 3:
                keyC.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                keyCImagv.setColorFilter(Color.WHITE);
                break;
            default:
                keyD.setCardBackgroundColor(context.getResources().getColor(R.color.tab_text_color_sel));
                keyDImagv.setColorFilter(Color.WHITE);
                break;
        }
    }

    /**
     * Resets all four cards to white and removes every icon tint.
     */
    private void reStoreCheckState() {
        keyA.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        keyB.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        keyC.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        keyD.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        keyAImagv.clearColorFilter();
        keyBImagv.clearColorFilter();
        keyCImagv.clearColorFilter();
        keyDImagv.clearColorFilter();
    }

    /**
     * value is cast to byte and encoded by getMacroBoradValueString into a DEVICE condition for
     * macroId.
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
        // Saving in edit mode writes to editPos, the same position initConditionView reads from.
        if (isEdit) {
            if (trigger) {
                GlobalVars.macroFullInfo.mTriggers.set(editPos, info);
            } else {
                GlobalVars.macroFullInfo.mAdditions.set(editPos, info);
            }
        } else {
            // A new condition is appended; a new trigger then opens SceneInfoDetailActivity unless
            // the helper was started from that page. Every path returns true.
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
