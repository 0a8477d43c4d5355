/*
 * Fills a weather card with state text, temperature, place and an icon. The constructor binds the
 * card's views and calls setTmpAndHum, which loads weather through setWeather until data has been
 * shown once. setWeather first asks a new GetWeatherUtil for local weather info and only requests
 * a fetch when that gives nothing; the fetch reports back through getWeatherSuccessed or
 * getWeatherFailed, and the failure path falls back to local info read with a false argument.
 * Every display goes through setWeatherData, which also sets the flag that stops further loads.
 */
package com.sylarex.thinker.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.smartPartner.been.WeatherInfo;
import com.sylarex.smartPartner.fragment.interfaces.InfoShowHelper;
import com.sylarex.smartPartner.utils.third.GetWeatherUtil;
import com.yiyun.tz.R;

public class WeatherInfoHelper implements InfoShowHelper, GetWeatherUtil.GetWeatherOkListener {

    private static final String TAG = "WeatherInfoHelper";

    private AppCompatActivity activity;

    private ImageView stateIcon;
    private TextView weatherTv;
    private TextView temTv;
    private TextView temUnitTv;
    private TextView addrTv;

    private GetWeatherUtil util;

    /**
     * Becomes true once any weather info has been displayed; nothing in this class resets it, so
     * later setTmpAndHum calls do nothing.
     */
    private boolean setWeatherOk;

    public WeatherInfoHelper(AppCompatActivity activity, View parentView) {
        this.activity = activity;
        stateIcon = parentView.findViewById(R.id.state_icon);
        weatherTv = parentView.findViewById(R.id.weather_text);
        temTv = parentView.findViewById(R.id.tem_text);
        temUnitTv = parentView.findViewById(R.id.tem_unit_tv);
        addrTv = parentView.findViewById(R.id.addr_text);

        // Starts the first load; the argument is not used by setTmpAndHum.
        setTmpAndHum(null);
    }

    @Override
    public void setTmpAndHum(String value) {
        if (setWeatherOk) {
            return;
        }
        setWeather();
    }

    @Override
    public void setWeather() {
        // A new util each call, kept in the field because getWeatherFailed reads local info from
        // the most recent one.
        util = new GetWeatherUtil(stateIcon.getContext(), this);
        final WeatherInfo info = util.getLocalWeatherInfo(true);
        if (info != null) {
            setWeatherData(info);
        } else {
            // This class is the util's listener, so the fetch result arrives in the two callbacks
            // below.
            util.getWeatherInfo();
        }
    }

    @Override
    public void getWeatherSuccessed(final WeatherInfo weatherInfo) {
        // View updates are posted to the UI thread, so this works whichever thread calls back.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result leaves the views and the flag untouched, so a later setTmpAndHum
                // call tries again.
                if (weatherInfo != null) {
                    setWeatherData(weatherInfo);
                }
            }
        });
    }

    @Override
    public void getWeatherFailed() {
        // Read before posting so the runnable only touches views; a null result leaves the card as
        // it was.
        final WeatherInfo info = util.getLocalWeatherInfo(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    setWeatherData(info);
                }
            }
        });
    }

    private void setWeatherData(WeatherInfo info) {
        // Set before the views change, so a repeat setTmpAndHum cannot start another load.
        setWeatherOk = true;
        weatherTv.setText(info.weatherState);
        temTv.setText(info.temperature);
        addrTv.setText(info.address);

        // Pick the icon for the weather code; unknown codes show sunny
        switch (info.code) {
            case "0":
            case "1":
            case "2":
            case "3":
                stateIcon.setImageResource(R.drawable.weather_sunny);
                break;
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "10":
            case "11":
                stateIcon.setImageResource(R.drawable.weather_partly_cloundy);
                break;
            // Codes 19 and 20 join the rain group, 34 to 36 the storm group and 37 the snow group,
            // so the groups are not contiguous ranges.
            case "12":
            case "13":
            case "14":
            case "15":
            case "19":
            case "20":
                stateIcon.setImageResource(R.drawable.weather_rain);
                break;
            case "16":
            case "17":
            case "18":
            case "34":
            case "35":
            case "36":
                stateIcon.setImageResource(R.drawable.weather_storm);
                break;
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "37":
                stateIcon.setImageResource(R.drawable.weather_snow);
                break;
            case "26":
            case "27":
            case "28":
            case "29":
                stateIcon.setImageResource(R.drawable.weather_sand);
                break;
            case "30":
            case "31":
            case "32":
            case "33":
                stateIcon.setImageResource(R.drawable.weather_windy);
                break;
            default:
                stateIcon.setImageResource(R.drawable.weather_sunny);
                break;
        }
    }

}
