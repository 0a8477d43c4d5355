/*
 * Shows a setup guide for one kind of sub-device and, when its button is pressed, asks the native
 * layer to scan for that sub-device under the current home, room and host device, then reacts to
 * the broadcast result. onCreate registers four result actions, then initView reads the device
 * type from the intent and setupView fills in the guide. onClick shows a cancellable loading
 * dialog, sends the scan request and posts a 6-second timeout. onMyReceive cancels that timeout,
 * maps the action to a result code, and either opens SlaveBindActivity and finishes or shows a
 * toast and stays open for another try.
 */
package com.sylarex.thinker.addDevice.scan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class ScanConfigActivity extends BaseActivity {

	private static final String TAG = "ScanConfigActivity";

	private CommonToolbar toolbar;
	/**
	 * Stays null until the first click. Each click builds a new dialog and replaces this
	 * reference, so the runnable and onMyReceive only touch the most recent one.
	 */
	private Dialog waiting;
	private Button okBtn;
	private ImageView configImagv;
	private TextView configTv, configSubTv;
	/**
	 * Set once in initView from the "devType" extra. It chooses the guide content, the final byte
	 * of the scan request, and the type handed on to the bind screen.
	 */
	private AddDevType addDevType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_config_layout);
		// These action strings must match the cases in onMyReceive. An action registered here with
		// no case there ends with type -1, which only dismisses the dialog.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("thinkerSubSetOk");
		intentFilter.addAction("thinkerSubSetFull");
		intentFilter.addAction("thinkerSubSetRepeat");
		intentFilter.addAction("thinkerSubSetFail");
		setBroadcastRegister(intentFilter);
		initImmersionBar();
		// initView assigns toolbar, so it has to run before initTitleBar(toolbar) below; otherwise
		// that call would receive null.
		initView();
		initTitleBar(toolbar);
		mImmersionBar.statusBarDarkFont(true, 1.0F).navigationBarColor(R.color.white).init();
	}

	@Override
	public void onClick(android.view.View v) {
		super.onClick(v);
		waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
		// Cancelling, for example with back, drops the pending timeout and sends the same request
		// again with a final byte of 5 instead of the byte used to start the scan.
		waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				handler.removeCallbacks(runnable);
				GlobalVars.soLib.slaveHandle
						.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId, GlobalVars.addSlaveHost.mDeviceId,
								GlobalVars.currentRoom.mRoomId, false, (byte) 5);
			}
		});
		// The final byte is 6 only for DoorLock and 0 for every other type, DoorLockV2 included.
		GlobalVars.soLib.slaveHandle
				.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId, GlobalVars.addSlaveHost.mDeviceId, GlobalVars.currentRoom.mRoomId, false, (addDevType == AddDevType.DoorLock) ? (byte) 6 : (byte) 0);
		waiting.show();
		// After 6000 ms the runnable only dismisses the dialog. dismiss() does not fire the
		// OnCancelListener, so no follow-up request is sent on timeout, unlike a user cancel.
		handler.postDelayed(runnable, 6000);
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (waiting != null && waiting.isShowing()) {
				waiting.dismiss();
			}
		}
	};

	@Override
	public void onMyReceive(Intent intent) {
		// Removing the timeout first keeps a stale callback from later closing a dialog opened by
		// a newer click.
		handler.removeCallbacks(runnable);
		// With no click, waiting is still null here, so it is checked for null as in the
		// runnable.
		if (waiting != null) {
			waiting.dismiss();
		}
		// Maps the actions as Ok to 0, Repeat to 1, Fail to 2 and Full to 3. Note that these codes
		// do not follow the order of registration in onCreate.
		int type = -1;
		switch (intent.getAction()) {
			case "thinkerSubSetOk":
				type = 0;
				break;
			case "thinkerSubSetFail":
				type = 2;
				break;
			case "thinkerSubSetFull":
				type = 3;
				break;
			case "thinkerSubSetRepeat":
				type = 1;
				break;
			default:
				break;
		}
		switch (type) {
			case 0:
				// In the hotel system a successful scan just closes this screen and skips the bind
				// step.
				if (!GlobalVars.isHotelSystem) {
					// If the broadcast carries no subId or deviceId extra, getIntExtra falls back
					// to 0 for both.
					int subId = intent.getIntExtra("subId", 0);
					int deviceId = intent.getIntExtra("deviceId", 0);
					Intent bindIntent = new Intent(context, SlaveBindActivity.class);
					bindIntent.putExtra("deviceId", deviceId);
					bindIntent.putExtra("subId", subId);
					// Sent as an ordinal, the same encoding initView reads, so both screens rely
					// on the same AddDevType constant order.
					bindIntent.putExtra("devType", addDevType.ordinal());
					startActivity(bindIntent);
				}
				finish();
				break;
			// The repeat, fail and full results only show a toast and leave this screen open, so
			// the user can press the button to scan again.
			case 1:
				Log.e(TAG, "REPEAT");
				ToastUtils.show(context, R.string.text_device_repeat);
				break;
			case 2:
				ToastUtils.show(context, R.string.text_add_fail);
				break;
			case 3:
				ToastUtils.show(context, R.string.text_device_full);
				break;
			default:
				break;
		}
	}

	@Override
	public void initView() {
		// The extra is used as an index into values(). A missing extra gives 0, the first
		// constant, and an index outside the enum throws ArrayIndexOutOfBoundsException.
		addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
		toolbar = (CommonToolbar) findViewById(R.id.title);
		configImagv = (ImageView) findViewById(R.id.configImagv);
		configTv = (TextView) findViewById(R.id.configTv);
		configSubTv = (TextView) findViewById(R.id.configSubTv);
		okBtn = (Button) findViewById(R.id.okBtn);
		// The activity itself is the listener, so pressing okBtn reaches the onClick override
		// above, which starts the scan.
		okBtn.setOnClickListener(this);
		// Runs last because it writes into the views looked up just above.
		setupView();
	}

	private void setupView() {
		Log.e(TAG, "setupView: " + addDevType.name());
		// Most types use the shared scan heading and the text_scan button label and differ only in
		// note and image. FbSocket, FeedbackSwitch, Extension and RegulateSwitch use their own
		// heading and button text. DoorLock and DoorLockV2 share an image, as do MacroPanel_1 and
		// MacroPanel_4 with their note.
		switch (addDevType) {
			case ACPanel:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_add_ac_panel_guide);
				configImagv.setImageResource(R.drawable.add_feekback_acpanel_guide);
				okBtn.setText(R.string.text_scan);
				break;
			case SoundAlarm:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_sound_alarm_config_note);
				configImagv.setImageResource(R.drawable.sound_alarm_bg);
				okBtn.setText(R.string.text_scan);
				break;
			case DoorSensor:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_door_sensor_config_note);
				configImagv.setImageResource(R.drawable.facility_add_pic2);
				okBtn.setText(R.string.text_scan);
				break;
			case FbCurtain:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_fb_curtain_config_note);
				configImagv.setImageResource(R.drawable.add_feekback_curtain_guide);
				okBtn.setText(R.string.text_scan);
				break;
			case FbSocket:
				configTv.setText(R.string.text_fb_socket_config_text);
				configSubTv.setText(R.string.text_fb_socket_config_note);
				configImagv.setImageResource(R.drawable.socket_add_guide);
				okBtn.setText(R.string.text_fb_socket_ok_btn_text);
				break;
			case FeedbackSwitch:
				configTv.setText(R.string.text_fb_switch_config_text);
				configSubTv.setText(R.string.text_fb_switch_config_note);
				configImagv.setImageResource(R.drawable.add_img_fb1);
				okBtn.setText(R.string.text_fb_switch_ok_btn_text);
				break;
			case ShakeSensor:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_shake_sensor_config_note);
				configImagv.setImageResource(R.drawable.shakesensor_add_step_pic);
				okBtn.setText(R.string.text_scan);
				break;
			case Extension:
				configTv.setText(R.string.text_extension_config_text);
				configSubTv.setText(R.string.text_extension_config_note);
				configImagv.setImageResource(R.drawable.facility_img_extender);
				okBtn.setText(R.string.text_extension_ok_btn_text);
				break;
			case IOModel:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_add_io_guide);
				configImagv.setImageResource(R.drawable.addiotips_m);
				okBtn.setText(R.string.text_scan);
				break;
			case DoorLock:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_add_door_lock_warm_prompt);
				configImagv.setImageResource(R.drawable.smartlock_addstep_picdis);
				okBtn.setText(R.string.text_scan);
				break;
			case DoorLockV2:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_add_door_lock_v2_warm_prompt);
				configImagv.setImageResource(R.drawable.smartlock_addstep_picdis);
				okBtn.setText(R.string.text_scan);
				break;
			case MacroPanel_1:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_macro_pannel_config_note);
				configImagv.setImageResource(R.drawable.icon_1_gang_scene_panel);
				okBtn.setText(R.string.text_scan);
				break;
			case MacroPanel_4:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_macro_pannel_config_note);
				configImagv.setImageResource(R.drawable.icon_4_gang_scene_panel);
				okBtn.setText(R.string.text_scan);
				break;
			case Wall_MacroPanel:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_wifi_socket_config_note);
				configImagv.setImageResource(R.drawable.icon_wall_scene_panel);
				okBtn.setText(R.string.text_scan);
				break;
			case Manipulator:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_add_manipulator_warm_prompt);
				configImagv.setImageResource(R.drawable.icon_add_manipulator_guide_pic);
				okBtn.setText(R.string.text_scan);
				break;
			case MotionSensor:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_motion_sensor_config_note);
				configImagv.setImageResource(R.drawable.facility_add_pic32x);
				okBtn.setText(R.string.text_scan);
				break;
			// Unlike the scan-style entries, this guide uses an LED-flash heading and button
			// label.
			case RegulateSwitch:
				configTv.setText(R.string.text_indicator_led_flash_text);
				configSubTv.setText(R.string.text_regulate_switch_config_note);
				configImagv.setImageResource(R.drawable.kaiguanfacility_add_pic);
				okBtn.setText(R.string.text_indicator_led_flash);
				break;
			case SmartControl:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_sremote_guid);
				configImagv.setImageResource(R.drawable.add_remote_preccess_icon_xh);
				okBtn.setText(R.string.text_scan);
				break;
			case SmokeSensor:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_smoke_sensor_config_note);
				configImagv.setImageResource(R.drawable.icon_smoke_sensor_guide);
				okBtn.setText(R.string.text_scan);
				break;
			case ThiSensor:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_thi_sensor_config_note);
				configImagv.setImageResource(R.drawable.thi_sensor_add_step_pic);
				okBtn.setText(R.string.text_scan);
				break;
			case WaterLeakSensor:
				configTv.setText(R.string.text_scan_operate_text);
				configSubTv.setText(R.string.text_waterleak_sensor_config_note);
				configImagv.setImageResource(R.drawable.icon_water_leak_sensor_guide);
				okBtn.setText(R.string.text_scan);
				break;
            case FeedbackSceneSwitch:
                configTv.setText(R.string.text_scan_operate_text);
                configSubTv.setText(R.string.add_large_broad_switch_tip);
                configImagv.setImageResource(R.drawable.add_img_fb_scene_switch);
                okBtn.setText(R.string.text_scan);
                break;
			// Any type without a case keeps whatever text and image the layout defines, while the
			// button still starts a scan with a final byte of 0.
			default:
				break;
		}
	}
}
