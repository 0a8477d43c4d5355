/*
 * Shows a single card for the door lock; each click on it calls NewDeviceUtils.sendRemoteCtrl with
 * a null argument and the values 1 and 0. No device state is read and no broadcast is registered.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.yiyun.tz.R;

public class DoorLockV1BottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @Override
    public void onStart() {
        super.onStart();

        CardView switch_view = subContentView.findViewById(R.id.switch_view);
        switch_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewDeviceUtils.sendRemoteCtrl(getContext(), null, 1, 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_door_look_v1;
    }
}
