/*
 * Loads the native library, finds the server address with two lookups run in parallel, then builds
 * the native Api and registers one observer per handle. Callers use getInstance, then init with
 * the app id and secret. init only starts the lookups; initApi runs from the first successful
 * lookup callback, or after both lookups have failed. Until then mApi and every handle field stay
 * null. The handles are public fields used to send requests, and results come back through the
 * observers as local broadcasts built by sendBroadcast.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.listener.GetIpHttpResultListener;
import com.sylarex.openSystemSdk.utils.APKUtils;
import com.sylarex.smartPartner.utils.server.GetCNServiceIpUtils;
import com.sylarex.smartPartner.utils.server.GetHKServiceIpUtils;
import com.gl.ActionHandle;
import com.gl.AirConHandle;
import com.gl.AndroidEventLoop;
import com.gl.AndroidThreadLauncher;
import com.gl.Api;
import com.gl.CenterHandle;
import com.gl.ConditionHandle;
import com.gl.DeviceHandle;
import com.gl.GuideHandle;
import com.gl.HomeHandle;
import com.gl.MTHandle;
import com.gl.MacroHandle;
import com.gl.PlugHandle;
import com.gl.RcHandle;
import com.gl.RoomHandle;
import com.gl.SecurityHandle;
import com.gl.SingleHandle;
import com.gl.SlaveControl;
import com.gl.SlaveDoorLock;
import com.gl.SlaveHandle;
import com.gl.SmartPiHandle;
import com.gl.StateType;
import com.gl.ThinkerHandle;
import com.gl.UserHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class SoLibraryInit {

    private static final String TAG = "SoLibraryInit";
    /**
     * These defaults stay in use when both lookups fail; a successful lookup overwrites them from
     * the host, port and tcp_port keys of its JSON.
     */
    public String serverIP = "203.0.113.10";
    public short serverUDPPort = (short) 9608;
    public short serverTCPPort = (short) 9618;
    private String appId = "";
    private String secret = "";

    static {
        // Runs once when the class is first loaded, so the native library is present before any
        // com.gl call made through this class.
        System.loadLibrary("Sylarex");
    }

    private final Context context;
    public Api mApi;

    public DeviceHandle deviceHandle;
    public SecurityHandle securityHandle;
    public ThinkerHandle thinkerHandle;
    public SlaveHandle slaveHandle;
    public PlugHandle plugHandle;
    public RoomHandle roomHandle;
    public UserHandle userHandle;
    public HomeHandle homeHandle;
    public RcHandle rcHandle;
    public CenterHandle centerHandle;
    public MacroHandle macroHandle;
    public SingleHandle singleHandle;
    public MTHandle mtHandle;
    public ConditionHandle conditionHandle;
    public ActionHandle actionHandle;
    public GuideHandle guideHandle;
    public AirConHandle airConHandle;
    public SmartPiHandle smartPiHandle;
    public SlaveControl slaveControl;
    public SlaveDoorLock slaveDoorLock;

    /**
     * volatile, so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile SoLibraryInit instance = null;
    private GetHKServiceIpUtils ipUtilsHK;
    private GetCNServiceIpUtils ipUtilsCN;
    /**
     * Read and written only under the IpResultFeedBack lock: hasGetSuccess makes later callbacks
     * return at once, and the two ip flags record which lookup has answered.
     */
    private boolean hasGetSuccess;
    private boolean ip1HasCome;
    private boolean ip2HasCome;


    /**
     * Double-checked locking. Only the first caller's context is used, and only its application
     * context is kept, so no Activity is held; contexts passed on later calls are ignored.
     */
    public static SoLibraryInit getInstance(Context context) {
        if (instance == null) {
            synchronized (SoLibraryInit.class) {
                if (instance == null) {
                    instance = new SoLibraryInit(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SoLibraryInit(Context context) {
        this.context = context;
    }


    /**
     * appId and secret are stored before the lookups start because initApi, reached from a lookup
     * callback, reads them. A second call after a success only restarts the lookups; their
     * callbacks return early because hasGetSuccess is already set, so the new id and secret are
     * not applied.
     */
    public void init(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
        APKUtils.isApkInDebug(context);
        getSetverIp();
    }


    private void getSetverIp() {
        // One listener is shared by both lookups, so synchronized(this) in its callback puts both
        // results on the same lock.
        IpResultFeedBack listener = new IpResultFeedBack();
        ipUtilsHK = new GetHKServiceIpUtils(context, listener);
        ipUtilsHK.execute("");
        ipUtilsCN = new GetCNServiceIpUtils(context, listener);
        ipUtilsCN.execute("");
    }

    class IpResultFeedBack implements GetIpHttpResultListener {
        @Override
        public void getIpCallback(String data, int which) {

            synchronized (this) {
                if (hasGetSuccess) {
                    return;
                } else {
                    if (which == 0) {
                        ip1HasCome = true;
                    } else {
                        ip2HasCome = true;
                    }
                    if (data.equals("fail")) {
                        // wait until both lookups have failed before falling back to the defaults
                        if (!(ip1HasCome && ip2HasCome)) {
                            return;
                        }
                    } else {
                        // Set before parsing, so a success whose JSON lacks a key still stops the
                        // other lookup; fields parsed before the missing key keep their new
                        // values.
                        hasGetSuccess = true;
                    }
                    // Trace: the first lookup fails, its flag is set, and the callback returns;
                    // the second succeeds, sets hasGetSuccess, has its JSON parsed, and initApi
                    // runs. If both fail, the second failure goes on to parse the text fail, which
                    // throws JSONException, so the defaults stay and initApi still runs.
                    try {
                        JSONObject msg = new JSONObject(data);//解析服务器返回的结果
                        serverIP = msg.getString("host");
                        // The casts to short keep the low 16 bits, so a port above 32767 becomes
                        // negative; 40000, for example, becomes -25536.
                        serverUDPPort = (short) msg.getInt("port");
                        serverTCPPort = (short) msg.getInt("tcp_port");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    initApi();
                }


            }


        }
    }

    /**
     * Called under the listener lock. It first detaches the shared listener from both lookups,
     * then builds the Api from the current serverIP and serverUDPPort and sets up every handle.
     */
    private void initApi() {
        if (ipUtilsHK != null) {
            ipUtilsHK.setListener(null);
        }
        if (ipUtilsCN != null) {
            ipUtilsCN.setListener(null);
        }
        AndroidEventLoop androidEventLoop = new AndroidEventLoop();
        AndroidThreadLauncher androidThreadLauncher = new AndroidThreadLauncher();
        AndroidThreadLauncher androidThreadLauncher2 = new AndroidThreadLauncher();
        AndroidThreadLauncher androidThreadLauncher3 = new AndroidThreadLauncher();
        String packName = context.getPackageName();

        // 请求开放 API
        String mainPath = context.getFilesDir().getAbsolutePath();
        // The three thread launchers are passed in the order they were created, followed by the
        // fixed short 9200, appId, secret and the package name.
        mApi = Api.createApi(mainPath, androidEventLoop, androidThreadLauncher, androidThreadLauncher2, androidThreadLauncher3,
                serverIP, serverUDPPort, (short) 9200, appId, secret, packName);

        // Each handle is fetched from mApi and initialised with its observer right away. Observers
        // that report to the app get the application context, which they use in sendBroadcast.
        plugHandle = mApi.observerPlugHandle();
        plugHandle.init(new PlugHandleImp(context));

        userHandle = mApi.observerUserHandle();
        userHandle.init(new UserHandleImp(context));

        deviceHandle = mApi.observerDeviceHandle();
        deviceHandle.init(new DeviceHandleImp(context));

        roomHandle = mApi.observerRoomHandle();
        roomHandle.init(new RoomHandleImp(context));

        thinkerHandle = mApi.observerThinkerHandle();
        thinkerHandle.init(new ThinkerHandleImp(context));

        macroHandle = mApi.observerMacroHandle();
        macroHandle.init(new MacroHandleImp(context));

        securityHandle = mApi.observerSecurityHandle();
        securityHandle.init(new SecurityHandleImp(context));

        singleHandle = mApi.observerSingleHandle();
        singleHandle.init(new SingleHandleImp(context));

        mApi.observerDebugHandle().init(new DebugHandleImp());

        mtHandle = mApi.observerMTHandle();
        mtHandle.init(new MtHandleImp(context));

        slaveHandle = mApi.observerSlaveHandle();
        slaveHandle.init(new SlaveHandleImp(context));

        homeHandle = mApi.observerHomeHandle();
        homeHandle.init(new HomeHandleImp(context));

        rcHandle = mApi.observerRCHandle();
        rcHandle.init(new RcHandleImp(context));

        centerHandle = mApi.observerCenterHandle();
        centerHandle.init(new CenterHandleImp(context));

        conditionHandle = mApi.observerConditionHandle();
        conditionHandle.init(new ConditionHandleImp());

        actionHandle = mApi.observerActionHandle();
        actionHandle.init(new ActionHandleImp());

        guideHandle = mApi.observerGuideHandle();
        guideHandle.init(new GuideHandleImp(context));

        airConHandle = mApi.observerAirConHandle();
        airConHandle.init(new AirConHandleImp());

        smartPiHandle = mApi.observerSmartPiHandle();
        smartPiHandle.init(new SmartPiHandleImp(context));

        slaveControl = mApi.observerSlaveControl();
        slaveControl.init(new SlaveControlHandleImp());

        slaveDoorLock=mApi.observerSlaveDoorLock();
        slaveDoorLock.init(new SlaveDoorLockHandleImp(context));
        mApi.setDebugLogOutput(true);

    }


    /**
     * Shared by every observer. It appends a suffix chosen from state to action and sends the
     * result through LocalBroadcastManager, so only receivers registered with that manager in this
     * process get it. Example with action thinkerSubSet: OK gives thinkerSubSetOk, REPEAT_ERROR or
     * PASSWORD_REPEAT gives thinkerSubSetRepeat, and any state not listed gives thinkerSubSetFail.
     */
    public static void sendBroadcast(Context context, StateType state, String action, Intent intent, Bundle bundle) {
        String act = "";
        switch (state) {
            case OK:
                act = action + "Ok";
                break;
            case PASSWORD_REPEAT:
                act = action + "Repeat";
                break;
            case REPEAT_ERROR:
                act = action + "Repeat";
                break;
            case PASSWORD_NO_SET:
                act = action + "NoSet";
                break;
            case PASSWORD_ERROR:
                act = action + "Error";
                break;
            case FULL_ERROR:
                act = action + "Full";
                break;
            case LOCATION_ERROR:
                act = action + "LocationError";
                break;
            default:
                act = action + "Fail";
                break;
        }
        // With no Intent, a bare one is made from the action; a caller's Intent keeps its extras
        // and only its action is replaced.
        if (intent == null) {
            intent = new Intent(act);
        } else {
            intent.setAction(act);
        }
        // Bundle entries are merged into the extras and overwrite any Intent extra with the same
        // key.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
