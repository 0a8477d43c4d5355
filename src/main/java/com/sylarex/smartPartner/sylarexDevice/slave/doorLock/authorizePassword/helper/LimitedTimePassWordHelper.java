/*
 * Screen helper for a time-limited door-lock password. It sets the tip text and builds two looping
 * wheels, one for days and one for hours, and writes their selections into limitDay and limitHour
 * as the user scrolls. saveAuthorizeData reads those two fields to turn the chosen duration into
 * an expiry time counted from the moment of saving. The constructor shows the wheels before
 * anything can be saved.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.helper;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.handle.SoLibraryInit;
import com.sylarex.smartPartner.adapter.wheel.LeftWheelAdapter;
import com.sylarex.smartPartner.adapter.wheel.RightWheelAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.wx.wheelview.widget.WheelView;
import com.yiyun.tz.R;

import java.util.ArrayList;

public class LimitedTimePassWordHelper extends AbstractBaseHelper {

    /**
     * Selected duration parts. Both start as the wheels' initial selections, 0 days and 10 hours,
     * because showStartWheel positions the wheels from these values.
     */
    private int limitDay;
    private int limitHour = 10;

    public LimitedTimePassWordHelper(BaseActivity context) {
        super(context);
        this.textTip.setText(R.string.text_vaild_pass_tip);
        this.showStartWheel();
    }

    public void showStartWheel() {
        WheelView wheelViewDay = (WheelView) context.findViewById(R.id.start_time_hour);
        WheelView wheelViewHour = (WheelView) context.findViewById(R.id.start_time_min);

        TextView textStart = (TextView) context.findViewById(R.id.text_start);
        textStart.setText(R.string.text_valid_time2);
        textStart.setVisibility(View.VISIBLE);
        // Wheel items are strings, and the selection listeners below parse them with
        // Integer.valueOf. Every entry must therefore be a plain integer string, or a
        // NumberFormatException is thrown.
        ArrayList<String> dayData = TimeUtils.createWeekDay();
        ArrayList<String> hourData = TimeUtils.createHours();

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;//设置选中的字体颜色
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;

        wheelViewDay.setWheelAdapter(new RightWheelAdapter(context)); //文本数据源
        wheelViewDay.setSkin(WheelView.Skin.Holo); //Holo皮肤
        wheelViewDay.setWheelData(dayData);  //数据集合
        wheelViewDay.setWheelSize(3);  //显示数目
        wheelViewDay.setExtraText(context.getString(R.string.text_day), context.
                getResources().getColor(R.color.ios7_darkwhite), 30, 0);  //设置单位
        wheelViewDay.setStyle(style); //加载样式
        wheelViewDay.setLoop(true);  //设置是否需要循环

        wheelViewHour.setWheelAdapter(new LeftWheelAdapter(context)); //文本数据源
        wheelViewHour.setSkin(WheelView.Skin.Holo); //Holo皮肤
        wheelViewHour.setWheelData(hourData);  //数据集合
        wheelViewHour.setWheelSize(3);  //显示数目
        wheelViewHour.setExtraText(context.getString(R.string.time_hour), context.
                getResources().getColor(R.color.ios7_darkwhite), 30, 0);  //设置单位
        wheelViewHour.setStyle(style); //加载样式
        wheelViewHour.setLoop(true);  //设置是否需要循环

        // setSelection takes a list position, while the listeners store the parsed item text, so
        // the two agree only when each item's text equals its position.
        wheelViewDay.setSelection(limitDay);
        wheelViewHour.setSelection(limitHour);

        wheelViewDay.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                limitDay = Integer.valueOf((String) o).shortValue();
            }
        });
        wheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                limitHour = Integer.valueOf((String) o).shortValue();
            }
        });
    }

    @Override
    public void setTitle(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_limites_password);
    }

    @Override
    public void saveAuthorizeData(SoLibraryInit soLib, String pwd, int homeId) {
        // The name limit counts bytes in the platform default charset after trimming, not
        // characters, so a name made of multi-byte characters reaches the 24 limit sooner.
        if (textName.getText().toString().trim().getBytes().length > 24) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        // Exactly six characters are required, and the untrimmed text is checked.
        if (textPass.getText().toString().length() != 6) {
            ToastUtils.show(context, R.string.text_limit_pass_sex);
            return;
        }
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_saving), true);
        // Duration in milliseconds. For example, 1 day and 10 hours gives (24 + 10) * 3600 * 1000
        // = 122,400,000. The product is computed in int before widening to long.
        long timePastDays = ((limitDay * 24) + limitHour) * 60 * 60 * 1000;
        long startTime = System.currentTimeMillis();
        // Expiry as Unix seconds: current epoch milliseconds plus the duration, divided by 1000.
        long seconds = (startTime + timePastDays) / 1000;
    }
}
