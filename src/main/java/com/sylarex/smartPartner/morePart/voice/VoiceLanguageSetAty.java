/*
 * Lets the user choose the voice language from simplified Chinese, traditional Chinese and
 * English. The chosen row's image view is shown and the other two are hidden. The choice is stored
 * in shared preferences under LANGUAGE_TYPE as a LanguageType ordinal. initView reads it back to
 * restore the mark, and every row tap writes it again. Pausing the screen records
 * LANGUAGE_FIRST_SET as false.
 */
package com.sylarex.smartPartner.morePart.voice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.gl.LanguageType;
import com.yiyun.tz.R;

public class VoiceLanguageSetAty extends BaseActivity {
    private ImageView simplefiedChineseImgv,traditionalChineseImgv, englishImgv;
    private RelativeLayout simplefiedChineseLayout, traditionalChineseLayout, englishLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_language);
        // Must follow setContentView, because initView looks up views from that layout.
        this.initView();
    }

    @Override
    public void initView() {
        simplefiedChineseLayout = findViewById(R.id.rl_simplefied_chinese);
        traditionalChineseLayout = findViewById(R.id.rl_traditional_chiness);
        englishLayout = findViewById(R.id.rl_choose_english);

        simplefiedChineseImgv = findViewById(R.id.simplefied_chinese);
        traditionalChineseImgv = findViewById(R.id.traditional_chiness);
        englishImgv = findViewById(R.id.choose_english);

        // The activity itself is the listener, so taps reach the onClick override below.
        simplefiedChineseLayout.setOnClickListener(this);
        traditionalChineseLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);

        // Falls back to 0 when nothing was saved. The stored int indexes LanguageType.values(), so
        // a number outside that array's range throws ArrayIndexOutOfBoundsException.
        int languageType = SharePrefUtil.getInt(context, "LANGUAGE_TYPE", 0);
        switch (LanguageType.values()[languageType]) {
            case SIMPLIFIED_CHINESE:
                simplefiedChineseImgv.setVisibility(View.VISIBLE);
                traditionalChineseImgv.setVisibility(View.GONE);
                englishImgv.setVisibility(View.GONE);
                break;
            case TRADITIONAL_CHINESE:
                simplefiedChineseImgv.setVisibility(View.GONE);
                traditionalChineseImgv.setVisibility(View.VISIBLE);
                englishImgv.setVisibility(View.GONE);
                break;
            // ENGLISH shares the default branch, so any constant other than the two Chinese ones
            // shows the English mark.
            case ENGLISH:
            default:
                simplefiedChineseImgv.setVisibility(View.GONE);
                traditionalChineseImgv.setVisibility(View.GONE);
                englishImgv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first, then the row cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_choose_english:
                simplefiedChineseImgv.setVisibility(View.GONE);
                traditionalChineseImgv.setVisibility(View.GONE);
                englishImgv.setVisibility(View.VISIBLE);
                // The choice is saved at once on tap. Because the stored value is an ordinal,
                // reordering LanguageType's constants would change what existing saved values
                // mean.
                SharePrefUtil.saveInt(context, "LANGUAGE_TYPE", LanguageType.ENGLISH.ordinal());
                break;
            case R.id.rl_simplefied_chinese:
                simplefiedChineseImgv.setVisibility(View.VISIBLE);
                traditionalChineseImgv.setVisibility(View.GONE);
                englishImgv.setVisibility(View.GONE);
                SharePrefUtil.saveInt(context, "LANGUAGE_TYPE", LanguageType.SIMPLIFIED_CHINESE.ordinal());
                break;
            case R.id.rl_traditional_chiness:
                simplefiedChineseImgv.setVisibility(View.GONE);
                traditionalChineseImgv.setVisibility(View.VISIBLE);
                englishImgv.setVisibility(View.GONE);
                SharePrefUtil.saveInt(context, "LANGUAGE_TYPE", LanguageType.TRADITIONAL_CHINESE.ordinal());
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //设置首次进入
        SharePrefUtil.saveBoolean(context, "LANGUAGE_FIRST_SET", false);
    }
}
