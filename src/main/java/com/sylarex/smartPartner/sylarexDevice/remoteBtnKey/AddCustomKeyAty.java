/*
 * Lets the user create a custom remote key or edit or delete an existing one on the host held in
 * GlobalVars.editHost. The key's code comes either from a learn session on the controller device
 * or from an RF code generated by rcHandle. When the "isEdit" extra is true the screen starts from
 * GlobalVars.editKeyInfo and writes name, icon and study type back into that shared object before
 * sending an UPDATE; otherwise it builds a fresh KeyInfo for an INSERT. Every request goes through
 * thinkerKeySetReq and arms a 3-second TimeOutRunnable, and the reply arrives as a broadcast
 * handled in onMyReceive, which finishes the screen on success.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteBtnKey;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.service.DeviceCtrlService;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.smartPartner.widget.progress.ProgressTool;
import com.sylarex.smartPartner.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.CodeCreateType;
import com.gl.DeviceInfo;
import com.gl.DeviceQuickInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCustomKeyAty extends BaseActivity implements CommonToolbar.RightListener {

    private static final String TAG = AddCustomKeyAty.class.getSimpleName();
    /**
     * Controller device found by getCtrlDev whose MD5 equals the edited host's. Its subtype
     * decides whether code creation is offered, and its id is used to query online state and to
     * enter or cancel learning.
     */
    private DeviceInfo ctrlDev;
    /**
     * Icon chosen for the key. Its ordinal indexes drawables, and onActivityResult rebuilds it
     * from the same index, so the two must stay aligned. New keys start as CTL_SWITCH while the
     * preview shows drawables[0].
     */
    private KeyType keyType = KeyType.CTL_SWITCH;
    /**
     * Stored with the key: 1 for the first generated option, 2 for the other two, or the
     * "studyType" extra of a successful learn result.
     */
    private int studyType;
    private Button learnCode, createCode, deleteCode;
    private EditText keyName;
    private ImageView keyPic;
    private CommonToolbar toolbar;
    private boolean isEdit;
    /**
     * Default key names from resources, indexed by the same icon index as drawables and used to
     * prefill the name of a new key.
     */
    private String[] names;

    private List<String> createCodeType;
    /**
     * Lets only one learn result per session be handled. It is reset to false when learning starts
     * or is cancelled, and set to true by the first result.
     */
    private boolean isAlreadyStudied = false;
    private ProgressTool progressTool;
    /**
     * A single TimeOutRunnable reused for every request. It is posted for 3000 ms and removed only
     * when the set-ok broadcast arrives.
     */
    private TimeOutRunnable runnable;

    /**
     * Position must equal the KeyType ordinal, because initView uses drawables[keyType.ordinal()]
     * and onActivityResult pairs KeyType.values()[key] with drawables[key]. Inserting or
     * reordering an entry shifts every later icon. key_roundbin and key_heat each appear twice, so
     * two indices can show the same picture.
     */
    private int[] drawables = {R.drawable.key_switch, R.drawable.key_avtv, R.drawable.key_exit, R.drawable.key_return,
            R.drawable.key_vol_plus, R.drawable.key_vol_minus, R.drawable.key_ch_plus, R.drawable.key_ch_minus,
            R.drawable.key_mute, R.drawable.key_fastforward, R.drawable.key_fastbackward, R.drawable.key_next,
            R.drawable.key_pre, R.drawable.key_play, R.drawable.key_repeat, R.drawable.key_random,
            R.drawable.key_moveout, R.drawable.key_menu, R.drawable.key_collection, R.drawable.key_setting,
            R.drawable.key_delete, R.drawable.key_roundbin, R.drawable.key_auto, R.drawable.key_cold_wind,
            R.drawable.key_wind_speed, R.drawable.key_oxygen, R.drawable.key_wind_dir, R.drawable.key_timing,
            R.drawable.key_wind_class, R.drawable.key_dry, R.drawable.key_heat, R.drawable.key_cool,
            R.drawable.key_wind, R.drawable.key_mode, R.drawable.key_sleep, R.drawable.key_custom,
            R.drawable.key_outlet, R.drawable.key_plug, R.drawable.key_light, R.drawable.key_curtain_open,
            R.drawable.key_curtain_close, R.drawable.key_curtain_stop, R.drawable.key_ok, R.drawable.key_up,
            R.drawable.key_down, R.drawable.key_left, R.drawable.key_right, R.drawable.key_num0, R.drawable.key_num1, R.drawable.key_num2, R.drawable.key_num3,
            R.drawable.key_num4, R.drawable.key_num5, R.drawable.key_num6, R.drawable.key_num7,
            R.drawable.key_num8, R.drawable.key_num9, R.drawable.key_roundbin,
            R.drawable.key_light_on, R.drawable.key_light_off, R.drawable.key_fresh,
            R.drawable.key_power_save, R.drawable.key_deodorate, R.drawable.key_led, R.drawable.key_heat,
            R.drawable.key_home, R.drawable.key_purity
    };

    /**
     * Counted in UTF-8 bytes, not characters. Eight three-byte characters (24 bytes) reach the
     * limit, as do 24 ASCII letters.
     */
    private int maxNameBytes = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_custom_key_layout);
        IntentFilter intentFilter = new IntentFilter();
        // All three actions are handled in onMyReceive. The first ends the screen after a
        // successful insert, update or delete, and the others carry the result of a learn session
        // (a failure or timeout comes as "onThinkerStudyFiled").
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        intentFilter.addAction("onThinkerStudyFiled");
        setBroadcastRegister(intentFilter);

        // Must run before initView, which reads ctrlDev.mSubType to decide whether the create-code
        // button stays visible.
        getCtrlDev();
        initView();

    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        keyPic = (ImageView) findViewById(R.id.key_pic);
        keyName = (EditText) findViewById(R.id.text_key_name);
        learnCode = (Button) findViewById(R.id.learn_code);
        createCode = (Button) findViewById(R.id.create_code);
        deleteCode = (Button) findViewById(R.id.delete_code);
        names = getResources().getStringArray(R.array.text_custom_key_name);

        // Edit mode reads GlobalVars.editKeyInfo, so the caller must set it before starting this
        // screen. New mode hides the toolbar's right text, so rightClick is only reachable when
        // editing.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            toolbar.setMainTitle(R.string.text_edit_key);
            keyName.setText(GlobalVars.editKeyInfo.mName);
            keyName.setSelection(GlobalVars.editKeyInfo.mName.length());
            keyType = GlobalVars.editKeyInfo.mIcon;
            studyType = GlobalVars.editKeyInfo.mStudyType;
            // The stored icon's ordinal picks the picture, so an ordinal past the end of drawables
            // would throw here.
            keyPic.setBackgroundResource(drawables[keyType.ordinal()]);
            learnCode.setText(R.string.text_learn_again);
            createCode.setText(R.string.text_create_code_again);
            deleteCode.setVisibility(View.VISIBLE);
        } else {
            toolbar.setRightTextVisible(false);
            // In new mode the field keeps any text from the layout, and the cursor is moved to its
            // end.
            keyName.setSelection(keyName.getText().toString().length());
            keyPic.setBackgroundResource(drawables[0]);
            learnCode.setText(R.string.text_learn);
            createCode.setText(R.string.text_create_code);
            deleteCode.setVisibility(View.GONE);
        }
        learnCode.setOnClickListener(this);
        deleteCode.setOnClickListener(this);
        if (DeviceUtils.glDevType(ctrlDev.mSubType) == GlDevType.SMART_PI) {
            //smartPi不支持生成码
            createCode.setVisibility(View.GONE);
        } else {
            // Only set when code creation is allowed, so create_code clicks never reach onClick
            // for a SMART_PI controller.
            createCode.setOnClickListener(this);
        }
        findViewById(R.id.rl_key_photo).setOnClickListener(this);
        toolbar.setRightClick(this);
        //限制表情的输入
        keyName.setFilters(new InputFilter[]{new InputFilter() {
            // When any character of the inserted chunk matches, filter returns "" and the whole
            // chunk is dropped. A paste with a single match is therefore rejected entirely;
            // returning null keeps the input unchanged.
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]",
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
        }});
        keyName.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // If encoding fails, remainLength stays 0 and nothing is trimmed.
                int remainLength = 0;
                try {
                    remainLength = maxNameBytes - editable.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                selectionStart = keyName.getSelectionStart();
                selectionEnd = keyName.getSelectionEnd();
                // When the name exceeds the byte limit, the text from just before the cursor to
                // the selection end is removed. Typing one three-byte character at 23 bytes gives
                // 26 bytes and remainLength -2, so the character just typed is deleted. The cursor
                // must be past position 0 for any trimming to happen.
                if (remainLength < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    editable.delete(selectionStart - 1, selectionEnd);
                    keyName.setText(editable);
                    keyName.setSelection(editable.length());
                }
            }
        });
    }

    /**
     * Scans every device of the current home for the first one whose main type is SYLAREX, whose
     * subtype is one of the four listed controller types, and whose MD5 equals editHost's. It
     * returns at the first match. If none matches, ctrlDev keeps its previous value, which is null
     * on the first call.
     */
    private void getCtrlDev() {
        List<DeviceInfo> info = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo info1 : info) {
            switch (info1.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.glDevType(info1.mSubType)) {
                        case THINKER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                        case SMART_PI:
                            if (info1.mMd5.equals(GlobalVars.editHost.mMd5)) {
                                ctrlDev = info1;
                                return;
                            }
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Needs a non-empty trimmed name. The option list is built once, in the order that
            // onItemClick's positions depend on, and picking an option generates a code and sends
            // it at once without a learn session.
            case R.id.create_code:
                String name = keyName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_key_name_empty);
                    return;
                }
                if (createCodeType == null) {
                    createCodeType = new ArrayList<>();
                    createCodeType.add(getResources().getString(R.string.rf315_text));
                    createCodeType.add(getResources().getString(R.string.rf433_text));
                    createCodeType.add(getResources().getString(R.string.createcode_liwo_text));
                }
                CommonAdapter<String> commonAdapter = new CommonAdapter<String>(context, R.layout.home_edit_list_item, createCodeType) {
                    @Override
                    public void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.item_name, item);
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                };
                new CustomItemDialog.Builder()
                        .create(context, commonAdapter, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (runnable == null) {
                                    runnable = new TimeOutRunnable(context);
                                }
                                handler.postDelayed(runnable, 3000);
                                String data;
                                // Position 0 generates an RF315M code with studyType 1, and
                                // position 1 an RF433M code with studyType 2. Any other position
                                // generates a LIVO code, also with studyType 2.
                                switch (position) {
                                    case 1:
                                        studyType = 2;
                                        data = GlobalVars.soLib.rcHandle.createCode(CodeCreateType.RF433M);
                                        break;
                                    case 0:
                                        studyType = 1;
                                        data = GlobalVars.soLib.rcHandle.createCode(CodeCreateType.RF315M);
                                        break;
                                    default:
                                        studyType = 2;
                                        data = GlobalVars.soLib.rcHandle.createCode(CodeCreateType.LIVO);
                                        break;
                                }
                                // Editing changes the shared editKeyInfo before the request is
                                // sent, so the caller's object holds the new name, icon and study
                                // type even if the request times out. An insert instead builds a
                                // new KeyInfo with zero for its other numeric fields.
                                if (isEdit) {
                                    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), false);
                                    GlobalVars.editKeyInfo.mName = keyName.getText().toString().trim();
                                    GlobalVars.editKeyInfo.mIcon = keyType;
                                    GlobalVars.editKeyInfo.mStudyType = studyType;
                                    GlobalVars.soLib.rcHandle.thinkerKeySetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                                            ActionFullType.UPDATE, GlobalVars.editKeyInfo, data);
                                } else {
                                    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), false);
                                    KeyInfo keyInfo = new KeyInfo(0, studyType, 0, keyType, name);
                                    GlobalVars.soLib.rcHandle.thinkerKeySetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                                            ActionFullType.INSERT, keyInfo, data);
                                }
                            }
                        }).show();
                break;
            // Only visible in edit mode. It deletes editKeyInfo on the host and sends empty code
            // data.
            case R.id.delete_code:
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                handler.postDelayed(runnable, 3000);
                GlobalVars.soLib.rcHandle.thinkerKeySetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        ActionFullType.DELETE, GlobalVars.editKeyInfo, "");
                break;
            // Learning is refused with a toast when the controller is OFFLINE. An empty name
            // returns silently, unlike create_code, which shows a toast.
            case R.id.learn_code:
                if (ctrlDev == null) {
                    getCtrlDev();
                }
                GlDevStateInfo curState = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, ctrlDev.mDeviceId);
                switch (curState.mState) {
                    case OFFLINE:
                        ToastUtils.show(context, R.string.text_offline_can_not_learn);
                        return;
                    default:
                        break;
                }
                if (TextUtils.isEmpty(keyName.getText().toString().trim())) {
                    return;
                }
                if (ctrlDev != null) {
                    showStudyDialog();
                    // The flag is cleared when the session starts so that the first study
                    // broadcast is handled.
                    GlobalVars.soLib.thinkerHandle.thinkerEnterStudy(GlobalVars.currentHome.mHomeId, ctrlDev.mDeviceId);
                    isAlreadyStudied = false;
                }
                break;
            // Request code 10 is matched in onActivityResult together with result code 11.
            case R.id.rl_key_photo:
                Intent intent = new Intent(context, CustomKeyTypeChooseActivity.class);
                startActivityForResult(intent, 10);
            default:
                break;
        }
    }

    /**
     * The ProgressTool and its options are created once and reused by later sessions. The message
     * names the host looked up by the controller's id: the SMART_PI tip only for a SMART_PI host,
     * otherwise the generic tip, and the controller's own name when no host is found.
     */
    private void showStudyDialog() {
        if (progressTool == null) {
            progressTool = new ProgressTool(context);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 1600;
            option.shortTimeout = 1000;
            option.waittingTimeout = 0;
            option.showImage = true;
            progressTool.setOption(option);
        }
        String progressDialogInfo;
        DeviceInfo host = DeviceUtils.getHostById(ctrlDev.mDeviceId);
        if (host == null) {
            progressDialogInfo = String.format(getResources().getString(R.string.study_by_thinker_tip), ctrlDev.mName);
        } else {
            switch (host.mMainType) {
                case SYLAREX:
                    if (DeviceUtils.glDevType(host.mSubType) == GlDevType.SMART_PI) {
                        progressDialogInfo = String.format(getResources().getString(R.string.study_by_smart_pi_tip), host.mName);
                    } else {
                        progressDialogInfo = String.format(getResources().getString(R.string.study_by_thinker_tip), host.mName);
                    }
                    break;
                default:
                    progressDialogInfo = String.format(getResources().getString(R.string.study_by_thinker_tip), host.mName);
                    break;
            }
        }
        // The dialog's cancel action stops learning on the controller and closes the dialog via
        // showSuccess. It also clears the flag so that a new session's result will be handled.
        progressTool.showDialog(progressDialogInfo, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAlreadyStudied = false;
                GlobalVars.soLib.thinkerHandle.thinkerCancelStudy(GlobalVars.currentHome.mHomeId, ctrlDev.mDeviceId);
                progressTool.showSuccess();
            }
        }, null, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "icon" index defaults to 0 when missing, and it must be valid for KeyType.values(),
        // names and drawables alike. In edit mode only the icon changes; the typed name is kept.
        if (requestCode == 10 && resultCode == 11) {
            int key = data.getIntExtra("icon", 0);
            keyType = KeyType.values()[key];
            if (!isEdit) {
                keyName.setText(names[key]);
                keyName.setSelection(names[key].length());
            }
            keyPic.setBackgroundResource(drawables[key]);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // Handles the result of insert, update and delete alike. It stops the HUD and the
            // pending timeout before finishing.
            case "thinkerKeySetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_success);
                Bundle bundle = intent.getExtras();
                // When the extra "actionType" equals 1, every quick entry of the host whose mKey
                // equals editKeyInfo.mKeyId is removed with a DELETE.
                if (bundle.getInt("actionType") == 1) {
                    List<DeviceQuickInfo> deviceQuickInfos = GlobalVars.soLib.rcHandle.
                            getDeviceQuickList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                    for (DeviceQuickInfo deviceQuickInfo : deviceQuickInfos) {
                        if (deviceQuickInfo.mKey == GlobalVars.editKeyInfo.mKeyId) {
                            GlobalVars.soLib.rcHandle.roomDeviceQuickSet(GlobalVars.currentHome.mHomeId,
                                    GlobalVars.editHost.mDeviceId, ActionFullType.DELETE, deviceQuickInfo);
                        }
                    }
                }
                // The widget list is refreshed only when this preference flag is set.
                if (SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false)) {
                    updateDeviceWidget();
                }
                // The received broadcast is passed back as the result, so the caller gets its
                // extras.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            // Both actions share one path, and the flag drops any later result of the same
            // session. State 0 saves the learned data the same way the create-code path does, but
            // takes studyType and studyData from the extras. States 1 and 2 only close the waiting
            // dialog, and any other state is ignored; in every case the flag stays set.
            case "onThinkerStudyFiled":
            case "onThinkerStudyResponse":
                if (isAlreadyStudied) {
                    return;
                }
                isAlreadyStudied = true;
                Bundle studyBundle = intent.getExtras();
                int state = studyBundle.getInt("studyState");
                switch (state) {
                    case 0:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(context);
                        }
                        handler.postDelayed(runnable, 3000);
                        studyType = studyBundle.getInt("studyType");
                        String studyData = studyBundle.getString("studyData");
                        if (isEdit) {
                            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), false);
                            GlobalVars.editKeyInfo.mName = keyName.getText().toString().trim();
                            GlobalVars.editKeyInfo.mIcon = keyType;
                            GlobalVars.editKeyInfo.mStudyType = studyType;
                            GlobalVars.soLib.rcHandle.thinkerKeySetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                                    ActionFullType.UPDATE, GlobalVars.editKeyInfo, studyData);
                        } else {
                            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), false);
                            KeyInfo keyInfo = new KeyInfo(0, studyType, 0, keyType, keyName.getText().toString().trim());
                            GlobalVars.soLib.rcHandle.thinkerKeySetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                                    ActionFullType.INSERT, keyInfo, studyData);
                        }
                        break;
                    case 1:
                    case 2:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the per-home JSON widget list; an empty preference means nothing is done. For each
     * entry whose device_id equals the edited host's id, it copies name and icon ordinal into the
     * first key whose keyType field equals editKeyInfo.mKeyId. It then saves the whole list and
     * starts DeviceCtrlService, even when no key matched.
     */
    private void updateDeviceWidget() {
        String json = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + GlobalVars.currentHome.mHomeId, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            List<WidgetDevInfo> infoList = gson.fromJson(json, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).devInfo.device_id == GlobalVars.editHost.mDeviceId) {
                    for (int j = 0; j < infoList.get(i).keyInfos.size(); j++) {
                        if (infoList.get(i).keyInfos.get(j).keyType == GlobalVars.editKeyInfo.mKeyId) {
                            infoList.get(i).keyInfos.get(j).key_name = GlobalVars.editKeyInfo.mName;
                            infoList.get(i).keyInfos.get(j).icon = GlobalVars.editKeyInfo.mIcon.ordinal();
                            break;
                        }
                    }
                    String data = gson.toJson(infoList);
                    SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + GlobalVars.currentHome.mHomeId, data);

                    Intent intent = new Intent(context, DeviceCtrlService.class);
                    context.startService(intent);
                }
            }
        }

    }

    /**
     * Save action for edit mode. It updates only the name and icon and sends empty code data,
     * leaving studyType unchanged. The reply is handled by the same thinkerKeySetOk branch.
     */
    @Override
    public void rightClick() {
        String name = keyName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.text_key_name_empty);
            return;
        }
        GlobalVars.editKeyInfo.mName = name;
        GlobalVars.editKeyInfo.mIcon = keyType;
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), false);
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        handler.postDelayed(runnable, 3000);
        GlobalVars.soLib.rcHandle.thinkerKeySetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                ActionFullType.UPDATE, GlobalVars.editKeyInfo, "");
    }

    /**
     * Runs on every call to finish, including the one after a successful set. It tells listeners
     * of "isNumKeyOrCustomLearning" that this screen is no longer active.
     */
    @Override
    public void finish() {
        super.finish();
        Intent intent = new Intent("isNumKeyOrCustomLearning");
        intent.putExtra("isNumKeyOrCustomLearning", false);
        sendBroadcast(intent);
    }
}
