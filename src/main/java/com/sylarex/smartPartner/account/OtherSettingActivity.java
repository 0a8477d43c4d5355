/*
 * Shows the temperature unit and push language settings. The unit is kept locally under the
 * "TEM_UNIT" preference: 0 means Celsius and any other value Fahrenheit. setupView reads it, and
 * picking from a two-item dialog writes it. The language label is filled only when a
 * "userSettingInfoCheckOk" broadcast arrives, and that broadcast also dismisses the SimpleHUD
 * indicator.
 */
package com.sylarex.smartPartner.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.LanguageType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class OtherSettingActivity extends BaseActivity {
    private RelativeLayout pushLanguageTypeLayout;
    private RelativeLayout temperatureUnitTypeLayout;

    private TextView languageTypeTv;
    private TextView temUnitTv;
    private ArrayList<LanguageType> languageTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_setting);
        // This is the only action routed to onMyReceive for this screen.
        IntentFilter intent = new IntentFilter();
        intent.addAction("userSettingInfoCheckOk");
        setBroadcastRegister(intent);
        initView();
    }

    @Override
    public void initView() {
        pushLanguageTypeLayout = (RelativeLayout) findViewById(R.id.language_btn);
        temperatureUnitTypeLayout = (RelativeLayout) findViewById(R.id.tem_unit_btn);
        languageTypeTv = (TextView) findViewById(R.id.language_type_tv);
        temUnitTv = (TextView) findViewById(R.id.tem_unit_tv);
        // Clicks on both rows go to this activity's onClick, which picks the action by view id.
        pushLanguageTypeLayout.setOnClickListener(this);
        temperatureUnitTypeLayout.setOnClickListener(this);
        setupView();
    }

    private void setupView() {
        // Defaults to 0, so Celsius is shown when nothing has been saved yet.
        int unit = SharePrefUtil.getInt(context, "TEM_UNIT", 0);
        if(unit == 0) {
            temUnitTv.setText(R.string.text_celsius_unit);
        } else {
            temUnitTv.setText(R.string.text_fahrenheit_unit);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tem_unit_btn:
                showTemperatureUnitSelectDialog();
                break;
            default:
                break;
        }
    }

    private void showTemperatureUnitSelectDialog() {
        // The item order sets the stored value: position 0 is Celsius and position 1 is
        // Fahrenheit, matching the test in setupView. Reordering these items changes what values
        // that are already saved mean.
        List<String> temUnit = new ArrayList<>();
        temUnit.add(context.getString(R.string.text_celsius_unit_item));
        temUnit.add(context.getString(R.string.text_fahrenheit_unit_item));
        DialogUtils.showItemDialog(context, temUnit,new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int postion) {
                super.onItemClick(view, postion);
                // The tapped position is saved as is, and the label is updated straight away
                // without reading the preference again.
                SharePrefUtil.saveInt(context, "TEM_UNIT", postion);
                if(postion == 0) {
                    temUnitTv.setText(R.string.text_celsius_unit);
                } else {
                    temUnitTv.setText(R.string.text_fahrenheit_unit);
                }
            }
        });
    }

    @Override
    public void onMyReceive(Intent mIntent) {
        switch (mIntent.getAction()) {
            case "userSettingInfoCheckOk":
                SimpleHUD.dismiss();
                // The extra is used as an index into LanguageType.values(), so it must be a valid
                // ordinal. A missing extra gives 0, the first constant.
                int language = mIntent.getIntExtra("Language", 0);
                switch (LanguageType.values()[language]) {
                    case ENGLISH:
                        languageTypeTv.setText(R.string.action_english);
                        break;
                    case TRADITIONAL_CHINESE:
                        languageTypeTv.setText(R.string.action_traditional_chiness);
                        break;
                    // Any language other than English or Traditional Chinese shows the Simplified
                    // Chinese label.
                    default:
                        languageTypeTv.setText(R.string.simplefied_chiness);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
