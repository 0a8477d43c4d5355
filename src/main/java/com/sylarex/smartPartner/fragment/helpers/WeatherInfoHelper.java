/*
 * Inflates a weather view stub and shows a WeatherInfo's state text, temperature, address and an
 * icon chosen from its code. Loading first tries GetWeatherUtil.getLocalWeatherInfo(true). If that
 * returns null, it asks the util to fetch, and the util reports back through getWeatherSuccessed
 * or getWeatherFailed. Both callbacks post the display to the UI thread, and the failure path
 * falls back to getLocalWeatherInfo(false). Once any data has been shown, setWeatherOk makes later
 * setTmpAndHum calls return early. The homeId argument is never used.
 */
package com.sylarex.smartPartner.fragment.helpers;

import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.smartPartner.been.WeatherInfo;
import com.sylarex.smartPartner.fragment.interfaces.InfoShowHelper;
import com.sylarex.smartPartner.utils.third.GetWeatherUtil;
import com.yiyun.tz.R;

public class WeatherInfoHelper implements InfoShowHelper, GetWeatherUtil.GetWeatherOkListener {
    private static final String TAG = "WeatherInfoHelper";
    private ImageView stateIcon;
    private TextView weatherTv;
    private TextView temTv;
    private TextView temUnitTv;
    private TextView addrTv;
    private AppCompatActivity activity;
    /**
     * This is set only in setWeatherData and never cleared, so setTmpAndHum stops reloading after
     * the first display.
     */
    private boolean setWeatherOk;
    /**
     * Holds the util created by the latest setWeather call; getWeatherFailed reads its local
     * record from here.
     */
    private GetWeatherUtil util;

    public WeatherInfoHelper(AppCompatActivity activity, View rootView, int stubId) {
        Log.e(TAG, "WeatherInfoHelper: ");
        this.activity = activity;
        ViewStub weatherInfoStub = rootView.findViewById(stubId);
        weatherInfoStub.inflate();
        stateIcon = rootView.findViewById(R.id.state_icon);
        weatherTv = rootView.findViewById(R.id.weather_text);
        temTv = rootView.findViewById(R.id.tem_text);
        temUnitTv = rootView.findViewById(R.id.tem_unit_tv);
        addrTv = rootView.findViewById(R.id.addr_text);
        // Starts the first load right away; passing null is harmless because homeId is unused.
        setTmpAndHum(null);
    }

    @Override
    public void setTmpAndHum(String homeId) {
        Log.e(TAG, "setTmpAndHum: ");
        if (setWeatherOk) {
            return;
        }
        setWeather();
    }

    @Override
    public void setWeather() {
        Log.e(TAG, "setWeather: ");
        // A new util is created on every call and replaces the one that getWeatherFailed will use.
        util = new GetWeatherUtil(stateIcon.getContext(), this);
        WeatherInfo info = util.getLocalWeatherInfo(true);
        if (info != null) {
            setWeatherData(info);
        } else {
            util.getWeatherInfo();
        }
    }

    @Override
    public void getWeatherSuccessed(final WeatherInfo weatherInfo) {
        // Views are only touched inside runOnUiThread, because this callback is not assumed to
        // arrive on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (weatherInfo != null) {
                    setWeatherData(weatherInfo);
                }
            }
        });
    }

    @Override
    public void getWeatherFailed() {
        // Reads the fallback record before posting; if that is also null, the labels keep their
        // current content.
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

    private void setWeatherData(WeatherInfo weatherInfo) {
        Log.e(TAG, "setWeatherData: ");
        setWeatherOk = true;
        weatherTv.setText(weatherInfo.weatherState);
        temTv.setText(weatherInfo.temperature);
        addrTv.setText(weatherInfo.address);
        // Maps the code string to an icon; for example, "14" selects rain and "36" selects storm,
        // while any unlisted code such as "38" falls back to sunny.
        switch (weatherInfo.code) {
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
