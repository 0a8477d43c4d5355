/*
 * Maps taps on an air purifier's on-screen keys to key types and passes each, with the current key
 * list, to a KeyStudyUtils helper in edit mode. initKeyView inflates the stub once and wires
 * twelve keys for clicks; the shared up/down key also gets a touch listener. On a press, onTouch
 * runs before the click and records in clickStatus which half of that key was hit, and onClick
 * then reads it to choose up or down. The key list comes from setKeyInfos, and a helper is created
 * on the first click if none was given.
 */
package com.sylarex.thinker.custom.helper;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AirPurifireCustomKeyHelper extends BaseCustomHelper implements View.OnTouchListener {

    private BaseActivity context;
    private KeyStudyUtils studyUtils;
    private ViewStub airPurifireView;
    private List<KeyInfo> keyInfos = new ArrayList<>();
    /**
     * Starts at 0 and becomes 1 (upper half) or 2 (lower half) on a touch of the up/down key; it
     * is never reset, so it holds the last half pressed.
     */
    private int clickStatus;
    private Handler handler;

    public AirPurifireCustomKeyHelper(BaseActivity context, KeyStudyUtils studyUtils, Handler handler) {
        this.context = context;
        this.studyUtils = studyUtils;
        this.handler = handler;
    }

    @Override
    public void initKeyView() {
        airPurifireView = context.findViewById(R.id.airPurifierView);
        // A stub inflates only once, and the key lookups after it rely on the inflated layout
        // being in place.
        airPurifireView.inflate();
        context.findViewById(R.id.switchImgV).setOnClickListener(this);
        context.findViewById(R.id.autoImgV).setOnClickListener(this);
        context.findViewById(R.id.freshImgV).setOnClickListener(this);
        context.findViewById(R.id.powerSaveImgV).setOnClickListener(this);
        context.findViewById(R.id.purityImgV).setOnClickListener(this);
        context.findViewById(R.id.deodorateImgV).setOnClickListener(this);
        context.findViewById(R.id.ledImgV).setOnClickListener(this);
        context.findViewById(R.id.sleepImgV).setOnClickListener(this);
        context.findViewById(R.id.timingImgV).setOnClickListener(this);
        context.findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        context.findViewById(R.id.oxygenImgV).setOnClickListener(this);
        context.findViewById(R.id.upDownImgV).setOnClickListener(this);
        // Both listeners are needed on this key: onTouch returns false, so after it sets
        // clickStatus the same press still reaches onClick.
        context.findViewById(R.id.upDownImgV).setOnTouchListener(this);
    }

    @Override
    public void setKeyInfos(List<KeyInfo> keyInfos) {
        this.keyInfos = keyInfos;
    }


    @Override
    public void onClick(View view) {
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalVars.editHost);
        }
        // Fallback type for any unmatched id, and also for the up/down key when clickStatus is
        // still 0.
        KeyType type = KeyType.CTL_SWITCH;
        switch (view.getId()) {
            case R.id.switchImgV:
                type = KeyType.CTL_SWITCH;
                break;
            case R.id.autoImgV:
                type = KeyType.CTL_AUTO;
                break;
            case R.id.freshImgV:
                type = KeyType.CTL_FRESH;
                break;
            case R.id.powerSaveImgV:
                type = KeyType.CTL_POWER_SAVE;
                break;
            case R.id.purityImgV:
                type = KeyType.CTL_PURITY;
                break;
            case R.id.deodorateImgV:
                type = KeyType.CTL_DEODORATE;
                break;
            case R.id.ledImgV:
                type = KeyType.CTL_LED;
                break;
            case R.id.sleepImgV:
                type = KeyType.CTL_SLEEP;
                break;
            case R.id.timingImgV:
                type = KeyType.CTL_TIME;
                break;
            case R.id.windSpeedImgV:
                type = KeyType.CTL_WIND_SPEED;
                break;
            case R.id.oxygenImgV:
                type = KeyType.CTL_O2;
                break;
            case R.id.upDownImgV:
                // Reads the half saved by onTouch for this press; with 0 neither branch runs and
                // the type stays CTL_SWITCH.
                if (clickStatus == 1) {
                    type = KeyType.CTL_UP;
                } else if (clickStatus == 2) {
                    type = KeyType.CTL_DOWN;
                }
                break;
            default:
                break;
        }
        studyUtils.setIsEdit(true);
        studyUtils.judgeToLearnOrControl(keyInfos, type, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: h = 100 and a down at y = 40 gives 40 <= 50, so clickStatus = 1 (up); y = 70
        // gives 2 (down). h / 2 is integer division, so with h = 101 the upper half ends at y =
        // 50.
        int h = v.getHeight();
        int w = v.getWidth();
        // Only ACTION_DOWN is examined; moves and releases leave clickStatus alone, and a down
        // point outside the view's bounds keeps the previous value.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Remember which half of the up/down key was pressed: 1 = upper, 2 = lower
            if (x >= 0 && x <= w && y >= 0 && y <= h) {
                if (y <= h / 2) {
                    clickStatus = 1;
                } else {
                    clickStatus = 2;
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // calls onClick.
        return false;
    }
}
