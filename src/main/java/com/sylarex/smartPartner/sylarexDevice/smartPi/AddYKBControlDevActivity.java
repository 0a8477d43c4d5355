/*
 * Shows a sectioned grid of device kinds that can be added under the current host device, and
 * sends a tap to the matching add screen. The host is read from GlobalVars.editHost. When the
 * screen opens right after the host was added ("PI_MINI_FIRST_ADD"), onCreate finds the host by
 * the "PI_MINI_MD5" extra and stores it there, and the screen shows a success banner plus a view
 * that closes it. A tap checks that the host is not offline and copies editHost into addSlaveHost
 * and addDevThinker. It then either starts a bind screen for a CUSTOM device on CARRIER_38 or
 * opens AddRemoteControlActivity, and finishes. Broadcasts registered in onCreate dismiss the
 * progress HUD or close the screen.
 */
package com.sylarex.smartPartner.sylarexDevice.smartPi;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.BindDevice2ComUseActivity;
import com.sylarex.smartPartner.adapter.SectionAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.smartPartner.utils.OemUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.addDevice.remoteControl.RemoteControlBindActivity;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.yiyun.tz.R;

import java.util.List;

public class AddYKBControlDevActivity extends BaseActivity {

    private final static String TAG = "AddYKBControlDevActivit";

    private CommonToolbar toolbar;
    private LinearLayout successLayout;
    private RelativeLayout delayLayout;
    private RecyclerView recyclerView;
    /**
     * Must be set from the intent before initView, which uses it to choose the title and whether
     * the banner and the close view are shown.
     */
    private boolean isFirstAdd = false;

    private GlDevStateInfo stateInfo;
    private SectionAdapter adapter;
    private TimeOutRunnable runnable;
    private String[] titleNames;
    /**
     * Each inner list holds one section's items, and titleNames holds the section headers.
     * SectionAdapter maps a flat grid position to a [section, index] pair into this nested list.
     */
    private List<List<AddDevType>> addDevType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ykb_control_dev);
        // The three actions registered here are the ones handled in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("thinkerSubSetFull");
        setBroadcastRegister(filter);

        Intent intent = getIntent();
        isFirstAdd = intent.getBooleanExtra("PI_MINI_FIRST_ADD", false);
        initView();

        if(isFirstAdd){
            String md5 = intent.getStringExtra("PI_MINI_MD5");
            // queryDeviceByMd5 returns null when no device in the home has this md5, and that null
            // is what gets stored as editHost.
            DeviceInfo deviceInfo = queryDeviceByMd5(md5);
            GlobalVars.editHost = deviceInfo;
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar)findViewById(R.id.title);
        successLayout = (LinearLayout)findViewById(R.id.ll_success);
        delayLayout = (RelativeLayout)findViewById(R.id.rl_delay);
        if(isFirstAdd) {
            toolbar.setMainTitle(R.string.text_adding_extension_ok);
            successLayout.setVisibility(View.VISIBLE);
            delayLayout.setVisibility(View.VISIBLE);
        }else {
            toolbar.setMainTitle(R.string.text_add_control_dev);
            successLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }
        // The listener is attached in both modes, but the view is GONE unless this is a first add,
        // so it can only be tapped then.
        delayLayout.setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        addDevType = OemUtils.getYKBAddDevType();
        titleNames = OemUtils.getYKBControlBtnTitle(context);
        adapter = new SectionAdapter(context,1,addDevType,titleNames);
        recyclerView.setAdapter(adapter);


        // Four columns. The span size of each position comes from SectionedSpanSizeLookup, which
        // reads the section layout from the adapter.
        final GridLayoutManager layoutManager = new GridLayoutManager(context,4);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter,layoutManager));
        recyclerView.setLayoutManager(layoutManager);

        // Single taps are detected through a GestureDetector. Returning true marks the tap as
        // handled whether or not an item was hit.
        recyclerView.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(childView != null){
                    int position = recyclerView.getChildAdapterPosition(childView);
                    // Taps on section headers do nothing; only item cells continue.
                    if(!adapter.isSectionHeaderPosition(position)){
                        // The host state is fetched fresh on every tap. If the host is offline, a
                        // toast is shown and the method returns before finish, so the screen stays
                        // open.
                        stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                        if(stateInfo.mState == DevConnectState.OFFLINE){
                            ToastUtils.show(context, R.string.text_offline_can_not_add);
                            return true;
                        }
                        int[] sectionAndIndex = adapter.getSectionAndIndex(position);
                        // The grid cell resolves to an AddDevType, and the rest of the method
                        // works with its ordinal.
                        int devType1 = addDevType.get(sectionAndIndex[0]).get(sectionAndIndex[1]).ordinal();
                        Log.e(TAG, "onSingleTapUp: devType1 = "+ AddDevType.values()[devType1].name());
                        // Both globals are set to the edited host before either add screen is
                        // started.
                        GlobalVars.addSlaveHost = GlobalVars.editHost;
                        GlobalVars.addDevThinker = GlobalVars.addSlaveHost;
                        //除过信号转发器 和 IPTV
                        if(devType1 > AddDevType.IPTV.ordinal()) {
                            int customType = 0;
                            String nickName = "";
                            // Any kind after IPTV without its own case falls to default and is
                            // bound as CUSTOM with the generic custom name.
                            switch (AddDevType.values()[devType1]) {
                                case Fan:
                                    customType = CustomType.FAN.ordinal();
                                    nickName = context.getString(R.string.text_fan);
                                    break;
                                case AC_FAN:
                                    customType = CustomType.AC_FAN.ordinal();
                                    nickName = context.getString(R.string.text_ac_fan);
                                    break;
                                case Curtain:
                                    customType = CustomType.CURTAIN.ordinal();
                                    nickName = context.getString(R.string.text_curtain);
                                    break;
                                case Light:
                                    customType = CustomType.RC_LIGHT.ordinal();
                                    nickName = context.getString(R.string.text_rc_light);
                                    break;
                                case PROJECTOR:
                                    customType = CustomType.PROJECTOR.ordinal();
                                    nickName = context.getString(R.string.text_projector);
                                    break;
                                case AIR_PURIFIER:
                                    customType = CustomType.AIR_PURIFIER.ordinal();
                                    nickName = context.getString(R.string.text_air_purifire);
                                    break;
                                case SoundBox:
                                    customType = CustomType.SOUNDBOX.ordinal();
                                    nickName = context.getString(R.string.text_sound_box);
                                    break;
                                case ONE_KEY:
                                    customType = CustomType.ONE_KEY.ordinal();
                                    nickName = context.getString(R.string.text_one_key);
                                    break;
                                default:
                                    customType = CustomType.CUSTOM.ordinal();
                                    nickName = context.getString(R.string.text_custom);
                                    break;
                            }
                            // The file id is always 0 on this path, with CARRIER_38 as the
                            // carrier.
                            startBindDeviceAty(DeviceMainType.CUSTOM,
                                    customType,
                                    0,
                                    CarrierType.CARRIER_38,
                                    nickName);
                        }else{
                            Intent intent = new Intent(context, AddRemoteControlActivity.class);
                            intent.putExtra("devType", devType1);
                            context.startActivity(intent);
                        }
                        // Reached only for non-header taps on an online host. The screen closes
                        // after whichever add screen was started.
                        finish();
                    }
                }

                return true;
            }
        })));
    }

    /**
     * 跳转联网界面
     *
     * @param devMainType 主类型
     * @param subType     子类型
     * @param fileId      fileId
     * @param carrierType 红外类型
     * @param nickName    昵称
     */
    private void startBindDeviceAty(DeviceMainType devMainType, int subType, int fileId,
                                    CarrierType carrierType, String nickName) {
        // The hotel system flag picks the bind screen. Enum values travel as ordinals, so the
        // receiving screen must decode them using the same enum order.
        Intent intent = new Intent();
        if (GlobalVars.isHotelSystem) {
            intent.setClass(context, BindDevice2ComUseActivity.class);
        } else {
            intent.setClass(context, RemoteControlBindActivity.class);
        }
        intent.putExtra("DEV_MAIN_TYPE", devMainType.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("FILE_ID", fileId);
        intent.putExtra("CARRIER_TYPE", carrierType.ordinal());
        intent.putExtra("DEV_NAME", nickName);
        AddYKBControlDevActivity.this.startActivity(intent);
    }
    /**
     * Walks every device in the current home and returns the first whose mMd5 matches, or null if
     * none does. TextUtils.equals also accepts null on either side.
     */
    private DeviceInfo queryDeviceByMd5(String md5) {
        List<DeviceInfo> infos = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (DeviceInfo d : infos) {
            if (TextUtils.equals(d.mMd5,md5)) {
               return d;
            }
        }
        return null;
    }
    @Override
    public void onClick(View v) {
        // Only the close view inside the banner is handled here; the grid uses its own touch
        // listener.
        if(v.getId() == R.id.rl_delay){
            finish();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()){
            case "thinkerSubSetOk":
                // The success action dismisses the HUD and cancels the timeout only when a
                // runnable is held. The "full" action below does both unconditionally and also
                // shows a toast.
                if(runnable != null){
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                }
                break;
            case "deviceInfoChange":
                // Closes the screen only when the change is flagged as a deletion; other device
                // changes are ignored.
                if(intent.getBooleanExtra("isDevDel", false)){
                    finish();
                }
                break;
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_device_full);
                break;
        }
    }
}
