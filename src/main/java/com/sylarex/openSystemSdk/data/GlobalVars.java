/*
 * Holds the app's shared state as plain static fields, grouped by feature: current selections,
 * items being edited, result lists and single acknowledgements. Nothing here is synchronized or
 * reset. A reader sees whatever the last writer stored, and a value stays until it is overwritten
 * or the process ends, so an edit field can still hold an item from an earlier screen. Fields with
 * an initializer start as empty lists; the rest are null, false or 0 until first assigned, so
 * readers must not assume that a response has arrived.
 */
package com.sylarex.openSystemSdk.data;

import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;

import com.gl.ActionInfo;
import com.gl.AutoRuleInfo;
import com.gl.CenterLinkInfo;
import com.gl.ColorTempRangeInfo;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.DiscoverDeviceInfo;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.GSMModelInfo;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.KeyInfo;
import com.gl.LanguageType;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.MTSStateInfo;
import com.gl.MacroFullInfo;
import com.gl.MacroInfo;
import com.gl.MacroPanelInfo;
import com.gl.MemberInfo;
import com.gl.PlugActRecord;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;
import com.gl.RecordInfo;
import com.gl.RoomInfo;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.SirenInfo;
import com.gl.SlaveDurationNotify;
import com.gl.SmartPiTimerAction;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.SubRecordInfo;
import com.gl.TempHumInfo;
import com.gl.TimezoneActionInfo;
import com.sylarex.openSystemSdk.handle.SoLibraryInit;

import java.util.ArrayList;

/**
 * Process-wide state shared between screens and the SDK observers. Screens put the item being
 * edited here before opening the next screen, and the *HandleImp observers store a response's
 * data here before broadcasting it, so receivers read it from these fields.
 */
public class GlobalVars {

    /**
     * The SDK entry point, set by the Application once it has created it.
     */
    public static SoLibraryInit soLib;

    // Screen sizes in pixels, filled by GatherUtil.calculateScreen and calculateLandscapeScreen.
    public static int SCREEN_WIDTH;
    /**
     * All these sizes read 0 until GatherUtil has run, so anything measured before then gets zero.
     */
    public static int SCREEN_HEIGHT;
    public static int REAL_SCREEN_WIDTH;
    public static int REAL_SCREEN_WIDTH_HALF;
    public static int REAL_SCREEN_HEIGHT;
    public static int STATUS_HEIGHT;
    /**
     * Header and navigation bar heights in dp, taken off the landscape screen height.
     */
    public static int HEAD_HEIGHT_DP = 50;
    public static int NAVIGATION_HEIGHT_DP = 50;
    /**
     * Null until assigned, as languageType below is.
     */
    public static DisplayMetrics METRICS;

    /**
     * The app language, set from the system locale by GatherUtil.language.
     */
    public static LanguageType languageType;

    // Homes, rooms and members
    public static ArrayList<HomeInfo> homeInfoList;
    /**
     * currentHome and editHome are separate references, so one home can be held for editing while
     * another stays selected; either may be null.
     */
    public static HomeInfo currentHome;
    public static HomeInfo editHome;
    public static ArrayList<HomeInfo> inviteHomeList;
    public static ArrayList<RoomInfo> rooms;
    public static RoomInfo currentRoom;
    public static RoomInfo editRoom;
    public static MemberInfo editMember;
    public static ArrayList<RecordInfo> homeRecordInfos;
    /**
     * These two quick-info lists start empty, not null, so they can be iterated or filled before
     * any response arrives.
     */
    public static ArrayList<HomeQuickInfo> homeQuickInfoList = new ArrayList<>();
    public static ArrayList<HomeQuickInfo> editHomeQuickInfoList = new ArrayList<>();
    /**
     * False until set.
     */
    public static boolean isHotelSystem;

    // Devices
    public static DeviceInfo editHost;
    /**
     * Each DeviceInfo slot below is null until a screen or observer stores a device in it.
     */
    public static DeviceInfo controlCenter;
    public static DeviceInfo addSlaveHost;
    public static DeviceInfo addDevThinker;
    public static DeviceInfo addActionDev;
    public static DeviceInfo boundAcPanel;
    public static DeviceInfo bindingSocket;
    public static DiscoverDeviceInfo editDiscDevInfo;
    /**
     * True while a device already in the home is being configured again.
     */
    public static boolean isReConfig;
    public static KeyInfo editKeyInfo;
    /**
     * Holds the latest time-zone request or answer; its mAction tells whether it is a read or a
     * set.
     */
    public static TimezoneActionInfo actInfo;
    public static GSMModelInfo gsmModelInfo;
    public static TempHumInfo tempHumOffsetInfo;
    /**
     * Starts empty, as do lightMutiCtrlInfoList, panelInfoList, macroInfoList and the three
     * per-mode security lists; the other lists here start null.
     */
    public static ArrayList<ColorTempRangeInfo> colorTempRangeInfoList = new ArrayList<>();
    public static ArrayList<MTSStateInfo> mtStateInfoList;
    public static ArrayList<CenterLinkInfo> linkInfos;
    public static ArrayList<LocationPartState> partStates;
    public static LightMultCtrlInfo editLightMultCtrlInfo;
    public static ArrayList<LightMultCtrlInfo> lightMutiCtrlInfoList = new ArrayList<>();
    /**
     * Device ids with a firmware update in progress.
     */
    public static SparseBooleanArray updatingArray = new SparseBooleanArray();

    // Slaves: sirens, macro panels, records and notifications
    public static ArrayList<SirenInfo> sirenInfoList;
    public static ArrayList<MacroPanelInfo> panelInfoList = new ArrayList<>();
    public static ArrayList<SubRecordInfo> subRecordInfoList;
    public static ArrayList<SlaveDurationNotify> slaveNotificationList;
    public static SlaveDurationNotify editNotificationInfo;

    // Door locks
    public static ArrayList<DoorLockRecord> doorLockRecordInfoList;
    public static ArrayList<DoorLockAppPassword> appPasswordList;
    public static ArrayList<DoorLockPhysicalPassword> physicalPasswords;
    public static ArrayList<DoorLockTempPassword> passwordList;
    public static DoorLockTempPassword tempPassword;
    public static DoorLockTempPasswordSet editPasswordInfo;

    // Plugs
    public static ArrayList<PlugTimerInfo> timerList;
    public static PlugTimerInfo editPlugTimerInfo;
    /**
     * Each acknowledgement field holds one object that the next answer replaces, with no queue, so
     * a late reader sees only the most recent one.
     */
    public static PlugTimerActionAckInfo timerActionAckInfo;
    public static PlugDelayActAckInfo plugDelayBack;
    public static ArrayList<PlugActRecord> plugActRecords;
    public static ArrayList<PlugCycleArmInfo> cycleArmInfoList;
    public static PlugCycleArmSetAck cycleArmSetAck;

    // Smart Pi timers
    public static ArrayList<SmartPiTimerSimple> piTimerList;
    public static SmartPiTimerFull smartPiTimerFull;
    public static SmartPiTimerAction tempSmartPiTimerAction;

    // Scenes, conditions and actions
    public static ArrayList<MacroInfo> macroInfoList = new ArrayList<>();
    /**
     * macroInfo and macroFullInfo are independent fields, and nothing here keeps them describing
     * the same scene.
     */
    public static MacroInfo macroInfo;
    public static MacroFullInfo macroFullInfo;
    public static ConditionInfo editConInfo;
    public static ActionInfo tempAction;
    /**
     * True from a scene execution request until its success toast has been shown.
     */
    public static boolean sceneExecuting;

    // Security
    public static SecurityModeType securityModeType;
    /**
     * Kept apart from securityModeType, so an edited mode does not change the stored one until a
     * writer copies it over; both start null.
     */
    public static SecurityModeType editSecurityModeType;
    public static SecurityModeInfo securityModeInfo;
    public static ArrayList<SecurityDevInfo> securityDevInfoList;
    public static ArrayList<ActionInfo> securityActions;
    /**
     * One list per mode named in the field, each starting empty so it can be filled directly.
     */
    public static ArrayList<SecurityDevInfo> homeSecurityModeDevInfoList = new ArrayList<>();
    public static ArrayList<SecurityDevInfo> leaveSecurityModeDevInfoList = new ArrayList<>();
    public static ArrayList<SecurityDevInfo> nightSecurityModeDevInfoList = new ArrayList<>();
    public static ArrayList<AutoRuleInfo> autoRuleInfoList;
    public static AutoRuleInfo editRuleInfo;

    /**
     * True once an alarm dialog screen has been opened, so the next one first tells it to finish.
     */
    public static boolean mDialogActivity;
}
