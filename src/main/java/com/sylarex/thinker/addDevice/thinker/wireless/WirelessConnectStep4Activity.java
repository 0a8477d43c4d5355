/*
 * Fourth screen: it collects the home Wi-Fi name and password and passes them to step five. On
 * each resume it checks coarse location permission on Android 6.0 and later, then starts a
 * background scan through GetWiFiTask. The scan fills a drop-down list of network names under the
 * SSID field, with a loading HUD shown and a 5-second timeout. Tapping a name copies it into the
 * field, and the list is shown only while that field has focus. The button sends the SSID and
 * password as "SSID" and "PSW" extras with request code 1101, and a RESULT_OK from step five is
 * handed back up as this screen closes.
 */
package com.sylarex.thinker.addDevice.thinker.wireless;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.activity.PermissionGuideActivity;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.DividerItemDecoration;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.utils.network.GetWiFiTask;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class WirelessConnectStep4Activity extends BaseActivity implements View.OnFocusChangeListener {

    private static final String TAG = "WirelessConnectStep4Act";

    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    /**
     * Set once the user denies the permission prompt and never cleared. It stops onResume from
     * asking again every time the screen comes back, including right after the prompt itself
     * closes.
     */
    private boolean isLocationDenied = false;


    private CommonToolbar toolbar;

    private EditText ssidEdt, pswEdt;
    private ToggleButton togglePwd;

    private Button okBtn;

    /**
     * ssid is overwritten from the text field when the button is pressed. A list pick therefore
     * counts only through the text it writes into ssidEdt.
     */
    private String ssid = "";
    private String key = "";

    private boolean isGoToSetWifi = true;

    private TextView canNotGetWiFiBtn;
    private RecyclerView wifiList;
    /**
     * Backing data for the drop-down. The adapter is given this list, and each change made to it
     * here is followed by notifyDataSetChanged.
     */
    private List<String> results = new ArrayList<>();
    private CommonAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wireless_connect_step4_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("onThinkerSetRouterInfoResponse");
        setBroadcastRegister(filter);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1.0f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        ssidEdt = (EditText) findViewById(R.id.ssidEdt);
        pswEdt = (EditText) findViewById(R.id.pswEdt);
        togglePwd = (ToggleButton) findViewById(R.id.togglePwd);
        okBtn = (Button) findViewById(R.id.okBtn);
        canNotGetWiFiBtn = (TextView) findViewById(R.id.can_not_get_wifi);
        wifiList = (RecyclerView) findViewById(R.id.wifi_list);

        adapter = new CommonAdapter<String>(context, R.layout.item_wifi, results) {
            @Override
            public void convert(ViewHolder holder, String s, final int position) {
                holder.setText(R.id.item_name, s);
            }
        };

        wifiList.setLayoutManager(new LinearLayoutManager(context));
        wifiList.addItemDecoration(new DividerItemDecoration(context, 1.0f, 0,
                getResources().getColor(R.color.theme_line_bg)));
        wifiList.setAdapter(adapter);
        wifiList.addOnItemTouchListener(new RecyclerItemClickListener(context, wifiList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes results, so the list must not change between display and click.
                // The pick is copied into the field with the cursor at its end, and the list stays
                // hidden until the field next gains focus.
                ssid = results.get(position);
                ssidEdt.setText(ssid);
                ssidEdt.setSelection(ssid.length());
                wifiList.setVisibility(View.GONE);
            }
        }));

        ssidEdt.setOnFocusChangeListener(this);
        canNotGetWiFiBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        //下画线
        canNotGetWiFiBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //消除文字锯齿
        canNotGetWiFiBtn.getPaint().setAntiAlias(true);

        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When checked, the password shows as plain text; when unchecked, it is masked. In
                // both cases the cursor is put back at the end after the transformation changes.
                if (b) {
                    pswEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pswEdt.setSelection(pswEdt.getText().length());
                } else {
                    pswEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pswEdt.setSelection(pswEdt.getText().length());
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // The scan runs only once coarse location is granted, or directly below Android 6.0.
        // Because this is onResume, the list is rebuilt each time the screen returns, for example
        // from the guide screen or a cancelled step five.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // After a denial there is no request and no scan, but the SSID can still be typed
                // by hand.
                if (!isLocationDenied) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSION_REQUEST_COARSE_LOCATION);
                }
            } else {
                initData();
            }
        } else {
            initData();
        }
    }

    /**
     * Runs 5000 ms after a scan starts unless onGetResult removes it first. It closes the loading
     * HUD and shows a load-failure toast.
     */
    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            ToastUtils.show(context, R.string.load_fail);
        }
    };


    private void initData() {
        Log.e(TAG, "initData: ");
        // Clearing first keeps repeated resumes from stacking duplicates of the same names.
        results.clear();
        adapter.notifyDataSetChanged();
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), false);
        // The timeout is posted before the task starts, so even a quick result finds a callback to
        // remove.
        handler.postDelayed(timeOutRunnable, 5000);
        new GetWiFiTask(context, new GetWiFiTask.GetWIFITaskListener() {
            @Override
            public void onGetResult(List<String> result) {
                // An empty scan returns without touching the HUD or the timeout. The loading HUD
                // then stays until the 5-second timeout closes it and shows the failure toast.
                if (result.size() == 0) {
                    return;
                }
                results.addAll(result);
                wifiList.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                SimpleHUD.dismiss();
                // On a non-empty result the pending timeout is cancelled, so no failure toast
                // follows a successful scan.
                handler.removeCallbacks(timeOutRunnable);
            }
        }).execute();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.can_not_get_wifi:
                // This link opens the permission guide screen. On return, onResume rescans the
                // Wi-Fi list.
                startActivity(new Intent(context, PermissionGuideActivity.class));
                isGoToSetWifi = true;
                break;
            case R.id.okBtn: {
                ssid = ssidEdt.getText().toString();
                key = pswEdt.getText().toString();

                // An empty SSID is ignored without a message. An empty password is allowed and
                // passed on as an empty string.
                if (TextUtils.isEmpty(ssid)) return;

                Intent goStep5 = new Intent(context, WirelessConnectStep5Activity.class);
                goStep5.putExtra("SSID", ssid);
                goStep5.putExtra("PSW", key);
                // 1101 matches the check in onActivityResult below.
                startActivityForResult(goStep5, 1101);
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The list shows while the SSID field has focus and hides when focus moves away, for
        // example to the password field.
        if (b) {
            wifiList.setVisibility(View.VISIBLE);
        } else {
            wifiList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION) {
            // An empty result counts as denied; on denial only an info dialog is shown and no
            // scan runs, and later resumes do not ask again.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                isLocationDenied = true;
                DialogUtils.showDialog(context, R.string.text_need_location_perssiom, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        super.onClick(arg0, arg1);
                    }
                }, null, false, R.string.guide_known, R.string.text_cancel);
            } else {
                initData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from step five is passed up with its data, and this screen then closes.
        if (requestCode == 1101) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

}
