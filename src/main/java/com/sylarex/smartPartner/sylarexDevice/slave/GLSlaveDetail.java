/*
 * Shows and edits one sub-device of the current home, the one held in GlobalVars.editHost.
 * onCreate registers for the device broadcasts, and initView sends a single-state request. Each
 * "thinkerSubStateOk" reply runs initData, which reads the slave type and a fresh SlaveStateInfo,
 * inflates the ViewStub section for that type once, and refreshes its online state, battery,
 * readings or per-road durations. Renames, room moves, deletes, AC unbinding and macro-panel mode
 * changes go out through GlobalVars.soLib and are confirmed by later broadcasts; a Runnable posted
 * on the base handler reports a missing reply or undoes a local change. finish clears the shared
 * macro-panel list and sends a "deviceInfoChange" broadcast when something changed.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.activity.DoorLockHistoryActivity;
import com.sylarex.smartPartner.activity.SlaveHistoryActivity;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.PanelInfoAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.VerticalSpaceItemDecoration;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.addSlave.AddSlaveHostChoose;
import com.sylarex.smartPartner.sylarexDevice.gas.GasHelpActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.AddDevUtils;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.HomeUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.sylarex.smartPartner.view.PannelSecurityView;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base activity's context, handler, broadcast registration and view click dispatch.
 * Every listener wired with this in the init methods ends up in onClick below, so that method must
 * handle each row id any section exposes.
 */
public class GLSlaveDetail extends BaseActivity {

	private static final String TAG = "GLSlaveDetail";
	private ImageView slaveIcon;
	private TextView roomName;
	private TextView hostName;
	private TextView devName;
	private RoomInfo devRoom;
	private List<RoomInfo> roomInfos;
	private boolean isAdmin;
	/**
	 * Latest state snapshot of editHost, read again on every initData call. The per-type init
	 * methods draw from it, and the macro-panel code changes its mMacroPanelSafeMode locally
	 * before the device confirms.
	 */
	private SlaveStateInfo stateInfo;
	/**
	 * Online-status label of whichever section is inflated. Each init method points it at its own
	 * view on first inflate, so it is only valid for the current type's layout.
	 */
	private TextView devState;
	private TextView devPower;
	private TextView devTem;
	private TextView devHum;
	private TextView devLightInsitiny;
	private TextView durationA;
	private TextView durationB;
	private TextView durationC;
	private TextView durationD;
	private TextView fb1Name1;
	private TextView fb1Name2;
	private TextView fb1Name3;
	private TextView fb1Name4;
	private TextView tvTypeIo;
	private TextView switchA;
	private TextView switchB;
	private TextView switchC;
	private TextView switchD;
	private TextView switchE;
	private TextView switchF;
	private TextView switchG;
	private TextView switchH;
	/**
	 * Each section stub stays null until its init method first runs. That null check keeps a stub
	 * from being inflated twice, which a ViewStub does not allow, and marks which view fields have
	 * been looked up.
	 */
	private ViewStub battery;
	private ViewStub ioModel;
	private ViewStub feedbackSceneSwitch;
	private ViewStub connectModule;
	private ViewStub doorLock;
	private ViewStub macroPanel;
	private Switch panelSwicht;
	private PanelInfoAdapter adapter;
	private RecyclerView panelInfoList;
	private RecyclerView fbPanelInfoList;
	/**
	 * One MacroPanelInfo per panel road, with index 0 holding road 1. initPanel first fills it
	 * with CLEAN placeholders; entries are overwritten from GlobalVars.panelInfoList when a check
	 * reply arrives.
	 */
	private List<MacroPanelInfo> panelInfos;
	private SlaveType slaveType;
	/**
	 * Number of roads shown. It is 1 or 4 for macro panels and 1 to 3 for scene switches;
	 * FEEDBACK_SWITCH_4_SCENARIO_2 sets 2. It sizes the placeholder list in initPanel and bounds
	 * the copy loop in onMyReceive.
	 */
	private int panelRoad = 4;

	/**
	 * Timeout for rename requests. It is posted for 5 s after each rename confirm and removed by
	 * both the state reply and the set reply.
	 */
	private TimeOutRunnable runnable;

	private TextView doorDuration;
	private TextView irDuration;
	private TextView doorIrState;
	private ViewStub doorSensor;

	private ViewStub irSensor;

	private ViewStub thiSensor;

	private ViewStub sound;

	private ViewStub acPanel;

	private TextView smokeDuration;
	private TextView smokeState;
	private ViewStub smokeSensor;

	private TextView waterleakDuration;
	private TextView waterleakState;
	private ViewStub waterleakSensor;

	private ViewStub shakeSensor;

	private TextView bind_state_tv;
	private RelativeLayout rl_ac_bind;

	private TextView doorlockStatus;

	private ViewStub manipulatorView;

	/**
	 * Builder of the rename dialog that is currently open. It is kept in a field so the confirm
	 * listener can read the typed text back through getEditString.
	 */
	private CustomAlertDialog.Builder customBuilder;
	/**
	 * Set when the device's name or room was changed, or the device was deleted. finish uses it to
	 * decide whether to send deviceInfoChange.
	 */
	private boolean hasChage;
	private ViewStub rf315m;
	private LinearLayout securityView;
	private ArrayList<String> mItems;
	/**
	 * True only after the delete confirm. It travels as the isDevDel extra of the change broadcast
	 * so receivers can tell a delete from an edit.
	 */
	private boolean isDevDel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slave_item_info_aty);
		mItems = new ArrayList<>();
		// The actions added here are the ones onMyReceive maps to its cases. They are registered
		// before initView sends the first state request, so its reply cannot arrive unheard.
		IntentFilter filter = new IntentFilter();
		filter.addAction("thinkerSubStateOk");
		filter.addAction("thinkerMacroPanelCheckOk");
		filter.addAction("thinkerMacroPanelSetOk");
		filter.addAction("thinkerSubSetOk");
		filter.addAction("fromDeviceMacroPanelModeOk");
		filter.addAction("fromDeviceMacroPanelModeFail");
		setBroadcastRegister(filter);
		// Built before initView so the rename flow always has a runnable to post and remove.
		runnable = new TimeOutRunnable(context);
		initView();
	}

	@Override
	public void initView() {
		mItems.add(getResources().getString(R.string.text_rechristen));
		mItems.add(getResources().getString(R.string.text_delete));
		slaveIcon = findViewById(R.id.dev_icon);
		roomName = findViewById(R.id.room_name);
		hostName = findViewById(R.id.host_name);
		devName = findViewById(R.id.dev_name);
		devName.setText(GlobalVars.editHost.mName);
		isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
		// Only the home admin gets the delete button and the clickable room and name rows. onClick
		// also re-checks isAdmin for each editing action.
		if (isAdmin) {
			Button button = findViewById(R.id.btn_del_dev);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
			findViewById(R.id.rl_room).setOnClickListener(this);
			findViewById(R.id.rl_dev_name).setOnClickListener(this);
		}
		// The room label comes from local room data straight away, independent of the state reply.
		devRoom = DeviceUtils.getDevRoom(context, GlobalVars.currentHome.mHomeId, GlobalVars.editHost);
		roomName.setText(devRoom.mName);
		// The answer arrives as the thinkerSubStateOk broadcast, which drives initData.
		GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId,
				GlobalVars.editHost.mDeviceId);
	}

	/**
	 * Picks the section by slave type and fills it from a fresh state snapshot. It runs on every
	 * state and set reply and after calibration, so each init method must cope with being called
	 * again on a section that is already inflated.
	 */
	private void initData() {
		if (GlobalVars.editHost == null) {
			return;
		}
		// setCtrlDevInfo has to follow getSlaveState, because it looks up the host by
		// stateInfo.mHostDeviceId.
		slaveType = GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType);
		stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId,
				GlobalVars.editHost.mDeviceId);
		setCtrlDevInfo();
		// RF315M devices are matched by main type before the slave-type switch, so their slave
		// type is never used here.
		if (GlobalVars.editHost.mMainType == DeviceMainType.RF315M) {
			slaveIcon.setVisibility(View.GONE);
			initRf315();
		} else {
			switch (slaveType) {
				case RELAY:
					slaveIcon.setVisibility(View.GONE);
					initBattery(true);
					break;
				case RELAY_BETTER:
					slaveIcon.setImageResource(R.drawable.room_extension);
					initBattery(false);
					break;
				case DOORLOCK:
					slaveIcon.setImageResource(R.drawable.room_doorlock);
					initDoorLock();
					break;
				case DOORLOCK_V2:
					slaveIcon.setImageResource(R.drawable.room_doorlock);
					initDoorLockV2();
					break;
				case DOOR_SENSOR:
					slaveIcon.setImageResource(R.drawable.room_doorsensor);
					initDoorSensor();
					break;
				// All feedback outlets, FB1 variants and IO modules share one section; initIoMdel
				// hides the unused roads per type.
				case FEEDBACK_OUTLET:
				case FB1_1:
				case FB1_2:
				case FB1_3:
				case FB1_NEUTRAL_1:
				case FB1_NEUTRAL_2:
				case FB1_NEUTRAL_3:
				case IO_MODULA_NEUTRAL:
				case IO_MODULA:
					slaveIcon.setImageResource(R.drawable.room_fb2);
					initIoMdel();
					break;
				case FEEDBACK_SWITCH_WITH_SCENARIO_1:
					slaveIcon.setImageResource(R.drawable.icon_fb_switch_with_scene_1);
					initFbSceneSwitch();
					break;
				case FEEDBACK_SWITCH_WITH_SCENARIO_2:
					slaveIcon.setImageResource(R.drawable.icon_fb_switch_with_scene_2);
					initFbSceneSwitch();
					break;
				case FEEDBACK_SWITCH_WITH_SCENARIO_3:
					slaveIcon.setImageResource(R.drawable.icon_fb_switch_with_scene_3);
					initFbSceneSwitch();
					break;
				// This four-key type reuses the three-scene icon, and initFbSceneSwitch gives it
				// its own type text and road count.
				case FEEDBACK_SWITCH_4_SCENARIO_2:
					slaveIcon.setImageResource(R.drawable.icon_fb_switch_with_scene_3);
					initFbSceneSwitch();
					break;
				case MOTION_SENSOR:
					slaveIcon.setImageResource(R.drawable.room_motionsensor);
					initIrSensor();
					break;
				// Macro panels set their icon inside initPanel. panelRoad must be set before
				// initPanel, because the first inflate sizes panelInfos and the security view from
				// it.
				case MACRO_KEY_1:
					panelRoad = 1;
					initPanel();
					break;
				case MACRO_KEY_4:
					panelRoad = 4;
					initPanel();
					break;
				case SIREN:
					slaveIcon.setImageResource(R.drawable.room_soundlightsiren);
					initSound();
					break;
				case AIR_CON_PANEL:
					slaveIcon.setImageResource(R.drawable.add_feekback_acpanel_guide);
					initAcPanel();
					break;
				case SMOKE_SENSOR:
					slaveIcon.setImageResource(R.drawable.icon_smoke_sensor);
					initSmokeSensor();
					break;
				case WATER_LEAK_SENSOR:
					slaveIcon.setImageResource(R.drawable.icon_waterleak_sensor);
					initWaterLeakSensor();
					break;
				case SHAKE_SENSOR:
					slaveIcon.setImageResource(R.drawable.icon_shake_sensor);
					initShakeSensor();
					break;
				case THI_SENSOR:
					slaveIcon.setImageResource(R.drawable.icon_thi_sensor);
					initTHISensor();
					break;
				case CONNECT_MODULE:
					slaveIcon.setImageResource(R.drawable.icon_connect_module);
					initConnectModule();
					break;
				case MANIPULATOR:
					slaveIcon.setImageResource(R.drawable.icon_manipulator);
					initManipulator();
					break;
				// Any other type shows only the header rows: name, room and host.
				default:
					break;
			}
		}
	}

	@Override
	public void onMyReceive(Intent intent) {
		int caseFlag = -1;
		switch (intent.getAction()) {
			case "thinkerSubStateOk":
				caseFlag = 0;
				break;
			case "thinkerMacroPanelCheckOk":
				caseFlag = 2;
				break;
			case "thinkerMacroPanelSetOk":
				caseFlag = 3;
				break;
			case "thinkerSubSetOk":
				caseFlag = 1;
				break;
			case "fromDeviceMacroPanelModeOk":
				caseFlag = 5;
				break;
			case "fromDeviceMacroPanelModeFail":
				caseFlag = 4;
				break;
			default:
				break;
		}
		switch (caseFlag) {
			// State reply: drops the rename timeout and rebuilds the current section from the new
			// state.
			case 0:
				SimpleHUD.dismiss();
				handler.removeCallbacks(runnable);
				initData();
				break;
			// Set reply after a rename or an AC unbind. It stops both timeouts, asks for the state
			// again and redraws from a freshly read snapshot meanwhile; the next state reply then
			// redraws once more.
			case 1:
				SimpleHUD.dismiss();
				handler.removeCallbacks(runnable);
				handler.removeCallbacks(timeOur);
				GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId,
						GlobalVars.editHost.mDeviceId);
				initData();
				break;
			case 2:
				// Check reply: the first panelRoad entries of the shared list replace panelInfos
				// by position. For a four-key panel, global entries 0 to 3 become roads 1 to 4. An
				// empty list leaves the placeholders in place.
				if (GlobalVars.panelInfoList.size() > 0) {
					for (int j = 0; j < panelRoad; j++) {
						panelInfos.set(j, GlobalVars.panelInfoList.get(j));
					}
					adapter.refreshData(panelInfos);
				}
				// needSync defaults to true, so the sync toast shows unless the sender sets the
				// extra to false.
				if (intent.getBooleanExtra("needSync", true)) {
					ToastUtils.show(context, R.string.text_sync_macropanel);
				}
				break;
			case 3:
				// Set reply for a panel key: requests a fresh check, which comes back as
				// thinkerMacroPanelCheckOk and refreshes the list.
				GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId,
						GlobalVars.editHost.mDeviceId);
				break;
			case 4:
				// A mode failure undoes the local flip made in modeChange and then falls through
				// into the success case. That case dismisses the HUD, cancels the timeout and
				// redraws without a sync request.
				stateInfo.mMacroPanelSafeMode = !stateInfo.mMacroPanelSafeMode;
				ToastUtils.show(context, R.string.text_operate_fail);
			case 5:
				SimpleHUD.dismiss();
				handler.removeCallbacks(timeOur);
				setRcStateInfo(false);
				break;
			default:
				break;
		}
	}

	private void initManipulator() {
		// Shows only the type and online state; the help row opens GasHelpActivity through
		// onClick.
		if(manipulatorView == null ){
			manipulatorView = findViewById(R.id.manipulator_view);
			manipulatorView.inflate();
			findViewById(R.id.rl_help).setOnClickListener(this);
			tvTypeIo = findViewById(R.id.item_manipulator_type);
			devState = findViewById(R.id.item_manipulator_online);
		}
		tvTypeIo.setText(R.string.text_manipulator);
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
		}
	}

	//"连接模块",
	private void initConnectModule() {
		// The views are looked up on first inflate only. The eight switch labels A to H are
		// updated only while the device is online; when it is offline they keep their last text.
		if (connectModule == null) {
			connectModule = findViewById(R.id.connect_module);
			connectModule.inflate();
			tvTypeIo = findViewById(R.id.item_io_type);
			devState = findViewById(R.id.item_io_online);
			switchA = findViewById(R.id.a_state);
			switchB = findViewById(R.id.b_state);
			switchC = findViewById(R.id.c_state);
			switchD = findViewById(R.id.d_state);
			switchE = findViewById(R.id.e_state);
			switchF = findViewById(R.id.f_state);
			switchG = findViewById(R.id.g_state);
			switchH = findViewById(R.id.h_state);
		}

		tvTypeIo.setText(R.string.text_slave_type_connect_module);
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			switchA.setText((stateInfo.mSwitchA ? R.string.text_socket_on : R.string.text_socket_off));
			switchB.setText((stateInfo.mSwitchB ? R.string.text_socket_on : R.string.text_socket_off));
			switchC.setText((stateInfo.mSwitchC ? R.string.text_socket_on : R.string.text_socket_off));
			switchD.setText((stateInfo.mSwitchD ? R.string.text_socket_on : R.string.text_socket_off));
			switchE.setText((stateInfo.mSwitchE ? R.string.text_socket_on : R.string.text_socket_off));
			switchF.setText((stateInfo.mSwitchF ? R.string.text_socket_on : R.string.text_socket_off));
			switchG.setText((stateInfo.mSwitchG ? R.string.text_socket_on : R.string.text_socket_off));
			switchH.setText((stateInfo.mSwitchH ? R.string.text_socket_on : R.string.text_socket_off));
		}
	}

	private void initFbSceneSwitch() {
		// The view lookup, road names and the road count are set only on the first inflate. Online
		// state and durations below are refreshed on every call.
		if (feedbackSceneSwitch == null) {
			feedbackSceneSwitch = findViewById(R.id.fb_scene_switch);
			feedbackSceneSwitch.inflate();
			fb1Name1 = findViewById(R.id.fb_a_name);
			fb1Name2 = findViewById(R.id.fb_b_name);
			fb1Name3 = findViewById(R.id.fb_c_name);
			fb1Name4 = findViewById(R.id.fb_d_name);
			durationA = findViewById(R.id.a_duration);
			durationB = findViewById(R.id.b_duration);
			durationC = findViewById(R.id.c_duration);
			durationD = findViewById(R.id.d_duration);
			devState = findViewById(R.id.item_io_online);
			tvTypeIo = findViewById(R.id.item_io_type);
			findViewById(R.id.ll_a_name).setOnClickListener(this);
			findViewById(R.id.ll_b_name).setOnClickListener(this);
			findViewById(R.id.ll_c_name).setOnClickListener(this);
			findViewById(R.id.ll_d_name).setOnClickListener(this);
			String nameA = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
					GlobalVars.editHost.mDeviceId, 1);
			String nameB = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
					GlobalVars.editHost.mDeviceId, 2);
			String nameC = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
					GlobalVars.editHost.mDeviceId, 3);
			String nameD = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
					GlobalVars.editHost.mDeviceId, 4);
			if (TextUtils.isEmpty(nameA)) {
				fb1Name1.setText(R.string.text_no_setting);
			} else {
				fb1Name1.setText(nameA);
			}
			if (TextUtils.isEmpty(nameB)) {
				fb1Name2.setText(R.string.text_no_setting);
			} else {
				fb1Name2.setText(nameB);
			}
			if (TextUtils.isEmpty(nameC)) {
				fb1Name3.setText(R.string.text_no_setting);
			} else {
				fb1Name3.setText(nameC);
			}
			if (TextUtils.isEmpty(nameD)) {
				fb1Name4.setText(R.string.text_no_setting);
			} else {
				fb1Name4.setText(nameD);
			}
			RelativeLayout notify = findViewById(R.id.rl_notify);
			notify.setVisibility(View.VISIBLE);
			notify.setOnClickListener(this);
			// Road count and hidden rows depend only on the type, so they are set once. Type 1
			// keeps road A, type 2 keeps A and B, and type 3 keeps A to C.
			// FEEDBACK_SWITCH_4_SCENARIO_2 shows all four rows but sets panelRoad to 2.
			switch (slaveType) {
				case FEEDBACK_SWITCH_WITH_SCENARIO_1:
					panelRoad = 1;
					tvTypeIo.setText(R.string.text_slave_type_fb_scene_switch_1);
					findViewById(R.id.ll_b_name).setVisibility(View.GONE);
					findViewById(R.id.ll_c_name).setVisibility(View.GONE);
					findViewById(R.id.ll_b_time).setVisibility(View.GONE);
					findViewById(R.id.ll_c_time).setVisibility(View.GONE);
					findViewById(R.id.ll_d_name).setVisibility(View.GONE);
					findViewById(R.id.ll_d_time).setVisibility(View.GONE);
					break;
				case FEEDBACK_SWITCH_WITH_SCENARIO_2:
					panelRoad = 2;
					tvTypeIo.setText(R.string.text_slave_type_fb_scene_switch_2);
					findViewById(R.id.ll_c_name).setVisibility(View.GONE);
					findViewById(R.id.ll_c_time).setVisibility(View.GONE);
					findViewById(R.id.ll_d_name).setVisibility(View.GONE);
					findViewById(R.id.ll_d_time).setVisibility(View.GONE);
					break;
				case FEEDBACK_SWITCH_WITH_SCENARIO_3:
					panelRoad = 3;
					tvTypeIo.setText(R.string.text_slave_type_fb_scene_switch_3);
					findViewById(R.id.ll_d_name).setVisibility(View.GONE);
					findViewById(R.id.ll_d_time).setVisibility(View.GONE);
					break;
				case FEEDBACK_SWITCH_4_SCENARIO_2:
					panelRoad = 2;
					tvTypeIo.setText(R.string.text_slave_type_fb_scene_switch_4);
					break;
				default:
					break;
			}
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			// mDurations index j feeds road j+1, so a list of two entries updates A and B only.
			// Entries past the fourth are ignored, and roads without an entry keep their previous
			// text. With an empty list every road shows its on/off word plus the just-now text.
			if (stateInfo.mDurations.size() > 0) {
				for (int j = 0; j < stateInfo.mDurations.size(); j++) {
					switch (j) {
						case 0:
							setFbDurations(stateInfo.mDurations.get(j), durationA, stateInfo.mSwitchA, false);
							break;
						case 1:
							setFbDurations(stateInfo.mDurations.get(j), durationB, stateInfo.mSwitchB, false);
							break;
						case 2:
							setFbDurations(stateInfo.mDurations.get(j), durationC, stateInfo.mSwitchC, false);
							break;
						case 3:
							setFbDurations(stateInfo.mDurations.get(j), durationD, stateInfo.mSwitchD, false);
							break;
						default:
							break;
					}
				}
			} else {
				setFbDurations(0, durationA, stateInfo.mSwitchA, false);
				setFbDurations(0, durationB, stateInfo.mSwitchB, false);
				setFbDurations(0, durationC, stateInfo.mSwitchC, false);
				setFbDurations(0, durationD, stateInfo.mSwitchD, false);
			}
		}
	}

	/**
	 * isRepeater matters for the lookup only on the first inflate. When it is true the power row
	 * is hidden and devPower is never looked up, so the power text is also skipped on every
	 * refresh.
	 */
	private void initBattery(boolean isRepeater) {
		if (battery == null) {
			battery = findViewById(R.id.item_battery);
			battery.inflate();
			devState = findViewById(R.id.item_battery_online);
			if (isRepeater) {
				findViewById(R.id.rl_power_battery).setVisibility(View.GONE);
			} else {
				devPower = findViewById(R.id.item_battery_power);
			}
			devTem = findViewById(R.id.item_battery_temperature);
			devHum = findViewById(R.id.item_battery_humidity);
			findViewById(R.id.rl_hum_battery).setOnClickListener(this);
			findViewById(R.id.rl_tem_battery).setOnClickListener(this);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			// Temperature arrives in tenths of a degree Celsius. For example, 235 becomes 23.5 and
			// is shown as 23.5℃ when the saved TEM_UNIT preference is 0; otherwise it is converted
			// with transCelsius2Fahrenheit and shown with ℉.
			int temTemperature = stateInfo.mRelayTemperatureTen;
			float temp = temTemperature / 10f;
			if (!isRepeater) {
				// Relay battery is stored in steps of ten percent: a value of 7 is shown as 70%.
				devPower.setText(stateInfo.mRelayBattery * 10 + "%");
			}
			if (SharePrefUtil.getInt(context, "TEM_UNIT", 0) == 0) {
				devTem.setText(temp + "℃");
			} else {
				devTem.setText(HomeUtils.transCelsius2Fahrenheit(temp) + "℉");
			}
			devHum.setText(stateInfo.mRelayHumidity + "%");
		}
	}

	/**
	 * Uses the same road-name and duration logic as initFbSceneSwitch. Here, though, the
	 * notification row, the type text and the row hiding run on every call, after the duration
	 * refresh.
	 */
	private void initIoMdel() {
		if (ioModel == null) {
			ioModel = findViewById(R.id.io_model);
			ioModel.inflate();
			fb1Name1 = findViewById(R.id.fb_a_name);
			fb1Name2 = findViewById(R.id.fb_b_name);
			fb1Name3 = findViewById(R.id.fb_c_name);
			fb1Name4 = findViewById(R.id.fb_d_name);
			durationA = findViewById(R.id.a_duration);
			durationB = findViewById(R.id.b_duration);
			durationC = findViewById(R.id.c_duration);
			durationD = findViewById(R.id.d_duration);
			devState = findViewById(R.id.item_io_online);
			tvTypeIo = findViewById(R.id.item_io_type);
			findViewById(R.id.ll_a_name).setOnClickListener(this);
			findViewById(R.id.ll_b_name).setOnClickListener(this);
			findViewById(R.id.ll_c_name).setOnClickListener(this);
			findViewById(R.id.ll_d_name).setOnClickListener(this);
			// Road notes are asked for with 1-based indexes 1 to 4. An empty or missing note shows
			// the not-set text.
			String nameA = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
					GlobalVars.editHost.mDeviceId, 1);
			String nameB = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
					GlobalVars.editHost.mDeviceId, 2);
			String nameC = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
					GlobalVars.editHost.mDeviceId, 3);
			String nameD = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId,
					GlobalVars.editHost.mDeviceId, 4);
			if (TextUtils.isEmpty(nameA)) {
				fb1Name1.setText(R.string.text_no_setting);
			} else {
				fb1Name1.setText(nameA);
			}
			if (TextUtils.isEmpty(nameB)) {
				fb1Name2.setText(R.string.text_no_setting);
			} else {
				fb1Name2.setText(nameB);
			}
			if (TextUtils.isEmpty(nameC)) {
				fb1Name3.setText(R.string.text_no_setting);
			} else {
				fb1Name3.setText(nameC);
			}
			if (TextUtils.isEmpty(nameD)) {
				fb1Name4.setText(R.string.text_no_setting);
			} else {
				fb1Name4.setText(nameD);
			}
		}

		// The notification row is made visible and wired on every call, not only on the first
		// inflate.
		RelativeLayout notify = findViewById(R.id.rl_notify);
		notify.setVisibility(View.VISIBLE);
		notify.setOnClickListener(this);
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			if (stateInfo.mDurations.size() > 0) {
				for (int j = 0; j < stateInfo.mDurations.size(); j++) {
					switch (j) {
						case 0:
							setFbDurations(stateInfo.mDurations.get(j), durationA, stateInfo.mSwitchA, false);
							break;
						case 1:
							setFbDurations(stateInfo.mDurations.get(j), durationB, stateInfo.mSwitchB, false);
							break;
						case 2:
							setFbDurations(stateInfo.mDurations.get(j), durationC, stateInfo.mSwitchC, false);
							break;
						case 3:
							setFbDurations(stateInfo.mDurations.get(j), durationD, stateInfo.mSwitchD, false);
							break;
						default:
							break;
					}
				}
			} else {
				setFbDurations(0, durationA, stateInfo.mSwitchA, false);
				setFbDurations(0, durationB, stateInfo.mSwitchB, false);
				setFbDurations(0, durationC, stateInfo.mSwitchC, false);
				setFbDurations(0, durationD, stateInfo.mSwitchD, false);
			}
		}

		// FB1_1, FB1_2 and FB1_3 set their own type text and fall into the neutral case below
		// them. That case's if leaves their text in place, and both variants then hide the same
		// rows; for FB1_2, rows C and D go and two roads remain.
		switch (slaveType) {
			case FEEDBACK_OUTLET:
				tvTypeIo.setText(R.string.text_feedback_socket);
				break;
			case FB1_1:
				tvTypeIo.setText(R.string.text_fb_1);
			case FB1_NEUTRAL_1:
				if (slaveType == SlaveType.FB1_NEUTRAL_1) {
					tvTypeIo.setText(R.string.text_fb_neutral_1);
				}
				findViewById(R.id.ll_b_name).setVisibility(View.GONE);
				findViewById(R.id.ll_c_name).setVisibility(View.GONE);
				findViewById(R.id.ll_d_name).setVisibility(View.GONE);
				findViewById(R.id.ll_b_time).setVisibility(View.GONE);
				findViewById(R.id.ll_c_time).setVisibility(View.GONE);
				findViewById(R.id.ll_d_time).setVisibility(View.GONE);
				break;
			case FB1_2:
				tvTypeIo.setText(R.string.text_fb_2);
			case FB1_NEUTRAL_2:
				if (slaveType == SlaveType.FB1_NEUTRAL_2) {
					tvTypeIo.setText(R.string.text_fb_neutral_2);
				}
				findViewById(R.id.ll_c_name).setVisibility(View.GONE);
				findViewById(R.id.ll_d_name).setVisibility(View.GONE);
				findViewById(R.id.ll_c_time).setVisibility(View.GONE);
				findViewById(R.id.ll_d_time).setVisibility(View.GONE);
				break;
			case FB1_3:
				tvTypeIo.setText(R.string.text_fb_3);
			case FB1_NEUTRAL_3:
				if (slaveType == SlaveType.FB1_NEUTRAL_3) {
					tvTypeIo.setText(R.string.text_fb_neutral_3);
				}
				findViewById(R.id.ll_d_name).setVisibility(View.GONE);
				findViewById(R.id.ll_d_time).setVisibility(View.GONE);
				break;
			// IO modules and unknown types keep all four roads and share one type text.
			case IO_MODULA_NEUTRAL:
			case IO_MODULA:
			default:
				tvTypeIo.setText(R.string.text_io_control);
				break;
		}
	}

	/**
	 * Builds the text "state(time)" for a road or a sensor. The state word is open or close, or
	 * person or no person when isPerson is true; time is in seconds since the last change.
	 */
	private void setFbDurations(int time, TextView textView, boolean onOff, boolean isPerson) {
		StringBuilder stringBuilder = new StringBuilder();
		if (onOff) {
			if (isPerson) {
				stringBuilder.append(getString(R.string.text_slave_status_has_person));
			} else {
				stringBuilder.append(getString(R.string.text_curtain_open));
			}
		} else {
			if (isPerson) {
				stringBuilder.append(getString(R.string.text_slave_status_no_person));
			} else {
				stringBuilder.append(getString(R.string.text_curtain_close));
			}
		}

		// Zero is shown as "just now" instead of as a duration.
		if (time == 0) {
			stringBuilder.append("(");
			stringBuilder.append(getString(R.string.text_just_now));
			stringBuilder.append(")");
		} else {
			// Splits the seconds into days, hours and minutes. The larger units are printed only
			// when non-zero, and the seconds are always printed. For example, 90061 gives 1 day, 1
			// hour, 1 minute and 1 second, and 3600 gives 1 hour and 0 seconds.
			int day = time / (24 * 60 * 60);
			time = time - day * 24 * 60 * 60;
			int hours = time / (60 * 60);
			time = time - hours * 60 * 60;
			int minute = time / 60;
			time = time - minute * 60;
			stringBuilder.append("(");
			if (day != 0) {
				stringBuilder.append(day);
				stringBuilder.append(getString(R.string.text_day));
			}
			if (hours != 0) {
				stringBuilder.append(hours);
				stringBuilder.append(getString(R.string.text_hour));
			}
			if (minute != 0) {
				stringBuilder.append(minute);
				stringBuilder.append(getString(R.string.text_minute));
			}
			stringBuilder.append(time);
			stringBuilder.append(getString(R.string.text_second));
			stringBuilder.append(")");
		}
		textView.setText(stringBuilder.toString());
	}

	/**
	 * On first inflate, builds panelRoad placeholder entries for roads 1 to panelRoad, each CLEAN
	 * with value 0 and empty text, so the list has rows before the device answers.
	 * setRcStateInfo(true) then asks for the real key data unless the panel is in safe mode.
	 */
	private void initPanel() {
		if (macroPanel == null) {
			slaveIcon.setImageResource(R.drawable.room_macropane);
			macroPanel = findViewById(R.id.item_macropanel);
			macroPanel.inflate();
			panelSwicht = findViewById(R.id.pannl_swicht_btn);
			securityView = findViewById(R.id.ll_security_icon);
			panelInfoList = findViewById(R.id.pannel_info);
			((PannelSecurityView) findViewById(R.id.security_icon)).setImgAndRoad((byte) panelRoad);
			panelInfos = new ArrayList<>();
			for (int i = 0; i < panelRoad; i++) {
				MacroPanelInfo info = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
				panelInfos.add(info);
			}
			adapter = new PanelInfoAdapter(context, panelInfos, true);
			panelInfoList.setLayoutManager(new LinearLayoutManager(context));
			RecyclerView.ItemDecoration itemDecoration = new VerticalSpaceItemDecoration(2);
			panelInfoList.addItemDecoration(itemDecoration);
			panelInfoList.setAdapter(adapter);
			TextView macroPanelType = findViewById(R.id.item_macropanel_type);
			if (slaveType == SlaveType.MACRO_KEY_1) {
				macroPanelType.setText(R.string.text_slave_type_macro_panel_1);
			} else {
				macroPanelType.setText(R.string.text_slave_type_macro_panel_4);
			}
			panelSwicht.setOnClickListener(this);

			//添加item监听
			panelInfoList.addOnItemTouchListener(new RecyclerItemClickListener(context, panelInfoList, new OnItemClickListenerImp() {
				@Override
				public void onItemClick(View view, int position) {
					// Only admins can open key setup. The road extra is the zero-based list
					// position, so the first key is sent as 0.
					if (!isAdmin) {
						return;
					}
					Intent intent = new Intent(context, SetMacroKeyChooseAty.class);
					intent.putExtra("road", position);
					startActivity(intent);
				}
			}));
		}
		setRcStateInfo(true);
	}

	private void setRcStateInfo(boolean isSync) {
		// Does nothing until the panel section exists, which makes it safe to call from
		// onMyReceive for any type. Safe mode swaps the key list for the security view. Only
		// outside safe mode, and only with isSync, does it ask the device for the key list.
		if (macroPanel == null) {
			return;
		}
		panelSwicht.setChecked(stateInfo.mMacroPanelSafeMode);
		if (stateInfo.mMacroPanelSafeMode) {
			securityView.setVisibility(View.VISIBLE);
			panelInfoList.setVisibility(View.GONE);
		} else {
			securityView.setVisibility(View.GONE);
			panelInfoList.setVisibility(View.VISIBLE);
			if (isSync) {
				GlobalVars.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalVars.currentHome.mHomeId,
						GlobalVars.editHost.mDeviceId);
			}
		}
	}

	private void initRf315() {
		// RF315M devices get a fixed type text and a history row only; no state fields are shown
		// or refreshed.
		if (rf315m == null) {
			rf315m = findViewById(R.id.item_rf315m);
			rf315m.inflate();
			TextView macroPanelType = findViewById(R.id.item_macropanel_type);
			macroPanelType.setText(R.string.text_other_dev);
			RelativeLayout notify = findViewById(R.id.rl_history);
			notify.setVisibility(View.VISIBLE);
			notify.setOnClickListener(this);
		}
	}

	private void initDoorSensor() {
		// The first inflate also shows the notification and history rows. Sensor battery is stored
		// in steps of twenty percent, so 4 is shown as 80%. Only the first mDurations entry is
		// used, as the time since the door state last changed.
		if (doorSensor == null) {
			doorSensor = findViewById(R.id.item_doorsensor);
			doorSensor.inflate();
			devState = findViewById(R.id.item_doorsensor_online);
			doorDuration = findViewById(R.id.text_duration);
			doorIrState = findViewById(R.id.item_doorsensor_status);
			devPower = findViewById(R.id.item_doorsensor_power);
			((TextView) findViewById(R.id.item_doorsensor_type)).setText(R.string.text_slave_type_door_sensor);
			RelativeLayout notify = findViewById(R.id.rl_notify);
			notify.setVisibility(View.VISIBLE);
			notify.setOnClickListener(this);
			RelativeLayout his = findViewById(R.id.rl_history);
			his.setVisibility(View.VISIBLE);
			his.setOnClickListener(this);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			devPower.setText(stateInfo.mSensorBattery * 20 + "%");
			if (stateInfo.mSensorState) {
				doorIrState.setText(R.string.text_door_open);
			} else {
				doorIrState.setText(R.string.text_door_close);
			}
			if (stateInfo.mDurations.size() > 0) {
				setFbDurations(stateInfo.mDurations.get(0), doorDuration, stateInfo.mSensorState, false);
			} else {
				setFbDurations(0, doorDuration, stateInfo.mSensorState, false);
			}
		}
	}

	private void initShakeSensor() {
		// Uses the door-sensor ids for the online, status and power views, with no duration. The
		// state reads shaken or not shaken, and the battery uses the same twenty-percent steps.
		if (shakeSensor == null) {
			shakeSensor = findViewById(R.id.item_shakesensor);
			shakeSensor.inflate();
			devState = findViewById(R.id.item_doorsensor_online);
			doorIrState = findViewById(R.id.item_doorsensor_status);
			devPower = findViewById(R.id.item_doorsensor_power);
			((TextView) findViewById(R.id.item_doorsensor_type)).setText(R.string.text_slave_type_shake_sensor);
			RelativeLayout his = findViewById(R.id.rl_history);
			his.setVisibility(View.VISIBLE);
			his.setOnClickListener(this);
			RelativeLayout notify = findViewById(R.id.rl_notify);
			notify.setVisibility(View.VISIBLE);
			notify.setOnClickListener(this);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			devPower.setText(stateInfo.mSensorBattery * 20 + "%");
			if (stateInfo.mSensorState) {
				doorIrState.setText(R.string.text_has_shaked);
			} else {
				doorIrState.setText(R.string.text_none_shaked);
			}
		}
	}

	private void initIrSensor() {
		// Like the door sensor, but passes isPerson so that the duration text begins with person
		// or no person instead of open or close.
		if (irSensor == null) {
			irSensor = findViewById(R.id.item_irsensor);
			irSensor.inflate();
			devState = findViewById(R.id.item_irsensor_online);
			irDuration = findViewById(R.id.text_ir_duration);
			devPower = findViewById(R.id.item_irsensor_power);
			doorIrState = findViewById(R.id.item_irsensor_status);
			((TextView) findViewById(R.id.item_irsensor_type)).setText(R.string.text_slave_type_ir_sensor);
			RelativeLayout notify = findViewById(R.id.rl_notify);
			notify.setVisibility(View.VISIBLE);
			notify.setOnClickListener(this);
			RelativeLayout his = findViewById(R.id.rl_history);
			his.setVisibility(View.VISIBLE);
			his.setOnClickListener(this);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			devPower.setText(stateInfo.mSensorBattery * 20 + "%");
			if (stateInfo.mSensorState) {
				doorIrState.setText(R.string.text_slave_status_has_person);
			} else {
				doorIrState.setText(R.string.text_slave_status_no_person);
			}
			if (stateInfo.mDurations.size() > 0) {
				setFbDurations(stateInfo.mDurations.get(0), irDuration, stateInfo.mSensorState, true);
			} else {
				setFbDurations(0, irDuration, stateInfo.mSensorState, true);
			}
		}
	}

	private void initTHISensor() {
		// Temperature is in tenths, as in initBattery, and honours the same TEM_UNIT preference.
		// Illuminance is shown as the raw value followed by LUX.
		if (thiSensor == null) {
			thiSensor = findViewById(R.id.item_thi_sensor);
			thiSensor.inflate();
			devTem = findViewById(R.id.tem);
			devHum = findViewById(R.id.hum);
			devLightInsitiny = findViewById(R.id.lightIntensity);
			findViewById(R.id.hostHum).setOnClickListener(this);
			findViewById(R.id.hostTem).setOnClickListener(this);
			findViewById(R.id.hostLightIntensity).setOnClickListener(this);
			((TextView) findViewById(R.id.item_thi_sensor_type)).setText(R.string.text_thi_sensor);
			devState = findViewById(R.id.item_thi_sensor_online);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			if (SharePrefUtil.getInt(context, "TEM_UNIT", 0) == 0) {
				devTem.setText(stateInfo.mRelayTemperatureTen / 10f + "℃");
			} else {
				devTem.setText(HomeUtils.transCelsius2Fahrenheit(stateInfo.mRelayTemperatureTen / 10f) + "℉");
			}
			devHum.setText(stateInfo.mRelayHumidity + "%");
			devLightInsitiny.setText(stateInfo.mIlluminance + "LUX");
		}
	}

	private void initSound() {
		// The bell and siren rows both open ChooseSongAty and tell it which one through the
		// bellType extra.
		if (sound == null) {
			sound = findViewById(R.id.item_sound);
			sound.inflate();
			((TextView) findViewById(R.id.item_sound_type)).setText(R.string.text_slave_type_sound);
			devState = findViewById(R.id.item_sound_online);
			findViewById(R.id.item_bell_layout).setOnClickListener(this);
			findViewById(R.id.item_siren_layout).setOnClickListener(this);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
		}
	}

	private void initAcPanel() {
		// An mFileId of zero is shown as unbound, and onClick then starts binding straight away;
		// any other value is shown as bound, and onClick offers unbind or rebind. The bound text
		// is refreshed even when the panel is offline.
		if (acPanel == null) {
			acPanel = findViewById(R.id.ac_panel);
			acPanel.inflate();
			((TextView) findViewById(R.id.item_ac_panel_type)).setText(R.string.text_slave_type_acpanel);
			devState = findViewById(R.id.item_ac_panel_online);
			bind_state_tv = findViewById(R.id.bind_state_tv);
			rl_ac_bind = findViewById(R.id.rl_ac_bind);
			rl_ac_bind.setOnClickListener(this);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
		}
		if (stateInfo.mFileId == 0) {
			bind_state_tv.setText(R.string.text_unbound);
		} else {
			bind_state_tv.setText(R.string.text_bound);
		}
	}

	private void initDoorLock() {
		// Shares the item_lock stub with initDoorLockV2, and whichever runs first inflates it.
		// Only the history row is wired here.
		if (doorLock == null) {
			doorLock = findViewById(R.id.item_lock);
			doorLock.inflate();
			devState = findViewById(R.id.item_lock_online);
			devPower = findViewById(R.id.item_lock_power);
			RelativeLayout his = findViewById(R.id.rl_history);
			his.setVisibility(View.VISIBLE);
			his.setOnClickListener(this);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			devPower.setText(String.valueOf(stateInfo.mDoorLockV2Battery));
		}
	}


	private void initDoorLockV2() {
		// An mDoorLockV2State of 0 is shown as closed, and any other value as open. The status row
		// is made visible only while the lock is online.
		if (doorLock == null) {
			doorLock = findViewById(R.id.item_lock);
			doorLock.inflate();
			devState = findViewById(R.id.item_lock_online);
			devPower = findViewById(R.id.item_lock_power);
			doorlockStatus = findViewById(R.id.item_lock_status);
			RelativeLayout his = findViewById(R.id.rl_power_doorlock);
			his.setVisibility(View.GONE);
			his.setOnClickListener(this);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			devPower.setText(String.valueOf(stateInfo.mDoorLockV2Battery));
			RelativeLayout doorStatus = findViewById(R.id.rl_doorlock_status);
			doorStatus.setVisibility(View.VISIBLE);
			doorStatus.setOnClickListener(this);
			doorlockStatus.setText((stateInfo.mDoorLockV2State == 0) ? R.string.text_new_door_close_status : R.string.text_new_door_open_status);
		}
	}

	private void initSmokeSensor() {
		// Besides offline and online, NEED_BIND_AGAIN has its own status text, and in that state
		// no battery or smoke state is written.
		if (smokeSensor == null) {
			smokeSensor = findViewById(R.id.item_smokesensor);
			smokeSensor.inflate();
			devState = findViewById(R.id.item_smokesensor_online);
			smokeDuration = findViewById(R.id.text_duration);
			smokeState = findViewById(R.id.item_smokesensor_status);
			devPower = findViewById(R.id.item_smokesensor_power);
			((TextView) findViewById(R.id.item_smokesensor_type)).setText(R.string.text_slave_type_smoke_sensor);
			RelativeLayout his = findViewById(R.id.rl_history);
			his.setVisibility(View.VISIBLE);
			his.setOnClickListener(this);
			RelativeLayout notify = findViewById(R.id.rl_notify);
			notify.setVisibility(View.VISIBLE);
			notify.setOnClickListener(this);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else if (stateInfo.mOnline == DevConnectState.NEED_BIND_AGAIN) {//烟雾在线状态在烟雾存在主机（绑定错误的情况）
			devState.setText(R.string.text_need_bind_host_again);
		} else {
			devState.setText(R.string.connstus_connected);
			devPower.setText(stateInfo.mSensorBattery * 20 + "%");
			if (stateInfo.mSensorState) {
				smokeState.setText(R.string.text_slave_status_has_smoke);
			} else {
				smokeState.setText(R.string.text_slave_status_no_smoke);
			}
		}
	}

	private void initWaterLeakSensor() {
		// Reuses the door-sensor ids for the online, status and power views, with the same
		// twenty-percent battery steps.
		if (waterleakSensor == null) {
			waterleakSensor = findViewById(R.id.item_waterleaksensor);
			waterleakSensor.inflate();
			devState = findViewById(R.id.item_doorsensor_online);
			waterleakDuration = findViewById(R.id.text_duration);
			waterleakState = findViewById(R.id.item_doorsensor_status);
			devPower = findViewById(R.id.item_doorsensor_power);
			((TextView) findViewById(R.id.item_doorsensor_type)).setText(R.string.text_slave_type_waterleak_sensor);
			RelativeLayout his = findViewById(R.id.rl_history);
			his.setVisibility(View.VISIBLE);
			his.setOnClickListener(this);
			RelativeLayout notify = findViewById(R.id.rl_notify);
			notify.setVisibility(View.VISIBLE);
			notify.setOnClickListener(this);
		}
		if (stateInfo.mOnline == DevConnectState.OFFLINE) {
			devState.setText(R.string.connstus_disconnect);
		} else {
			devState.setText(R.string.connstus_connected);
			devPower.setText(stateInfo.mSensorBattery * 20 + "%");
			if (stateInfo.mSensorState) {
				waterleakState.setText(R.string.text_slave_status_has_waterleak);
			} else {
				waterleakState.setText(R.string.text_slave_status_no_waterleak);
			}
		}
	}

	private void setCtrlDevInfo() {
		// Scans every device of the home for the id equal to stateInfo.mHostDeviceId and shows the
		// first match's name. If none matches, the host label keeps its earlier text.
		List<DeviceInfo> devList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
		for (DeviceInfo info : devList) {
			if (info.mDeviceId == stateInfo.mHostDeviceId) {
				hostName.setText(info.mName);
				break;
			}
		}
	}

	private void initDialog(String text, final boolean isRoad, final byte road, final TextView textView) {
		// With isRoad true, renames one road (1 to 4) and updates textView; with isRoad false, it
		// renames the device itself. Either way the whole SubDevInfo is sent as an UPDATE, with
		// the current device name and the full note list, so renaming one road resends every
		// road's note.
		customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_new_name, text, 24, new OnDialogBtnClickListenerImp() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				String name = customBuilder.getEditString();
				// Empty input only shows a toast and sends nothing.
				if (TextUtils.isEmpty(name)) {
					ToastUtils.show(context, R.string.text_name_no_empty);
					return;
				}
				ArrayList<String> nameList = GlobalVars.soLib.roomHandle.getSwitchNoteList(GlobalVars.currentHome.mHomeId,
						GlobalVars.editHost.mDeviceId);
				if (isRoad) {
					textView.setText(name);
					// road is 1-based, so road 2 replaces nameList index 1. A road beyond the
					// stored note list updates the label, but the new name is not put in nameList.
					if (road > 0 && road <= nameList.size()) {
						nameList.set(road - 1, name);
					}
				} else {
					// The device name is changed in editHost and on screen before any reply comes;
					// hasChage makes finish announce the change.
					hasChage = true;
					GlobalVars.editHost.mName = name;
					devName.setText(name);
				}
				SubDevInfo subInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType,
						GlobalVars.editHost.mSubType, 0, 0,
						CarrierType.CARRIER_20, GlobalVars.editHost.mName, nameList, GlobalVars.editHost.mMd5, 0);
				GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId,
						GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, subInfo);
				// The 5 s runnable covers a thinkerSubSetOk that never arrives; the loading HUD
				// stays up until the reply or the timeout.
				handler.postDelayed(runnable, 5000L);
				SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
				super.onClick(dialog, id);
			}
		}, null, true, R.string.text_confirm, R.string.text_cancel);
	}

	@Override
	public void onClick(View v) {
		// Handles every view wired with this. A row belongs to exactly one section, and its case
		// runs only after that section has been inflated.
		switch (v.getId()) {
			case R.id.item_bell_layout:
				startChooseSongAty(true);
				break;
			case R.id.item_siren_layout:
				startChooseSongAty(false);
				break;
			case R.id.ll_a_name:
				if (!isAdmin) {
					return;
				}
				initDialog(fb1Name1.getText().toString(), true, (byte) 1, fb1Name1);
				break;
			case R.id.ll_b_name:
				if (!isAdmin) {
					return;
				}
				initDialog(fb1Name2.getText().toString(), true, (byte) 2, fb1Name2);
				break;
			case R.id.ll_c_name:
				if (!isAdmin) {
					return;
				}
				initDialog(fb1Name3.getText().toString(), true, (byte) 3, fb1Name3);
				break;
			case R.id.ll_d_name:
				if (!isAdmin) {
					return;
				}
				initDialog(fb1Name4.getText().toString(), true, (byte) 4, fb1Name4);
				break;
			case R.id.pannl_swicht_btn:
				// The switch has already toggled when this runs, so isChecked is the requested
				// mode. Leaving normal mode needs a confirmation through deleteDialog, whose
				// cancel restores the switch; leaving safe mode is sent straight away.
				if (!stateInfo.mMacroPanelSafeMode) {
					deleteDialog(R.string.text_panel_switch_mode_change_tip, true, panelSwicht.isChecked());
				} else {
					modeChange(panelSwicht.isChecked());
				}
				break;
			case R.id.btn_del_dev:
				if (!isAdmin) {
					return;
				}
				// Deletion is refused with a toast while rcHandle reports this device offline.
				if (GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId,
						GlobalVars.editHost.mDeviceId).mOnline == DevConnectState.OFFLINE) {
					ToastUtils.show(context, R.string.text_host_offline);
				} else {
					deleteDialog(R.string.text_delete_this_device, false, false);
				}
				break;
			case R.id.rl_hum_battery:
			case R.id.hostHum:
				startHumTemCalib(true);
				break;
			case R.id.rl_tem_battery:
			case R.id.hostTem:
				startHumTemCalib(false);
				break;
			case R.id.rl_history:
				// DOORLOCK_V2 has its own history screen; every other type uses the common one.
				SlaveType slaveType = GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType);
				if (slaveType != SlaveType.DOORLOCK_V2)
					startActivity(new Intent(context, SlaveHistoryActivity.class));
				else
					startActivity(new Intent(context, DoorLockHistoryActivity.class));
				break;
			case R.id.rl_notify:
				startActivity(new Intent(context, SlaveNotificationSetActivity.class));
				break;
			case R.id.rl_dev_name:
				if (!isAdmin) {
					return;
				}
				initDialog(GlobalVars.editHost.mName, false, (byte) 0, null);
				break;
			case R.id.rl_room:
				if (!isAdmin) {
					return;
				}
				// the room list is loaded once; the default room is added on that first load only
				if (roomInfos == null) {
					roomInfos = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
					if (GatherUtil.needDefaultRoom(roomInfos)) {
						RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
						roomInfos.add(0, roomInfo);
					}
				}
				// With one room or none there is nothing to choose, so no dialog opens.
				if (roomInfos.size() <= 1) {
					return;
				}
				new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
					@Override
					public void convert(ViewHolder holder, RoomInfo deviceInfo, int position) {
						holder.setText(R.id.item_name, deviceInfo.mName);
						// The tick marks the room whose id equals the device's current room.
						if (deviceInfo.mRoomId == devRoom.mRoomId) {
							holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
						} else {
							holder.getView(R.id.item_slected).setVisibility(View.GONE);
						}
					}
				}, new OnItemClickListenerImp() {
					@Override
					public void onItemClick(View view, int position) {
						// The move is applied locally and sent as an UPDATE at once, with no HUD
						// and no timeout watching the reply.
						devRoom = roomInfos.get(position);
						roomName.setText(devRoom.mName);
						GlobalVars.editHost.mRoomId = devRoom.mRoomId;
						hasChage = true;
						GlobalVars.soLib.roomHandle.roomDeviceSet(GlobalVars.currentHome.mHomeId, ActionFullType.UPDATE, GlobalVars.editHost);
					}
				}).show();
				break;
			case R.id.rl_help:
				startActivity(new Intent(context, GasHelpActivity.class));
				break;
			case R.id.rl_ac_bind:
				if (stateInfo.mFileId == 0) {//未绑定
					gotoBindAc();
				} else {
					showBindActionDialog();
				}
				break;
			default:
				break;
		}
	}

	private void showBindActionDialog() {
		// Item 0 unbinds after a confirmation; item 1 runs the same binding flow as an unbound
		// panel.
		List<String> list = new ArrayList<>();
		list.add(context.getString(R.string.text_unbind_ac));
		list.add(context.getString(R.string.text_rebind_ac));
		DialogUtils.showItemDialog(context, list, new OnItemClickListenerImp() {
			@Override
			public void onItemClick(View view, int position) {
				super.onItemClick(view, position);
				if (position == 0) {
					showUnBoundAcConfirmDialog();
				} else {
					gotoBindAc();
				}
			}
		});
	}

	private void showUnBoundAcConfirmDialog() {
		// Unbinding resends the sub-device as an UPDATE, with CARRIER_38 and an empty note list.
		// The 3.5 s timeOur is cancelled when thinkerSubSetOk arrives.
		DialogUtils.showCustomTitleDialog(context, context.getString(R.string.text_unbind_ac), context.getString(R.string.text_unbind_ac_confirm_tip),
				new OnDialogBtnClickListenerImp() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						super.onClick(dialog, which);
						SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), false);
						handler.postDelayed(timeOur, 3500);
						SubDevInfo devInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType,
								GlobalVars.editHost.mSubType, 0, 0,
								CarrierType.CARRIER_38, GlobalVars.editHost.mName, new ArrayList<String>(), GlobalVars.editHost.mMd5, 0);
						GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId,
								GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, devInfo);
					}
				}, null, true, R.string.text_confirm, R.string.text_cancel);
	}

	private void gotoBindAc() {
		// Returns silently when editHost, its mMd5 or the control center is null. Binding goes
		// ahead only when the panel's mMd5 equals the control center's; otherwise a dialog says it
		// must be done on the local network.
		if (GlobalVars.editHost == null) {
			return;
		}
		if (GlobalVars.editHost.mMd5 == null) {
			return;
		}
		if (GlobalVars.controlCenter == null) {
			return;
		}
		if (!TextUtils.equals(GlobalVars.editHost.mMd5, GlobalVars.controlCenter.mMd5)) {
			DialogUtils.showDialog(context, R.string.text_only_local_net_can_bound, DialogType.Common,
					new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
			return;
		}

		// The panel is left in GlobalVars.boundAcPanel for the screens that follow.
		GlobalVars.boundAcPanel = GlobalVars.editHost;//要绑定空调的acPanel (编辑)
		List<DeviceInfo> hostList = AddDevUtils.getControlHosts(AddDevType.AirCondition.ordinal());
		Class<?> cls;
		// With more than one host able to control an air conditioner, the user picks one.
		// Otherwise the first host of the list becomes both addSlaveHost and addDevThinker, and
		// the remote-control screen opens directly.
		if (hostList.size() > 1) {
			cls = AddSlaveHostChoose.class;
		} else {
			cls = AddRemoteControlActivity.class;
			GlobalVars.addSlaveHost = hostList.get(0);
			GlobalVars.addDevThinker = GlobalVars.addSlaveHost;
		}
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtra("devType", AddDevType.AirCondition.ordinal());
		intent.putExtra("isAcPanel2BindAc", true);
		startActivityForResult(intent, 10);
	}

	private void modeChange(boolean isSafe) {
		// Optimistic change: the new mode is stored and drawn before the request goes out. timeOur
		// reverts it after 3.5 s unless a mode reply arrives first, and either mode reply cancels
		// it.
		stateInfo.mMacroPanelSafeMode = isSafe;
		setRcStateInfo(false);
		GlobalVars.soLib.slaveHandle.toDeviceMacroPanelMode(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, stateInfo.mMacroPanelSafeMode);
		SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
		handler.postDelayed(timeOur, 3500);
	}

	/**
	 * Shared timeout. It flips mMacroPanelSafeMode back, redraws without a sync request and shows
	 * a network-timeout error. The set reply and both mode replies cancel it.
	 */
	private Runnable timeOur = new Runnable() {
		@Override
		public void run() {
			stateInfo.mMacroPanelSafeMode = !stateInfo.mMacroPanelSafeMode;
			setRcStateInfo(false);
			SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_net_out_time), false);
		}
	};

	private void deleteDialog(int text, final boolean isModeChage, final boolean model) {
		// Shared confirm dialog. With isModeChage it confirms a macro-panel change to the mode
		// model; otherwise it deletes the device.
		DialogUtils.showDialog(context, text, DialogType.Common, new OnDialogBtnClickListenerImp() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				super.onClick(dialog, which);
				if (isModeChage) {
					modeChange(model);
				} else {
					// Delete sends a DELETE without waiting for a reply, broadcasts deviceDelete
					// and closes the screen. Setting hasChage and isDevDel first makes finish
					// report the deletion.
					SubDevInfo devInfo = new SubDevInfo(GlobalVars.editHost.mSubId, GlobalVars.editHost.mMainType,
							GlobalVars.editHost.mSubType, 0, 0,
							CarrierType.CARRIER_38, GlobalVars.editHost.mName, new ArrayList<String>(), GlobalVars.editHost.mMd5, 0);
					GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId,
							GlobalVars.editHost.mDeviceId, ActionFullType.DELETE, devInfo);
					sendBroadcast(new Intent("deviceDelete"));
					hasChage = true;
					isDevDel = true;
					finish();
				}
			}
		}, new OnDialogBtnClickListenerImp() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				super.onClick(dialog, which);
				// Cancelling a mode change puts the switch back where it was before the tap.
				if (isModeChage) {
					panelSwicht.setChecked(!model);
				}
			}
		}, true, R.string.text_confirm, R.string.text_cancel);
	}

	private void startHumTemCalib(boolean isHum) {
		// Opens humidity or temperature calibration with request code 83. onActivityResult reloads
		// the state only when the result code is 82.
		Bundle bundle = new Bundle();
		bundle.putBoolean("slaveType", true);
		bundle.putString("slave", "slave");
		bundle.putBoolean("humiture", isHum);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(context, HumitureCalibrationAty.class);
		startActivityForResult(intent, 83);
	}

	private void startChooseSongAty(boolean ischoose) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("bellType", ischoose);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(context, ChooseSongAty.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 82 for request 83 reloads. The local snapshot is redrawn at once, and a
		// fresh state request follows to refresh it again.
		if (82 == resultCode) {
			switch (requestCode) {
				case 83:
					initData();
					GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId,
							GlobalVars.editHost.mDeviceId);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void finish() {
		// Clears the shared macro-panel list whether or not anything changed. The change broadcast
		// is sent only when hasChage is set, and it carries isDevDel.
		super.finish();
		if (GlobalVars.panelInfoList != null) {
			GlobalVars.panelInfoList.clear();
		}
		if (hasChage) {
			Intent intent = new Intent("deviceInfoChange");
			intent.putExtra("isDevDel", isDevDel);
			sendBroadcast(intent);
		}
	}

}
