/*
 * Lets the user try the infrared codes of one brand's models, one model at a time, and then bind
 * the chosen model as a remote. chooseType starts the flow. With the cloud flag set, it fetches
 * the model list over the network, and setupView wires the screen once the list arrives. Otherwise
 * it splits the brand's comma-separated model names and loads the first model's tables from the
 * local IR database. onClick then steps index through the models and sends either a per-key code
 * or a whole test code to the host device through thinkerSendButtonCode. rightClick passes the
 * current model's file id to startBindDeviceAty, which either updates a bound AC panel or opens a
 * bind screen.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteControl.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.BindDevice2ComUseActivity;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.been.FormatsTableData;
import com.sylarex.smartPartner.been.ModelTableData;
import com.sylarex.smartPartner.been.RCTemplate;
import com.sylarex.smartPartner.been.RemoteMode;
import com.sylarex.smartPartner.been.SortModel;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.data.LibRemoteType;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.GetACTestKeyIRDataTask;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.GetBrandModeListTask;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.GetKeyListAndIrDataTask;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.VoiceControlUtil;
import com.sylarex.smartPartner.utils.rc.IRLibDBManager;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.addDevice.remoteControl.RemoteControlBindActivity;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestCodeFragment extends BaseFragment implements CommonToolbar.RightListener {
    /**
     * Used together with runnable only when binding to an AC panel. The no-argument constructor
     * leaves both null, which does no harm while isAcPanel2BindAc stays false.
     */
    private Handler handler;
    /**
     * Ordinal of LibRemoteType set in chooseType; every send path and key mapping branches on it.
     */
    private int irLibType;
    /**
     * Posted on handler 3000 ms after an AC panel update is requested.
     */
    private TimeOutRunnable runnable;
    /**
     * When true, rightClick updates the bound AC panel in place instead of opening a bind screen.
     */
    private boolean isAcPanel2BindAc = false;
    /**
     * Copied once from GlobalData in the three-argument constructor, so a fragment stays on either
     * the cloud path or the local path for its whole life. The no-argument constructor leaves it
     * false.
     */
    private boolean CLOUD_IR_IS_2019 = false;
    /**
     * The host activity, cast in initView; its remoteType decides which panel and which title and
     * navigation views are used.
     */
    private AddRemoteControlActivity context;

    /**
     * layout, tvTitle, btnPre and btnNext point at whichever of the two view sets the remote type
     * selects, so onClick can update the title without checking the type again.
     */
    private LinearLayout layout = null;
    private TextView tvTitle = null;
    private TextView btnPre = null;
    private TextView btnNext = null;
    /**
     * Set from the remote type but only read by the log line in rightClick.
     */
    private String irLibName = "";
    private CommonToolbar topbar;
    private SelectorImageView btnDown;

    /**
     * Local IR database, read only on the non-cloud path.
     */
    private IRLibDBManager manager;
    /**
     * Model and format rows of the model on trial. chooseType loads the first model,
     * sendTestIrCode replaces them on each test, and sendTVSTBCode and rightClick read them.
     */
    private ModelTableData currentModelTableData = new ModelTableData();
    private FormatsTableData currentFormatsTableData = new FormatsTableData();
    /**
     * Local model names split from the brand's comma-separated list and addressed by index.
     */
    private String[] modes;
    /**
     * Position of the model on trial in modes or remoteModes; the previous and next buttons keep
     * it between 0 and maxIndex.
     */
    public int index;
    /**
     * Last valid index, which is the list size minus one.
     */
    private int maxIndex;
    private String currentBrandName;

    /**
     * Cloud models. Each kfid is sent to the background tasks and, on binding, parsed into the
     * file id.
     */
    private List<RemoteMode> remoteModes = new ArrayList<>();

    /**
     * Leaves handler, runnable and both flags at their defaults, so this form takes the local path
     * and the plain bind screen.
     */
    public TestCodeFragment() {
        super();
    }

    /**
     * The flags come from the caller and from GlobalData at construction time, not when views are
     * bound, so a later change to GlobalData does not affect this fragment.
     */
    public TestCodeFragment(Handler handler, TimeOutRunnable runnable, boolean isAcPanel2BindAc) {
        super();
        this.handler = handler;
        this.runnable = runnable;
        this.isAcPanel2BindAc = isAcPanel2BindAc;
        this.CLOUD_IR_IS_2019 = GlobalData.CLOUD_IR_IS_2019;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Opens the local database and casts the host. The fragment must therefore live inside
        // AddRemoteControlActivity, or the cast throws.
        manager = new IRLibDBManager(getActivity());
        context = (AddRemoteControlActivity) mActivity;
        return inflater.inflate(R.layout.test_code, null);
    }

    @Override
    protected void initFindViewById(View view) {
        // The toolbar's right action goes to rightClick, which binds the model currently on trial.
        topbar = (CommonToolbar) view.findViewById(R.id.text_title);
        topbar.setRightClick(this);
    }

    /**
     * Nothing is loaded here; the brand and type arrive later through chooseType.
     */
    @Override
    public void initData() {
    }

    /**
     * Two panels: layout_tv_stb holds the TV, STB and IPTV keys, and layout_ac holds the
     * air-conditioner test.
     */
    private LinearLayout layout1;
    private LinearLayout layout2;
    private SelectorImageView btnSwitch;
    private SelectorImageView btnMute, btnUp, btnLeft, btnRight, btnOK, btnAV_TV;
    private TextView btnPre1, btnPre2, btnNext1, btnNext2;
    private TextView tvTitle1, tvTitle2;
    private Button btnAgain;


    /**
     * Entry point after a brand is picked. It binds all views, then either requests the cloud
     * model list or loads the first local model and wires the screen. It reads rootView, so it
     * must run after the view exists, and setupView later depends on the view fields assigned
     * here.
     */
    void chooseType(SortModel sortModel, int irType) {
        irLibType = irType;
        //参数绑定
        layout1 = (LinearLayout) rootView.findViewById(R.id.layout_tv_stb);
        layout2 = (LinearLayout) rootView.findViewById(R.id.layout_ac);
        tvTitle1 = (TextView) rootView.findViewById(R.id.test_title);
        tvTitle2 = (TextView) rootView.findViewById(R.id.test_title1);
        btnPre1 = (TextView) rootView.findViewById(R.id.btn_previous);
        btnPre2 = (TextView) rootView.findViewById(R.id.btn_previous1);
        btnNext1 = (TextView) rootView.findViewById(R.id.btn_next);
        btnNext2 = (TextView) rootView.findViewById(R.id.btn_next1);
        btnSwitch = (SelectorImageView) rootView.findViewById(R.id.btn_sw);
        btnMute = (SelectorImageView) rootView.findViewById(R.id.btn_mute);
        btnUp = (SelectorImageView) rootView.findViewById(R.id.btn_up);
        btnDown = (SelectorImageView) rootView.findViewById(R.id.btn_down);
        btnLeft = (SelectorImageView) rootView.findViewById(R.id.btn_left);
        btnRight = (SelectorImageView) rootView.findViewById(R.id.btn_right);
        btnOK = (SelectorImageView) rootView.findViewById(R.id.btn_ok);
        btnAV_TV = (SelectorImageView) rootView.findViewById(R.id.btn_avtv);
        btnAgain = (Button) rootView.findViewById(R.id.button_test);
        // IPTV reuses the mute button as Home, which matches the IPTV_HOME key that button sends
        // in the cloud branch of onClick.
        if (irLibType == LibRemoteType.IRLIB_IPTV.ordinal()) {
            rootView.findViewById(R.id.btn_mute).setBackgroundResource(R.drawable.key_home);
        }
        //获取品牌下所有型号
        currentBrandName = sortModel.getName();
        // On this path the screen stays unwired until the list arrives; setupView then does the
        // same panel and listener work as the else branch below.
        if(CLOUD_IR_IS_2019){                          //云端红外库，在线加载型号
            getModeList(sortModel);
        }else                                         //本地库，直接获取对应型号
        {
            // For example, "M1,M2,M3" gives three models, index 0 and maxIndex 2.
            modes = sortModel.getModeList().split(",");
            if (modes.length > 0) {
                index = 0;
                maxIndex = modes.length - 1;
                String currentModeName = modes[0];
                Log.e("TestCodeFragment", "cc:" + modes[index] + " name:" + sortModel.getName());
                //获取型号下的所有配置数据
                currentModelTableData = manager.getFormatId(currentModeName, irLibType);
                int currentFormatId = currentModelTableData.m_format_id;
                currentFormatsTableData = manager.getFormatString(currentFormatId, irLibType);
                //以下是显示按钮修改文本操作
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                // The cases match setupView. For other types, layout, tvTitle,
                // btnPre and btnNext keep their earlier values, which can be null on first use.
                switch (context.remoteType) {
                    // AirCondition gets layout_ac with the unsuffixed title, previous and next
                    // views; the other types share layout_tv_stb with the views ending in 1.
                    case AirCondition:
                        layout = layout2;
                        tvTitle = tvTitle1;
                        btnPre = btnPre1;
                        btnNext = btnNext1;
                        layout.setVisibility(View.VISIBLE);
                        irLibName = context.getString(R.string.text_ac);
                        break;
                    case STB:
                        layout = layout1;
                        tvTitle = tvTitle2;
                        btnPre = btnPre2;
                        btnNext = btnNext2;
                        layout.setVisibility(View.VISIBLE);
                        btnAV_TV.setVisibility(View.GONE);
                        irLibName = context.getString(R.string.text_stb);
                        break;
                    case TV:
                        layout = layout1;
                        tvTitle = tvTitle2;
                        btnPre = btnPre2;
                        btnNext = btnNext2;
                        layout.setVisibility(View.VISIBLE);
                        btnAV_TV.setVisibility(View.VISIBLE);
                        irLibName = context.getString(R.string.text_tv);
                        break;
                    case IPTV:
                        layout = layout1;
                        tvTitle = tvTitle2;
                        btnPre = btnPre2;
                        btnNext = btnNext2;
                        layout.setVisibility(View.VISIBLE);
                        btnAV_TV.setVisibility(View.GONE);
                        irLibName = context.getString(R.string.text_iptv);
                        break;
                    default:
                        break;
                }
                //显示 品牌名 + 当前序号/总数
                String strBrandName = currentBrandName + String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1);
                tvTitle.setText(strBrandName);
                //绑定按钮监听事件
                btnAgain.setOnClickListener(this);
                btnAV_TV.setOnClickListener(this);
                btnSwitch.setOnClickListener(this);
                btnMute.setOnClickListener(this);
                btnUp.setOnClickListener(this);
                btnDown.setOnClickListener(this);
                btnLeft.setOnClickListener(this);
                btnRight.setOnClickListener(this);
                btnOK.setOnClickListener(this);
                // btnPre and btnNext are the aliases chosen in the switch above, so only the
                // visible panel's navigation is wired.
                btnPre.setOnClickListener(this);
                btnNext.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(CLOUD_IR_IS_2019) {
            switch (view.getId()) {
                // Test sends the model's code with key 0. For air conditioners, getKeyAndSendCtrl
                // ignores the key and runs the AC test instead.
                case R.id.button_test:
                    getKeyAndSendCtrl(remoteModes.get(index).kfid, 0);
                    break;
                case R.id.btn_sw:
                    // Each key maps to the matching ordinal of the current library's key enum. An
                    // air-conditioner library matches none of these checks, so these keys send
                    // nothing for it.
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbStbKeyType.STB_WAIT.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbTvKeyType.TV_POWER.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbIptvKeyType.IPTV_POWER.ordinal());
                    }
                    break;
                case R.id.btn_mute:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbStbKeyType.STB_MUTE.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbTvKeyType.TV_MUTE.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbIptvKeyType.IPTV_HOME.ordinal());
                    }
                    break;
                case R.id.btn_up:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbStbKeyType.STB_UP.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbTvKeyType.TV_UP.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbIptvKeyType.IPTV_UP.ordinal());
                    }
                    break;
                case R.id.btn_left:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbStbKeyType.STB_LEFT.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbTvKeyType.TV_LEFT.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbIptvKeyType.IPTV_LEFT.ordinal());
                    }
                    break;
                case R.id.btn_ok:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbStbKeyType.STB_OK.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbTvKeyType.TV_DONE.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbIptvKeyType.IPTV_OK.ordinal());
                    }
                    break;
                case R.id.btn_right:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbStbKeyType.STB_RIGHT.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbTvKeyType.TV_RIGHT.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbIptvKeyType.IPTV_RIGHT.ordinal());
                    }
                    break;
                case R.id.btn_down:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbStbKeyType.STB_DOWN.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbTvKeyType.TV_DOWN.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbIptvKeyType.IPTV_DOWN.ordinal());
                    }
                    break;
                // AV/TV applies only to TV; the STB and IPTV setups hide this button.
                case R.id.btn_avtv:
                    if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        getKeyAndSendCtrl(remoteModes.get(index).kfid, DbTvKeyType.TV_AVTV.ordinal());
                    }
                    break;
                case R.id.btn_previous:
                case R.id.btn_previous1:
                    // Clamped at 0: pressing previous on the first model resends that model's code
                    // instead of wrapping around.
                    if (index > 0) {
                        index--;
                    }
                    // The code is sent for the newly selected model, so each step both moves to a
                    // model and tests it.
                    getKeyAndSendCtrl(remoteModes.get(index).kfid, 0);
                    String strBrandNamePre = currentBrandName + String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1);
                    tvTitle.setText(strBrandNamePre);
                    break;
                case R.id.btn_next:
                case R.id.btn_next1:
                    // Clamped at maxIndex. With three models, next at index 2 stays at 2, resends
                    // the same code and shows 3/3 again.
                    if (index < maxIndex) {
                        index++;
                    }
                    getKeyAndSendCtrl(remoteModes.get(index).kfid, 0);
                    String strBrandNameNext = currentBrandName + String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1);
                    tvTitle.setText(strBrandNameNext);
                    break;
                default:
                    break;
            }
        }else
        {
            switch (view.getId()) {
                case R.id.button_test:
                    // Reloads the current model's tables by name and sends its whole format
                    // string.
                    sendTestIrCode(modes[index]);
                    break;
                case R.id.btn_sw:
                    // The local branch handles only STB and TV keys. sendTVSTBCode builds each key
                    // code from the tables loaded last.
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTVSTBCode(DbStbKeyType.STB_WAIT.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTVSTBCode(DbTvKeyType.TV_POWER.ordinal());
                    }
                    break;
                case R.id.btn_mute:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTVSTBCode(DbStbKeyType.STB_MUTE.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTVSTBCode(DbTvKeyType.TV_MUTE.ordinal());
                    }
                    break;
                case R.id.btn_up:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTVSTBCode(DbStbKeyType.STB_UP.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTVSTBCode(DbTvKeyType.TV_UP.ordinal());
                    }
                    break;
                case R.id.btn_left:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTVSTBCode(DbStbKeyType.STB_LEFT.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTVSTBCode(DbTvKeyType.TV_LEFT.ordinal());
                    }
                    break;
                case R.id.btn_ok:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTVSTBCode(DbStbKeyType.STB_OK.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTVSTBCode(DbTvKeyType.TV_DONE.ordinal());
                    }
                    break;
                case R.id.btn_right:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTVSTBCode(DbStbKeyType.STB_RIGHT.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTVSTBCode(DbTvKeyType.TV_RIGHT.ordinal());
                    }
                    break;
                case R.id.btn_down:
                    if (irLibType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTVSTBCode(DbStbKeyType.STB_DOWN.ordinal());
                    } else if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTVSTBCode(DbTvKeyType.TV_DOWN.ordinal());
                    }
                    break;
                case R.id.btn_avtv:
                    if (irLibType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTVSTBCode(DbTvKeyType.TV_AVTV.ordinal());
                    }
                    break;
                case R.id.btn_previous:
                case R.id.btn_previous1:
                    if (index > 0) {
                        index--;
                    }
                    String strBrandNamePre = currentBrandName + String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1);
                    // sendTestIrCode also reloads currentModelTableData and
                    // currentFormatsTableData, so later key presses and rightClick use the newly
                    // selected model.
                    sendTestIrCode(modes[index]);
                    tvTitle.setText(strBrandNamePre);
                    break;
                case R.id.btn_next:
                case R.id.btn_next1:
                    if (index < maxIndex) {
                        index++;
                    }
                    sendTestIrCode(modes[index]);
                    String strBrandNameNext = currentBrandName + String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1);
                    tvTitle.setText(strBrandNameNext);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * For air conditioners, sends the AC test for kfid. Otherwise it fetches the key's IR data in
     * the background and forwards it from the callback, but only when the data is present and not
     * "Fail".
     */
    private void getKeyAndSendCtrl(String kfid,int key){
        if(irLibType == LibRemoteType.IRLIB_AIR_CONDITION.ordinal()){
            sendACTestIrCode(kfid);
        }else {
            new GetKeyListAndIrDataTask(GetKeyListAndIrDataTask.TaskType.TEST,irLibType,key, kfid, new GetKeyListAndIrDataTask.GetKeyListCallback() {
                @Override
                public void onCallback(String IRdata) {
                    if(IRdata != null) {
                        if (!TextUtils.equals(IRdata, "Fail")) {
                            // The reply is comma-separated hex bytes. For example, "1A,FF" parses
                            // to 26 and 255, and the byte cast stores 255 as -1.
                            String[] irDataStrs = IRdata.split(",");
                            int irCodeLen = irDataStrs.length;
                            byte[] irCode = new byte[irCodeLen];
                            for (int i = 0; i < irCodeLen; i++) {
                                irCode[i] = (byte) Integer.parseInt(irDataStrs[i], 16);
                            }
                            // Wraps the raw bytes with the sub-device id of
                            // GlobalVars.addSlaveHost and the "database" label. The result is sent
                            // to the device being added, within the current home.
                            byte[] codecData = LibRcCodeUtil.sendTestIrCode(irCode, (byte)GlobalVars.addSlaveHost.mSubId, "database");
                            GlobalVars.soLib.thinkerHandle.thinkerSendButtonCode(GlobalVars.currentHome.mHomeId, GlobalVars.addDevThinker.mDeviceId, codecData, (byte)41);
                        }
                    }
                }
            }).execute();
        }
    }
    /**
     * Shows a loading message and requests the brand's models by brand id. The callback dismisses
     * the message before anything else, so it closes on every outcome.
     */
    private void getModeList(SortModel sortModel){
        SimpleHUD.showLoadingMessage(context,context.getString(R.string.text_requesting),true);
        new GetBrandModeListTask(context,irLibType,sortModel.getBrand_id(),new GetBrandModeListTask.GetModeListCallback() {
            @Override
            public void onCallback(String data) {
                SimpleHUD.dismiss();
                // A null or "Fail" reply shows a toast and returns, leaving the buttons without
                // listeners.
                if(data == null || TextUtils.equals(data, "Fail")){
                    ToastUtils.show(context,R.string.text_request_fial);
                    return;
                }
                try {
                    //获取JSONArray
                    JSONArray jsonArray = new JSONArray(data);
                    // Only a non-empty array replaces remoteModes. An empty one keeps the previous
                    // list, and setupView does nothing if that list is empty.
                    if(jsonArray.length()>0) {
                        Log.e("GetBrandModeListTask", "setupView: jsonArray.length() > 0");
                        remoteModes.clear();
                        RemoteMode remoteMode;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            remoteMode = new RemoteMode();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each element needs string fields id and bn. A missing field throws
                            // JSONException, which is caught below, so setupView is skipped.
                            remoteMode.kfid = jsonObject.getString("id");
                            remoteMode.bn = jsonObject.getString("bn");
                            Log.e("GetBrandModeListTask", "bn = " + remoteMode.bn  + " ; id = " + remoteMode.kfid);
                            remoteModes.add(remoteMode);
                        }
                    }else {
                        Log.e("GetBrandModeListTask", "setupView: jsonArray.length() = 0" );
                    }
                    // Must follow the parse, since setupView sizes index and maxIndex from
                    // remoteModes.
                    setupView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }
    /**
     * Cloud counterpart of the local branch of chooseType. It resets to the first model, shows the
     * panel for the remote type and wires the buttons, but only when remoteModes has entries. It
     * relies on the view fields chooseType assigned before starting the request.
     */
    private void setupView(){
        Log.e("GetBrandModeListTask", "setupView: remoteModes.size() = " + remoteModes.size());
        if (remoteModes.size() > 0) {
            index = 0;
            maxIndex = remoteModes.size() - 1;
            //以下是显示按钮修改文本操作
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            // Same choice of panel and aliases as in chooseType, so that onClick finds tvTitle,
            // btnPre and btnNext set on either path.
            switch (context.remoteType) {
                case AirCondition:
                    layout = layout2;
                    tvTitle = tvTitle1;
                    btnPre = btnPre1;
                    btnNext = btnNext1;
                    layout.setVisibility(View.VISIBLE);
                    irLibName = context.getString(R.string.text_ac);
                    break;
                case STB:
                    layout = layout1;
                    tvTitle = tvTitle2;
                    btnPre = btnPre2;
                    btnNext = btnNext2;
                    layout.setVisibility(View.VISIBLE);
                    btnAV_TV.setVisibility(View.GONE);
                    irLibName = context.getString(R.string.text_stb);
                    break;
                case TV:
                    layout = layout1;
                    tvTitle = tvTitle2;
                    btnPre = btnPre2;
                    btnNext = btnNext2;
                    layout.setVisibility(View.VISIBLE);
                    btnAV_TV.setVisibility(View.VISIBLE);
                    irLibName = context.getString(R.string.text_tv);
                    break;
                case IPTV:
                    layout = layout1;
                    tvTitle = tvTitle2;
                    btnPre = btnPre2;
                    btnNext = btnNext2;
                    layout.setVisibility(View.VISIBLE);
                    btnAV_TV.setVisibility(View.GONE);
                    irLibName = context.getString(R.string.text_iptv);
                    break;
                default:
                    break;
            }
            //显示 品牌名 + 当前序号/总数
            String strBrandName = currentBrandName + String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1);
            tvTitle.setText(strBrandName);
            //绑定按钮监听事件
            btnAgain.setOnClickListener(this);
            btnAV_TV.setOnClickListener(this);
            btnSwitch.setOnClickListener(this);
            btnMute.setOnClickListener(this);
            btnUp.setOnClickListener(this);
            btnDown.setOnClickListener(this);
            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);
            btnOK.setOnClickListener(this);
            btnPre.setOnClickListener(this);
            btnNext.setOnClickListener(this);
        }
    }
    /**
     * Builds a per-key code for the local model from the format string, the crv3 rules, the key
     * file and the key sequence, then wraps and sends it. A null result from getIRLibRealCode
     * sends nothing.
     */
    private void sendTVSTBCode(int type){
        RCTemplate rc = new RCTemplate();
        rc.model = currentFormatsTableData.format_string;
        rc.rules = currentFormatsTableData.crv3;
        rc.file = currentModelTableData.m_keyfile;
        rc.squency = currentModelTableData.m_key_sequence;
        Log.e("TestCodeFragment", "sendTVSTBCode!!!!!!!!!!!!!!!!!!!! fileId:" + currentModelTableData.m_keyfile);
        //拼装真正的Code
        byte[] codecData = LibRcCodeUtil.getIRLibRealCode(context, rc, type,irLibType);
        if (codecData != null) {
            byte[] codecData2 = LibRcCodeUtil.sendTestIrCode(codecData, (byte)GlobalVars.addSlaveHost.mSubId, "database");
            GlobalVars.soLib.thinkerHandle.thinkerSendButtonCode(GlobalVars.currentHome.mHomeId, GlobalVars.addDevThinker.mDeviceId, codecData2, (byte)41);
        }
    }
    /**
     * Looks up the model by name, then its format row by m_format_id, and sends the format string
     * as the test code. Replacing both current tables is how a selection reaches sendTVSTBCode and
     * rightClick.
     */
    private void sendTestIrCode(String keyName){
        currentModelTableData = new ModelTableData();
        currentModelTableData = manager.getFormatId(keyName, irLibType);
        Log.e("TestCodeFragment", "sendTestIrCode!!!!!!!!!!!!!!!!!!!! fileId:" + currentModelTableData.m_keyfile);

        int currentFormatId = currentModelTableData.m_format_id;
        currentFormatsTableData = new FormatsTableData();
        currentFormatsTableData = manager.getFormatString(currentFormatId, irLibType);
        String formatString = currentFormatsTableData.format_string;
        byte[] codecData = LibRcCodeUtil.sendTestIrCode(formatString, (byte)GlobalVars.addSlaveHost.mSubId);
        Log.e("TestCodeFragment", "SylarexGlobalData.addSlaveHost.mSubId = " + GlobalVars.addSlaveHost.mSubId + " ; SylarexGlobalData.addSlaveHost.mName = " + GlobalVars.addSlaveHost.mName + " ; codecData =" + codecData);
        GlobalVars.soLib.thinkerHandle.thinkerSendButtonCode(GlobalVars.currentHome.getHomeId(), GlobalVars.addDevThinker.mDeviceId, codecData, (byte)41);
    }
    /**
     * Fetches the AC test data for kfid. A non-null reply other than "Fail" is parsed as JSON, and
     * its irdata string is wrapped and sent; a parse error is printed and nothing is sent.
     */
    private void sendACTestIrCode(String keyName){
        new GetACTestKeyIRDataTask(context, keyName, new GetACTestKeyIRDataTask.GetIRDataCallback() {
            @Override
            public void onCallback(String query_data) {
                if (query_data != null) {
                    if (!TextUtils.equals(query_data, "Fail")) {
                        try {
                            //获取JSONObject
                            JSONObject json = new JSONObject(query_data);
                            //发送控制遥控器状态
                            byte[] codecData = LibRcCodeUtil.sendTestIrCode(json.getString("irdata"), (byte) GlobalVars.addSlaveHost.mSubId);
                            GlobalVars.soLib.thinkerHandle.thinkerSendButtonCode(GlobalVars.currentHome.getHomeId(), GlobalVars.addDevThinker.mDeviceId, codecData, (byte) 41);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).execute();
    }

    @Override
    public void rightClick() {
        Log.e("BindDevice2ComUse", "rightClick: " + irLibName);
        if(CLOUD_IR_IS_2019) {
            // kfid must be decimal integer text here, since Integer.valueOf parses it into the
            // file id.
            startBindDeviceAty(irLibType, Integer.valueOf(remoteModes.get(index).kfid), currentBrandName);
        }else {
            startBindDeviceAty(irLibType, currentModelTableData.m_keyfile, currentBrandName);
        }
    }

    /**
     * Finishes in one of two ways: it updates the existing AC panel with the new file id, or it
     * opens a bind screen with the device details as extras.
     */
    private void startBindDeviceAty(int subType, int fileId, String brandName) {
        if (isAcPanel2BindAc) {
            // Keeps the panel's id, types and name, sets fileId with CARRIER_38, and links the
            // panel to the host being added through that host's md5 and sub id.
            SubDevInfo subDevInfo = new SubDevInfo(GlobalVars.boundAcPanel.mSubId, GlobalVars.boundAcPanel.mMainType
                    , GlobalVars.boundAcPanel.mSubType, 0, fileId, CarrierType.CARRIER_38, GlobalVars.boundAcPanel.mName, new ArrayList<>()
                    , GlobalVars.addSlaveHost.mMd5, GlobalVars.addSlaveHost.mSubId);
            GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), true);
            // The update is not awaited here; runnable is posted to fire after 3000 ms while the
            // loading message stays up.
            handler.postDelayed(runnable,3000);
        } else {
            // The brand name is converted to traditional characters only when the system language
            // is traditional Chinese.
            if (VoiceControlUtil.getSystemLanguageType() == LanguageType.TRADITIONAL_CHINESE) {
                // 将简体转换为繁体
                brandName = VoiceControlUtil.translateSimplied2Tradional(brandName);
            }
            Intent intent_bind = new Intent();
            // Hotel systems bind through BindDevice2ComUseActivity and others through
            // RemoteControlBindActivity; both receive the same extras.
            if (GlobalVars.isHotelSystem) {
                intent_bind.setClass(mActivity, BindDevice2ComUseActivity.class);
            } else {
                intent_bind.setClass(mActivity, RemoteControlBindActivity.class);
            }
            // The extras carry ordinals and ints under these keys, with the main type fixed to
            // DATABASE and the carrier fixed to CARRIER_38.
            intent_bind.putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal());
            intent_bind.putExtra("SUB_TYPE", subType);
            intent_bind.putExtra("FILE_ID", fileId);
            intent_bind.putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal());
            intent_bind.putExtra("DEV_NAME", brandName);
            startActivity(intent_bind);
        }

    }

}
