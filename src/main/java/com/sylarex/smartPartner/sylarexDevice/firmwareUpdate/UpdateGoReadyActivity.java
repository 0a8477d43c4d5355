/*
 * Prompts the user to start an update now or later. The update button opens UpdatingActivity with
 * IS_IN_UPDATE set to false and closes this screen. The later link shows a confirmation dialog
 * whose confirm handler dismisses it and closes the screen. Apart from its two views, the activity
 * holds no state.
 */
package com.sylarex.smartPartner.sylarexDevice.firmwareUpdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.yiyun.tz.R;

public class UpdateGoReadyActivity extends BaseActivity {

    private Button updateBtn;
    private TextView updateLaterTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ready);

        initView();
    }

    @Override
    public void initView() {
        updateBtn = findViewById(R.id.updateBtn);
        updateLaterTv = findViewById(R.id.updateLaterTv);
        updateBtn.setOnClickListener(this);
        updateLaterTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updateBtn:
                Intent intent = new Intent(context, UpdatingActivity.class);
                intent.putExtra("IS_IN_UPDATE", false);
                // Calling finish right after startActivity takes this prompt off the back stack,
                // so going back from the update screen does not return here.
                startActivity(intent);
                finish();
                break;
            case R.id.updateLaterTv:
                // Only the overridden handler closes the screen; otherwise the prompt stays
                // visible.
                DialogUtils.showDialog(context, R.string.text_updata_later_tip,
                        DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // The dialog is dismissed before finish so it does not outlive the
                                // activity that showed it.
                                dialog.dismiss();
                                UpdateGoReadyActivity.this.finish();
                            }
                        },
                        null,
                        true,
                        R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

}
