/*
 * Offers four cards, one for each kind of temporary authorization password. A tap opens
 * SetAuthPasswordAty, passing the chosen DoorLockTempPasswordType as its ordinal under
 * "passWordType". The activity itself is the click listener for all four cards.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.SetAuthPasswordAty;
import com.gl.DoorLockTempPasswordType;
import com.yiyun.tz.R;

public class ChooseAuthPasswordTypeAty extends BaseActivity {


    private CardView effectiveTimePeriod;
    private CardView repeatTime;
    private CardView effectiveTime;
    private CardView effectiveCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_choose_auth_psw_type);
        initView();
    }


    @Override
    public void initView() {
        effectiveTimePeriod = findViewById(R.id.effectiveTimePeriod);
        repeatTime = findViewById(R.id.repeatTime);
        effectiveTime = findViewById(R.id.effectiveTime);
        effectiveCount = findViewById(R.id.effectiveCount);
        // Each card routes its click to this activity's onClick.
        effectiveTimePeriod.setOnClickListener(this);
        repeatTime.setOnClickListener(this);
        effectiveTime.setOnClickListener(this);
        effectiveCount.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The intent is built before the switch, so each case only has to add the type extra.
        Intent intent = new Intent(context, SetAuthPasswordAty.class);
        switch (view.getId()) {
            // Card to type mapping: effectiveCount gives COUNT_TIME, effectiveTimePeriod gives
            // TIME, effectiveTime gives LIMITED and repeatTime gives CYCLE. The receiving screen
            // must map the ordinal back using the same enum order.
            case R.id.effectiveCount:
                intent.putExtra("passWordType", DoorLockTempPasswordType.COUNT_TIME.ordinal());
                break;
            case R.id.effectiveTimePeriod:
                intent.putExtra("passWordType", DoorLockTempPasswordType.TIME.ordinal());
                break;
            case R.id.effectiveTime:
                intent.putExtra("passWordType", DoorLockTempPasswordType.LIMITED.ordinal());
                break;
            case R.id.repeatTime:
                intent.putExtra("passWordType", DoorLockTempPasswordType.CYCLE.ordinal());
                break;
            // Any other view id falls through without a "passWordType" extra, and the screen is
            // still started below.
            default:
                break;
        }
        startActivity(intent);
    }
}
