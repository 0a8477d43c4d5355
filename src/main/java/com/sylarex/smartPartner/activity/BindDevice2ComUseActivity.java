/*
 * Final step of adding a sub-device under a controller host. It reads the device's main type,
 * sub-type, file id, carrier type and default name from the launching intent. It shows icons for
 * the device and for the host in GlobalVars.addDevThinker, and lets the user edit the name within
 * a 24-byte UTF-8 limit. Tapping the add button sends an INSERT request through
 * GlobalVars.soLib.slaveHandle and shows a loading HUD while a timeout runnable waits. Replies
 * arrive as the broadcasts registered in initView; onMyReceive either closes the screen or
 * dismisses the HUD, cancels the timeout and shows a toast.
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindDevice2ComUseActivity extends BaseActivity {

    private ImageView devImgv, hostImgv;
    private TextView addIntroduceTv;
    private EditText devNameEdt;
    private CheckBox checkBox;
    private Button addBtn;

    private DeviceInfo ctrlHost;
    private int subType;
    private int fileId;
    private String name;
    private DeviceMainType deviceMainType;
    private CarrierType carrierType;
    /**
     * Limit on the device name in UTF-8 bytes, not characters: 24 ASCII letters fit, but only 8
     * characters of 3-byte CJK text.
     */
    private static final int num = 24; // 字符的字节长度
    /**
     * Posted on the handler 3500 ms after the request is sent; the full, fail and repeat
     * broadcasts remove it again.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_to_common);
        initView();
    }

    @Override
    public void initView() {

        devImgv = findViewById(R.id.devImgv);
        hostImgv = findViewById(R.id.hostImgv);
        addIntroduceTv =  findViewById(R.id.addIntroduceTv);
        devNameEdt =  findViewById(R.id.devNameEdt);
        checkBox =  findViewById(R.id.checkBox);
        addBtn =  findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        checkBox.setChecked(true);

        Intent intent = getIntent();
        // The extras carry enum ordinals, which are turned back into constants by indexing
        // values(); a missing extra gives ordinal 0, the first constant.
        deviceMainType = DeviceMainType.values()[intent.getIntExtra("DEV_MAIN_TYPE", 0)];
        subType = intent.getIntExtra("SUB_TYPE", 0);
        fileId = intent.getIntExtra("FILE_ID", 0);
        carrierType = CarrierType.values()[intent.getIntExtra("CARRIER_TYPE", 0)];
        name = intent.getStringExtra("DEV_NAME");
        runnable = new TimeOutRunnable(context);

        // Registers the four reply actions the host request can produce; onMyReceive handles each
        // of them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFail");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        setBroadcastRegister(filter);

        devNameEdt.setText(name);
        // Places the cursor after the prefilled name.
        devNameEdt.setSelection(name.length());
        // The watcher and emoji filter are installed after setText, so the initial name from the
        // intent is not checked by either.
        setEditTextFilter();
        setCtrlHostImage();
        setDeviceImage();
        setIntroduceAndDefaultName();

        // Fills the format string with the device name from the intent and the name of the host
        // the device is bound to.
        String str = String.format(context.getString(R.string.text_bind_device_to_host), name, GlobalVars.addDevThinker.mName);
        addIntroduceTv.setText(str);
    }

    private void setEditTextFilter() {

        devNameEdt.addTextChangedListener(new TextWatcher() {
            int selectionStart;
            int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining byte budget; a negative value means the text is over the 24-byte
                // limit. If encoding fails, number stays 0 and nothing is trimmed.
                int number = 0;
                try {
                    number = num - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                selectionStart = devNameEdt.getSelectionStart();
                selectionEnd = devNameEdt.getSelectionEnd();
                // When over the limit, this deletes from one character before the cursor to the
                // selection end. For example, a ninth CJK character gives 24 - 27 = -3 and is
                // removed. The delete and setText run this watcher again, so trimming repeats
                // until the text fits or the cursor reaches 0.
                if (number < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    s.delete(selectionStart - 1, selectionEnd);
                    devNameEdt.setText(s);
                    // The cursor goes to the end after the text is replaced.
                    devNameEdt.setSelection(s.length());
                }

            }
        });

        //限制表情
        InputFilter emojiFilter = new InputFilter() {
            // Character ranges that cover emoji, including surrogate-pair ranges for
            // supplementary-plane symbols and several symbol blocks in the basic plane.
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u231A-\u23F3]|[\u2600-\u27FF]|[\u25AA-\u2B1C]|([\uFE0F]+)|[\u2B50]|[\u2B55]|[\u23E9-\u23EC]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtils.show(context, R.string.text_illegal_input);
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters set from the layout, such as a maxLength attribute, with
        // just this one.
        devNameEdt.setFilters(new InputFilter[]{emojiFilter});
    }
    private void setIntroduceAndDefaultName() {
    }

    /**
     * Picks the device icon from the main type and the sub-type, which is used as an ordinal into
     * DatabaseType or CustomType. Other main types and unlisted database sub-types set no image
     * here.
     */
    private void setDeviceImage() {
        switch (deviceMainType) {
            case DATABASE:
                switch (DatabaseType.values()[subType]) {
                    case RESERVE:
                        devImgv.setImageResource(R.drawable.scene_settopbox);
                        break;
                    case AC:
                        devImgv.setImageResource(R.drawable.scene_air);
                        break;
                    case TV:
                        devImgv.setImageResource(R.drawable.scene_tv);
                        break;
                    case STB:
                        devImgv.setImageResource(R.drawable.scene_settopbox);
                        break;
                    case DVD:
                        devImgv.setImageResource(R.drawable.iptv_bg);
                        break;
                    case IPTV:
                        devImgv.setImageResource(R.drawable.iptv_bg);
                        break;
                    case FAN:
                        devImgv.setImageResource(R.drawable.scene_fengshan);
                        break;
                    case PROJECTOR:
                        devImgv.setImageResource(R.drawable.scene_touying);
                        break;
                    case AIR_PURIFIER:
                        devImgv.setImageResource(R.drawable.scene_jinghuaqi);
                        break;
                }
                break;
            case CUSTOM:
                switch (CustomType.values()[subType]) {
                    case AC:
                        devImgv.setImageResource(R.drawable.scene_air);
                        break;
                    case TV:
                        devImgv.setImageResource(R.drawable.scene_tv);
                        break;
                    case STB:
                        devImgv.setImageResource(R.drawable.scene_settopbox);
                        break;
                    case IPTV:
                        devImgv.setImageResource(R.drawable.iptv_bg);
                        break;
                    case CURTAIN:
                        devImgv.setImageResource(R.drawable.scene_windowscurtain);
                        break;
                    case FAN:
                        devImgv.setImageResource(R.drawable.scene_fengshan);
                        break;
                    case SOUNDBOX:
                        devImgv.setImageResource(R.drawable.scene_yinxiang);
                        break;
                    case RC_LIGHT:
                        devImgv.setImageResource(R.drawable.scene_light);
                        break;
                    case AC_FAN:
                        devImgv.setImageResource(R.drawable.scene_kongtiaoshan);
                        break;
                    case PROJECTOR:
                        devImgv.setImageResource(R.drawable.scene_touying);
                        break;
                    case AIR_PURIFIER:
                        devImgv.setImageResource(R.drawable.scene_jinghuaqi);
                        break;
                    // ONE_KEY first sets the generic one-key icon, then replaces it when the name
                    // equals the text_optilink_switch string.
                    case ONE_KEY:
                        String opti = context.getString(R.string.text_optilink_switch);
                        devImgv.setImageResource(R.drawable.scene_one_key_remote);
                        if (TextUtils.equals(name, opti) ) {
                            devImgv.setImageResource(R.drawable.scene_opti_switch);
                        }
                        break;
                    // Any other custom sub-type gets the generic custom icon, unless the name
                    // equals the text_gratia_switch string.
                    default:
                        String gratiaName = context.getString(R.string.text_gratia_switch);
                        if (TextUtils.equals(name, gratiaName) ) {
                            devImgv.setImageResource(R.drawable.scene_gratia_switch);
                        } else {
                            devImgv.setImageResource(R.drawable.scene_zidingyi);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * The host icon depends on the host's main type. For SYLAREX the sub-type is mapped through
     * DeviceUtils.glDevType; for SLAVE it goes through roomHandle.getSlaveType. Unmatched kinds
     * set no image.
     */
    private void setCtrlHostImage() {

        switch (GlobalVars.addDevThinker.mMainType) {
            case SYLAREX:
                switch (DeviceUtils.glDevType(GlobalVars.addDevThinker.mSubType)) {
                    case THINKER:
                        hostImgv.setImageResource(R.drawable.room_thinker);
                        break;
                    case THINKER_PRO:
                        hostImgv.setImageResource(R.drawable.add_thinker_pro_icon);
                        break;
                    case THINKER_MINI:
                        hostImgv.setImageResource(R.drawable.room_thinkermini);
                        break;
                    case SMART_PI:
                        hostImgv.setImageResource(R.drawable.icon_ykbmini);
                        break;
                }
                break;
            case SLAVE:
                switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.addDevThinker.mSubType)) {
                    case RELAY_BETTER:
                        hostImgv.setImageResource(R.drawable.room_extension);
                        break;
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                try {
                    String name = devNameEdt.getText().toString();
                    // Rechecks the byte limit at submit time, because the watcher only trims while
                    // the cursor is past position 0.
                    if (name.getBytes("UTF-8").length > num) {
                        ToastUtils.show(context, R.string.text_outof_limit);
                    } else {
                        Log.e("thinkerSubSetReqHost", "onClick: fileId = " + fileId);
                        // The sub-device is attached to GlobalVars.addSlaveHost's sub-id, while
                        // the request goes to addDevThinker's device id in the current home and
                        // room. The first argument is 0 and the string list is empty.
                        SubDevInfo devInfo = new SubDevInfo(0, deviceMainType, subType, GlobalVars.addSlaveHost.mSubId,
                                fileId, carrierType, name, new ArrayList<String>(), "", 0);
                        // The check box state is passed as the last flag of the request; initView
                        // checks the box by default.
                        GlobalVars.soLib.slaveHandle.thinkerSubSetReqHost(GlobalVars.currentHome.mHomeId, GlobalVars.addDevThinker.mDeviceId
                                , GlobalVars.currentRoom.mRoomId, ActionFullType.INSERT, devInfo, checkBox.isChecked());
                        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), true);
                        // If no reply removes it first, the timeout runnable runs after 3.5 s.
                        handler.postDelayed(runnable, 3500);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // thinkerSubSetOk closes the screen; the other replies keep it open so the name can be
        // changed and the request sent again.
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                finish();
                break;
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_device_full);

                break;
            case "thinkerSubSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "thinkerSubSetRepeat":
                Log.e("BindDevice2ComUseAct", "REPEAT");
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
             default:
                break;
        }
    }
}
