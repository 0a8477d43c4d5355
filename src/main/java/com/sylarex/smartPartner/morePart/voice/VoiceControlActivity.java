/*
 * Runs a voice-control chat screen: tapping the ripple button records speech through either the
 * system recognizer activity or the Baidu recognizer, and the recognized text is shown as a bubble
 * in a list. The same text is sent through VoiceControlTask with the current home id. The reply's
 * "txt" field is spoken and appended as an app bubble. All paths share the datas list behind the
 * conversation adapter and the languageType field, which picks recognition locale, synthesis
 * locale, prompt strings and whether text is converted to traditional characters. languageType
 * must be set before the system text-to-speech engine and Baidu recognition parameters are built,
 * and onResume refreshes it after the language settings screen returns.
 */
package com.sylarex.smartPartner.morePart.voice;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.adapter.VoiceControlAdapter;
import com.sylarex.smartPartner.adapter.VoiceTipsFragmentAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.VoiceControlMessageBean;
import com.sylarex.smartPartner.been.VoiceControlOrderBean;
import com.sylarex.smartPartner.enumdata.Rate;
import com.sylarex.smartPartner.listener.RecordingListener;
import com.sylarex.smartPartner.morePart.voice.baidu.BaiduRecognizer;
import com.sylarex.smartPartner.morePart.voice.baidu.MessageStatusRecogListener;
import com.sylarex.smartPartner.morePart.voice.baidu.RecogResult;
import com.sylarex.smartPartner.morePart.voice.speak.BaiduSyntherizer;
import com.sylarex.smartPartner.morePart.voice.speak.InitConfig;
import com.sylarex.smartPartner.morePart.voice.speak.NonBlockSyntherizer;
import com.sylarex.smartPartner.morePart.voice.speak.UiMessageListener;
import com.sylarex.smartPartner.utils.VoiceControlTask;
import com.sylarex.smartPartner.utils.VoiceControlUtil;
import com.sylarex.smartPartner.utils.network.NetWortUtil;
import com.sylarex.smartPartner.utils.renderer.Renderer;
import com.sylarex.smartPartner.utils.renderer.TimerCircleRippleRenderer;
import com.sylarex.smartPartner.view.VoiceRippleView;
import com.gl.LanguageType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen that implements the Baidu recognition callbacks, so the MessageStatusRecogListener built
 * in initBaiduRecognizerConfig delivers partial results, final results, volume, errors and end of
 * speech into this activity.
 */
public class VoiceControlActivity extends BaseActivity implements MessageStatusRecogListener.RecognizeResultCallback {

    private static final String TAG = "VoiceControlActivity";
    // ================== 初始化参数设置开始 ==========================

    // 设置APPID/AK/SK
    protected static final String APP_ID = "YOUR_APP_ID";
    protected static final String APP_KEY = "YOUR_APP_KEY";
    protected static final String SECRET_KEY = "YOUR_SECRET_KEY";
    protected TtsMode ttsMode = TtsMode.ONLINE; // 线上模式

    private TextToSpeech mGoogleSpeech = null; // 语音合成 android 自带的
    /**
     * Request code for the system speech recognizer; onActivityResult only reacts to this code.
     */
    private static final int RESULT_SPEECH = 10011;

    // ================== 初始化参数设置完毕 ==========================

    protected BaiduRecognizer mBaiduRecognizer; // 百度识别
    protected BaiduSyntherizer mBaiduSynthesizer; // 百度合成

    /**
     * Replaced wholesale in initBaiduRecognizerConfig by the per-language map, then onResume
     * overwrites its "pid" entry; start passes it to every recognition run.
     */
    protected Map<String, Object> recoParams = new HashMap<>();

    private RelativeLayout titleBar;
    private ImageView closeBtn;
    private ImageView setBtn;
    private RecyclerView recyclerView;
    private RecyclerView tipview;
    private VoiceControlAdapter adapter;
    private VoiceTipsFragmentAdapter tipAdapter;

    /**
     * Conversation entries shown by VoiceControlAdapter; entries built with type 1 hold recognized
     * user speech and type 2 hold prompts, replies and errors. Every change is followed by
     * notifyDataSetChanged.
     */
    private List<VoiceControlMessageBean> datas = new ArrayList<>();
    private List<String> tips = new ArrayList<>();//提示的语音命令

    /**
     * Set by speak and cleared by stopSpeak; when a new recording starts while this is true,
     * speech output is stopped shortly after.
     */
    private boolean isSpeaking = false;
    /**
     * Set true each time recording starts. The first partial or completed result then appends a
     * new user bubble and clears it, so later partial results overwrite that bubble instead of
     * adding more.
     */
    private boolean isStartRecognize = false;
    private boolean isUseSystemDefaultLanguage = true;
    /**
     * Computed once in onCreate, and cleared for the rest of the session if no activity can handle
     * the recognizer intent.
     */
    private boolean isGoogleSpeech = false;//是否使用google语音识别、合成
    /**
     * Only true after the system engine's onInit succeeded and accepted the chosen locale; speak
     * uses the system engine only when this is true.
     */
    private boolean isTTSSpeechAvariable = false; //是否可以使用android自带的语音合成

    private LanguageType languageType;//系统语言类型

    private VoiceRippleView voiceRipple;
    private Renderer currentRenderer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_control);

        // Both checks must pass; otherwise recording always goes through the Baidu recognizer.
        isGoogleSpeech = VoiceControlUtil.isGoogleSpeech() && VoiceControlUtil.isSpeechIntentAvailable(context);

        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        setBtn = (ImageView) findViewById(R.id.setting_btn);
        tipview = (RecyclerView) findViewById(R.id.tip_recyclerview);
        voiceRipple = (VoiceRippleView) findViewById(R.id.voice_ripple_view);

        initTitleBar(titleBar);
        closeBtn.setOnClickListener(this);
        setBtn.setOnClickListener(this);

        // The click handler and renderer set up here read recyclerView, adapter and languageType
        // only when clicked, so initializing them afterwards is fine.
        initVoiceRipple();
        initRecyclerView();
        // Must run before the system text-to-speech engine and the Baidu recognizer are set up,
        // because both read languageType.
        initLanguageType();
        initGoogleTextToSpeech();
        initPermission();
        initBaiduRecognizerConfig();
        initialBaiduText2Speech();
        // Needs tipview's adapter from initRecyclerView, because runLayoutAnimation calls
        // notifyDataSetChanged on it.
        bindDatas();
    }


    /**
     * 初始化谷歌语音合成
     */
    private void initGoogleTextToSpeech() {
        // Stops and shuts down any previous engine first, so re-initialising from onResume does
        // not leave two engines holding resources.
        if (mGoogleSpeech != null) {
            mGoogleSpeech.stop();
            mGoogleSpeech.shutdown();
            mGoogleSpeech = null;
        }
        mGoogleSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // onInit arrives asynchronously, so languageType is read when the engine is ready,
                // not when this method was called. Simplified Chinese maps to Locale.CHINESE,
                // traditional to Locale.TAIWAN, and anything else to Locale.US.
                if (status == TextToSpeech.SUCCESS) {
                    int result;
                    switch (languageType) {
                        case SIMPLIFIED_CHINESE:
                            result = mGoogleSpeech.setLanguage(Locale.CHINESE);
                            break;
                        case TRADITIONAL_CHINESE:
                            result = mGoogleSpeech.setLanguage(Locale.TAIWAN);
                            break;
                        default:
                            result = mGoogleSpeech.setLanguage(Locale.US);
                            break;
                    }
                    // A missing-data or unsupported result leaves isTTSSpeechAvariable false, so
                    // speak falls back to the Baidu synthesizer.
                    if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                        isTTSSpeechAvariable = true;
                    }
                }

            }
        });
    }

    private void initLanguageType() {
        // With the default of true, the system language is used; otherwise the saved integer
        // decides.
        isUseSystemDefaultLanguage = SharePrefUtil.getBoolean(context, "LANGUAGE_FIRST_SET", true);
        Log.e(TAG, " isUseSystemDefaultLanguage:::" + isUseSystemDefaultLanguage);
        if (isUseSystemDefaultLanguage) {
            languageType = VoiceControlUtil.getSystemLanguageType();
        } else {
            // Saved value 0 means simplified Chinese, 1 means traditional Chinese, and any other
            // number means English; for example 2 gives ENGLISH.
            int language = SharePrefUtil.getInt(context, "LANGUAGE_TYPE", 0);//手机系统语言类型（适应语音识别 合成）
            if (language == 0) {
                languageType = LanguageType.SIMPLIFIED_CHINESE;
            } else if (language == 1) {
                languageType = LanguageType.TRADITIONAL_CHINESE;
            } else {
                languageType = LanguageType.ENGLISH;
            }
        }
        Log.e(TAG, " isUseSystemDefaultLanguage:::" + isUseSystemDefaultLanguage + " languageType:" + languageType);

    }

    private void initVoiceRipple() {
        voiceRipple.setRecordingListener(new RecordingListener() {
            @Override
            public void onRecordingStopped() {
                Log.d(TAG, "onRecordingStopped()");
            }

            @Override
            public void onRecordingStarted() {
                Log.d(TAG, "onRecordingStarted()");
            }
        });

        voiceRipple.setRippleSampleRate(Rate.LOW);
        voiceRipple.setRippleDecayRate(Rate.HIGH);
        voiceRipple.setBackgroundRippleRatio(1.4);
        voiceRipple.setRecordDrawable(ContextCompat.getDrawable(context, R.drawable.icon_voice_record),
                ContextCompat.getDrawable(context, R.drawable.icon_voice_recording));

        voiceRipple.setIconSize(60);
        voiceRipple.setBackgroundRippleRatio(1.2);
        // Toggles recording. Stopping asks only the Baidu recognizer to finish and deliver its
        // result, because on the system path the recognizer activity owns the microphone.
        voiceRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceRipple.isRecording()) {
                    voiceRipple.stopRecording();
                    if (!isGoogleSpeech) {
                        stop();
                    }
                } else {
                    voiceRipple.startRecording();
                    // Recording switches the screen from the command tips to the conversation
                    // list.
                    tipview.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The language-specific prompt bubble is added only when the conversation is
                    // still empty, so it appears once per screen.
                    if (datas.size() == 0) {
                        switch (languageType) {
                            case SIMPLIFIED_CHINESE:
                                datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_zh_CN)));
                                break;
                            case TRADITIONAL_CHINESE:
                                datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_zh_HK)));
                                break;
                            case ENGLISH:
                                datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_EN)));
                                break;
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // Stops ongoing speech 100 ms later through the handler, so the app's own
                    // voice is not picked up by the new recording.
                    if (isSpeaking) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopSpeak();
                            }
                        }, 100);
                    }
                    if (isGoogleSpeech) {
                        startGoogleSpeechIntent();
                    } else {
                        start();
                    }
                    // Set after recognition is started, so the first result of this run appends a
                    // fresh user bubble.
                    isStartRecognize = true;
                }
            }
        });

        // The renderer depends on which recognizer is in use; stroke width is only adjusted when
        // the util returns a TimerCircleRippleRenderer.
        currentRenderer = VoiceControlUtil.getTimerCircleRippleRenderer(context, isGoogleSpeech);
        if (currentRenderer instanceof TimerCircleRippleRenderer) {
            ((TimerCircleRippleRenderer) currentRenderer).setStrokeWidth(20);
        }
        voiceRipple.setRenderer(currentRenderer);
    }

    private void initRecyclerView() {
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new VoiceControlAdapter(this, datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        tipview.setLayoutManager(new LinearLayoutManager(context));
        tipview.setLayoutAnimation(animationController);
        tipAdapter = new VoiceTipsFragmentAdapter(context, tips);
        tipview.setAdapter(tipAdapter);
        tipview.setVisibility(View.VISIBLE);
    }

    /**
     * Launches the system recognizer activity with a prompt and a locale matching languageType;
     * the result comes back through onActivityResult.
     */
    private void startGoogleSpeechIntent() {
        String voicePrompt = context.getResources().getString(R.string.text_voice_prompt);
        Intent mIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, voicePrompt);
        //识别语言类型的设置
        switch (languageType) {
            case SIMPLIFIED_CHINESE:
                mIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.SIMPLIFIED_CHINESE.toString());
                break;
            case TRADITIONAL_CHINESE:
                mIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.TAIWAN.toString());
                break;
            default:
                mIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US.toString());
                break;
        }
        //最多匹配的结果
        mIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

        try {
            startActivityForResult(mIntent, RESULT_SPEECH);
        } catch (ActivityNotFoundException a) {
            // With no recognizer activity installed, the session switches to Baidu for good and
            // starts Baidu recognition right away, so this tap still records.
            isGoogleSpeech = false;
            start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SPEECH:
                // A cancelled run or missing data is ignored; otherwise the top candidate is
                // handled like a finished recognition.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result.size() > 0) {
                        recognizeCompleted(result.get(0));
                    }
                }
                break;
        }
    }

    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {

        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                this.finish();
                break;
            // The settings screen's result is not handled in onActivityResult; onResume rereads
            // the saved language when this activity comes back.
            case R.id.setting_btn:

                // While the system language is in effect, its ordinal is saved as LANGUAGE_TYPE so
                // the settings screen starts from the language in use. initLanguageType reads that
                // value back as 0 for simplified, 1 for traditional, and anything else for
                // English.
                if (isUseSystemDefaultLanguage) {
                    SharePrefUtil.saveInt(context, "LANGUAGE_TYPE", languageType.ordinal());
                }
                startActivityForResult(new Intent(context, VoiceLanguageSetAty.class), 10);
                break;
        }
    }


    /**
     * 初始化百度识别配置
     */
    protected void initBaiduRecognizerConfig() {
        // The listener receives both the shared handler and this activity as result callback.
        MessageStatusRecogListener listener = new MessageStatusRecogListener(handler, this);
        mBaiduRecognizer = new BaiduRecognizer(this, listener);
        recoParams = VoiceControlUtil.getRecoParams(languageType);
    }

    /**
     * 初始化百度合成
     */
    protected void initialBaiduText2Speech() {
        // Enables Baidu synthesis logging to logcat.
        LoggerProxy.printable(true); // 日志打印在logcat中
        UiMessageListener listener = new UiMessageListener(handler);
        Map<String, String> params = VoiceControlUtil.getText2SpeechParams();
        // Bundles the credentials, the online mode, the util's synthesis parameters and the UI
        // listener; the non-blocking synthesizer built from it is used for all Baidu speech
        // output.
        InitConfig initConfig = new InitConfig(APP_ID, APP_KEY, SECRET_KEY, ttsMode, params, listener);
        mBaiduSynthesizer = new NonBlockSyntherizer(this, initConfig, handler);
    }

    /**
     * Posts the text as msg.obj on the shared handler; checkResult uses it to report synthesizer
     * error codes.
     */
    protected void toPrint(String str) {
        Message msg = Message.obtain();
        msg.obj = str;
        handler.sendMessage(msg);
    }

    protected Map<String, String> getRecoParams() {
        Map<String, String> map = new HashMap<>();
        map.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        map.put(SpeechSynthesizer.PARAM_VOLUME, "5");
        map.put(SpeechSynthesizer.PARAM_SPEED, "5");
        map.put(SpeechSynthesizer.PARAM_PITCH, "5");
        map.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // languageType is refreshed here, and mGoogleSpeech is re-initialized when it changed so
        // the system voice follows the new locale.
        LanguageType previousType = languageType;
        initLanguageType();
        if (previousType != languageType) {
            // Cleared before rebuilding so speak uses Baidu until the new engine confirms the new
            // locale.
            isTTSSpeechAvariable = false;
            initGoogleTextToSpeech();
        }
        // Chinese (simplified or traditional) uses 1536 as the recognition pid and every other
        // language uses 1737, overriding the value from the util map.
        recoParams.put("pid", (languageType == LanguageType.SIMPLIFIED_CHINESE || languageType == LanguageType.TRADITIONAL_CHINESE) ? 1536 : 1737);
        Log.e(TAG, " languageType:::" + languageType);

    }

    /**
     * 开始录音识别
     */
    protected void start() {
        // Starts a Baidu recognition run with the current parameters; results arrive through the
        // RecognizeResultCallback methods of this class.
        mBaiduRecognizer.start(recoParams);
    }

    /**
     * 停止录音，等待识别结果
     */
    private void stop() {
        mBaiduRecognizer.stop();
    }

    /**
     * 取消识别
     */
    private void cancel() {
        mBaiduRecognizer.cancel();
    }

    /**
     * 检查合成接口的返回值，出错时输出错误码
     */
    private void checkResult(int result, String method) {
        // Zero means success. Any other code is reported through toPrint together with the method
        // name, for example "error code :-1 method:speak".
        if (result != 0) {
            toPrint("error code :" + result + " method:" + method
                    + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    private void speak(String message) {
        isSpeaking = true;
        // The system engine is used only when the network check passes and the engine accepted its
        // locale. QUEUE_ADD plays the text after anything already queued. Otherwise the Baidu
        // synthesizer speaks and its return code is checked.
        if (NetWortUtil.checkNetworkIsOK(context) && isTTSSpeechAvariable) {
            mGoogleSpeech.speak(message, TextToSpeech.QUEUE_ADD, null);
        } else {
            int result;
            result = mBaiduSynthesizer.speak(message);
            checkResult(result, "speak");
        }
    }

    /**
     * 暂停朗读
     */
    private void pauseSpeak() {
        int result = mBaiduSynthesizer.pause();
        checkResult(result, "pause");
    }

    /**
     * 继续朗读
     */
    private void resumeSpeak() {
        int result = mBaiduSynthesizer.resume();
        checkResult(result, "resume");
    }

    /**
     * 停止合成引擎。即停止播放，合成，清空内部合成队列。
     */
    private void stopSpeak() {
        // Stops both engines, because speak may have used either of them.
        isSpeaking = false;
        if (mGoogleSpeech != null) {
            mGoogleSpeech.stop();
        }
        int result = mBaiduSynthesizer.stop();
        checkResult(result, "stop");
    }

    /**
     * activity销毁时需要释放识别器资源
     */
    @Override
    protected void onDestroy() {
        // Recognizer, synthesizer and system engine are released before super.onDestroy.
        mBaiduRecognizer.release();
        mBaiduSynthesizer.release();
        if (mGoogleSpeech != null) {
            mGoogleSpeech.stop();
            mGoogleSpeech.shutdown();
            mGoogleSpeech = null;
        }
        Log.i(TAG, "onDestory");
        super.onDestroy();

    }

    private void initPermission() {
        // Only permissions not yet granted are requested, with request code 123; if all are
        // granted no request is made.
        String permissions[] = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.
            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }
    }


    private void setStrictMode() {
        /**
         * 线程检测
         */
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        /**
         * VM检测
         */
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    /**
     * Stops the ripple animation once the recognizer reports the end of speech, if it is still
     * running.
     */
    @Override
    public void onEnd() {
        if (voiceRipple.isRecording()) {
            voiceRipple.stopRecording();
        }
        Log.e(TAG, "onEnd: ");
    }

    @Override
    public void onResult(String result) {
        if (voiceRipple.isRecording()) {
            voiceRipple.stopRecording();
        }
        // The command is sent with the recognizer's original text; conversion to traditional
        // characters affects only what is displayed.
        handleOrder(result);//处理语音控制命令
        if (languageType == LanguageType.TRADITIONAL_CHINESE) {//如果系统语言是繁体中文 ， 把识别出的结果转换成繁体
            result = VoiceControlUtil.translateSimplied2Tradional(result);
        }
        Log.e(TAG, "onResult: " + result);
        // Replaces the text of the last entry, which for a Baidu run is the bubble onPartialResult
        // created, so the final text overwrites the partial one.
        datas.get(datas.size() - 1).setMessage("\"" + result + "\"");
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Result handler for the system recognizer path, which gives no partial results, so a new user
     * bubble is appended here rather than updated.
     */
    private void recognizeCompleted(String result) {
        if (voiceRipple.isRecording()) {
            voiceRipple.stopRecording();
        }
        handleOrder(result);//处理语音控制命令
        if (languageType == LanguageType.TRADITIONAL_CHINESE) {//如果系统语言是繁体中文 ， 把识别出的结果转换成繁体
            result = VoiceControlUtil.translateSimplied2Tradional(result);
        }
        Log.e(TAG, "onResult: " + result);
        if (isStartRecognize) {
            datas.add(new VoiceControlMessageBean(1, "\"" + result + "\""));
            isStartRecognize = false;
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }


    @Override
    public void onPartialResult(String result) {
        Log.e(TAG, "onPartialResult: " + result);
        if (languageType == LanguageType.TRADITIONAL_CHINESE) {
            result = VoiceControlUtil.translateSimplied2Tradional(result);
        }
        //如果语音识别提示第一个Item ，后面增加
        if (isStartRecognize) {
            datas.add(new VoiceControlMessageBean(1, "\"" + result + "\""));
            isStartRecognize = false;
        } else {//已经存在了， 则更新最后一跳的text
            datas.get(datas.size() - 1).setMessage("\"" + result + "\"");
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void handleOrder(String order) {
        Log.e(TAG, "handleOrder: -------------------> ");
        // The reply callback hops to the UI thread before touching datas, the adapter or the
        // speech engines.
        VoiceControlTask task = new VoiceControlTask(new VoiceControlTask.VoiceControlCallback() {

            @Override
            public void getVoiceControlCallback(final String result) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("PushHistryFragment", " result:" + result);
                        // The string "Fail" means no server reply and leads to the localized
                        // failure message. Any other reply is parsed as JSON, and its "txt" is
                        // converted if needed, spoken and shown.
                        if (!result.equals("Fail")) {//得到服务器的回复
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                Log.e("PushHistryFragment", " result:" + result);
                                String txt = jsonObject.getString("txt");
                                if (languageType == LanguageType.TRADITIONAL_CHINESE) {
                                    txt = VoiceControlUtil.translateSimplied2Tradional(txt);
                                }

                                speak(txt);

                                datas.add(new VoiceControlMessageBean(2, txt));
                                adapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(adapter.getItemCount() - 1);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {//未得到服务器回复
                            String failInfo1 = context.getString(R.string.text_voice_control_faild);
                            if (languageType == LanguageType.TRADITIONAL_CHINESE) {
                                failInfo1 = VoiceControlUtil.translateSimplied2Tradional(failInfo1);
                            }
                            speak(failInfo1);
                            datas.add(new VoiceControlMessageBean(2, failInfo1));
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                });
            }
        });

        //按语言类型发送语音控制请求
        if (languageType == LanguageType.ENGLISH) {
            task.sendControlRequest(new VoiceControlOrderBean(order, GlobalVars.currentHome.mHomeId, "EN"));
        } else {
            task.sendControlRequest(new VoiceControlOrderBean(order, GlobalVars.currentHome.mHomeId, "CN"));
        }
    }

    @Override
    public void onVolume(int volumePercent, int volume) {
        Log.e(TAG, "volumePercent  = " + volumePercent + " ; volume = " + volume);
        if (voiceRipple.isRecording()) {
            voiceRipple.setVolume(volume);
        }
    }

    @Override
    public void onError(int errorType, int errorCode, String errorMessage, String descMessage, RecogResult recogResult) {
        Log.e(TAG, "onError: ");
        if (voiceRipple.isRecording()) {
            voiceRipple.stopRecording();
        }
        if (errorType == 3) {
            if (errorCode == 3101 || errorCode == 3102) {
                switch (languageType) {
                    case SIMPLIFIED_CHINESE:
                        datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error3101_zh_CN)));
                        break;
                    case TRADITIONAL_CHINESE:
                        datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error3101_zh_HK)));
                        break;
                    case ENGLISH:
                        datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error3101_EN)));
                        break;
                }
            } else {
                switch (languageType) {
                    case SIMPLIFIED_CHINESE:
                        datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error3_zh_CN)));
                        break;
                    case TRADITIONAL_CHINESE:
                        datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error3_zh_HK)));
                        break;
                    case ENGLISH:
                        datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error3_EN)));
                        break;
                }
            }
            // Speaks the message just appended, so the spoken and displayed text match.
            speak(datas.get(datas.size() - 1).message);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else if (errorType == 7) {
            switch (languageType) {
                case SIMPLIFIED_CHINESE:
                    datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error7_zh_CN)));
                    break;
                case TRADITIONAL_CHINESE:
                    datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error7_zh_HK)));
                    break;
                case ENGLISH:
                    datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error7_EN)));
                    break;
            }
            speak(datas.get(datas.size() - 1).message);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            switch (languageType) {
                case SIMPLIFIED_CHINESE:
                    datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error_zh_CN)));
                    break;
                case TRADITIONAL_CHINESE:
                    datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error_zh_HK)));
                    break;
                case ENGLISH:
                    datas.add(new VoiceControlMessageBean(2, context.getString(R.string.text_voice_tip_error_EN)));
                    break;
            }
            speak(datas.get(datas.size() - 1).message);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

    }

    /**
     * Resets the tips list to the fixed set, shows it in place of the conversation, and plays the
     * entry animation.
     */
    public void bindDatas() {
        Log.e(TAG, "bindDatas: ");
        tips.clear();
        tips.addAll(getTips());
        tipview.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        runLayoutAnimation(tipview);
    }

    private void runLayoutAnimation(RecyclerView recyclerView) {
        Log.e(TAG, "runLayoutAnimation: ");

        Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);

        // notifyDataSetChanged followed by scheduleLayoutAnimation makes the items animate in on
        // the next layout pass.
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    private List<String> getTips() {
        // The first entry is the unquoted title, followed by five example commands wrapped in
        // quotes.
        List<String> tips = new ArrayList<>();
        tips.add(context.getString(R.string.text_voice_tip_title));
        tips.add("\"" + context.getString(R.string.text_voice_tip1) + "\"");
        tips.add("\"" + context.getString(R.string.text_voice_tip2) + "\"");
        tips.add("\"" + context.getString(R.string.text_voice_tip3) + "\"");
        tips.add("\"" + context.getString(R.string.text_voice_tip4) + "\"");
        tips.add("\"" + context.getString(R.string.text_voice_tip5) + "\"");
        return tips;
    }
}
