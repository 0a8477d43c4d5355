/*
 * Runs a voice assistant screen that turns speech into home-control commands and shows the
 * exchange as a chat list. Tapping the ripple view starts recording. The ripple's recording
 * listener then starts either the Baidu recognizer or the platform speech-recognition activity,
 * depending on isGoogleSpeech. Partial and final results become type-1 bubbles in the shared
 * dataList, and the isStartRecognize flag decides whether a result adds a new bubble or overwrites
 * the last one. Each final text goes through handleOrder to VoiceControlTask. Its reply is spoken,
 * by the platform TextToSpeech or the Baidu synthesizer, and appended as a type-2 bubble.
 */
package com.sylarex.thinker.voice;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.TtsMode;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.VoiceControlAdapter;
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
import com.sylarex.smartPartner.utils.renderer.TimerCircleRippleRenderer;
import com.sylarex.smartPartner.view.VoiceRippleView;
import com.sylarex.thinker.adapter.AutoPollAdapter;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.sylarex.thinker.view.AutoPollRecyclerView;
import com.gl.LanguageType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements RecognizeResultCallback so that the MessageStatusRecogListener built in
 * initBaiduRecognizerConfig delivers partial results, final results, volume, end and errors to
 * this activity.
 */
public class VoiceAssistantActivity extends BaseActivity implements MessageStatusRecogListener.RecognizeResultCallback {

    private static final String TAG = "VoiceAssistantActivity";
    /**
     * Backs the VoiceControlAdapter by reference, so every add or setMessage here must be followed
     * by notifyDataSetChanged. The last element is the bubble that partial and final results
     * overwrite.
     */
    private List<VoiceControlMessageBean> dataList = new ArrayList<>();
    private VoiceControlAdapter adapter;
    private RecyclerView recyclerView;
    private AutoPollRecyclerView mRecyclerView;
    private VoiceRippleView voiceRipple;
    private TextView welcomeTv;
    /**
     * Starts false and is only ever cleared again, when no speech-recognition activity exists. It
     * decides which recognizer the ripple listener starts and whether stopping also stops the
     * Baidu recognizer.
     */
    private boolean isGoogleSpeech = false; // 判断是否使用谷歌语音识别
    /**
     * Set by speak and cleared only by stopSpeak. startReconige reads it to decide whether
     * playback must be stopped before listening.
     */
    private boolean isSpeaking = false;               // 是否正在播放合成语音
    /**
     * Set when recording starts. It is consumed by the first onPartialResult or by
     * recognizeCompleted, so each recognition round adds exactly one user bubble.
     */
    private boolean isStartRecognize = false;         // 是否刚开始一次识别，尚未添加本次识别的消息
    /**
     * Becomes true only inside the asynchronous onInit, after setLanguage succeeds. Until then
     * speak always falls back to the Baidu synthesizer.
     */
    private boolean isTTSSpeechAvariable = false;      //TextToSpeech 是否已经初始化

    /**
     * Created with the activity, so it posts to the thread that built it. It is shared with the
     * recognizer listener, the synthesizer and the delayed starts.
     */
    private Handler handler = new Handler();
    /**
     * Only a default. initData replaces it with the system language before any engine is
     * configured.
     */
    private LanguageType languageType = LanguageType.SIMPLIFIED_CHINESE;

    /**
     * 百度语音服务的 appId、appKey 和 secretKey
     */
    protected static final String APP_ID = "YOUR_APP_ID";
    protected static final String APP_KEY = "YOUR_APP_KEY";
    protected static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * Replaced by initGoogleTextToSpeech and shut down in finish. It is usable only once
     * isTTSSpeechAvariable is true.
     */
    private TextToSpeech mGoogleSpeech = null;              //谷歌语音合成接口
    /**
     * 语音识别接口
     */
    protected BaiduRecognizer mBaiduRecognizer;

    /**
     * 语音合成接口
     */
    protected BaiduSyntherizer mBaiduSynthesizer;


    /**
     * 识别参数，由 mBaiduRecognizer.start 使用
     */
    protected Map<String, Object> recoParams = new HashMap<String, Object>();

    /**
     * 语音合成模式，此处为在线模式
     */
    protected TtsMode ttsMode = TtsMode.ONLINE;

    /**
     * Request code that onActivityResult matches to recognise results from the speech-recognition
     * activity.
     */
    private static final int RESULT_SPEECH = 10011;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_assistant_layout);

        // Registers for the "userSettingInfoCheckOk" broadcast through the base class. onMyReceive
        // rebuilds the greeting when it arrives.
        IntentFilter intent = new IntentFilter();
        intent.addAction("userSettingInfoCheckOk");//添加过滤通知
        setBroadcastRegister(intent);

        initView();
        initData();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Below API 23 there is no runtime permission request, so recording starts by itself 200
        // ms after each onStart. On newer versions the automatic start comes from
        // onRequestPermissionsResult instead.
        if (Build.VERSION.SDK_INT < 23) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startReconige();
                }
            }, 200);
        }
    }

    @Override
    public void initView() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        LinearLayout welcomeLayout = (LinearLayout) findViewById(R.id.welcomeLayout);
        welcomeTv = (TextView) findViewById(R.id.welcomeTv);
        voiceRipple = (VoiceRippleView) findViewById(R.id.voice_ripple_view);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView = (AutoPollRecyclerView) findViewById(R.id.rv_recycleView);

        ImageView close_btn = (ImageView) findViewById(R.id.close_btn);
        ImageView setting_btn = (ImageView) findViewById(R.id.setting_btn);

        // Both buttons route to this activity's onClick, which acts only on close_btn.
        close_btn.setOnClickListener(this);
        setting_btn.setOnClickListener(this);

        initTitleBar(titleBar);

        mImmersionBar.statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();

        // The greeting, the chat lists and the ripple view all rely on the views found above, so
        // these calls must stay after the findViewById lines.
        initWelcomeText();
        initRecyclerView();
        initVoiceRipple();
    }


    public void initData() {
        // Read first because the TextToSpeech onInit, the recognizer parameters and later result
        // handling all branch on languageType.
        languageType = VoiceControlUtil.getSystemLanguageType();
        initGoogleTextToSpeech();

        // The permission request is what leads, through onRequestPermissionsResult, to the first
        // automatic recording start on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            initPermission();
        }
        initBaiduRecognizerConfig();
        initialBaiduText2Speech();
    }

    /**
     * Picks the greeting by hour of day. Hours 1 to 12 give morning, 13 to 18 give afternoon, and
     * 19 to 23 and also 0 give night. For example, hour 18 gives afternoon and hour 0 gives night.
     */
    private void initWelcomeText() {
        StringBuilder welcomeSpeech = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour > 0 && hour <= 12) {
            welcomeSpeech.append(getString(R.string.text_morning));
        } else if (12 < hour && hour <= 18) {
            welcomeSpeech.append(getString(R.string.text_good_afternoon));
        } else {
            welcomeSpeech.append(getString(R.string.text_good_night));
        }
        // The current user name is appended directly after the greeting string, with no separator
        // added here.
        welcomeSpeech.append(GlobalVars.soLib.mApi.getCurUsername());
        welcomeTv.setText(welcomeSpeech.toString());
    }

    private void initVoiceRipple() {

        // The ripple view calls these when its recording state changes, so startRecording and
        // stopRecording on it indirectly start and stop recognition.
        voiceRipple.setRecordingListener(new RecordingListener() {

            @Override
            public void onRecordingStopped() {
                Log.e(TAG, "onRecordingStopped()");
                // Only the Baidu recognizer is stopped here. The intent-based recognizer delivers
                // its text later through onActivityResult.
                if (!isGoogleSpeech) {
                    stop();
                }
            }

            @Override
            public void onRecordingStarted() {
                Log.e(TAG, "onRecordingStarted()");
                if (isGoogleSpeech) {
                    startGoogleSpeechIntent();
                } else {
                    start();
                }

                // Set after starting recognition so that the first result of this round adds a new
                // bubble instead of overwriting the previous one.
                isStartRecognize = true;
            }
        });

        voiceRipple.setRippleSampleRate(Rate.LOW);
        voiceRipple.setRippleDecayRate(Rate.HIGH);
        voiceRipple.setBackgroundRippleRatio(1.4);
        voiceRipple.setRecordDrawable(ContextCompat.getDrawable(context, R.drawable.icon_voice_record), ContextCompat.getDrawable(context, R.drawable.icon_voice_recording));
        voiceRipple.setIconSize(20);
        voiceRipple.setBackgroundRippleRatio(1.2);
        // Tapping toggles recording, based on the ripple view's own isRecording state.
        voiceRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voiceRipple.isRecording()) {
                    Log.e(TAG, "onClick: stopReconige()");
                    stopReconige();
                } else {
                    startReconige();
                    Log.e(TAG, "onClick: startReconige()");
                }
            }
        });
        // The renderer is chosen once with the isGoogleSpeech value at setup time and is not
        // rebuilt if the flag later changes.
        final TimerCircleRippleRenderer renderer = VoiceControlUtil.getTimerCircleRippleRenderer(context, isGoogleSpeech);
        renderer.setStrokeWidth(20);
        voiceRipple.setRenderer(renderer);
    }

    /**
     * Starts recording at once and stops synthesized playback 100 ms later, so the assistant does
     * not keep talking over the user.
     */
    private void startReconige() {
        voiceRipple.startRecording();

        if(isSpeaking){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopSpeak();
                }
            },100);
        }
    }

    /**
     * Stops the ripple animation and, on the Baidu path, asks the SDK to recognise what was
     * recorded so far.
     */
    private void stopReconige() {
        voiceRipple.stopRecording();
        if (!isGoogleSpeech) {
            stop();
        }
    }

    private void initRecyclerView() {
        // The adapter holds the same dataList instance that the result and error callbacks modify.
        adapter = new VoiceControlAdapter(context, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Recommended commands feed a horizontal, auto-scrolling list. It is hidden when there are
        // no commands, although start() has already been called.
        List<String> commonCommands = NewDeviceUtils.getRecommonCommands(context);
        AutoPollAdapter mAdapter = new AutoPollAdapter(this, commonCommands);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.start();

        if (commonCommands.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Any previous engine is stopped and shut down before a new one is built. The language is
     * applied asynchronously in onInit.
     */
    private void initGoogleTextToSpeech() {
        if (mGoogleSpeech != null) {
            mGoogleSpeech.stop();
            mGoogleSpeech.shutdown();
            mGoogleSpeech = null;
        }

        mGoogleSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Preset to "not supported" so the availability check below fails unless
                    // setLanguage actually returns another status.
                    int setLanguageStatus = TextToSpeech.LANG_NOT_SUPPORTED;
                    // Simplified Chinese maps to Locale.CHINESE, Traditional Chinese to
                    // Locale.TAIWAN, and every other language to Locale.US.
                    switch (languageType) {
                        case SIMPLIFIED_CHINESE:
                            setLanguageStatus = mGoogleSpeech.setLanguage(Locale.CHINESE);
                            break;
                        case TRADITIONAL_CHINESE:
                            setLanguageStatus = mGoogleSpeech.setLanguage(Locale.TAIWAN);
                            break;
                        default:
                            setLanguageStatus = mGoogleSpeech.setLanguage(Locale.US);
                            break;
                    }
                    // Only a supported locale with installed data marks the engine usable. For
                    // example, LANG_MISSING_DATA leaves speak on the Baidu path.
                    if (setLanguageStatus != TextToSpeech.LANG_NOT_SUPPORTED && setLanguageStatus != TextToSpeech.LANG_MISSING_DATA) {
                        isTTSSpeechAvariable = true;
                    }
                }
            }
        });
    }

    /**
     * Collects only the permissions not yet granted and requests them in one call. If everything
     * is already granted, no request is made and no permission callback follows.
     */
    private void initPermission() {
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
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        // Sized to the list so toArray fills this array rather than allocating a new one.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(context, toApplyList.toArray(tmpList), 123);
        }
    }


    /**
     * The listener receives both the shared handler and this activity as the callback. recoParams
     * is replaced with parameters built for the current language and is later passed to start().
     */
    protected void initBaiduRecognizerConfig() {        // 初始化识别引擎
        // 初始化识别监听。
        MessageStatusRecogListener listener = new MessageStatusRecogListener(handler, this);
        mBaiduRecognizer = new BaiduRecognizer(context, listener);

        recoParams = VoiceControlUtil.getRecoParams(languageType);
    }


    /**
     * 初始化百度文本转语音
     * BaiduSyntherizer 语音合成
     */
    protected void initialBaiduText2Speech() {

        // 打印引擎日志
        LoggerProxy.printable(true);

        // Synthesizer status messages are posted through the same handler the activity uses.
        UiMessageListener listener = new UiMessageListener(handler);

        // 1. 获取初始化参数
        Map<String, String> params = VoiceControlUtil.getText2SpeechParams();

        // 2. 新建InitConfig
        InitConfig initConfig = new InitConfig(APP_ID, APP_KEY, SECRET_KEY, ttsMode, params, listener);

        // The NonBlockSyntherizer instance is held through the BaiduSyntherizer type that speak,
        // pause, resume, stop and release use.
        mBaiduSynthesizer = new NonBlockSyntherizer(context, initConfig, handler);

    }

    /**
     * Ignores the request code and result arrays and checks RECORD_AUDIO directly. Recording
     * starts after 200 ms only when the microphone is granted, regardless of the other
     * permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(VoiceAssistantActivity.this, Manifest.permission.RECORD_AUDIO)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startReconige();
                }
            }, 200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Rebuilds the greeting with the same hour rules as initWelcomeText. It prefers the "userName"
     * extra and falls back to the current user name when the extra is empty or missing.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        // Only the action registered in onCreate is handled here. Other actions fall through with
        // no effect.
        switch (action) {
            case "userSettingInfoCheckOk":
                String username = intent.getStringExtra("userName");
                StringBuffer stringBuffer = new StringBuffer();
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                if (hour > 0 && hour <= 12) {
                    stringBuffer.append(getString(R.string.text_morning));
                } else if (12 < hour && hour <= 18) {
                    stringBuffer.append(getString(R.string.text_good_afternoon));
                } else {
                    stringBuffer.append(getString(R.string.text_good_night));
                }

                if (TextUtils.isEmpty(username)) {
                    stringBuffer.append(GlobalVars.soLib.mApi.getCurUsername());
                } else {
                    stringBuffer.append(username);
                }
                welcomeTv.setText(stringBuffer.toString());
                break;
        }
    }


    /**
     * Both speech engines are released here rather than in onDestroy, so they are freed only when
     * the activity is finished through this method.
     */
    @Override
    public void finish() {
        mBaiduRecognizer.release();
        mBaiduSynthesizer.release();

        if (mGoogleSpeech != null) {
            mGoogleSpeech.stop();
            mGoogleSpeech.shutdown();
            mGoogleSpeech = null;
        }
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                // RESULT_OK is set before finish so the caller receives it.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Asks the system recognizer for free-form speech in the matching locale, with up to 5
     * candidates. If no activity can handle the intent, it switches to the Baidu recognizer for
     * the rest of the session and starts it immediately.
     */
    private void startGoogleSpeechIntent() {
        String prompt = getString(R.string.text_voice_prompt);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);

        switch (languageType) {
            case SIMPLIFIED_CHINESE:
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.SIMPLIFIED_CHINESE.toString());
                break;
            case TRADITIONAL_CHINESE:
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.TAIWAN.toString());
                break;
            default:
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US.toString());
                break;
        }
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

        try {
            startActivityForResult(intent, RESULT_SPEECH);
        } catch (ActivityNotFoundException a) {
            isGoogleSpeech = false;
            start();
        }
    }

    /**
     * Only results carrying RESULT_SPEECH and RESULT_OK with data are used. The first candidate in
     * the list is taken as the recognised text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_SPEECH && resultCode == RESULT_OK && null != data) {
            ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (text.size() > 0) {
                String result = text.get(0);
                recognizeCompleted(result);
            }
        }
    }

    /**
     * Handles a final result from the intent path. The command is sent untranslated, and only the
     * displayed text is converted to Traditional Chinese. A new user bubble is added only if none
     * was added this round.
     */
    private void recognizeCompleted(String result) {
        if (voiceRipple.isRecording()) {
            voiceRipple.stopRecording();
        }

        handleOrder(result);

        if (languageType == LanguageType.TRADITIONAL_CHINESE) {
            result = VoiceControlUtil.translateSimplied2Tradional(result);
        }
        Log.e(TAG, "onResult: " + result);

        if (isStartRecognize) {
            dataList.add(new VoiceControlMessageBean(1, "\"" + result + "\""));
            isStartRecognize = false;
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the last item so the newest bubble stays visible.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 开始识别
     */
    protected void start() {
        // Uses the language-specific recoParams prepared in initBaiduRecognizerConfig.
        mBaiduRecognizer.start(recoParams);
    }

    /**
     * 开始录音后，手动停止录音。SDK会识别在此过程中的录音。
     */
    private void stop() {
        Log.e(TAG, "stop: 手动停止录音");
        mBaiduRecognizer.stop();
    }


    /**
     * 取消本次识别
     */
    private void cancel() {
        mBaiduRecognizer.cancel();
    }


    /**
     * 返回码非0时打印错误日志
     */
    private void checkResult(int result, String method) {

        // A return code of 0 means success. Any other code from the synthesizer is only logged,
        // together with the calling method's name.
        if (result != 0) {
            Log.e(TAG, "checkResult: error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    /**
     * Uses the platform engine when the network check passes and that engine is ready, queuing the
     * text after anything already playing. Otherwise the Baidu synthesizer speaks it. isSpeaking
     * is set in both cases.
     */
    private void speak(String content) {
        isSpeaking = true;
        if (NetWortUtil.checkNetworkIsOK(context) && isTTSSpeechAvariable) {
            mGoogleSpeech.speak(content, TextToSpeech.QUEUE_ADD, null);
        } else {
            checkResult(mBaiduSynthesizer.speak(content), "speak");
        }
    }

    /**
     * 暂停播放
     */
    private void pauseSpeak() {
        // Pause and resume act only on the Baidu synthesizer, not on the platform TextToSpeech.
        checkResult(mBaiduSynthesizer.pause(), "pause");
    }

    /**
     * 继续播放
     */
    private void resumeSpeak() {
        checkResult(mBaiduSynthesizer.resume(), "resume");
    }

    /**
     * 停止播放
     */
    private void stopSpeak() {
        // Clears isSpeaking and stops only the Baidu synthesizer.
        isSpeaking = false;
        checkResult(mBaiduSynthesizer.stop(), "stop");
    }

    /**
     * Called when the Baidu recognizer ends a session. It only syncs the ripple animation.
     */
    @Override
    public void onEnd() {
        if (voiceRipple.isRecording()) {
            voiceRipple.stopRecording();
        }
    }

    @Override
    public void onResult(String result) {
        if (voiceRipple.isRecording()) {
            voiceRipple.stopRecording();
        }

        //发送接口请求
        handleOrder(result);

        if (languageType == LanguageType.TRADITIONAL_CHINESE) {
            result = VoiceControlUtil.translateSimplied2Tradional(result);
        }
        Log.e(TAG, "onResult: " + result);
        dataList.get(dataList.size() - 1).setMessage("\"" + result + "\"");
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onPartialResult(String result) {
        if (languageType == LanguageType.TRADITIONAL_CHINESE) {
            result = VoiceControlUtil.translateSimplied2Tradional(result);
        }

        if (isStartRecognize) {
            dataList.add(new VoiceControlMessageBean(1, "\"" + result + "\""));
            isStartRecognize = false;
        } else {
            dataList.get(dataList.size() - 1).setMessage("\"" + result + "\"");
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onVolume(int volumePercent, int volume) {
        if (voiceRipple.isRecording()) {
            // Drives the ripple amplitude from the raw volume value; volumePercent is not used.
            voiceRipple.setVolume(volume);
        }
    }

    @Override
    public void onError(int errorType, int errorCode, String errorMessage, String descMessage, RecogResult recogResult) {
        if (voiceRipple.isRecording()) {
            voiceRipple.stopRecording();
        }

        if (errorType == 3) {
            if (errorCode == 3101 || errorCode == 3102) {
                switch (languageType) {
                    case SIMPLIFIED_CHINESE:
                        dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error3101_zh_CN)));
                        break;
                    case TRADITIONAL_CHINESE:
                        dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error3101_zh_HK)));
                        break;
                    case ENGLISH:
                        dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error3101_EN)));
                        break;
                }
            } else {
                switch (languageType) {
                    case SIMPLIFIED_CHINESE:
                        dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error3_zh_CN)));
                        break;
                    case TRADITIONAL_CHINESE:
                        dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error3_zh_HK)));
                        break;
                    case ENGLISH:
                        dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error3_EN)));
                        break;
                }
            }


            // Speaks whatever is now the last bubble, which is the error message just appended for
            // the three handled languages.
            speak(dataList.get(dataList.size() - 1).message);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else if (errorType == 7) {
            switch (languageType) {
                case SIMPLIFIED_CHINESE:
                    dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error7_zh_CN)));
                    break;
                case TRADITIONAL_CHINESE:
                    dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error7_zh_HK)));
                    break;
                case ENGLISH:
                    dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error7_EN)));
                    break;
            }
            speak(dataList.get(dataList.size() - 1).message);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            switch (languageType) {
                case SIMPLIFIED_CHINESE:
                    dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error_zh_CN)));
                    break;
                case TRADITIONAL_CHINESE:
                    dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error_zh_HK)));
                    break;
                case ENGLISH:
                    dataList.add(new VoiceControlMessageBean(2, getString(R.string.text_voice_tip_error_EN)));
                    break;
            }
            speak(dataList.get(dataList.size() - 1).message);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }


    /**
     * Sends the recognised text with the current home id to VoiceControlTask. The reply callback
     * is moved to the UI thread because it updates dataList and the views.
     */
    private void handleOrder(String result) {
        Log.e(TAG, "handleOrder: -------------------> ");

        VoiceControlTask task = new VoiceControlTask(new VoiceControlTask.VoiceControlCallback() {
            @Override
            public void getVoiceControlCallback(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, " result:" + result);
                        // The literal "Fail" marks a failed request and produces the localized
                        // failure message. Any other reply is parsed as JSON.
                        if (!result.equals("Fail")) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                Log.e(TAG, " result:" + result);
                                // The spoken and displayed reply comes from the "txt" field. A
                                // missing field or invalid JSON is caught below, only its stack
                                // trace is printed, and no bubble is added.
                                String text = jsonObject.getString("txt");

                                if (languageType == LanguageType.TRADITIONAL_CHINESE) {
                                    text = VoiceControlUtil.translateSimplied2Tradional(text);
                                }
                                speak(text);
                                dataList.add(new VoiceControlMessageBean(2, text));
                                adapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(adapter.getItemCount() - 1);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String faild = getString(R.string.text_voice_control_faild);
                            if (languageType == LanguageType.TRADITIONAL_CHINESE) {
                                faild = VoiceControlUtil.translateSimplied2Tradional(faild);
                            }
                            speak(faild);
                            dataList.add(new VoiceControlMessageBean(2, faild));
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                });
            }
        });
        // English sends the language code "EN". Both Chinese variants send "CN", because
        // traditional text is only converted for display.
        if (languageType == LanguageType.ENGLISH) {
            task.sendControlRequest(new VoiceControlOrderBean(result, GlobalVars.currentHome.mHomeId, "EN"));
        } else {
            task.sendControlRequest(new VoiceControlOrderBean(result, GlobalVars.currentHome.mHomeId, "CN"));
        }
    }
}
