/*
 * Waiting screen for automatic node address setting: a text line gets 0 to 3 trailing dots,
 * updated once per second. The runnable re-posts itself on the shared handler after each update,
 * and onDestroy removes it. The OK button returns RESULT_OK to the caller.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

public class NodeAddressAutoSettingActivity extends BaseActivity {


    private CommonToolbar toolbar;
    private TextView configTv;
    private Button okBtn;
    private int flag;
    private Runnable countDownRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_switch_node_address_auto_set);
        initView();
        // Each run updates the text and schedules the next run one second later, which keeps the
        // animation going until the callback is removed.
        countDownRunnable = new Runnable() {
            @Override
            public void run() {
                handleSettingStatus();
                startTimee();
            }
        };
        startTimee();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        configTv = findViewById(R.id.configTv);

        okBtn = findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);

    }

    private void startTimee() {
        handler.postDelayed(countDownRunnable, 1000);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.okBtn) {
            // RESULT_OK tells NodeAddressReadySettingActivity to close as well.
            setResult(RESULT_OK);
            finish();
        }
    }


    private void handleSettingStatus() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(context.getString(R.string.text_node_auto_setting));
        // flag counts ticks, and flag % 4 cycles the dot count 1, 2, 3, 0. For example, the fifth
        // tick gives flag 5 and one dot.
        flag++;
        for (int i = 0; i < flag % 4; i++) {
            buffer.append(".");
        }
        configTv.setText(buffer.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops the self-re-posting runnable from touching configTv
        // after the screen is gone.
        handler.removeCallbacks(countDownRunnable);
    }
}
