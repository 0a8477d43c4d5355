/*
 * Shows two cards: one opens SmartPiTimingListActivity and the other opens
 * AddYKBControlDevActivity. onStart binds both cards to onClick and decides the second card's
 * visibility from the user's home permission. The click handler starts the matching screen with a
 * plain Intent.
 */
package com.sylarex.thinker.bottomSheetDialog.sylarex;

import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.smartPi.AddYKBControlDevActivity;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.timing.SmartPiTimingListActivity;
import com.yiyun.tz.R;

import java.util.Objects;

public class SmartPiBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        CardView addTimingBtn = subContentView.findViewById(R.id.addTimingBtn);
        addTimingBtn.setOnClickListener(this);
        CardView oneHourThirtyMinBtn = subContentView.findViewById(R.id.timingOneHourThirtyMinBtn);
        oneHourThirtyMinBtn.setOnClickListener(this);

        //判断家庭权限
        if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            oneHourThirtyMinBtn.setVisibility(View.VISIBLE);
        } else {
            oneHourThirtyMinBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_smart_pi;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.addTimingBtn:
                // The Intent carries no extras; it names only the target screen.
                Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), SmartPiTimingListActivity.class));
                break;

            case R.id.timingOneHourThirtyMinBtn:
                Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), AddYKBControlDevActivity.class));
                break;
            default:
                break;
        }
    }
}
