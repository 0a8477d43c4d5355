/*
 * Inflates a view stub that holds temperature, humidity and unit labels, then fills them for one
 * home from the home handle's reading. Temperature arrives in tenths of a degree. It is shown in
 * Celsius, or converted to Fahrenheit when the stored TEM_UNIT preference is nonzero. setWeather
 * does nothing in this helper.
 */
package com.sylarex.smartPartner.fragment.helpers;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.fragment.interfaces.InfoShowHelper;
import com.sylarex.smartPartner.utils.HomeUtils;
import com.gl.TempAndHumInfo;
import com.yiyun.tz.R;

public class TmpAndHumHelper implements InfoShowHelper {
    private static final String TAG = "TmpAndHumHelper";
    private TextView tempTv;
    private TextView humTv;
    private TextView tempUnitTv;

    /**
     * The stub must be inflated first, because the three labels only join the view hierarchy after
     * inflation.
     */
    public TmpAndHumHelper(View rootView, int stubId) {
        //init ui
        ViewStub weatherInfoStub = rootView.findViewById(stubId);
        weatherInfoStub.inflate();
        tempTv = rootView.findViewById(R.id.text_tem);
        humTv = rootView.findViewById(R.id.text_hum);
        tempUnitTv = rootView.findViewById(R.id.tem_unit_tv);
    }

    @Override
    public void setTmpAndHum(String homeId) {
        Log.e(TAG, "setTmpAndHum: 1");
        if (tempTv != null && humTv != null) {
            // A null or empty homeId shows dashes in both labels and leaves the unit label
            // untouched.
            if (TextUtils.isEmpty(homeId)) {
                tempTv.setText("--");
                humTv.setText("--");
                return;
            }
            // For a home without a center, nothing is updated, so the labels keep their previous
            // text.
            if (GlobalVars.soLib.roomHandle.isHomeHaveCenter(homeId)) {
                Log.e(TAG, "setTmpAndHum: 2");
                TempAndHumInfo info = GlobalVars.soLib.homeHandle.getHomeTempAndHum(homeId);
                // For example, mTemperatureTen 235 shows 23.5; humidity is printed as a float, so
                // 60 shows 60.0.
                tempTv.setText(info.mTemperatureTen / 10f + "");
                humTv.setText((float) info.mHumidity + "");
                int temUnit = SharePrefUtil.getInt(tempTv.getContext(), "TEM_UNIT", 0);
                // A value of 0, which is also the default when the preference is unset, keeps
                // Celsius.
                if (temUnit == 0) {
                    tempTv.setText(info.mTemperatureTen / 10f + "");
                    tempUnitTv.setText("℃");
                } else {
                    tempTv.setText(HomeUtils.transCelsius2Fahrenheit(info.mTemperatureTen / 10f) + "");
                    tempUnitTv.setText("℉");
                }
            }
        }
    }

    @Override
    public void setWeather() {

    }
}
