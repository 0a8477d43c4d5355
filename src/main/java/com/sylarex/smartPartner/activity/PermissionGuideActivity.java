/*
 * Shows a help screen with four instruction images, picked by system language, and two underlined
 * links that open system settings. One link opens this app's own details page and the other opens
 * the location settings page. onCreate inflates the layout and calls initView, which registers
 * this activity as the click listener for both links. onClick then sends each link, by view id, to
 * a private helper that builds the matching Intent and starts it.
 */
package com.sylarex.smartPartner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.VoiceControlUtil;
import com.gl.LanguageType;
import com.yiyun.tz.R;

/**
 * 权限引导页
 */
public class PermissionGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        initView();
    }

    @Override
    public void initView() {
        TextView appSettingTv = findViewById(R.id.to_app_setting);
        TextView locationSettingTv = findViewById(R.id.to_location_setting);
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
        appSettingTv.setOnClickListener(this);
        locationSettingTv.setOnClickListener(this);
        // Paint.setFlags replaces the whole flag set, so anti-aliasing has to be turned on again
        // after it; swapping these two calls would leave the text without anti-aliasing.
        appSettingTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        appSettingTv.getPaint().setAntiAlias(true);//抗锯齿
        locationSettingTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        locationSettingTv.getPaint().setAntiAlias(true);//抗锯齿

        // Only LanguageType.ENGLISH gets the _en drawables; every other language type falls
        // through to the default image set.
        if (VoiceControlUtil.getSystemLanguageType() == LanguageType.ENGLISH) {
            imageView1.setImageResource(R.drawable.get_wifi_need_permission_guid1_en);
            imageView2.setImageResource(R.drawable.get_wifi_need_permission_guid2_en);
            imageView3.setImageResource(R.drawable.get_wifi_need_permission_guid3_en);
            imageView4.setImageResource(R.drawable.get_wifi_need_permission_guid4_en);
        } else {
            imageView1.setImageResource(R.drawable.get_wifi_need_permission_guid1);
            imageView2.setImageResource(R.drawable.get_wifi_need_permission_guid2);
            imageView3.setImageResource(R.drawable.get_wifi_need_permission_guid3);
            imageView4.setImageResource(R.drawable.get_wifi_need_permission_guid4);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class click handling runs before this activity's id switch, for every click
        // including ids not matched below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.to_app_setting:
                // Both helpers take the inherited context field as an argument rather than using
                // this activity directly.
                gotoAppDetailSettingIntent(context);
                break;
            case R.id.to_location_setting:
                gotoLocationSettingIntent(context);
                break;
            default:
                break;
        }
    }

    /**
     * 进入app设置界面
     */
    private void gotoAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the given Context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A "package:" URI built from this app's package name tells the settings screen which
        // app's details to show.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 进入定位设置界面
     */
    private void gotoLocationSettingIntent(Context context) {
        // Unlike the app-details helper, this Intent is started without FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
