/*
 * Hosts the Thinker configuration flow. onCreate reads the device type from the launching intent,
 * and initView then places the step-zero fragment into the fragment container with left-push
 * animations, passing that type along. Broadcasts that the base class routes to onMyReceive can
 * close the activity, and the back key always finishes the whole activity rather than going back
 * one step.
 */
package com.sylarex.smartPartner.sylarexDevice.thinkerConfig;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.thinkerConfig.fragment.ThinkerConfigStepZeroFrg;
import com.yiyun.tz.R;

public class ThinkerConfigActivity extends BaseActivity {

    /**
     * Device type taken from the "devType" extra, 0 when the extra is absent; it must be read
     * before initView, which hands it to the first fragment.
     */
    private int devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_thinker);
        devType = getIntent().getIntExtra("devType", 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fm.beginTransaction();
        fragTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        fragTransaction.replace(R.id.fragment_container, new ThinkerConfigStepZeroFrg(devType));
        // The first step is recorded on the back stack, but onKeyDown consumes the back key and
        // ends the activity, so that stack is not popped by back presses.
        fragTransaction.addToBackStack(null);
        fragTransaction.commit();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "":
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the press, so any step of the flow exits the whole activity
        // instead of returning to the previous fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
