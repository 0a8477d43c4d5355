/*
 * Runs the Esptouch Wi-Fi provisioning step. getWifi fills in the current SSID and warns about 5
 * GHz networks, and the confirm click starts EsptouchAsyncTask3 with that SSID, its BSSID and the
 * typed password behind a loading HUD. Two CountDownTimers drive the HUD text: timer counts down
 * the 60 s configuration, and searchTimer counts down the 100 s device search that starts once a
 * device reports its IP. That IP is then sent a discover request. A failed result or a search
 * timeout goes through handleConfigFailed, whose dialog returns the pager to page 0.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.PermissionGuideActivity;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.network.NetWortUtil;
import com.sylarex.smartPartner.utils.third.EspWifiAdminSimple;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

import java.net.InetAddress;
import java.util.List;

public class AirkissFrg extends BaseFragment
{
    private final static String TAG = "AirkissFrg";
    private EditText wifiText;
    private EditText pwd;
    private TextView setWifiBtn;
    private TextView canNotGetWiFiBtn;
    private ViewPager viewPager;
    private AddDevType devType;

    private BaseActivity context;
    private EspWifiAdminSimple mWifiAdmin;
    private int mLocalIp = -1;
    private String wifiName;
    /**
     * Set whenever the Wi-Fi settings or the permission guide is opened; onResume clears it and
     * reloads the SSID once on return.
     */
    private boolean isGoToSetWifi = false;
    private static final long CONFIG_TIMEOUT = 60 * 1000L;
    private static final long SEARCH_TIMEOUT = 100 * 1000L;
    /**
     * Ticks every second for 60 s and rewrites the HUD text with the whole seconds left, so 42500
     * ms shows as 42S. Its finish does nothing, so the HUD stays up until the task's result or a
     * dismiss.
     */
    private CountDownTimer timer = new CountDownTimer(CONFIG_TIMEOUT, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleHUD.setMessage(getResources().getString(R.string.text_esp_configing) + millisUntilFinished / 1000L + "S");
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Counts down the 100 s search for the configured device; if it runs out,
     * handleConfigFailed(true) reports a timeout.
     */
    private CountDownTimer searchTimer = new CountDownTimer(SEARCH_TIMEOUT, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleHUD.setMessage(getResources().getString(R.string.text_dev_searching) + millisUntilFinished / 1000L + "S");
        }

        @Override
        public void onFinish() {
            handleConfigFailed(true);
        }
    };

    public AirkissFrg()
    {

    }

    public AirkissFrg(CommonViewPager viewPager, AddDevType devType)
    {
        this.viewPager = viewPager;
        this.devType = devType;
    }

    public AirkissFrg(CommonViewPager viewPager, AddDevType devType, Runnable runnable)
    {
        this.viewPager = viewPager;
        this.devType = devType;
    }

    @Override
    public View initView(LayoutInflater inflater)
    {
        // The cast means this fragment needs a BaseActivity host, which the HUD and the
        // isFinishing checks use.
        this.context = (BaseActivity) mActivity;
        return inflater.inflate(R.layout.airkiss_frg, null);
    }

    @Override
    protected void initFindViewById(View view)
    {
        pwd = view.findViewById(R.id.pwd);
        wifiText = view.findViewById(R.id.current_net);
        setWifiBtn = view.findViewById(R.id.change_wifi);
        canNotGetWiFiBtn = view.findViewById(R.id.can_not_get_wifi);
        setWifiBtn.setOnClickListener(this);
        canNotGetWiFiBtn.setOnClickListener(this);
        //下划线
        canNotGetWiFiBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        canNotGetWiFiBtn.getPaint().setAntiAlias(true);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        // The HUD listener is a static slot, so this replaces whatever was registered before.
        // Dismissing the HUD stops only the 60 s timer, not searchTimer.
        SimpleHUD.dialogDismissListener = new SimpleHUD.DialogDismissListener() {
            @Override
            public void dialogDismissListener(DialogInterface dialog) {
                Log.e("AirKiss", " stopConfig");
                timer.cancel();
            }
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // The flag is cleared before getWifi, so going to settings again from the 5 GHz dialog can
        // set it anew.
        if (isGoToSetWifi)
        {
            isGoToSetWifi = false;
            getWifi();
        }
    }

    public void getWifi()
    {
        WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mLocalIp = wifiInfo.getIpAddress();
        String name = wifiInfo.getSSID();
        String name1 = wifiInfo.getBSSID();
        Log.e(TAG, " hidenSsid:" + wifiInfo.getHiddenSSID() + " name1:::::::::::::::::::::::::::" + name1);
        // Android wraps a readable SSID in double quotes, and these are stripped, so "HomeNet"
        // becomes HomeNet. A name without quotes at both ends is used as is.
        if (name.substring(0, 1).equals("\"") && name.substring(name.length() - 1, name.length()).equals("\"")) {
            wifiName = name.substring(1, name.length() - 1);
        } else {
            wifiName = name;
        }
        wifiText.setText(wifiName);
        wifiText.setSelection(wifiName.length());

        // On 5 GHz, accepting the dialog opens the Wi-Fi settings and sets isGoToSetWifi so the
        // network is read again on return; cancelling keeps the current name.
        if (NetWortUtil.isWifi5G(wifiManager)) {
            DialogUtils.showCustomTitleDialog(mActivity, mActivity.getString(R.string.text_5g_net_title),
                    mActivity.getString(R.string.text_5g_net_tip), new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);

                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            AirkissFrg.this.startActivity(intent);
                            isGoToSetWifi = true;
                        }
                    }, null, true, R.string.text_go_setting, R.string.cancel);
        }
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.can_not_get_wifi:
                Intent intent1 = new Intent(mActivity, PermissionGuideActivity.class);
                startActivity(intent1);
                isGoToSetWifi = true;
                break;
            case R.id.confirm:
                Log.e(TAG, "onClick: devType  = " + devType.name());

                // Does nothing while no SSID has been read (null) or the SSID is empty.
                if (TextUtils.isEmpty(wifiName))
                {
                    return;
                }
                String apSsid = wifiName;
                String password = pwd.getText().toString();
                if (mWifiAdmin == null)
                {
                    mWifiAdmin = new EspWifiAdminSimple(mActivity);
                }
                String apBssid = mWifiAdmin.getWifiConnectedBssid();
                // doInBackground reads positions 0, 1, 2 and 4: SSID, BSSID, password and the
                // expected result count, here 1.
                new EsptouchAsyncTask3().execute(apSsid, apBssid, password, "NO", "1");
                // The HUD is shown before the 60 s timer starts; each tick then overwrites its
                // message with the countdown.
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true, false);
                timer.start();
                break;
            case R.id.change_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                isGoToSetWifi = true;
                break;
        }
    }

    private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>>
    {
        private IEsptouchTask mEsptouchTask;
        private final Object mLock = new Object();
        private int intIp = 0;

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params)
        {
            int taskResultCount;
            IEsptouchTask task;
            // The lock covers only building the task and storing it in mEsptouchTask; the
            // executeForResults call that waits for results runs outside it.
            synchronized (mLock)
            {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                taskResultCount = Integer.parseInt(params[4]);
                task = mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, mActivity);
            }
            return task.executeForResults(taskResultCount);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result)
        {
            Log.e("onPostExecute", "onPostExecute: ");
            // Only the first entry decides the outcome. If it is cancelled, nothing is done here;
            // otherwise its success flag picks the success or the failure path.
            IEsptouchResult firstResult = result.get(0);
            if (!firstResult.isCancelled())
            {
                if (firstResult.isSuc())
                {
                    int count = 0;
                    // Visits at most five results. intIp ends up holding the address of the last
                    // one visited, and that is the only device contacted below.
                    for (IEsptouchResult touchResult : result)
                    {
                        count++;
                        InetAddress inetAddress = touchResult.getInetAddress();
                        byte[] ipb = inetAddress.getAddress();
                        // pack the IPv4 address into an int, first byte lowest
                        int i1 = (ipb[0] & 255) | ((ipb[1] & 255) << 8) | ((ipb[2] & 255) << 16);
                        intIp = i1 | ((ipb[3] & 255) << 24);
                        if (count >= 5)
                        {
                            break;
                        }
                    }
                    if (context.isFinishing())
                    {
                        return;
                    }
                    GlobalVars.soLib.guideHandle.glSentDiscoverToIp(intIp);
                    Intent intent = new Intent("EspConfigDone");
                    sendBroadcast(intent);
                    // The configuration HUD and its 60 s timer are swapped for a fresh HUD and the
                    // 100 s search countdown, which reports a timeout if nothing stops it first.
                    SimpleHUD.dismiss();
                    timer.cancel();
                    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true, false);
                    searchTimer.start();
                }
                else
                {
                    Log.e(TAG, "onPostExecute: ESP配置失败");
                    handleConfigFailed(false);
                }
            }
        }
    }

    /**
     * Shared failure path. isTimeout true comes from searchTimer: that timer is cancelled and the
     * dialog is titled as a timeout. false comes from a failed Esptouch result and cancels the 60
     * s timer. Confirming the dialog returns the pager to page 0 to start over.
     */
    private void handleConfigFailed(boolean isTimeout) {
        SimpleHUD.dismiss();
        if (isTimeout) {
            searchTimer.cancel();
        } else {
            timer.cancel();
        }

        if (context.isFinishing()) {
            return;
        }

        DialogUtils.showCustomTitleDialog(context,
                isTimeout ? context.getResources().getString(R.string.text_config_timeout) :
                        context.getResources().getString(R.string.text_config_fail),
                context.getString(R.string.text_socket_reconfig),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        viewPager.setCurrentItem(0);
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels both timers so no tick or finish runs against a destroyed fragment, and clears
        // the static HUD listener so it no longer refers to this fragment.
        timer.cancel();
        searchTimer.cancel();
        SimpleHUD.dialogDismissListener = null;
    }
}
