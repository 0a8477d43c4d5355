/*
 * Shows an offline notice for the device being edited, with its name filled into the message, and
 * closes when OK is tapped.
 */
package com.sylarex.thinker.bottomSheetDialog.sylarex;

import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.yiyun.tz.R;

import java.util.Objects;

public class OfflineBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        TextView offlineNoteTv = subContentView.findViewById(R.id.deviceOfflineNoteTv);
        Objects.requireNonNull(subContentView.<View>findViewById(R.id.okBtn)).setOnClickListener(this);
        // The message is filled only when both the device and the text view exist; otherwise the
        // layout's own text stays.
        if (GlobalVars.editHost != null) {
            if (offlineNoteTv != null) {
                offlineNoteTv.setText(String.format(Objects.requireNonNull(getContext()).getString(R.string.text_device_offline_note), GlobalVars.editHost.mName));
            }
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_offline;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.okBtn:
                // OK is this sheet's only action, and it closes the sheet.
                dismiss();
                break;
            default:
                break;
        }
    }
}
