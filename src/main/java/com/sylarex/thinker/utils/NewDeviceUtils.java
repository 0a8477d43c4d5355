/*
 * Turns the current home's device data into what the screens show and open. For a device it
 * chooses a bottom sheet or an activity, or computes an icon, an on flag and a status line. It
 * also builds per-room device lists for several pickers and a list of suggested command texts.
 * Every member is static and reads live state through the GlobalVars.soLib handles, and many
 * methods key those calls on GlobalVars.currentHome.mHomeId without a null check. getAllRooms
 * supplies the room order for every per-room builder, getNewDevDrawableAndState hands its status
 * text to the private describe helpers, and getRoomCollections also refills two shared quick-info
 * lists in GlobalVars.
 */
package com.sylarex.thinker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.activity.UnknownDeviceDetailAty;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.been.ControlBtnInfo;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.sylarexDevice.bulb.ColorBulbDetailAty;
import com.sylarex.smartPartner.sylarexDevice.bulb.SmartBulbControlActivity;
import com.sylarex.smartPartner.sylarexDevice.devInfo.GLWiFiCurtainDetailAty;
import com.sylarex.smartPartner.sylarexDevice.devInfo.GLWifiFbSwitchDetail;
import com.sylarex.smartPartner.sylarexDevice.devInfo.HostDetialInfoAty;
import com.sylarex.smartPartner.sylarexDevice.gas.GasSensorActivity;
import com.sylarex.smartPartner.sylarexDevice.gas.GasSensorDetailAty;
import com.sylarex.smartPartner.sylarexDevice.location.LocationBaseDevInfo;
import com.sylarex.smartPartner.sylarexDevice.plugSwitch.PlugSettingMainActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.RCPropertiesAty;
import com.sylarex.smartPartner.sylarexDevice.slave.CenterAirSlaveCtrAty;
import com.sylarex.smartPartner.sylarexDevice.slave.DoorLockManagerAty;
import com.sylarex.smartPartner.sylarexDevice.slave.GLAutoCurtainDetail;
import com.sylarex.smartPartner.sylarexDevice.slave.GLSlaveDetail;
import com.sylarex.smartPartner.sylarexDevice.slave.SecurityRemoteAty;
import com.sylarex.smartPartner.sylarexDevice.slave.THISensorAty;
import com.sylarex.smartPartner.sylarexDevice.smartPi.AddYKBControlDevActivity;
import com.sylarex.smartPartner.sylarexDevice.smartPi.YKBMiniPropertyActivity;
import com.sylarex.smartPartner.sylarexDevice.smartPi.YKBMiniTimerListActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.PlugCtrlMainActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.SocketItemAty;
import com.sylarex.smartPartner.thirdDevice.mt.ui.MtAirSwitchMainActivity;
import com.sylarex.smartPartner.thirdDevice.mt.ui.MtAirSwitchPropertyActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.HomeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.sylarex.thinker.bottomSheetDialog.sylarex.AcManagerBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.sylarex.ColorBulbBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.sylarex.DimmerSystemBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.sylarex.HostBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.sylarex.OfflineBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.sylarex.SmartPiBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.ACFanBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.AirConBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.AirPurifierBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.CurtainRCBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.CustomBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.FanBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.IPTvBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.OneKeyBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.ProjectorBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.RCLightBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.STBBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.SoundBoxBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.rc.TVBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.AcPanelBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.CurtainBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.DimmerSwitchBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.DoorLockV1BottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.DoorLockV2BottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.FeedbackSwitchBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.GasSensorBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.MacroPanelBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.ManipulatorBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.SecurityRCBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.SensorSlaveBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.SirenBottomSheetDialogFragment;
import com.sylarex.thinker.bottomSheetDialog.slave.THISensorBottomSheetDialogFragment;
import com.sylarex.thinker.dimmer.DimmerSystemDeviceDetailActivity;
import com.gl.AcPanelStateInfo;
import com.gl.AirConSubType;
import com.gl.CenterLinkInfo;
import com.gl.ColorBulbState;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GasGuardState;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.HomeQuickInfo;
import com.gl.LightSwitchState;
import com.gl.MacroInfo;
import com.gl.PlugCtrlBackInfo;
import com.gl.RcStateInfo;
import com.gl.Rf315mType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.TempAndHumInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state apart from the log tag. Every device fact is fetched from GlobalVars at
 * call time, so each result reflects whatever the library reports at that moment and nothing is
 * cached between calls. Callers that need fresh icons or lists after a state change simply call
 * again.
 */
public class NewDeviceUtils {

    /**
     * Tag for the subtype trace in getNewDevDrawableAndState. Two other log calls in the same
     * method spell the same text out as a literal instead of using this constant, so renaming the
     * tag does not change those two.
     */
    private static final String TAG = "NewDeviceUtils";

    /**
     * @param activity Activity
     * @param info     设备信息
     * @Description: 启动设备信息dialog
     */
    public static void startDevDialogActivity(AppCompatActivity activity, DeviceInfo info) {
        // Dispatches on mMainType first and then on the subtype enum of that family, so each
        // family decodes mSubType its own way: GlDevType through DeviceUtils.glDevType, slaves
        // through roomHandle.getSlaveType, and DatabaseType and CustomType by indexing values().
        // Main types with no case here, RF315M and AIR_CON among them, open nothing. Each sheet is
        // shown with only the activity, and the DeviceInfo itself is not handed to it.
        switch (info.mMainType) {
            case SYLAREX:
                // The connection state is fetched before the subtype range check, but only its
                // mState is read, and only after that check has passed.
                GlDevStateInfo stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, info.mDeviceId);
                // A subtype at or past the GlDevType count has no enum constant, so returning here
                // keeps glDevType from ever seeing it and opens nothing at all. Example: if
                // GlDevType has N constants, mSubType N returns at once while mSubType N-1 goes on
                // to the state check.
                if (info.mSubType >= GlDevType.values().length) {
                    return;
                }
                // Offline Sylarex devices get the generic offline sheet instead of a control
                // sheet. NEED_BIND_AGAIN is not caught here and falls through to the type switch.
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    new OfflineBottomSheetDialogFragment().show(activity);
                    return;
                }
                // Subtypes without a case, for example LOCATION_HOST, PM25 or ACCESSORY, reach
                // default and open nothing, and the caller gets no feedback that nothing happened.
                switch (DeviceUtils.glDevType(info.mSubType)) {
                    case THINKER:
                    case THINKER_MINI:
                    case THINKER_PRO:
                    case THINKER_485:
                    case THINKER_MINI_86:
                        new HostBottomSheetDialogFragment().show(activity);
                        break;
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        new FeedbackSwitchBottomSheetDialogFragment().show(activity);
                        break;
                    case WIFI_CURTAIN:
                        new CurtainBottomSheetDialogFragment().show(activity);
                        break;
                    case RGBW_BULB:
                    case RGBW_LIGHT_STRIP:
                        new ColorBulbBottomSheetDialogFragment().show(activity);
                        break;
                    case SMART_PI:
                        new SmartPiBottomSheetDialogFragment().show(activity);
                        break;
                    case GAS_GUARD:
                        new GasSensorBottomSheetDialogFragment().show(activity);
                        break;
                    case PLUG:
                    case PLUG_FOUR:
                    case PLUG_POWER:
                        // Plugs open a full activity instead of a sheet. overridePendingTransition
                        // takes the enter animation first, so the new screen enters with bottom_in
                        // while the calling screen leaves with fade_out. Plugs are not shown the
                        // offline sheet, because the offline check above already returned for
                        // them.
                        Intent intent = new Intent(activity, PlugCtrlMainActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);
                        break;
                    case AC_MANAGE:
                        new AcManagerBottomSheetDialogFragment().show(activity);
                        break;
                    case COLOR_TEMP:
                        new DimmerSystemBottomSheetDialogFragment().show(activity);
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE:
                // The slave branch reads no online state, so an offline slave still gets its
                // control sheet. The switch has no default, so slave types without a case, such as
                // RELAY or FEEDBACK_OUTLET's neighbours not listed here, open nothing.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(info.mSubType)) {
                    case AIR_CON_PANEL:
                        new AcPanelBottomSheetDialogFragment().show(activity);
                        break;
                    case THI_SENSOR:
                        new THISensorBottomSheetDialogFragment().show(activity);
                        break;
                    case SECURITY_RC:
                        new SecurityRCBottomSheetDialogFragment().show(activity);
                        break;
                    case CURTAIN:
                        new CurtainBottomSheetDialogFragment().show(activity);
                        break;
                    case FEEDBACK_OUTLET:
                    case FB1_1:
                    case FB1_2:
                    case FB1_3:
                    case IO_MODULA:
                    case FB1_NEUTRAL_1:
                    case FB1_NEUTRAL_2:
                    case FB1_NEUTRAL_3:
                    case IO_MODULA_NEUTRAL:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        new FeedbackSwitchBottomSheetDialogFragment().show(activity);
                        break;
                    case DOORLOCK:
                        new DoorLockV1BottomSheetDialogFragment().show(activity);
                        break;
                    case DOORLOCK_V2:
                        new DoorLockV2BottomSheetDialogFragment().show(activity);
                        break;
                    case SIREN:
                        new SirenBottomSheetDialogFragment().show(activity);
                        break;
                    case DOOR_SENSOR:
                    case MOTION_SENSOR:
                    case SHAKE_SENSOR:
                    case SMOKE_SENSOR:
                    case WATER_LEAK_SENSOR:
                        new SensorSlaveBottomSheetDialogFragment().show(activity);
                        break;
                    case DIMMER_SWITCH:
                        new DimmerSwitchBottomSheetDialogFragment().show(activity);
                        break;
                    case MACRO_KEY_1:
                    case MACRO_KEY_4:
                        new MacroPanelBottomSheetDialogFragment().show(activity);
                        break;
                    case MANIPULATOR:
                        new ManipulatorBottomSheetDialogFragment().show(activity);
                        break;
                }
                break;
            case DATABASE:
                // DATABASE and CUSTOM follow the same pattern: mOnline OFFLINE shows the offline
                // sheet and returns, while any other value, NEED_BIND_AGAIN included, goes on to
                // the type switch and opens a control sheet.
                RcStateInfo rcStateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, info.mDeviceId);
                if (rcStateInfo.mOnline == DevConnectState.OFFLINE) {
                    new OfflineBottomSheetDialogFragment().show(activity);
                    return;
                }
                // values()[mSubType] has no range guard on this path, so mSubType has to be a
                // valid DatabaseType ordinal or the array access throws
                // ArrayIndexOutOfBoundsException. Database subtypes without a case open nothing,
                // since this switch has no default.
                switch (DatabaseType.values()[info.mSubType]) {
                    case AC:
                        new AirConBottomSheetDialogFragment().show(activity);
                        break;
                    case TV:
                        new TVBottomSheetDialogFragment().show(activity);
                        break;
                    case STB:
                        new STBBottomSheetDialogFragment().show(activity);
                        break;
                    case IPTV:
                        new IPTvBottomSheetDialogFragment().show(activity);
                        break;
                }
                break;
            case CUSTOM:
                RcStateInfo customStateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, info.mDeviceId);
                if (customStateInfo.mOnline == DevConnectState.OFFLINE) {
                    new OfflineBottomSheetDialogFragment().show(activity);
                    return;
                }
                // CustomType indexing carries the same precondition as the DatabaseType access
                // above. Unlike that switch this one has a default, so every in-range custom
                // subtype opens at least the generic custom sheet.
                switch (CustomType.values()[info.mSubType]) {
                    case TV:
                        new TVBottomSheetDialogFragment().show(activity);
                        break;
                    case STB:
                        new STBBottomSheetDialogFragment().show(activity);
                        break;
                    case IPTV:
                        new IPTvBottomSheetDialogFragment().show(activity);
                        break;
                    case AC_FAN:
                        new ACFanBottomSheetDialogFragment().show(activity);
                        break;
                    case CURTAIN:
                        new CurtainRCBottomSheetDialogFragment().show(activity);
                        break;
                    case FAN:
                        new FanBottomSheetDialogFragment().show(activity);
                        break;
                    case SOUNDBOX:
                        new SoundBoxBottomSheetDialogFragment().show(activity);
                        break;
                    case RC_LIGHT:
                        new RCLightBottomSheetDialogFragment().show(activity);
                        break;
                    case AIR_PURIFIER:
                        new AirPurifierBottomSheetDialogFragment().show(activity);
                        break;
                    case PROJECTOR:
                        new ProjectorBottomSheetDialogFragment().show(activity);
                        break;
                    case ONE_KEY:
                        new OneKeyBottomSheetDialogFragment().show(activity);
                        break;
                    default:
                        new CustomBottomSheetDialogFragment().show(activity);
                        break;
                }
                break;
            // No online check is made for this main type, and unlike the plug path the activity
            // starts without a transition override.
            case MT:
                // An MT air switch opens its road control screen instead of a sheet.
                activity.startActivity(new Intent(activity, MtAirSwitchMainActivity.class));
                break;
        }
    }

    /**
     * @param context    Context
     * @param deviceInfo 设备信息
     * @param isDetail   是否启动详情
     * @Description: 启动设备信息详情
     */
    public static void startSylarexDevInfoAty(Context context, DeviceInfo deviceInfo, boolean isDetail) {
        // Holds the target screen. It stays null for PM25 and for the SMART_PI menu path, and the
        // final null check then starts nothing; the AC_MANAGE menu path returns before reaching
        // that check.
        Intent intent = null;
        // isDetail picks between a detail or properties screen and the everyday control screen,
        // for families that have both; families with a single screen ignore it. Every main type
        // without a case falls to UnknownDeviceDetailAty, so only PM25 and the two menu paths end
        // without an Intent being started here.
        switch (deviceInfo.mMainType) {
            case SYLAREX:
                // An out-of-range Sylarex subtype goes to the unknown-device page instead of
                // reaching glDevType.
                if (deviceInfo.mSubType >= GlDevType.values().length) {
                    intent = new Intent(context, UnknownDeviceDetailAty.class);
                } else {
                    // Unlisted GlDevType values, ACCESSORY for one, reach default and open
                    // GLSlaveDetail, so a newly added SYLAREX subtype lands on a generic detail
                    // page rather than on nothing.
                    switch (DeviceUtils.glDevType(deviceInfo.mSubType)) {
                        case THINKER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                        case THINKER_485:
                        case THINKER_MINI_86:
                            intent = new Intent(context, HostDetialInfoAty.class);
                            break;
                        case PLUG:
                        case PLUG_FOUR:
                        case PLUG_POWER:
                            // Plugs, feedback switches, colour bulbs and gas guards share the same
                            // split: isDetail true opens the per-device detail page, false opens
                            // the control screen for that family.
                            if (isDetail) {
                                intent = new Intent(context, SocketItemAty.class);
                            } else {
                                intent = new Intent(context, PlugCtrlMainActivity.class);
                            }
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            if (isDetail) {
                                intent = new Intent(context, GLWifiFbSwitchDetail.class);
                            } else {
                                intent = new Intent(context, PlugSettingMainActivity.class);
                            }
                            break;
                        case WIFI_CURTAIN:
                            intent = new Intent(context, GLWiFiCurtainDetailAty.class);
                            break;
                        case RGBW_BULB:
                        case RGBW_LIGHT_STRIP:
                            if (isDetail) {
                                intent = new Intent(context, ColorBulbDetailAty.class);
                            } else {
                                intent = new Intent(context, SmartBulbControlActivity.class);
                            }
                            break;
                        case GAS_GUARD:
                            if (isDetail) {
                                intent = new Intent(context, GasSensorDetailAty.class);
                            } else {
                                intent = new Intent(context, GasSensorActivity.class);
                            }
                            break;
                        case LOCATION_HOST:
                            intent = new Intent(context, LocationBaseDevInfo.class);
                            break;
                        // PM25 is matched only to keep it out of default; intent stays null and
                        // the method ends without opening anything.
                        case PM25:
                            break;
                        case COLOR_TEMP:
                            intent = new Intent(context, DimmerSystemDeviceDetailActivity.class);
                            break;
                        case SMART_PI:
                            if (isDetail) {
                                intent = new Intent(context, YKBMiniPropertyActivity.class);
                            } else {
                                // The menu is built to match the position mapping in the listener
                                // below. An admin sees three entries, and a non-admin sees two
                                // because the add-control entry is only added for admins.
                                // Positions therefore shift by one between the two cases, and any
                                // change to the entries here has to be mirrored there.
                                final List<String> items = new ArrayList<>();
                                // Read once while building the menu. The listener uses this
                                // captured value, so a change of admin rights while the dialog is
                                // open does not reshuffle the mapping between what was shown and
                                // what is opened.
                                boolean isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
                                if (isAdmin) {
                                    items.add(context.getResources().getString(R.string.text_add_control_dev));
                                }
                                items.add(context.getResources().getString(R.string.text_smart_timer));
                                items.add(context.getResources().getString(R.string.text_dev_attribute));

                                // The cast requires the caller to pass an AppCompatActivity as
                                // context on this path; any other Context throws
                                // ClassCastException. intent is left null, so the method falls to
                                // its end without starting anything and the chosen screen is
                                // started from the listener instead.
                                DialogUtils.showItemDialog((AppCompatActivity) context, items, new OnItemClickListenerImp() {
                                    @Override
                                    public void onItemClick(View v, int pos) {
                                        super.onItemClick(v, pos);
                                        // Worked mapping: for an admin, pos 0 opens the
                                        // add-control screen, pos 1 the timer list and pos 2 the
                                        // properties; for a non-admin, pos 0 opens the timer list
                                        // and pos 1 the properties. The final else catches admin
                                        // pos 2 and any larger position.
                                        if (pos == 0) {
                                            if (isAdmin) {
                                                context.startActivity(new Intent(context, AddYKBControlDevActivity.class));
                                            } else {
                                                context.startActivity(new Intent(context, YKBMiniTimerListActivity.class));
                                            }
                                        } else if (pos == 1) {
                                            if (isAdmin) {
                                                context.startActivity(new Intent(context, YKBMiniTimerListActivity.class));
                                            } else {
                                                context.startActivity(new Intent(context, YKBMiniPropertyActivity.class));
                                            }
                                        } else {
                                            context.startActivity(new Intent(context, YKBMiniPropertyActivity.class));
                                        }
                                    }
                                });

                            }
                            break;
                        case AC_MANAGE:
                            if (isDetail) {
                                intent = new Intent(context, HostDetialInfoAty.class);
                            } else {
                                // Requires an Activity context, as with the cast above. The dialog
                                // owns the navigation from here, so the method returns right after
                                // showing it and the shared startActivity at the end is skipped.
                                DialogUtils.showCenterAirDialog((Activity) context, deviceInfo.mName, false, new OnItemClickListenerImp() {
                                    @Override
                                    public void onItemClick(View v, int pos) {
                                        Intent intent = null;
                                        // Position 0 manages the host; every later position opens
                                        // the control screen with ctrType set to pos - 1. Example:
                                        // pos 1 sends ctrType 0 and pos 3 sends ctrType 2.
                                        if (pos == 0) {
                                            //管理主机
                                            intent = new Intent(context, HostDetialInfoAty.class);
                                        } else {
                                            //控制
                                            intent = new Intent(context, CenterAirSlaveCtrAty.class);
                                            // The value is cast to byte before putExtra, so it is
                                            // stored as a byte extra and the receiving screen has
                                            // to read it with getByteExtra to get it back.
                                            intent.putExtra("ctrType", (byte) (pos - 1));
                                        }
                                        context.startActivity(intent);
                                    }
                                });
                                return;
                            }
                            break;
                        default:
                            intent = new Intent(context, GLSlaveDetail.class);
                            break;
                    }
                }
                break;
            // RF315M devices have a single detail screen here and ignore isDetail.
            case RF315M:
                intent = new Intent(context, GLSlaveDetail.class);
                break;
            case DATABASE:
            case CUSTOM:
            case AIR_CON:
                // These three families, all read through rcHandle elsewhere in this class, share
                // RCPropertiesAty and ignore isDetail.
                intent = new Intent(context, RCPropertiesAty.class);
                break;
            case SLAVE:
                // Only DOORLOCK_V2 and THI_SENSOR honour isDetail here. CURTAIN and DIMMER_SWITCH
                // both open GLAutoCurtainDetail, SECURITY_RC always opens its own screen, and
                // every other slave type opens GLSlaveDetail through the default.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                    case DOORLOCK_V2:
                        if (isDetail) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, DoorLockManagerAty.class);
                        }
                        break;
                    case CURTAIN:
                        intent = new Intent(context, GLAutoCurtainDetail.class);
                        break;
                    case THI_SENSOR:
                        if (isDetail) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, THISensorAty.class);
                        }
                        break;
                    case SECURITY_RC:
                        intent = new Intent(context, SecurityRemoteAty.class);
                        break;
                    case DIMMER_SWITCH:
                        intent = new Intent(context, GLAutoCurtainDetail.class);
                        break;
                    default:
                        intent = new Intent(context, GLSlaveDetail.class);
                        break;
                }
                break;
            case MT:
                // isDetail picks the property screen; otherwise this opens the same main screen
                // that startDevDialogActivity opens for this main type.
                intent = new Intent(context, isDetail ? MtAirSwitchPropertyActivity.class : MtAirSwitchMainActivity.class);
                break;
            default:
                intent = new Intent(context, UnknownDeviceDetailAty.class);
                break;
        }
        // Skips the start for the paths that left intent null, PM25 and the SMART_PI menu.
        if (intent != null) {
            context.startActivity(intent);
        }
    }


    /**
     * 获取新设备模型的图标及状态
     *
     * @param context    Context
     * @param deviceInfo 设备信息
     * @return 设备信息图标&状态
     */
    public static DevDrawableAndStateInfo getNewDevDrawableAndState(Context context, DeviceInfo deviceInfo) {
        // Result bean filled field by field. Fields a branch does not set keep whatever
        // DevDrawableAndStateInfo holds on construction, which matters for the early exit below
        // and for unmatched subtypes.
        DevDrawableAndStateInfo devDrawableAndStateInfo = new DevDrawableAndStateInfo();
        // Early exit before any library call: with no device or no current home the bean carries
        // only the custom offline icon, and state, isOn and devStateDesc keep their construction
        // values, so callers cannot count on devStateDesc being set.
        if (deviceInfo == null || GlobalVars.currentHome == null) {
            //离线图标
            devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_offline);
            return devDrawableAndStateInfo;
        }
        // Each main type reads its own state object, copies the online value into state, then
        // picks icon, isOn and text in a nested switch on that value. The shared rule: OFFLINE
        // gives the _offline icon and the offline text, NEED_BIND_AGAIN keeps the _offline icon
        // with the rebind text, and any other value counts as online. Online devices that report
        // being on get the _white icon, others the _online icon.
        switch (deviceInfo.mMainType) {
            case SYLAREX:
                // state is set before the range check, so even the out-of-range fallback below
                // carries the device's real connection state while its icon and text say offline.
                GlDevStateInfo stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = stateInfo.mState;
                // Unknown SYLAREX subtypes are drawn as an offline host whatever their actual
                // state, with isOn false and the offline text. Returning here keeps glDevType from
                // seeing a value with no enum constant.
                if (deviceInfo.mSubType >= GlDevType.values().length) {
                    devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_offline);
                    devDrawableAndStateInfo.isOn = false;
                    devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                    return devDrawableAndStateInfo;
                }
                // glDevType is evaluated twice, once for this error-level trace and once more for
                // the switch, and the trace is written on every call for every SYLAREX device.
                Log.e(TAG, "getNewDevDrawableAndState: DeviceUtils.glDevType(deviceInfo.mSubType) = " + DeviceUtils.glDevType(deviceInfo.mSubType).name());
                switch (DeviceUtils.glDevType(deviceInfo.mSubType)) {
                    case THINKER://主机
                        // Online hosts are never shown as on. Their status line comes from
                        // getHostDevStateDesc, which gives temperature and humidity when the
                        // library has a reading and the plain online text when it has none.
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = getHostDevStateDesc(context, deviceInfo);
                                break;
                        }
                        break;
                    // THINKER_PRO follows exactly the THINKER rules with its own icon set,
                    // including the temperature and humidity line when online.
                    case THINKER_PRO://主机Pro
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_pro_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_pro_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_pro_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = getHostDevStateDesc(context, deviceInfo);
                                break;
                        }
                        break;
                    // THINKER_MINI also uses getHostDevStateDesc when online, so three host models
                    // show a reading while the two below do not.
                    case THINKER_MINI://迷你主机
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_mini_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_mini_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_mini_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = getHostDevStateDesc(context, deviceInfo);
                                break;
                        }
                        break;
                    // The mini 86 host differs from THINKER, THINKER_PRO and THINKER_MINI: when
                    // online it shows the plain online text, with no temperature lookup at all.
                    case THINKER_MINI_86://迷你86
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_mini_86_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_mini_86_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_mini_86_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    // THINKER_485 follows the mini 86 rule above, plain online text with isOn
                    // false, using its own icon set.
                    case THINKER_485://485
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_485_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_485_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_485_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case PLUG:
                    case PLUG_FOUR:
                    case PLUG_POWER://插座
                        // All three plug subtypes share the plug icon set, whatever their outlet
                        // count.
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_plug_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_plug_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // The plug state is fetched only on the online path. Only
                                // mPlugOneState is read, for PLUG_FOUR as well: example, outlet
                                // one off gives the _online icon, isOn false and the socket-off
                                // text, whatever the other outlets report.
                                PlugCtrlBackInfo info = GlobalVars.soLib.plugHandle.getPlugState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(info.mPlugOneState ? R.drawable.dev_gl_plug_white : R.drawable.dev_gl_plug_online);
                                devDrawableAndStateInfo.isOn = info.mPlugOneState;
                                devDrawableAndStateInfo.devStateDesc = getPlugDevStateDesc(context, info);
                                break;
                        }
                        break;
                    // GAS_GUARD draws with the rf315m gas icon set and, when online, shows the
                    // plain online text with isOn false; no gas state is fetched here.
                    case GAS_GUARD://瓦斯
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_gas_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_gas_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_gas_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case RGBW_BULB://RGBW灯泡
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_rgbw_bulb_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_rgbw_bulb_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // The bulb state is fetched only in the online branch, so offline
                                // bulbs cost no extra library call. mOnOff alone picks icon, isOn
                                // and the on/off text; colour and brightness play no part.
                                ColorBulbState info = GlobalVars.soLib.singleHandle.getColorBulbState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(info.mOnOff ? R.drawable.dev_gl_rgbw_bulb_white : R.drawable.dev_gl_rgbw_bulb_online);
                                devDrawableAndStateInfo.isOn = info.mOnOff;
                                devDrawableAndStateInfo.devStateDesc = getRGBWBulbOrLightStripDevStateDesc(context, info);
                                break;
                        }
                        break;
                    case RGBW_LIGHT_STRIP://RGBW光带
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_light_strip_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_light_strip_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // The light strip reuses the colour bulb state call and text
                                // helper, and differs from the bulb only in its icons.
                                ColorBulbState info = GlobalVars.soLib.singleHandle.getColorBulbState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(info.mOnOff ? R.drawable.dev_gl_light_strip_white : R.drawable.dev_gl_light_strip_online);
                                devDrawableAndStateInfo.isOn = info.mOnOff;
                                devDrawableAndStateInfo.devStateDesc = getRGBWBulbOrLightStripDevStateDesc(context, info);
                                break;
                        }
                        break;
                    case SMART_PI://智能派
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_smart_pi_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_smart_pi_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_smart_pi_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case WIFI_CURTAIN://WiFi窗帘
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_curtain_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_curtain_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // getWifiCurtainState is used as a percentage. 100 or more counts
                                // as closed (isOn false, _online icon) and anything below as open.
                                // Example: 35 gives the _white icon, isOn true and the open text
                                // followed by 35%.
                                int percent = GlobalVars.soLib.singleHandle.getWifiCurtainState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(percent < 100 ? R.drawable.dev_gl_wifi_curtain_white : R.drawable.dev_gl_wifi_curtain_online);
                                // isOn is the negation of the icon threshold, so icon and flag
                                // always agree for the WiFi curtain; 99 already counts as open.
                                devDrawableAndStateInfo.isOn = percent >= 100 ? false : true;
                                devDrawableAndStateInfo.devStateDesc = getWifiCurtainDevStateDesc(context, percent);
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_1://一路回馈开关
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb1_switch_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb1_switch_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // For the one-gang switch only mSwitchA picks the icon, but isOn
                                // ORs all four flags, and the text helper's all-off test also
                                // looks at all four. Example: A off and B on gives the _online
                                // icon, isOn true and text A followed by the off text.
                                FeedbackSwitchState info = GlobalVars.soLib.singleHandle.getFeedbackSwitchState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(info.mSwitchA ? R.drawable.dev_gl_wifi_fb1_switch_white : R.drawable.dev_gl_wifi_fb1_switch_online);
                                devDrawableAndStateInfo.isOn = info.mSwitchA || info.mSwitchB || info.mSwitchC || info.mSwitchD;
                                devDrawableAndStateInfo.devStateDesc = getWifiFbSwitchDevStateDesc(context, info, 1);
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_2://二路回馈开关
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb2_switch_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb2_switch_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                FeedbackSwitchState info = GlobalVars.soLib.singleHandle.getFeedbackSwitchState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                                // The two-gang icon checks A and B while isOn still ORs all four.
                                // Example: A off and B on gives the _white icon, isOn true and the
                                // text A off, B on.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(info.mSwitchA || info.mSwitchB ? R.drawable.dev_gl_wifi_fb2_switch_white : R.drawable.dev_gl_wifi_fb2_switch_online);
                                devDrawableAndStateInfo.isOn = info.mSwitchA || info.mSwitchB || info.mSwitchC || info.mSwitchD;
                                devDrawableAndStateInfo.devStateDesc = getWifiFbSwitchDevStateDesc(context, info, 2);
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_3://三路回馈开关
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb3_switch_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb3_switch_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                FeedbackSwitchState info = GlobalVars.soLib.singleHandle.getFeedbackSwitchState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                                // The three-gang icon lights when any of A, B or C is on, and the
                                // helper is asked for three gangs.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(info.mSwitchA || info.mSwitchB || info.mSwitchC ? R.drawable.dev_gl_wifi_fb3_switch_white : R.drawable.dev_gl_wifi_fb3_switch_online);
                                devDrawableAndStateInfo.isOn = info.mSwitchA || info.mSwitchB || info.mSwitchC || info.mSwitchD;
                                devDrawableAndStateInfo.devStateDesc = getWifiFbSwitchDevStateDesc(context, info, 3);
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_4://四路回馈开关
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb4_switch_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb4_switch_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                FeedbackSwitchState info = GlobalVars.soLib.singleHandle.getFeedbackSwitchState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                                // With four gangs the icon test and isOn use the same four flags,
                                // so icon and flag always agree for this model.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(info.mSwitchA || info.mSwitchB || info.mSwitchC || info.mSwitchD ? R.drawable.dev_gl_wifi_fb4_switch_white : R.drawable.dev_gl_wifi_fb4_switch_online);
                                devDrawableAndStateInfo.isOn = info.mSwitchA || info.mSwitchB || info.mSwitchC || info.mSwitchD;
                                devDrawableAndStateInfo.devStateDesc = getWifiFbSwitchDevStateDesc(context, info, 4);
                                break;
                        }
                        break;
                    // AC_MANAGE, COLOR_TEMP and PM25 each show the plain online text with isOn
                    // false when online; no extra state is fetched for any of them.
                    case AC_MANAGE://空调管家
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_ac_manage_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_ac_manage_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_ac_manage_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case COLOR_TEMP://调光系统
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_dimmer_system_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_dimmer_system_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_dimmer_system_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case PM25://PM2.5
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_pm25_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_pm25_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_pm25_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case LOCATION_HOST:
                    case ACCESSORY:
                    default:
                        // LOCATION_HOST, ACCESSORY and every other GlDevType without its own case
                        // share the location host icon set, so a newly added subtype still gets an
                        // icon and a connection text.
                        switch (stateInfo.mState) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_location_host_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_location_host_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_gl_location_host_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                }
                // Each main-type case returns on its own, so no case falls through into the next.
                return devDrawableAndStateInfo;
            case RF315M:
                // RF315M reads RcStateInfo through rcHandle, like DATABASE and CUSTOM, and takes
                // state from its mOnline.
                RcStateInfo info = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = info.mOnline;
                // Rf315mType is indexed with values(), so this guard is what keeps an unknown
                // subtype from throwing ArrayIndexOutOfBoundsException. Such devices are drawn
                // with the 'other' icon set but keep their real online state.
                if (deviceInfo.mSubType >= Rf315mType.values().length) {
                    switch (info.mOnline) {
                        case OFFLINE://离线
                            //离线图标
                            devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_other_offline);
                            devDrawableAndStateInfo.isOn = false;
                            devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                            break;
                        case NEED_BIND_AGAIN://需要重新配对
                            //离线图标
                            devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_other_offline);
                            devDrawableAndStateInfo.isOn = false;
                            devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                            break;
                        default:
                            //在线图标
                            devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_other_online);
                            devDrawableAndStateInfo.isOn = false;
                            devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                            break;
                    }
                    return devDrawableAndStateInfo;
                }
                // Every RF315M sensor below shows connection state only: isOn is false in every
                // branch and the online text is plain, since no sensor reading is fetched. An
                // Rf315mType constant without a case would leave icon and text unset.
                switch (Rf315mType.values()[deviceInfo.mSubType]) {
                    case GAS:
                        switch (info.mOnline) {
                            case OFFLINE://离线
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_gas_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_gas_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                //在线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_gas_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case PIR:
                        switch (info.mOnline) {
                            case OFFLINE://离线
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_pir_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_pir_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                //在线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_pir_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case OTHERS:
                        switch (info.mOnline) {
                            case OFFLINE://离线
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_other_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_other_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                //在线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_other_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case SOS:
                        switch (info.mOnline) {
                            case OFFLINE://离线
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_sos_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_sos_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                //在线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_sos_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case SMOKE:
                        switch (info.mOnline) {
                            case OFFLINE://离线
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_smoke_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_smoke_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                //在线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_smoke_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case SHAKE:
                        switch (info.mOnline) {
                            case OFFLINE://离线
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_shake_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_shake_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                //在线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_shake_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case WATER_LEAK:
                        switch (info.mOnline) {
                            case OFFLINE://离线
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_water_leak_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_water_leak_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                //在线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_water_leak_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case DOOR:
                        switch (info.mOnline) {
                            case OFFLINE://离线
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_door_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_door_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                //在线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_rf315m_door_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                }
                return devDrawableAndStateInfo;
            case SLAVE:
                // Slave state comes from slaveHandle and carries per-gang flags, a sensor flag, a
                // light level, a curtain value and a manipulator flag; each case below reads only
                // the fields it needs.
                SlaveStateInfo stateInfo1 = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = stateInfo1.mOnline;
                // Slave types without a case, FEEDBACK_OUTLET for one, get state set but no icon,
                // isOn or text from this method.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                    case DIMMER_SWITCH:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_dimmer_switch_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_dimmer_switch_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // mCurLight is used as the dimmer level: 0 counts as off and any
                                // other value as on. Example: level 40 gives the _white icon, isOn
                                // true and the brightness label followed by 40.
                                int level = stateInfo1.mCurLight;
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(level != 0 ? R.drawable.dev_slave_dimmer_switch_white : R.drawable.dev_slave_dimmer_switch_online);
                                devDrawableAndStateInfo.isOn = level == 0 ? false : true;
                                devDrawableAndStateInfo.devStateDesc = getDimmerSwitchDevStateDesc(context, level);
                                break;
                        }
                        break;
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb1_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb1_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // FB1_1 and FB1_NEUTRAL_1 share one icon set. The icon follows A
                                // only, while isOn ORs all four flags, as with the one-gang WiFi
                                // switch.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(stateInfo1.mSwitchA ? R.drawable.dev_slave_fb1_white : R.drawable.dev_slave_fb1_online);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSwitchA || stateInfo1.mSwitchB || stateInfo1.mSwitchC || stateInfo1.mSwitchD;
                                devDrawableAndStateInfo.devStateDesc = getFbSwitchDevStateDesc(context, stateInfo1, 1);
                                break;
                        }
                        break;
                    // Both lock versions share one icon set and never report isOn; no lock state
                    // is read, only connection state.
                    case DOORLOCK_V2:
                    case DOORLOCK:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_doorlock_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_doorlock_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_doorlock_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case AIR_CON_PANEL:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_ac_panel_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_ac_panel_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_ac_panel_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario1_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario1_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // Scenario switches differ from the FB1 ones: isOn looks only at
                                // the gangs the model has, here A alone, so icon and flag always
                                // agree.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(stateInfo1.mSwitchA ? R.drawable.dev_slave_fb_switch_with_scenario1_white : R.drawable.dev_slave_fb_switch_with_scenario1_online);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSwitchA;
                                devDrawableAndStateInfo.devStateDesc = getFbSwitchWithScenarioDevStateDesc(context, stateInfo1, 1);
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario2_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario2_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // The icon test is the negation of isOn, so the _online icon shows
                                // only when both A and B are off.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(!stateInfo1.mSwitchA && !stateInfo1.mSwitchB ? R.drawable.dev_slave_fb_switch_with_scenario2_online : R.drawable.dev_slave_fb_switch_with_scenario2_white);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSwitchA || stateInfo1.mSwitchB;
                                devDrawableAndStateInfo.devStateDesc = getFbSwitchWithScenarioDevStateDesc(context, stateInfo1, 2);
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario3_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario3_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // With three gangs, A, B and C decide both the icon and isOn; D
                                // affects only the text helper's all-off test.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(!stateInfo1.mSwitchA && !stateInfo1.mSwitchB && !stateInfo1.mSwitchC ? R.drawable.dev_slave_fb_switch_with_scenario3_online : R.drawable.dev_slave_fb_switch_with_scenario3_white);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSwitchA || stateInfo1.mSwitchB || stateInfo1.mSwitchC;
                                devDrawableAndStateInfo.devStateDesc = getFbSwitchWithScenarioDevStateDesc(context, stateInfo1, 3);
                                break;
                        }
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb2_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb2_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // The two-gang FB1 icon uses A and B, while isOn ORs all four
                                // flags.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(stateInfo1.mSwitchA || stateInfo1.mSwitchB ? R.drawable.dev_slave_fb2_white : R.drawable.dev_slave_fb2_online);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSwitchA || stateInfo1.mSwitchB || stateInfo1.mSwitchC || stateInfo1.mSwitchD;
                                devDrawableAndStateInfo.devStateDesc = getFbSwitchDevStateDesc(context, stateInfo1, 2);
                                break;
                        }
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb3_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_fb3_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(stateInfo1.mSwitchA || stateInfo1.mSwitchB || stateInfo1.mSwitchC ? R.drawable.dev_slave_fb3_white : R.drawable.dev_slave_fb3_online);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSwitchA || stateInfo1.mSwitchB || stateInfo1.mSwitchC || stateInfo1.mSwitchD;
                                devDrawableAndStateInfo.devStateDesc = getFbSwitchDevStateDesc(context, stateInfo1, 3);
                                break;
                        }
                        break;
                    case CURTAIN:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_curtain_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_curtain_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // mCurtainState is read as a percent with the same 100 threshold
                                // as the WiFi curtain, but the text is just the number and a
                                // percent sign from getCurtainDevStateDesc. Example: 100 gives the
                                // _online icon, isOn false and 100%.
                                int percent = stateInfo1.mCurtainState;
                                // Error-level trace of the raw curtain value, written on every
                                // call for every online curtain.
                                Log.e("NewDeviceUtils", "getNewDevDrawableAndState: " + stateInfo1.mCurtainState);
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(percent < 100 ? R.drawable.dev_slave_curtain_white : R.drawable.dev_slave_curtain_online);
                                devDrawableAndStateInfo.isOn = percent >= 100 ? false : true;
                                devDrawableAndStateInfo.devStateDesc = getCurtainDevStateDesc(context, percent);
                                break;
                        }
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_io_module_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_io_module_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // The IO module uses all four flags for the icon, isOn and text
                                // alike, the helper being called with switchNum 4.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(!stateInfo1.mSwitchA && !stateInfo1.mSwitchB && !stateInfo1.mSwitchC && !stateInfo1.mSwitchD ? R.drawable.dev_slave_io_module_online : R.drawable.dev_slave_io_module_white);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSwitchA || stateInfo1.mSwitchB || stateInfo1.mSwitchC || stateInfo1.mSwitchD;
                                devDrawableAndStateInfo.devStateDesc = getFbSwitchDevStateDesc(context, stateInfo1, 4);
                                break;
                        }
                        break;
                    case THI_SENSOR:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_thi_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_thi_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_thi_sensor_online);
                                devDrawableAndStateInfo.isOn = false;
                                // The THI sensor is never shown as on; its line combines
                                // temperature, humidity and illuminance from
                                // getThiSensorDevStateDesc.
                                devDrawableAndStateInfo.devStateDesc = getThiSensorDevStateDesc(context, stateInfo1);
                                break;
                        }
                        break;
                    // Macro panels, like sirens and security remotes below, show the plain online
                    // text with isOn false when online.
                    case MACRO_KEY_1:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_macro_panel_1_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_macro_panel_1_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_macro_panel_1_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case MACRO_KEY_4:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_macro_panel_4_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_macro_panel_4_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_macro_panel_4_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case MOTION_SENSOR:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_motion_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_motion_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // Sensors set isOn from mSensorState, so a triggered sensor gets
                                // the _white icon. Example: a triggered motion sensor gives isOn
                                // true and the has-people text; otherwise the plain online text.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(stateInfo1.mSensorState ? R.drawable.dev_slave_motion_sensor_white : R.drawable.dev_slave_motion_sensor_online);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSensorState;
                                devDrawableAndStateInfo.devStateDesc = getMotionSensorDevStateDesc(context, stateInfo1);
                                break;
                        }
                        break;
                    case DOOR_SENSOR:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_door_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_door_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // For the door sensor mSensorState true reads as open and false as
                                // closed, so an online door sensor always shows one of those two
                                // texts and never the plain online text.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(stateInfo1.mSensorState ? R.drawable.dev_slave_door_sensor_white : R.drawable.dev_slave_door_sensor_online);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSensorState;
                                devDrawableAndStateInfo.devStateDesc = getDoorSensorDevStateDesc(context, stateInfo1);
                                break;
                        }
                        break;
                    case WATER_LEAK_SENSOR:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_water_leak_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_water_leak_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // A detected leak gives the _white icon, isOn true and the leak
                                // text; no leak gives the plain online text.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(stateInfo1.mSensorState ? R.drawable.dev_slave_water_leak_sensor_white : R.drawable.dev_slave_water_leak_sensor_online);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSensorState;
                                devDrawableAndStateInfo.devStateDesc = getWaterLeakSensorDevStateDesc(context, stateInfo1);
                                break;
                        }
                        break;
                    case SMOKE_SENSOR:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_smoke_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_smoke_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // Error-level trace of the smoke flag, written on every call for
                                // every online smoke sensor.
                                Log.e("NewDeviceUtils", "getNewDevDrawableAndState: stateInfo.mSensorState = " + stateInfo1.mSensorState);
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(stateInfo1.mSensorState ? R.drawable.dev_slave_smoke_sensor_white : R.drawable.dev_slave_smoke_sensor_online);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSensorState;
                                devDrawableAndStateInfo.devStateDesc = getSmokeSensorDevStateDesc(context, stateInfo1);
                                break;
                        }
                        break;
                    case SHAKE_SENSOR:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_shake_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_shake_sensor_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(stateInfo1.mSensorState ? R.drawable.dev_slave_shake_sensor_white : R.drawable.dev_slave_shake_sensor_online);
                                devDrawableAndStateInfo.isOn = stateInfo1.mSensorState;
                                // The shake sensor lights its icon and isOn from mSensorState, but
                                // its text stays the plain online text either way.
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    // The siren shows connection state only; no siren state is read.
                    case SIREN:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_siren_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_siren_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_siren_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case MANIPULATOR:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_manipulator_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_manipulator_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // mManipulatorState alone picks the icon and isOn for the
                                // manipulator.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(stateInfo1.mManipulatorState ? R.drawable.dev_slave_manipulator_white : R.drawable.dev_slave_manipulator_online);
                                devDrawableAndStateInfo.isOn = stateInfo1.mManipulatorState;
                                devDrawableAndStateInfo.devStateDesc = getFbSwitchWithScenarioDevStateDesc(context, stateInfo1, 3);
                                break;
                        }
                        break;
                    // The security remote shows connection state only and is never on.
                    case SECURITY_RC:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_security_rc_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_security_rc_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_security_rc_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    // RELAY and RELAY_BETTER share the relay icons; they are never shown as on.
                    case RELAY_BETTER:
                    case RELAY:
                        switch (stateInfo1.mOnline) {
                            case OFFLINE://离线
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_relay_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                //离线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_relay_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                //在线图标
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_slave_relay_online);
                                devDrawableAndStateInfo.isOn = false;
                                // The online line is the temperature and humidity text from
                                // getBetterDevStateDesc, formatted in the unit chosen by the
                                // TEM_UNIT preference.
                                devDrawableAndStateInfo.devStateDesc = getBetterDevStateDesc(context, stateInfo1);
                                break;
                        }
                        break;
                }
                return devDrawableAndStateInfo;
            case DATABASE:
                RcStateInfo rcState = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = rcState.mOnline;
                // DatabaseType is indexed without a guard here, so mSubType has to be a valid
                // ordinal or the access throws.
                switch (DatabaseType.values()[deviceInfo.mSubType]) {
                    case AC:
                        switch (rcState.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_ac_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_ac_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                // mAcPowerState 0 counts as powered on here and in
                                // getDBACDevStateDesc: it gives the _white icon, isOn true and the
                                // mode and temperature text. Any other value is off.
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(rcState.mAcPowerState == 0 ? R.drawable.dev_db_ac_white : R.drawable.dev_db_ac_online);
                                devDrawableAndStateInfo.isOn = rcState.mAcPowerState == 0 ? true : false;
                                devDrawableAndStateInfo.devStateDesc = getDBACDevStateDesc(context, rcState);
                                break;
                        }
                        break;
                    // Database TV and IPTV show connection state only, with isOn false.
                    case TV:
                        switch (rcState.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_tv_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_tv_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_tv_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case IPTV:
                        switch (rcState.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_iptv_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_iptv_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_iptv_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    // STB and any DatabaseType without its own case share the STB icons.
                    case STB:
                    default:
                        switch (rcState.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_stb_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_stb_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_db_stb_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                }
                return devDrawableAndStateInfo;
            case CUSTOM:
                RcStateInfo rcStateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = rcStateInfo.mOnline;
                // CustomType is indexed without a guard as well. Every CUSTOM device shows
                // connection state only with isOn false, and types without a case use the generic
                // custom icons.
                switch (CustomType.values()[deviceInfo.mSubType]) {
                    case TV:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_tv_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_tv_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_tv_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case STB:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_stb_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_stb_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_stb_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case IPTV:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_iptv_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_iptv_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_iptv_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case RC_LIGHT:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_rc_light_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_rc_light_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_rc_light_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case CURTAIN:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_curtain_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_curtain_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_curtain_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case AC_FAN:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_ac_fan_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_ac_fan_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_ac_fan_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case FAN:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_fan_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_fan_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_fan_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case SOUNDBOX:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_soundbox_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_soundbox_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_soundbox_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case AIR_PURIFIER:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_air_purifire_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_air_purifire_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_air_purifire_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case PROJECTOR:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_project_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_project_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_project_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case ONE_KEY:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_one_key_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_one_key_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_one_key_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case AC:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_ac_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_ac_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_ac_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    // The default keeps a newly added CustomType drawable with the generic custom
                    // icon set.
                    default:
                        switch (rcStateInfo.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_custom_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                }
                return devDrawableAndStateInfo;
            // AIR_CON uses RcStateInfo like DATABASE and CUSTOM; every branch reports isOn false.
            case AIR_CON:
                RcStateInfo infos = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = infos.mOnline;
                // AirConSubType is indexed without a guard, same precondition as above. AC and
                // UNDERFLOOR_HEATING have their own icons and every other subtype uses the fresh
                // icon set.
                switch (AirConSubType.values()[deviceInfo.mSubType]) {
                    case AC:
                        switch (infos.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_air_con_ac_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_air_con_ac_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_air_con_ac_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    case UNDERFLOOR_HEATING:
                        switch (infos.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_air_con_heating_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_air_con_heating_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_air_con_heating_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                    default:
                        switch (infos.mOnline) {
                            case OFFLINE://离线
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_air_con_fresh_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_offline);
                                break;
                            case NEED_BIND_AGAIN://需要重新配对
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_air_con_fresh_offline);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_need_bind_again);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.dev_air_con_fresh_online);
                                devDrawableAndStateInfo.isOn = false;
                                devDrawableAndStateInfo.devStateDesc = context.getResources().getString(R.string.text_online);
                                break;
                        }
                        break;
                }
                return devDrawableAndStateInfo;
        }
        // Reached only for main types with no case above, MT for one; the bean then has no icon,
        // text or state set by this method.
        return devDrawableAndStateInfo;
    }

    /**
     * Builds the database AC line from the remote state. Power 0 means on: the mode name for modes
     * 0 to 4, a space, the temperature and ℃. Example: mode 1 at 26 gives the cold-mode text then
     * ' 26℃'.
     */
    private static String getDBACDevStateDesc(Context context, RcStateInfo stateInfo) {
        StringBuffer stringBuffer = new StringBuffer();
        // Any non-zero power value gives only the off text, with no mode or temperature.
        if (stateInfo.mAcPowerState == 0) {
            switch (stateInfo.mAcMode) {
                case 0:
                    stringBuffer.append(context.getResources().getString(R.string.text_ac_mode_auto));
                    break;
                case 1:
                    stringBuffer.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;
                case 2:
                    stringBuffer.append(context.getResources().getString(R.string.text_ac_mode_clearwet));
                    break;
                case 3:
                    stringBuffer.append(context.getResources().getString(R.string.text_ac_mode_wind));
                    break;
                case 4:
                    stringBuffer.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;
                default:
                    break;
            }
            // Modes outside 0 to 4 add no name, so the line then starts with this space.
            stringBuffer.append(" ");
            stringBuffer.append(stateInfo.mAcTemperature);
            stringBuffer.append("℃");
        } else {
            stringBuffer.append(context.getResources().getString(R.string.text_switch_turn_off));
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the all-off text when none of the four flags is set, otherwise a letter plus the on
     * or off text for each of the first switchNum gangs, with no separator. switchNum 1, 2 and 3
     * list A, A to B and A to C; any other value lists all four. Example: switchNum 2 with A on
     * and B off gives A, on text, B, off text.
     */
    private static String getFbSwitchWithScenarioDevStateDesc(Context context, SlaveStateInfo stateInfo, int switchNum) {
        // The all-off test always checks four flags, so a one-gang call with only D set still gets
        // the per-gang line, reading A off.
        if (!stateInfo.mSwitchA && !stateInfo.mSwitchB && !stateInfo.mSwitchC && !stateInfo.mSwitchD) {
            return context.getResources().getString(R.string.text_switch_all_off);
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (switchNum == 1) {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        } else if (switchNum == 2) {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("B");
            stringBuffer.append(stateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        } else if (switchNum == 3) {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("B");
            stringBuffer.append(stateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("C");
            stringBuffer.append(stateInfo.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        } else {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("B");
            stringBuffer.append(stateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("C");
            stringBuffer.append(stateInfo.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("D");
            stringBuffer.append(stateInfo.mSwitchD ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        }

        return stringBuffer.toString();
    }

    /**
     * Temperature arrives in tenths and is divided by 10.0f, so 235 prints as 23.5. Humidity and
     * illuminance pass through Float.valueOf, so they print as floats. Example in Celsius: 235, 55
     * and 300 give 23.5℃/55.0%/300.0LUX.
     */
    private static String getThiSensorDevStateDesc(Context context, SlaveStateInfo stateInfo) {
        StringBuffer stringBuffer = new StringBuffer();
        // The TEM_UNIT preference chooses the unit: 0 keeps Celsius, and any other stored value
        // converts through HomeUtils.transCelsius2Fahrenheit and prints ℉.
        int state = SharePrefUtil.getInt(context, "TEM_UNIT", 0);
        if (state == 0) {
            // Division by 10.0f rather than 10 keeps the tenth digit; integer division would turn
            // 235 into 23.
            stringBuffer.append(stateInfo.mRelayTemperatureTen / 10.0f);
            stringBuffer.append("℃");
            stringBuffer.append("/");
            stringBuffer.append(Float.valueOf(stateInfo.mRelayHumidity));
            stringBuffer.append("%");
            stringBuffer.append("/");
            stringBuffer.append(Float.valueOf(stateInfo.mIlluminance));
            stringBuffer.append("LUX");

        } else {
            stringBuffer.append(HomeUtils.transCelsius2Fahrenheit(stateInfo.mRelayTemperatureTen / 10.0f));
            stringBuffer.append("℉");
            stringBuffer.append("/");
            stringBuffer.append(Float.valueOf(stateInfo.mRelayHumidity));
            stringBuffer.append("%");
            stringBuffer.append("/");
            stringBuffer.append(Float.valueOf(stateInfo.mIlluminance));
            stringBuffer.append("LUX");
        }
        return stringBuffer.toString();
    }

    private static String getShakeSensorDevStateDesc(Context context, SlaveStateInfo stateInfo) {
        return context.getString(stateInfo.mSensorState ? R.string.text_has_shaked : R.string.text_none_shaked);
    }

    /**
     * A detected leak gives the leak text; otherwise the plain online text.
     */
    private static String getWaterLeakSensorDevStateDesc(Context context, SlaveStateInfo stateInfo) {
        return context.getString(stateInfo.mSensorState ? R.string.text_has_waterleak : R.string.text_online);
    }

    /**
     * Smoke detected gives the smoke text; otherwise the plain online text.
     */
    private static String getSmokeSensorDevStateDesc(Context context, SlaveStateInfo stateInfo) {
        return context.getString(stateInfo.mSensorState ? R.string.text_has_smoke : R.string.text_online);
    }

    /**
     * Level 0 gives the off text; any other level gives the brightness label followed by the bare
     * number, with no percent sign. Example: 60 gives the label then 60.
     */
    private static String getDimmerSwitchDevStateDesc(Context context, int percent) {
        StringBuffer stringBuffer = new StringBuffer();
        if (percent == 0) {
            stringBuffer.append(context.getResources().getString(R.string.text_switch_turn_off));
        } else {
            stringBuffer.append(context.getString(R.string.text_bulb_brightness));
            stringBuffer.append(percent);
        }
        return stringBuffer.toString();
    }

    /**
     * Plain number and percent sign with no open or closed wording and no clamping, so 120 prints
     * as 120%.
     */
    private static String getCurtainDevStateDesc(Context context, int percent) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(percent).append("%");
        return stringBuffer.toString();
    }

    /**
     * Presence gives the has-people text; otherwise the plain online text.
     */
    private static String getMotionSensorDevStateDesc(Context context, SlaveStateInfo stateInfo) {
        return context.getResources().getString(stateInfo.mSensorState ? R.string.text_has_people : R.string.text_online);
    }

    /**
     * mSensorState true gives the door-open text and false the door-closed text.
     */
    private static String getDoorSensorDevStateDesc(Context context, SlaveStateInfo stateInfo) {
        return context.getResources().getString(stateInfo.mSensorState ? R.string.text_door_open : R.string.text_door_close);
    }

    /**
     * Same output rules as getFbSwitchWithScenarioDevStateDesc, applied to slave FB1 and IO module
     * states; callers pass 1, 2, 3 or 4 to match the gang count.
     */
    private static String getFbSwitchDevStateDesc(Context context, SlaveStateInfo stateInfo, int switchNum) {
        if (!stateInfo.mSwitchA && !stateInfo.mSwitchB && !stateInfo.mSwitchC && !stateInfo.mSwitchD) {
            return context.getResources().getString(R.string.text_switch_all_off);
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (switchNum == 1) {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        } else if (switchNum == 2) {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("B");
            stringBuffer.append(stateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        } else if (switchNum == 3) {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("B");
            stringBuffer.append(stateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("C");
            stringBuffer.append(stateInfo.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        } else {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("B");
            stringBuffer.append(stateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("C");
            stringBuffer.append(stateInfo.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("D");
            stringBuffer.append(stateInfo.mSwitchD ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        }

        return stringBuffer.toString();
    }

    /**
     * Same rules again over the FeedbackSwitchState read from singleHandle; the caller passes the
     * gang count of the FEEDBACK_SWITCH subtype.
     */
    private static String getWifiFbSwitchDevStateDesc(Context context, FeedbackSwitchState stateInfo, int switchNum) {
        if (!stateInfo.mSwitchA && !stateInfo.mSwitchB && !stateInfo.mSwitchC && !stateInfo.mSwitchD) {
            return context.getResources().getString(R.string.text_switch_all_off);
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (switchNum == 1) {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        } else if (switchNum == 2) {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("B");
            stringBuffer.append(stateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        } else if (switchNum == 3) {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("B");
            stringBuffer.append(stateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("C");
            stringBuffer.append(stateInfo.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        } else {
            stringBuffer.append("A");
            stringBuffer.append(stateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("B");
            stringBuffer.append(stateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("C");
            stringBuffer.append(stateInfo.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
            stringBuffer.append("D");
            stringBuffer.append(stateInfo.mSwitchD ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
        }
        return stringBuffer.toString();
    }

    /**
     * Below 100 the open text is followed by the number and a percent sign, so 0 gives the open
     * text then 0%. 100 and above give only the close text, with no number.
     */
    private static String getWifiCurtainDevStateDesc(Context context, int percent) {
        StringBuffer stringBuffer = new StringBuffer();
        if (percent < 100) {
            stringBuffer.append(context.getResources().getString(R.string.text_curtain_open));
            stringBuffer.append(String.valueOf(percent));
            stringBuffer.append("%");
        } else {
            stringBuffer.append(context.getResources().getString(R.string.text_curtain_close));
        }
        return stringBuffer.toString();
    }


    /**
     * Only mOnOff matters; the texts are the generic switch on and off ones.
     */
    private static String getRGBWBulbOrLightStripDevStateDesc(Context context, ColorBulbState stateInfo) {
        if (stateInfo.mOnOff) {
            return context.getResources().getString(R.string.text_switch_turn_on);
        } else {
            return context.getResources().getString(R.string.text_switch_turn_off);
        }
    }

    private static String getGasGaurdDevStateDesc(Context context, GasGuardState stateInfo) {
        if (stateInfo.mHandOn) {
            return context.getResources().getString(R.string.text_gas_switch_on);
        } else {
            return context.getResources().getString(R.string.text_gas_switch_off);
        }
    }


    /**
     * Picks the socket-on or socket-off text from getPlugOneState() alone; the caller picks the
     * icon from mPlugOneState.
     */
    private static String getPlugDevStateDesc(Context context, PlugCtrlBackInfo info) {
        StringBuffer stringBuffer = new StringBuffer();
        if (info.getPlugOneState()) {
            stringBuffer.append(context.getResources().getString(R.string.text_socket_on));
        } else {
            stringBuffer.append(context.getResources().getString(R.string.text_socket_off));
        }
        return stringBuffer.toString();
    }

    /**
     * Same unit rule and tenths scaling as getThiSensorDevStateDesc, without illuminance. Example
     * in Celsius: 200 tenths and 45 give 20.0℃/45.0%.
     */
    private static String getBetterDevStateDesc(Context context, SlaveStateInfo info) {
        StringBuffer stringBuffer = new StringBuffer();
        int state = SharePrefUtil.getInt(context, "TEM_UNIT", 0);
        if (state == 0) {
            stringBuffer.append(info.mRelayTemperatureTen / 10.0f);
            stringBuffer.append("℃");
            stringBuffer.append("/");
            stringBuffer.append(Float.valueOf(info.mRelayHumidity));
            stringBuffer.append("%");

        } else {
            stringBuffer.append(HomeUtils.transCelsius2Fahrenheit(info.mRelayTemperatureTen / 10.0f));
            stringBuffer.append("℉");
            stringBuffer.append("/");
            stringBuffer.append(Float.valueOf(info.mRelayHumidity));
            stringBuffer.append("%");
        }
        return stringBuffer.toString();
    }

    /**
     * Asks thinkerHandle for the host's reading and falls back to the online text when the result
     * is null. Temperature is in tenths as elsewhere, so 256 and 40 print as 25.6℃/40.0% in
     * Celsius.
     */
    private static String getHostDevStateDesc(Context context, DeviceInfo info) {
        StringBuffer stringBuffer = new StringBuffer();
        TempAndHumInfo thinkerTempAndHum = GlobalVars.soLib.thinkerHandle.getThinkerTempAndHum(GlobalVars.currentHome.mHomeId, info.mDeviceId);
        // The TEM_UNIT preference is only read when a reading exists, so the fallback text does
        // not depend on it.
        if (thinkerTempAndHum != null) {
            int state = SharePrefUtil.getInt(context, "TEM_UNIT", 0);

            if (state == 0) {
                stringBuffer.append(thinkerTempAndHum.mTemperatureTen / 10.0f);
                stringBuffer.append("℃");
                stringBuffer.append("/");
                stringBuffer.append(Float.valueOf(thinkerTempAndHum.mHumidity));
                stringBuffer.append("%");

            } else {
                stringBuffer.append(HomeUtils.transCelsius2Fahrenheit(thinkerTempAndHum.mTemperatureTen / 10.0f));
                stringBuffer.append("℉");
                stringBuffer.append("/");
                stringBuffer.append(Float.valueOf(thinkerTempAndHum.mHumidity));
                stringBuffer.append("%");
            }
        } else {
            stringBuffer.append(context.getString(R.string.text_online));
        }
        return stringBuffer.toString();
    }

    /**
     * 获取面板界面快捷控制按钮列表
     *
     * @param homeId 家庭id
     * @return 快捷控制按钮列表
     */
    public static List<ControlBtnInfo> getRoomCollections(String homeId) {
        // Builds the quick-control buttons from the home's quick list. The two GlobalVars quick
        // lists are cleared and refilled in step with the returned list, so after the call all
        // three hold the same entries in the same order.
        List<ControlBtnInfo> infoList = new ArrayList<>();
        // Clearing first means a home with no quick devices leaves both shared lists empty rather
        // than holding the previous home's entries.
        GlobalVars.homeQuickInfoList.clear();
        GlobalVars.editHomeQuickInfoList.clear();
        List<HomeQuickInfo> infoListTemp = GlobalVars.soLib.homeHandle.getHomeQuickDeviceList(homeId);
        List<DeviceInfo> deviceInfoList = GlobalVars.soLib.roomHandle.getDeviceListAll(homeId);
        for (HomeQuickInfo info : infoListTemp) {
            ControlBtnInfo controlBtnInfo = new ControlBtnInfo();
            // Only DEVICE quick entries are handled; entries of other types are skipped without a
            // button.
            switch (info.mType) {
                case DEVICE:
                    for (DeviceInfo deviceInfo : deviceInfoList) {
                        // Stops at the first device with a matching id, so each quick entry yields
                        // at most one button. A quick entry whose device is no longer in the full
                        // list is left out of all three lists.
                        if (deviceInfo.mDeviceId == info.mDeviceId) {
                            controlBtnInfo.quickInfo = info;
                            controlBtnInfo.deviceInfo = deviceInfo;
                            infoList.add(controlBtnInfo);
                            GlobalVars.homeQuickInfoList.add(info);
                            GlobalVars.editHomeQuickInfoList.add(info);
                            break;
                        }
                    }
                    break;
            }
        }
        return infoList;
    }

    /**
     * 获取房间Room列表
     *
     * @param homeId 家庭id
     * @return 房间Room列表
     */
    public static List<RoomInfo> getAllRooms(Context context, String homeId) {
        // The default room has id 0. It is put first when room 0 holds devices or when the home
        // has no rooms, so the list returned is never empty.
        List<RoomInfo> infos = new ArrayList<>();
        infos = GlobalVars.soLib.roomHandle.getRoomList(homeId);
        // Room 0's device list is fetched only to test its size here; callers fetch it again when
        // they walk the rooms.
        if (GlobalVars.soLib.roomHandle.getDeviceListByRoom(homeId, 0).size() > 0 || infos.size() == 0) {
            infos.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 0, "", 0));
        }
        return infos;
    }

    /**
     * 获取房间设备显示数据
     *
     * @param context 上下文
     * @param homeId  homeId
     * @return 房间设备列表
     */
    public static List<RoomDevicesInfo> getBasementShowDatas(Context context, String homeId) {
        // Rooms come from getAllRooms, so devices in room 0 are listed under the default room when
        // it is present. Rooms left with no accepted devices are dropped from the result.
        List<RoomInfo> roomInfo = getAllRooms(context, homeId);
        List<RoomDevicesInfo> roomDevicesInfos = new ArrayList<>();
        for (RoomInfo info : roomInfo) {
            List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListByRoom(homeId, info.mRoomId);
            List<DeviceInfo> devices = new ArrayList<>();
            //将房间的数据分类
            for (DeviceInfo dev : deviceInfos) {
                switch (dev.mMainType) {
                    case SYLAREX:
                        // Only the Sylarex types listed here appear on the basement screen. Hosts
                        // other than the listed models are excluded.
                        switch (DeviceUtils.glDevType(dev.mSubType)) {
                            case THINKER_PRO:
                            case THINKER_MINI:
                            case THINKER:
                            case FEEDBACK_SWITCH_1:
                            case FEEDBACK_SWITCH_2:
                            case FEEDBACK_SWITCH_3:
                            case FEEDBACK_SWITCH_4:
                            case WIFI_CURTAIN:
                            case RGBW_BULB:
                            case RGBW_LIGHT_STRIP:
                            case SMART_PI:
                            case PLUG:
                            case PLUG_FOUR:
                            case PLUG_POWER:
                                devices.add(dev);
                                break;
                        }
                        break;
                    // Slave filtering is by the ordinal of the slave type enum, not by constant
                    // name, so inserting or reordering constants in that enum changes which slaves
                    // pass.
                    case SLAVE:
                        //按从设备类型的序号筛选
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(dev.mSubType).ordinal()) {
                            case 1:
                            case 20:
                            case 24:
                            case 5:
                            case 22:
                            case 21:
                            case 11:
                            case 25:
                            case 26:
                            case 29:
                            case 28:
                            case 27:
                            case 23:
                            case 31:
                            case 32:
                            case 16:
                            case 7:
                            case 17:
                            case 8:
                            case 18:
                            case 9:
                            case 19:
                            case 10:
                            case 12:
                            case 13:
                            case 14:
                                devices.add(dev);
                                break;
                        }
                        break;
                    case DATABASE:
                        // Only database devices with the AC subtype are kept; CUSTOM, RF315M and
                        // other main types never appear here.
                        switch (DatabaseType.values()[dev.mSubType]) {
                            case AC:
                                devices.add(dev);
                                break;
                        }
                        break;
                }
            }
            // Empty rooms are dropped, so a room index in the result does not match its index in
            // getAllRooms.
            if (devices.size() > 0) {
                RoomDevicesInfo roomDevicesInfo = new RoomDevicesInfo();
                roomDevicesInfo.mRoom = info;
                roomDevicesInfo.mDevices = devices;
                roomDevicesInfos.add(roomDevicesInfo);
            }
        }
        return roomDevicesInfos;
    }

    /**
     * 获取回馈开关设备列表
     *
     * @param context 上下文
     * @param homeId  homeId
     * @return 回馈开关设备列表
     */
    public static List<RoomDevicesInfo> getFBSwitchDevices(Context context, String homeId) {
        // Same room walk, keeping only feedback-switch style devices: the four SYLAREX
        // FEEDBACK_SWITCH subtypes and the FB1 and IO_MODULA slaves.
        List<RoomInfo> roomInfo = getAllRooms(context, homeId);
        List<RoomDevicesInfo> roomDevicesInfos = new ArrayList<>();
        for (RoomInfo info : roomInfo) {
            // Rooms come from homeId while device lists use GlobalVars.currentHome.mHomeId, so
            // both need to name the same home for the lists to line up.
            List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListByRoom(GlobalVars.currentHome.mHomeId, info.mRoomId);
            List<DeviceInfo> devices = new ArrayList<>();
            //将房间的数据分类
            for (DeviceInfo dev : deviceInfos) {
                switch (dev.mMainType) {
                    case SYLAREX:
                        switch (DeviceUtils.glDevType(dev.mSubType)) {
                            case FEEDBACK_SWITCH_1:
                            case FEEDBACK_SWITCH_2:
                            case FEEDBACK_SWITCH_3:
                            case FEEDBACK_SWITCH_4:
                                devices.add(dev);
                                break;
                        }
                        break;
                    case SLAVE:
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(dev.mSubType)) {
                            case FB1_1:
                            case FB1_2:
                            case FB1_3:
                            case FB1_NEUTRAL_1:
                            case FB1_NEUTRAL_2:
                            case FB1_NEUTRAL_3:
                            case IO_MODULA:
                            case IO_MODULA_NEUTRAL:
                                devices.add(dev);
                                break;
                        }
                        break;
                }
            }
            if (devices.size() > 0) {
                RoomDevicesInfo roomDevicesInfo = new RoomDevicesInfo();
                roomDevicesInfo.mRoom = info;
                roomDevicesInfo.mDevices = devices;
                roomDevicesInfos.add(roomDevicesInfo);
            }
        }
        return roomDevicesInfos;
    }

    /**
     * 获取可作为动作的设备列表
     *
     * @param context 上下文
     * @param homeId  homeId
     * @return 房间设备列表
     */
    public static List<RoomDevicesInfo> getActionDevices(Context context, String homeId) {
        // A device is offered as an action only if the current control center can reach it.
        // Same-host devices, matched by mMd5 equal to GlobalVars.controlCenter's, always pass.
        // Devices of another host pass only when the control center is neither THINKER_MINI nor
        // THINKER_MINI_86 and their mMd5 appears in GlobalVars.linkInfos.
        List<RoomInfo> roomInfo = getAllRooms(context, homeId);
        List<RoomDevicesInfo> roomDevicesInfos = new ArrayList<>();
        for (RoomInfo info : roomInfo) {
            List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListByRoom(GlobalVars.currentHome.mHomeId, info.mRoomId);
            List<DeviceInfo> devices = new ArrayList<>();
            //将房间的数据分类
            for (DeviceInfo dev : deviceInfos) {
                switch (dev.mMainType) {
                    case CUSTOM:
                    case DATABASE:
                        // The host match compares the device's mMd5 with the control center's;
                        // equal strings mean the device belongs to that host.
                        if (dev.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                            devices.add(dev);
                        } else {
                            // Mini and mini 86 control centers take no devices from other hosts,
                            // so the empty branch adds nothing.
                            if (GlobalVars.controlCenter.mSubType == GlDevType.THINKER_MINI.ordinal()
                                    || GlobalVars.controlCenter.mSubType == GlDevType.THINKER_MINI_86.ordinal()) {

                            } else {
                                //添加联动红外的设备
                                for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                    // Breaks on the first link entry with the same mMd5, so a
                                    // device is added once even if several entries match.
                                    if (dev.mMd5.equals(linkInfo.mMd5)) {
                                        devices.add(dev);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case SYLAREX:
                        // Listed SYLAREX types apply the same host rule. THINKER, THINKER_485,
                        // THINKER_MINI_86, SMART_PI and the other unlisted subtypes never become
                        // actions.
                        switch (DeviceUtils.glDevType(dev.mSubType)) {
                            case THINKER_PRO:
                            case THINKER_MINI:
                            case FEEDBACK_SWITCH_1:
                            case FEEDBACK_SWITCH_2:
                            case FEEDBACK_SWITCH_3:
                            case FEEDBACK_SWITCH_4:
                            case WIFI_CURTAIN:
                            case RGBW_BULB:
                            case RGBW_LIGHT_STRIP:
                            case PLUG:
                            case PLUG_FOUR:
                            case PLUG_POWER:
                            case AC_MANAGE:
                                if (dev.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                    devices.add(dev);
                                } else {
                                    if (GlobalVars.controlCenter.mSubType == GlDevType.THINKER_MINI.ordinal()
                                            || GlobalVars.controlCenter.mSubType == GlDevType.THINKER_MINI_86.ordinal()) {

                                    } else {
                                        //添加联动红外的设备
                                        for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                            if (dev.mMd5.equals(linkInfo.mMd5)) {
                                                devices.add(dev);
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    // Ordinal filter as in getBasementShowDatas, with a different set of
                    // positions; the same reordering caution applies.
                    case SLAVE:
                        //按从设备类型的序号筛选
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(dev.mSubType).ordinal()) {
                            case 24:
                            case 21:
                            case 11:
                            case 23:
                            case 6:
                            case 16:
                            case 7:
                            case 17:
                            case 8:
                            case 18:
                            case 9:
                            case 19:
                            case 10:
                            case 12:
                            case 13:
                            case 14:
                                // Slave devices follow the same host-matching rule as the IR and
                                // Sylarex devices above.
                                if (dev.mMd5.equals(GlobalVars.controlCenter.mMd5)) {
                                    devices.add(dev);
                                } else {
                                    if (GlobalVars.controlCenter.mSubType == GlDevType.THINKER_MINI.ordinal()
                                            || GlobalVars.controlCenter.mSubType == GlDevType.THINKER_MINI_86.ordinal()) {

                                    } else {
                                        //添加联动红外的设备
                                        for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                                            if (dev.mMd5.equals(linkInfo.mMd5)) {
                                                devices.add(dev);
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    // These two main types are matched by camera UID against each link entry's
                    // mUID instead of by mMd5, and the control center subtype is not consulted.
                    case MT:
                    case BGM:
                        for (CenterLinkInfo linkInfo : GlobalVars.linkInfos) {
                            if (dev.mCamUid.equals(linkInfo.mUID)) {
                                devices.add(dev);
                                break;
                            }
                        }
                        break;
                }
            }
            if (devices.size() > 0) {
                RoomDevicesInfo roomDevicesInfo = new RoomDevicesInfo();
                roomDevicesInfo.mRoom = info;
                roomDevicesInfo.mDevices = devices;
                roomDevicesInfos.add(roomDevicesInfo);
            }
        }
        return roomDevicesInfos;
    }

    /**
     * 获取与指定设备同一主机的遥控设备列表
     *
     * @param context 上下文
     * @param homeId  homeId
     * @return 房间设备列表
     */
    public static List<RoomDevicesInfo> getSmartTimingActionDevs(Context context, String homeId, DeviceInfo deviceInfo) {
        // Keeps only CUSTOM and DATABASE devices whose mMd5 equals that of deviceInfo, grouped by
        // room; rooms without such devices are dropped.
        List<RoomInfo> roomInfo = getAllRooms(context, homeId);
        List<RoomDevicesInfo> roomDevicesInfos = new ArrayList<>();
        for (RoomInfo info : roomInfo) {
            List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListByRoom(GlobalVars.currentHome.mHomeId, info.mRoomId);
            List<DeviceInfo> devices = new ArrayList<>();
            //将房间的数据分类
            for (DeviceInfo dev : deviceInfos) {
                switch (dev.mMainType) {
                    case CUSTOM:
                    case DATABASE:
                        // deviceInfo is dereferenced for every CUSTOM or DATABASE device met, so
                        // it must be non-null whenever such devices exist.
                        if (dev.mMd5.equals(deviceInfo.mMd5)) {
                            devices.add(dev);
                        }
                        break;
                }
            }
            if (devices.size() > 0) {
                RoomDevicesInfo roomDevicesInfo = new RoomDevicesInfo();
                roomDevicesInfo.mRoom = info;
                roomDevicesInfo.mDevices = devices;
                roomDevicesInfos.add(roomDevicesInfo);
            }
        }
        return roomDevicesInfos;
    }

    /**
     * 获取所有房间的设备
     *
     * @param context 上下文
     * @param homeId  homeId
     * @return 房间设备列表
     */
    public static List<RoomDevicesInfo> getAllRoomDeviceDatas(Context context, String homeId) {
        // Every device of every room, unfiltered and in library order.
        List<RoomInfo> roomInfos = getAllRooms(context, homeId);
        List<RoomDevicesInfo> allDatas = new ArrayList<>();
        //将房间的数据分类
        for (RoomInfo info : roomInfos) {
            List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListByRoom(homeId, info.mRoomId);
            // A room whose list is null or empty is skipped, so the default room only appears when
            // it really holds devices.
            if (deviceInfos == null || deviceInfos.isEmpty()) {
                continue;
            }
            RoomDevicesInfo roomData = new RoomDevicesInfo();
            roomData.mRoom = info;
            for (DeviceInfo dev : deviceInfos) {
                // mDevices is added to directly, so RoomDevicesInfo has to hold a list already
                // when it is constructed.
                roomData.mDevices.add(dev);
            }
            allDatas.add(roomData);
        }
        return allDatas;
    }

    /**
     * 获取带收藏状态的房间设备列表
     *
     * @param context 上下文
     * @param homeId  homeId
     * @return 房间收藏数据列表
     */
    public static List<RoomCollectionData> getCollectionShowDatas(Context context, String homeId) {
        // Every device of every non-empty room, each paired with a flag saying whether it is in
        // the home's quick list.
        List<RoomInfo> roomInfo = getAllRooms(context, homeId);
        List<RoomCollectionData> collectionDatas = new ArrayList<>();
        // The quick list is loaded once for the whole call. Each device is then checked against it
        // by id through isCollected, a linear scan per device, so the cost grows with devices
        // times quick entries.
        List<HomeQuickInfo> quickInfos = GlobalVars.soLib.homeHandle.getHomeQuickDeviceList(homeId);
        for (RoomInfo info : roomInfo) {
            List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListByRoom(homeId, info.mRoomId);
            if (deviceInfos == null || deviceInfos.isEmpty()) {
                continue;
            }
            RoomCollectionData roomData = new RoomCollectionData();
            roomData.mRoom = info;
            for (DeviceInfo dev : deviceInfos) {
                CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                collectionDevInfo.mDeviceInfo = dev;
                // The id match ignores the quick entry's type, so any entry carrying this device
                // id marks it as collected.
                collectionDevInfo.mIsCollected = isCollected(quickInfos, dev.mDeviceId);
                roomData.mCollectionDevInfos.add(collectionDevInfo);
            }
            collectionDatas.add(roomData);
        }
        return collectionDatas;
    }

    /**
     * Returns true on the first quick entry with this device id; an empty list gives false.
     */
    private static boolean isCollected(List<HomeQuickInfo> infos, int deviceId) {
        for (HomeQuickInfo info : infos) {
            if (info.mDeviceId == deviceId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发送面板控制指令
     *
     * @param context  context
     * @param roomInfo roomInfo
     */
    public static void sendRemoteCtrl(Context context, AcPanelStateInfo roomInfo, int switchNum, int percent) {
        // Acts on GlobalVars.editHost, not on a parameter, so that field must hold the target
        // device before the call. switchNum and percent are used by the device types that need
        // them and ignored by the rest.
        switch (GlobalVars.editHost.mMainType) {
            case SYLAREX:
                GlDevStateInfo stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                // Shows a toast only; the request below is still sent.
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline);
                }
                switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        FeedbackSwitchState info1 = GlobalVars.soLib.singleHandle.getFeedbackSwitchState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                        boolean state = false;
                        // switchNum 1, 2 and 3 pick A, B and C, and any other value picks D. The
                        // request sends the opposite of the current flag, so each call toggles one
                        // gang. Example: switchNum 2 with B on sends off for gang 2.
                        switch (switchNum) {
                            case 1:
                                state = info1.mSwitchA;
                                break;
                            case 2:
                                state = info1.mSwitchB;
                                break;
                            case 3:
                                state = info1.mSwitchC;
                                break;
                            default:
                                state = info1.mSwitchD;
                                break;
                        }
                        //发送控制指令
                        GlobalVars.soLib.singleHandle.feedbackSwitchCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, switchNum, !state);
                        break;
                    case WIFI_CURTAIN:
                        // percent is passed to the library unchanged, with no clamping or
                        // rounding.
                        int curtainPercent = percent;
                        GlobalVars.soLib.singleHandle.curtainCtrl(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, curtainPercent);
                        break;
                }
                break;
            case SLAVE:
                SlaveStateInfo stateInfo1 = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                // As with Sylarex devices, the offline toast does not stop the request.
                if (stateInfo1.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline);
                }
                // Types are matched by slave type; DOORLOCK and DOORLOCK_V2 send the same request.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
                    case DOORLOCK_V2:
                    case DOORLOCK:
                        GlobalVars.soLib.slaveControl.thinkerCtrlDoorLockReq(GlobalVars.currentHome.mHomeId,
                                GlobalVars.editHost.mDeviceId,
                                "");
                        break;
                    case CURTAIN:
                        GlobalVars.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, percent);
                        break;
                    case MANIPULATOR:
                        // Toggles from the current manipulator flag, as the feedback gangs do.
                        boolean onOff = !stateInfo1.mManipulatorState;
                        GlobalVars.soLib.slaveControl.ctrlManipulatorReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, onOff);
                        break;
                    case DIMMER_SWITCH:
                        // percent is carried into the LightSwitchState sent for the dimmer.
                        LightSwitchState lightSwitchState = new LightSwitchState(false, true, percent);
                        GlobalVars.soLib.slaveControl.ctrlLightSwitchReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, lightSwitchState);
                        break;
                    default:
                        // Any other slave type, FB1 and IO modules included, toggles one gang with
                        // the same switchNum-to-flag mapping as the SYLAREX feedback switches.
                        boolean state = false;
                        switch (switchNum) {
                            case 1:
                                state = stateInfo1.mSwitchA;
                                break;
                            case 2:
                                state = stateInfo1.mSwitchB;
                                break;
                            case 3:
                                state = stateInfo1.mSwitchC;
                                break;
                            default:
                                state = stateInfo1.mSwitchD;
                                break;
                        }
                        GlobalVars.soLib.slaveControl.thinkerCtrlSwitchReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, switchNum, !state);
                        break;
                }
                break;
        }
    }

    /**
     * 获取安防的列表
     *
     * @param context context
     * @param homeId  homeId
     * @return RoomCollectionData列表
     */
    public static List<RoomCollectionData> getSecurityDevs(Context context, String homeId) {
        // Collects, per room, every RF315M device and the slaves whose type ordinal is in the
        // list; rooms with none are dropped.
        List<RoomInfo> roomInfo = getAllRooms(context, homeId);
        List<RoomCollectionData> collectionDatas = new ArrayList<>();
        for (RoomInfo info : roomInfo) {
            // The room entry is built before its devices are known and added only if it ends up
            // non-empty.
            RoomCollectionData roomData = new RoomCollectionData();
            roomData.mRoom = info;
            List<DeviceInfo> deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListByRoom(homeId, info.mRoomId);
            for (DeviceInfo dev : deviceInfos) {
                switch (dev.mMainType) {
                    // mIsCollected is not set on these entries, so it keeps its construction
                    // value.
                    case RF315M:
                        CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                        collectionDevInfo.mDeviceInfo = dev;
                        roomData.mCollectionDevInfos.add(collectionDevInfo);
                        break;
                    // Ordinal filter again; the same reordering caution as in getBasementShowDatas
                    // applies.
                    case SLAVE:
                        //按从设备类型的序号筛选
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(dev.mSubType).ordinal()) {
                            case 5:
                            case 25:
                            case 26:
                            case 29:
                            case 28:
                            case 27:
                                CollectionDevInfo slaveDevInfo = new CollectionDevInfo();
                                slaveDevInfo.mDeviceInfo = dev;
                                roomData.mCollectionDevInfos.add(slaveDevInfo);
                                break;
                        }
                        break;
                }
            }
            // Rooms with no security devices are left out of the result.
            if (roomData.mCollectionDevInfos.size() > 0) {
                collectionDatas.add(roomData);
            }
        }
        return collectionDatas;

    }

    /**
     * Builds suggested command texts for the current home. Devices are sorted into categories
     * first. A fixed sequence of blocks follows, where each category contributes only if non-empty
     * and names only its first device. Every macro name is appended last. The order of the if
     * blocks below is the order of the result.
     */
    public static List<String> getRecommonCommands(BaseActivity activity) {
        List<String> cmdList = new ArrayList<>();
        //设备集合
        List<DeviceInfo> deviceInfoList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        // One list per category; a device lands in at most one list.
        List<DeviceInfo> switchInfoList = new ArrayList<>();
        List<DeviceInfo> acInfoList = new ArrayList<>();
        List<DeviceInfo> otherRcInfoList = new ArrayList<>();
        List<DeviceInfo> customInfoList = new ArrayList<>();
        List<DeviceInfo> plugList = new ArrayList<>();
        List<DeviceInfo> curtainList = new ArrayList<>();
        List<DeviceInfo> bulbList = new ArrayList<>();
        List<DeviceInfo> gasDevList = new ArrayList<>();
        // Walks every device of the home once, in the order the library returns them, so the first
        // device of each category depends on that order.
        for (DeviceInfo info1 : deviceInfoList) {
            switch (info1.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.glDevType(info1.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            switchInfoList.add(info1);
                            break;
                        case WIFI_CURTAIN:
                            curtainList.add(info1);
                            break;
                        case PLUG:
                        case PLUG_FOUR:
                        case PLUG_POWER:
                            plugList.add(info1);
                            break;
                        case RGBW_BULB:
                        case RGBW_LIGHT_STRIP:
                            bulbList.add(info1);
                            break;
                        case GAS_GUARD:
                            gasDevList.add(info1);
                            break;
                    }
                    break;
                // Slave ordinals 16, 7, 17, 8, 18, 9, 19, 10, 12, 13 and 14 count as switches, and
                // the single ordinal 21 as a curtain; other slaves add nothing.
                case SLAVE:
                    //按从设备类型的序号筛选
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(info1.mSubType).ordinal()) {
                        case 16:
                        case 7:
                        case 17:
                        case 8:
                        case 18:
                        case 9:
                        case 19:
                        case 10:
                        case 12:
                        case 13:
                        case 14:
                            switchInfoList.add(info1);
                            break;
                        case 21:
                            curtainList.add(info1);
                            break;
                    }
                    break;
                case DATABASE:
                    // Any non-AC database subtype lands in otherRcInfoList, and every CUSTOM
                    // device goes to customInfoList whatever its subtype.
                    switch (DatabaseType.values()[info1.mSubType]) {
                        case AC:
                            acInfoList.add(info1);
                            break;
                        default:
                            otherRcInfoList.add(info1);
                            break;
                    }
                    break;
                case CUSTOM:
                    customInfoList.add(info1);
                    break;
            }
        }
        // Group commands come first, one turn-off-all per category present.
        if (switchInfoList.size() > 0) {
            cmdList.add(activity.getString(R.string.text_command_turn_off_all_light));
        }
        if (acInfoList.size() > 0) {
            cmdList.add(activity.getString(R.string.text_command_turn_off_all_ac));
        }
        if (curtainList.size() > 0) {
            cmdList.add(activity.getString(R.string.text_command_turn_off_all_curtain));
        }
        if (acInfoList.size() > 0) {
            // Single-device commands format the first device's name into the template. Example:
            // with ACs named Bedroom and Hall in that order, only Bedroom is named.
            cmdList.add(String.format(activity.getString(R.string.text_command_set_ac_degree), acInfoList.get(0).mName));
        }
        // The bulb yields two commands, white colour and maximum brightness, both naming the first
        // bulb.
        if (bulbList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_set_rgb_white_color), bulbList.get(0).mName));
            cmdList.add(String.format(activity.getString(R.string.text_command_set_rgb_brightness_to_max), bulbList.get(0).mName));
        }
        // One-gang switches are named by their device name. Multi-gang ones prefer the note name
        // of gang 1 and fall back to the device name when that note is empty.
        if (switchInfoList.size() > 0) {
            DeviceInfo info1 = switchInfoList.get(0);
            String name = "";
            switch (info1.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.glDevType(info1.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                            cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), info1.mName));
                            break;
                        default:
                            // Gang 1's note name is used, so the command targets the first gang of
                            // the switch.
                            name = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, info1.mDeviceId, 1);
                            if (TextUtils.isEmpty(name)) {
                                cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), info1.mName));
                            } else {
                                cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), name));
                            }
                            break;
                    }
                    break;
                case SLAVE:
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(info1.mSubType)) {
                        case FB1_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FB1_NEUTRAL_1:
                            cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), info1.mName));
                            break;
                        default:
                            name = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, info1.mDeviceId, 1);
                            if (TextUtils.isEmpty(name)) {
                                cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), info1.mName));
                            } else {
                                cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), name));
                            }
                            break;
                    }
                    break;
            }

        }
        // Turn-on commands for the other categories follow in fixed order: AC, curtain (opened),
        // other database remote, plug, bulb, custom.
        if (acInfoList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), acInfoList.get(0).mName));
        }
        if (curtainList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_open_the_curtain), curtainList.get(0).mName));
        }
        if (otherRcInfoList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), otherRcInfoList.get(0).mName));
        }
        if (plugList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), plugList.get(0).mName));
        }
        if (bulbList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), bulbList.get(0).mName));
        }
        if (customInfoList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_on_the_dev), customInfoList.get(0).mName));
        }
        // The turn-off half repeats the naming rule above, so the same switch is named the same
        // way in both halves.
        if (switchInfoList.size() > 0) {
            DeviceInfo info1 = switchInfoList.get(0);
            switch (info1.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.glDevType(info1.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                            cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), info1.mName));
                            break;
                        default:
                            String name = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, info1.mDeviceId, 1);
                            if (TextUtils.isEmpty(name)) {
                                cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), info1.mName));
                            } else {
                                cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), name));
                            }
                            break;
                    }
                    break;
                case SLAVE:
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(info1.mSubType)) {
                        case FB1_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FB1_NEUTRAL_1:
                            cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), info1.mName));
                            break;
                        default:
                            String name = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, info1.mDeviceId, 1);
                            if (TextUtils.isEmpty(name)) {
                                cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), info1.mName));
                            } else {
                                cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), name));
                            }
                            break;
                    }
                    break;
            }

        }
        if (acInfoList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), acInfoList.get(0).mName));
        }
        if (curtainList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), curtainList.get(0).mName));
        }
        if (otherRcInfoList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), otherRcInfoList.get(0).mName));
        }
        if (plugList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), plugList.get(0).mName));
        }
        if (bulbList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), bulbList.get(0).mName));
        }
        if (customInfoList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), customInfoList.get(0).mName));
        }
        // The gas device appears only in the turn-off half; it has no turn-on line.
        if (gasDevList.size() > 0) {
            cmdList.add(String.format(activity.getString(R.string.text_command_turn_off_the_dev), gasDevList.get(0).mName));
        }
        // Macro names are appended as they are, after every device command.
        List<MacroInfo> macroInfos = GlobalVars.soLib.macroHandle.macroListLoad(GlobalVars.currentHome.mHomeId);
        for (MacroInfo info1 : macroInfos) {
            cmdList.add(info1.mName);
        }
        return cmdList;
    }

    /**
     * Writes a status word plus an elapsed time into textView. isOn and isPerson choose among four
     * texts: has-person, no-person, open and close.
     */
    public static void setFbDurations(Context context, int seconds, TextView textView, boolean isOn, boolean isPerson) {
        StringBuilder builder = new StringBuilder();
        if (isOn) {
            if (isPerson) {
                builder.append(context.getString(R.string.text_slave_status_has_person));
            } else {
                builder.append(context.getString(R.string.text_curtain_open));
            }
        } else {
            if (isPerson) {
                builder.append(context.getString(R.string.text_slave_status_no_person));
            } else {
                builder.append(context.getString(R.string.text_curtain_close));
            }
        }
        // Zero seconds gives the just-now text in parentheses instead of a duration.
        if (seconds == 0) {
            builder.append("(")
                    .append(context.getString(R.string.text_just_now)).append(")");
        } else {
            // Splits seconds into days, hours, minutes and seconds. Example: 93784 gives 1 day
            // (86400), leaving 7384; 2 hours (7200), leaving 184; 3 minutes, leaving 4 seconds.
            int day = seconds / (24 * 60 * 60);
            int hour = (seconds - day * 24 * 60 * 60) / (60 * 60);
            int minute = (seconds - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
            int second = seconds - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
            builder.append("(");
            if (day != 0) {
                builder.append(day).append(context.getString(R.string.text_day));
            }
            if (hour != 0) {
                builder.append(hour).append(context.getString(R.string.text_hour));
            }
            if (minute != 0) {
                builder.append(minute).append(context.getString(R.string.text_minute));
            }
            // Seconds are always appended, even when zero, while day, hour and minute appear only
            // when non-zero. Example: 3600 gives 1 with the hour text then 0 with the second text,
            // in parentheses.
            builder.append(second).append(context.getString(R.string.text_second));
            builder.append(")");
        }
        // The text is set directly on the view passed in, so callers must call this on the thread
        // that owns textView.
        textView.setText(builder.toString());
    }
}
