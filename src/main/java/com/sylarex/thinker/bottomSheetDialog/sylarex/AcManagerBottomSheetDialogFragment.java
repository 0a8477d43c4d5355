/*
 * Bottom sheet with three control cards; each tap opens CenterAirSlaveCtrAty with a byte extra
 * "ctrType" of 0, 1 or 2 for the tapped card. Listeners are set in onStart, after the base has
 * inflated subContentView and registered its receivers.
 */
package com.sylarex.thinker.bottomSheetDialog.sylarex;

import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.sylarex.smartPartner.sylarexDevice.slave.CenterAirSlaveCtrAty;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.yiyun.tz.R;

import java.util.Objects;

/**
 * 中央空调相关弹窗
 */
public class AcManagerBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Sent as the byte value of the ctrType extra.
     */
    private static final int CTRL_AC = 0;
    private static final int CTRL_FRESH = 1;
    private static final int CTRL_HEAT = 2;

    @Override
    public void onStart() {
        // Must come first so base sizing and broadcast registration happen before views are wired.
        super.onStart();
        ((CardView) subContentView.findViewById(R.id.ctrlAirConditionBtn)).setOnClickListener(this);
        ((CardView) subContentView.findViewById(R.id.ctrlFreshBtn)).setOnClickListener(this);
        ((CardView) subContentView.findViewById(R.id.ctrlFreshBtn)).setOnClickListener(this);
        ((CardView) subContentView.findViewById(R.id.ctrlHeatBtn)).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_ac_manage;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // -1: unknown view, no control type is passed
        int action = -1;
        switch (view.getId()) {
            case R.id.ctrlAirConditionBtn:
                action = CTRL_AC;
                break;
            case R.id.ctrlFreshBtn:
                action = CTRL_FRESH;
                break;
            case R.id.ctrlHeatBtn:
                action = CTRL_HEAT;
                break;
            default:
                break;
        }
        // The activity starts for any clicked view; only the extra depends on a match.
        Intent intent = new Intent(getContext(), CenterAirSlaveCtrAty.class);
        if (action != -1) {
            intent.putExtra("ctrType", (byte) action);
        }
        // Throws if the fragment is no longer attached to a context.
        Objects.requireNonNull(getContext()).startActivity(intent);
    }
}
