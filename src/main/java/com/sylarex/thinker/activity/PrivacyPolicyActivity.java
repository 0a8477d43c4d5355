/*
 * Shows the privacy policy layout; initView is empty because this screen sets up no views or
 * listeners.
 */
package com.sylarex.thinker.activity;

import android.os.Bundle;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.yiyun.tz.R;

public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
    }

    @Override public void initView() {

    }
}
