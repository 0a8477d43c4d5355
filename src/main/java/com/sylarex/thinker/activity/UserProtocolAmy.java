/*
 * Shows the user protocol layout and, in onCreate, rewrites its text view once using company names
 * from string resources; initView has nothing to set up.
 */
package com.sylarex.thinker.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.yiyun.tz.R;

public class UserProtocolAmy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protoco);
        TextView textview = findViewById(R.id.text_protoco);
        // replace the company names in the protocol text
        String rcCompanyNameFull = getResources().getString(R.string.text_company_name_gl_full);
        String rcCompanyNameShort = getResources().getString(R.string.text_company_name_gl_short);
        String youCompanyNameFull = getResources().getString(R.string.text_company_name_gl_full);
        String youCompanyNameShort = getResources().getString(R.string.text_company_name_gl_short);
        // The full name is replaced before the short one, so where the short name occurs inside
        // the full name, the full name is matched whole first.
        String needStr = textview.getText().toString()
                                .replace(rcCompanyNameFull, youCompanyNameFull)
                                .replace(rcCompanyNameShort, youCompanyNameShort);
        textview.setText(needStr);
    }

    @Override public void initView() {

    }
}
