/*
 * Hosts the main screen: a four-page pager driven by a bottom tab bar when the account has homes,
 * or a no-home panel with join and create buttons when it has none. On creation it registers for
 * named broadcasts, loads the home list from the shared GlobalVars library handle, restores the
 * saved home, builds the pager once, and sends a cloud config request and an invitation request.
 * Later broadcasts, handled in onMyReceive, refresh the home list, show control and alarm toasts,
 * open the alarm dialog and update the invitation badge. State is shared with other screens
 * through GlobalVars and GlobalData, such as the current home, the alarm list and the dialog flag.
 */
package com.sylarex.thinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.listener.DragTouchListener;
import com.sylarex.smartPartner.utils.AlarmInfoUtil;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.rc.DataBaseCopyUtil;
import com.sylarex.smartPartner.utils.third.MoJingUtils;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.widget.DialogActivity;
import com.sylarex.thinker.adapter.MainAdapter;
import com.sylarex.thinker.fragment.AssistantFragment;
import com.sylarex.thinker.fragment.HomeFragment2;
import com.sylarex.thinker.fragment.NewMineFragment;
import com.sylarex.thinker.fragment.RoomFragment;
import com.sylarex.thinker.mine.homeManage.AddHomeActivity;
import com.sylarex.thinker.mine.homeManage.InvitationListActivity;
import com.sylarex.thinker.view.MoreHeadLayout;
import com.sylarex.thinker.voice.VoiceAssistantActivity;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.google.gson.Gson;
import com.yiyun.tz.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the tab bar's listener and as MoreHeadLayout's basement callback; clicks on the alarm,
 * join, create, logout and to-home views arrive through the onClick override below.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, MoreHeadLayout.OnBasementShowedListener {

    private final static String TAG = "MainActivity";
    private CommonViewPager viewPager;

    private RadioGroup radioGroup;
    private RadioButton homeRadioBtn;
    private RadioButton roomRadioBtn;
    private RadioButton assistanRadioBtn;
    private RadioButton mineRadioBtn;

    private TextView logoutBtn;

    private MainAdapter adapter;
    /**
     * True until setupView has run once; it stays true through any initHomeInfo call that finds no
     * homes, so the pager is built on the first call that does find one.
     */
    private boolean isOnCreated = true;

    private AlarmInfoUtil alarmInfoUtil;
    private RelativeLayout noneHomeLayout;
    private LinearLayout hasHomeLayout;
    private RelativeLayout toHomeLayout;
    private ImageView toHomeImgV;
    private ImageView homeBg;
    private Button alarmBtn;
    private Button joinBtn;
    private Button createHomeBtn;
    private TextView newInvitationTipView;

    /**
     * Pager page of the last tab shown, set only to 0, 1 or 3; the assistant tab never sets it
     * because it opens another screen, so onActivityResult can return to this page.
     */
    private int curTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geeklinkv2_main);
        this.initImmersionBar();
        // Each action added here has a case in onMyReceive, which is where the registered
        // broadcasts are handled.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeInfoChange");
        filter.addAction("needLoginAgain");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("homeSetOk");
        filter.addAction("homeGetOk");
        filter.addAction("CameraAddOk");
        filter.addAction("needHidenAlarmBtn");
        filter.addAction("showAlarmDialog");
        filter.addAction("deviceCloseAlarmFail");
        filter.addAction("deviceCloseAlarmOk");
        filter.addAction("deviceCloseAlarmTimeOut");
        filter.addAction("homeInviteGetOk");
        filter.addAction("macroExecuteOk");
        this.setBroadcastRegister(filter);
        alarmInfoUtil = AlarmInfoUtil.getInstance(context);
        new DataBaseCopyUtil(context).execute("");

        // initView runs after the receiver is registered, so replies to the requests it sends,
        // such as homeInviteGetOk, already have a handler.
        initView();
    }

    @Override
    public void initView() {
        hasHomeLayout = findViewById(R.id.ll_has_home);
        noneHomeLayout = findViewById(R.id.ll_none_home);
        toHomeLayout = findViewById(R.id.toHomeLayout);
        toHomeImgV = findViewById(R.id.toHome);
        alarmBtn = findViewById(R.id.alarm_btn);
        alarmBtn.setOnTouchListener(new DragTouchListener(findViewById(R.id.main_parent)));
        alarmBtn.setOnClickListener(MainActivity.this);
        viewPager = findViewById(R.id.viewpager);
        radioGroup = findViewById(R.id.radioGroup);
        homeRadioBtn = findViewById(R.id.rb_home);
        roomRadioBtn = findViewById(R.id.rb_room);
        assistanRadioBtn = findViewById(R.id.rb_assistant);
        mineRadioBtn = findViewById(R.id.rb_mine);
        logoutBtn = findViewById(R.id.logoutBtn);
        homeBg = findViewById(R.id.homeBg);
        joinBtn = findViewById(R.id.btn_join);
        createHomeBtn = findViewById(R.id.btn_add_home);
        newInvitationTipView = findViewById(R.id.new_invitation_tip);
        logoutBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        logoutBtn.setOnClickListener(this);
        joinBtn.setOnClickListener(this);
        createHomeBtn.setOnClickListener(this);
        toHomeImgV.setOnClickListener(this);

        // Must follow the findViewById calls above, since it toggles the home layouts and may call
        // setupView, which uses the pager and radio buttons.
        initHomeInfo();

        getCloudCodeConfig();

        // 请求邀请信息
        if (GlobalVars.soLib != null && GlobalVars.soLib.homeHandle != null && GlobalVars.soLib.mApi.hasLogin()) {
            // Sent only when the library, its home handle and a login are all present; the reply
            // arrives as the homeInviteGetOk broadcast.
            GlobalVars.soLib.homeHandle.homeInviteGetReq();
        }
    }

    /**
     * Fetches a JSON settings document asynchronously; if isHttp is present and true, it turns the
     * cloud IR source on and stores httpHead as its base URL, e.g. a reply with isHttp true and
     * httpHead H sets CLOUD_IR_IS_2019 to true and the base URL to H. Any other reply, a parse
     * error or a network failure leaves both globals as they were.
     */
    private void getCloudCodeConfig() {
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        //创建Request连接服务端
        Request newRequest = new Request.Builder()
                .url("https://config.example/thinker/cloudcode/app_setting_v2.php")
                .get()
                .build();

        // enqueue returns at once and OkHttp runs these callbacks on a background thread, so the
        // callback writes only global fields and touches no views.
        client.newCall(newRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can be read only once.
                String result = response.body().string();
                if (result != null) {
                    Log.e(TAG, "onResponse: result = " + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("isHttp")) {
                            if (object.getBoolean("isHttp")) {
                                String httpHead = object.getString("httpHead");
                                GlobalData.CLOUD_IR_IS_2019 = true;
                                GlobalData.CLOUD_IR_2019_BASE_URL = httpHead;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reloads the home list from the library handle and caches it as JSON under HOME_LIST; with at
     * least one home it shows the home layout and restores the saved selection. It expects
     * GlobalVars.soLib and its homeHandle to be set, and it runs at start and again on every
     * homeGetOk broadcast.
     */
    private void initHomeInfo() {
        Log.e(TAG, "initHomeInfo: ");
        GlobalVars.homeInfoList = GlobalVars.soLib.homeHandle.getHomeList();
        SharePrefUtil.saveString(context, "HOME_LIST", new Gson().toJson(GlobalVars.homeInfoList));
        if (GlobalVars.homeInfoList.size() > 0) {
            noneHomeLayout.setVisibility(View.GONE);
            hasHomeLayout.setVisibility(View.VISIBLE);

            //get last home choosen
            int chooseIndex = SharePrefUtil.getInt(context, "CHOOSE_HOME_INDEX", 0);
            // A saved index past the end falls back to home 0 and overwrites the saved index, e.g.
            // index 2 after the list shrank to 2 homes; an index of 0 or 1 is used as it is.
            if (chooseIndex >= GlobalVars.homeInfoList.size()) {
                //should be deleted
                GlobalVars.currentHome = GlobalVars.homeInfoList.get(0);
                SharePrefUtil.saveInt(context, "CHOOSE_HOME_INDEX", 0);
            } else {
                GlobalVars.currentHome = GlobalVars.homeInfoList.get(chooseIndex);
            }
            SharePrefUtil.saveString(context, "CHOOSE_HOME_ID", GlobalVars.currentHome.mHomeId);

            // Only the first call that finds a home builds the pager and tabs; later calls change
            // just currentHome and the saved values.
            if (isOnCreated) {
                setupView();
            }

            MoJingUtils.addENTITY(this);

        } else {
            //no home
            String noneHomeBgUrl = "android.resource://" + context.getPackageName() + "/drawable/none_home_bg";
            noneHomeLayout.setVisibility(View.VISIBLE);
            hasHomeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the tab listener, checks the Home tab and fills the pager with four fragments in index
     * order: 0 Home, 1 Room, 2 Assistant, 3 Mine. Tabs select only pages 0, 1 and 3, because the
     * assistant tab opens VoiceAssistantActivity instead of page 2.
     */
    private void setupView() {
        Log.e(TAG, "initData: ");
        radioGroup.setOnCheckedChangeListener(this);
        homeRadioBtn.setChecked(true);

        Log.e(TAG, "initData: init adapter");
        adapter = new MainAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment2(this), "Home");
        adapter.addFragment(new RoomFragment(), "Room");
        adapter.addFragment(new AssistantFragment(), "Assistant");
        adapter.addFragment(new NewMineFragment(), "Mine");
        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(false);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(4);
        isOnCreated = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.logoutBtn:
                finish();
                break;
            case R.id.alarm_btn:
                // With no alarm left, the button is just hidden; otherwise the dialog opens for
                // the last entry in alarmList and is marked as opened by the user.
                if (GlobalData.alarmList.empty()) {
                    alarmBtn.setVisibility(View.GONE);
                } else {
                    showAlarmDialog(GlobalData.alarmList.lastElement().homeId, GlobalData.alarmList.lastElement().deviceId, true);
                }
                break;
            case R.id.btn_join:
                startActivity(new Intent(context, InvitationListActivity.class));
                break;
            case R.id.btn_add_home:
                intent = new Intent(context, AddHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.toHome:
                // Sent as a broadcast rather than a direct call; this activity does not register
                // for this action itself.
                intent = new Intent("ToBasementLayout");
                sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Home, Room and Mine move the pager and record the page; Assistant changes neither and opens
     * VoiceAssistantActivity with request code 10, which onActivityResult uses to restore the tab
     * shown before.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int tabId) {
        switch (tabId) {
            case R.id.rb_home:
                mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();
                viewPager.setCurrentItem(0);
                curTabIndex = 0;
                break;
            case R.id.rb_room:
                mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();
                viewPager.setCurrentItem(1);
                curTabIndex = 1;
                break;
            case R.id.rb_assistant:
                Intent assistant = new Intent(context, VoiceAssistantActivity.class);
                startActivityForResult(assistant, 10);
                break;
            case R.id.rb_mine:
                mImmersionBar.statusBarDarkFont(true).navigationBarColor(R.color.white).init();
                viewPager.setCurrentItem(3);
                curTabIndex = 3;
                break;
            default:
                break;
        }
    }

    /**
     * Runs the base handling first, then acts on the actions registered in onCreate; an action
     * without a case is ignored.
     */
    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "homeInfoChange":
            case "thinkerSubSetOk":
            case "CameraAddOk":
                MoJingUtils.addENTITY(this);
                break;
            case "needLoginAgain":
                Intent intentToLogin = new Intent(this, LoginActivity.class);
                // LoginActivity signs in with the account in "phone"; the saved one is used again.
                intentToLogin.putExtra("phone", SharePrefUtil.getString(context, "account", ""));
                startActivity(intentToLogin);
                // This screen is closed after the login screen starts, so going back from login
                // does not return here.
                finish();
                break;
            case "deviceStateCtrlOk":
                //state set ok
                if (GlobalVars.editHost != null && GlobalVars.editHost.mMainType == DeviceMainType.SYLAREX) {
                    if (DeviceUtils.glDevType(GlobalVars.editHost.mSubType) == GlDevType.PLUG ||
                            DeviceUtils.glDevType(GlobalVars.editHost.mSubType) == GlDevType.PLUG_FOUR ||
                            DeviceUtils.glDevType(GlobalVars.editHost.mSubType) == GlDevType.PLUG_POWER ||
                            DeviceUtils.glDevType(GlobalVars.editHost.mSubType) == GlDevType.RGBW_BULB ||
                            DeviceUtils.glDevType(GlobalVars.editHost.mSubType) == GlDevType.GAS_GUARD) {
                        return;
                    }
                }
                if (GlobalVars.addActionDev != null && GlobalVars.addActionDev.mMainType == DeviceMainType.SYLAREX) {
                    if (DeviceUtils.glDevType(GlobalVars.addActionDev.mSubType) == GlDevType.RGBW_BULB) {
                        return;
                    }
                }
                ToastUtils.show(context, R.string.text_control_suecceed);
                break;
            case "homeSetOk":
                String action = intent.getStringExtra("action");
                // Only a delete leads to a fresh homeGetReq; its homeGetOk reply reruns
                // initHomeInfo, which resets the saved index if it now points past the end of the
                // list.
                switch (action) {
                    case "delete":
                        GlobalVars.soLib.homeHandle.homeGetReq();
                        break;
                    default:
                        break;
                }
                break;
            case "homeGetOk":
                Log.e(TAG, "onMyReceive: homeGetOk");
                initHomeInfo();
                break;
            case "needHidenAlarmBtn":
                alarmBtn.setVisibility(View.GONE);
                break;
            case "showAlarmDialog":
                // A device-side alarm opens the dialog with isFromUser false and shows the alarm
                // button, which can reopen the dialog with isFromUser true; a missing deviceId
                // extra reads as 0.
                showAlarmDialog(intent.getStringExtra("homeId"), intent.getIntExtra("deviceId", 0), false);
                alarmBtn.setVisibility(View.VISIBLE);
                break;
            case "deviceCloseAlarmFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "deviceCloseAlarmOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // The button is hidden and the alarm timer stopped only when no alarms remain;
                // closing one alarm of several leaves both in place.
                if (GlobalData.alarmList.isEmpty()) {
                    alarmBtn.setVisibility(View.GONE);
                    if (alarmInfoUtil.isTiming()) {
                        alarmInfoUtil.stopTimer();
                    }
                }
                break;
            case "deviceCloseAlarmTimeOut":
                ToastUtils.show(context, R.string.text_request_time_out);
                break;
            // The badge shows the pending count, e.g. 3 invitations show "3"; an empty list resets
            // it to "0" and hides it.
            case "homeInviteGetOk":
                //show invite tip
                if (GlobalVars.inviteHomeList.size() > 0) {
                    newInvitationTipView.setText("" + GlobalVars.inviteHomeList.size());
                    newInvitationTipView.setVisibility(View.VISIBLE);
                } else {
                    newInvitationTipView.setText("0");
                    newInvitationTipView.setVisibility(View.GONE);
                }
                break;
            case "macroExecuteOk":
                // The toast shows only while sceneExecuting is set; clearing the flag means a
                // repeat broadcast for the same run shows nothing.
                if (GlobalVars.sceneExecuting) {
                    GlobalVars.sceneExecuting = false;
                    ToastUtils.show(context, R.string.text_macro_executed_success);
                }
                break;
        }
    }

    /**
     * Keeps a single alarm dialog: if GlobalVars.mDialogActivity says one is open, a
     * finishActivity broadcast goes out first. The flag is then set again and a new DialogActivity
     * starts with the home id, the device id, the source flag and the showAlarmingView action.
     */
    private void showAlarmDialog(String homeId, int deviceId, boolean fromUser) {
        if (GlobalVars.mDialogActivity) {
            Intent intent = new Intent("finishActivity");
            sendBroadcast(intent);
        }
        Log.e(TAG, "showAlarmDialog: ");
        GlobalVars.mDialogActivity = true;
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isFromUser", fromUser);
        intent.setAction("showAlarmingView");
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the shared alarm timer and empties the global alarm list, so alarms gathered while
     * this screen was open do not carry over.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlarmInfoUtil.getInstance(context).stopTimer();
        GlobalData.alarmList.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the return from the assistant screen, by its close button or the back key.
        // It re-checks the tab that was active before it opened.
        if (requestCode == 10) {
            // E.g. on Room (curTabIndex 1), tapping Assistant checks rb_assistant but leaves
            // curTabIndex at 1, so on return Room is checked again and page 1 shown; case 3 and
            // default both go to Mine. Neither resultCode nor data is read.
            switch (curTabIndex) {
                case 0:
                    viewPager.setCurrentItem(0);
                    homeRadioBtn.setChecked(true);
                    break;
                case 1:
                    viewPager.setCurrentItem(1);
                    roomRadioBtn.setChecked(true);
                    break;
                case 3:
                default:
                    viewPager.setCurrentItem(3);
                    mineRadioBtn.setChecked(true);
                    break;
            }
        }
    }

    /**
     * While the basement is up, the to-home bar takes the tab bar's place; when it goes down, the
     * tab bar comes back.
     */
    @Override
    public void onBasementShowed(boolean isUp) {
        toHomeLayout.setVisibility(isUp ? View.VISIBLE : View.GONE);
        radioGroup.setVisibility(isUp ? View.GONE : View.VISIBLE);
    }
}
