/*
 * Lets the user pick how to invite a home member: tapping the scan card opens CaptureActivity in
 * invite mode, and tapping the manual card opens InviteInfoSetActivity. The screen listens for the
 * "homeMemberSetOk" broadcast and closes itself when it arrives, so a successful invite made in a
 * screen launched from here also removes this chooser from the back stack.
 */
package com.sylarex.thinker.mine.homeManage.invite;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.ScanType;
import com.sylarex.smartPartner.thirdDevice.videogo.scan.main.CaptureActivity;
import com.yiyun.tz.R;

public class InvitationActivity extends BaseActivity {

    private static final String TAG = "InvitationActivity";

    private CardView shareLayout;
    private CardView manualLayout;
    private CardView scanLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_layout);

        // Registering here lets this screen finish on its own when the invite step it started
        // reports success.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void initView() {
        scanLayout = (CardView) findViewById(R.id.scanLayout);
        manualLayout = (CardView) findViewById(R.id.manualLayout);
        shareLayout = (CardView) findViewById(R.id.shareLayout);

        // The activity itself is the listener, and the clicks are routed through onClick below
        // after BaseActivity's handling.
        scanLayout.setOnClickListener(this);
        manualLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.scanLayout:
                Intent intentScan = new Intent(context, CaptureActivity.class);
                // Only the enum ordinal is sent, so the receiving screen has to map it back using
                // the same ScanType order.
                intentScan.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                startActivity(intentScan);

                break;
            case R.id.manualLayout:
                Intent it = new Intent(context, InviteInfoSetActivity.class);
                startActivity(it);

                break;



        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "homeMemberSetOk":
                // Finishing closes the chooser after the invite has already been confirmed in
                // another screen.
                finish();
                break;
            default:
                break;
        }
    }

}
