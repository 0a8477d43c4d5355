/*
 * Builds the lists of switch roads a user can pick for a multi-control light group, either as one
 * flat list or grouped by room. Each slave device whose slave type is a feedback switch, outlet or
 * IO module is expanded by getAllInfo into one entry per road (one to four), and all entries of a
 * device share one LightCtrlInfo. Roads already used by any group in
 * GlobalVars.lightMutiCtrlInfoList are then marked isAdd. In edit mode, the roads of
 * GlobalVars.editLightMultCtrlInfo are marked chosen and un-marked as added. The room-grouped
 * variant drops the isAdd roads and any room left empty, while the flat one keeps them flagged.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.been.MutiCtrlDeviceAllInfo;
import com.sylarex.smartPartner.been.MutiCtrlRoomDevnfo;
import com.gl.DeviceInfo;
import com.gl.LightCtrlInfo;
import com.gl.LightMultCtrlInfo;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stateless helpers. Every method reads the current home, the room handle and the group lists from
 * GlobalVars, so GlobalVars.currentHome must be non-null before calling.
 */
public class MutiCtrlUtils {

    /**
     * Returns one entry per road across every device of the current home, in device order, with
     * room names filled in and isAdd and isChoose set. Entries already used by other groups stay
     * in the list with isAdd true rather than being removed. When isEdit is true,
     * GlobalVars.editLightMultCtrlInfo must be non-null, since its mLightCtrls is read directly.
     */
    public static List<MutiCtrlDeviceAllInfo> getFb1List(Context context, boolean isEdit) {
        List<MutiCtrlDeviceAllInfo> mutiCtrlDeviceAllInfos = new ArrayList<>();
        List<DeviceInfo> devList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (final DeviceInfo device : devList) {
            switch (device.mMainType) {
                case SLAVE:
                    // One LightCtrlInfo with all four road flags false is made per device and
                    // shared by every road entry of that device. A flag set through one entry's
                    // ctrlInfo is therefore seen by its sibling roads.
                    LightCtrlInfo lightCtrlInfo = new LightCtrlInfo(device.mMd5, device.mSubId, false, false, false, false);
                    // The slave type decides how many entries the device yields: one, two, three
                    // or four, with road indexes from 0 up to the count minus one. Types not
                    // listed here, and non-slave devices, yield nothing.
                    switch (GlobalVars.soLib.roomHandle.getSlaveType(device.mSubType)) {
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FEEDBACK_OUTLET:
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                            MutiCtrlDeviceAllInfo fb1Info = getAllInfo(context, device, R.drawable.ic_about_us, 0, true);
                            fb1Info.ctrlInfo = lightCtrlInfo;
                            mutiCtrlDeviceAllInfos.add(fb1Info);
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                            for (int i = 0; i < 2; i++) {
                                MutiCtrlDeviceAllInfo fb1Info2 = getAllInfo(context, device, R.drawable.ic_about_us, i, true);
                                fb1Info2.ctrlInfo = lightCtrlInfo;
                                mutiCtrlDeviceAllInfos.add(fb1Info2);
                            }
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                            for (int i = 0; i < 3; i++) {
                                MutiCtrlDeviceAllInfo fb1Info3 = getAllInfo(context, device, R.drawable.ic_about_us, i, true);
                                fb1Info3.ctrlInfo = lightCtrlInfo;
                                mutiCtrlDeviceAllInfos.add(fb1Info3);
                            }
                            break;
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                            for (int i = 0; i < 4; i++) {
                                MutiCtrlDeviceAllInfo fb1Info4 = getAllInfo(context, device, R.drawable.ic_about_us, i, true);
                                fb1Info4.ctrlInfo = lightCtrlInfo;
                                mutiCtrlDeviceAllInfos.add(fb1Info4);
                            }
                            break;
                        default:
                            break;
                    }
                    // Room names are resolved after each slave device once the list has entries,
                    // and each pass relabels every entry collected so far. Each entry ends with
                    // the name of the first room whose id equals its device's mRoomId.
                    if (mutiCtrlDeviceAllInfos.size() > 0) {
                        List<RoomInfo> roomlist = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
                        // A default room with id 0 is put at the front, so devices whose mRoomId
                        // is 0 get the localized default-room name. An entry with no matching room
                        // keeps whatever room value it already had.
                        RoomInfo roomInfo = new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomlist.add(0, roomInfo);
                        for (MutiCtrlDeviceAllInfo mutiCtrl : mutiCtrlDeviceAllInfos) {
                            for (RoomInfo room : roomlist) {
                                if (mutiCtrl.dev.mRoomId == room.mRoomId) {
                                    mutiCtrl.room = room.mName;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        //标记已经添加控制的
        for (MutiCtrlDeviceAllInfo mutiCtrl : mutiCtrlDeviceAllInfos) {
            for (LightMultCtrlInfo multCtrl : GlobalVars.lightMutiCtrlInfoList) {
                for (LightCtrlInfo lightCtrl : multCtrl.mLightCtrls) {
                    // A stored road matches an entry when subId and md5 both match and the flag
                    // for the entry's road is set: mACtrl for road 0, mBCtrl for 1, mCCtrl for 2,
                    // mDCtrl for 3. For example, a group holding a two-road switch with only
                    // mBCtrl true marks road index 1 of that switch as added and leaves road 0
                    // alone. Matches only ever set isAdd to true, so one match in any group is
                    // enough.
                    if (mutiCtrl.dev.mSubId == lightCtrl.mSubId && TextUtils.equals(mutiCtrl.dev.mMd5, lightCtrl.mMd5)) {
                        if (lightCtrl.mACtrl && mutiCtrl.fb1Road == 0) {
                            mutiCtrl.isAdd = true;
                        } else if (lightCtrl.mBCtrl && mutiCtrl.fb1Road == 1) {
                            mutiCtrl.isAdd = true;
                        } else if (lightCtrl.mCCtrl && mutiCtrl.fb1Road == 2) {
                            mutiCtrl.isAdd = true;
                        } else if (lightCtrl.mDCtrl && mutiCtrl.fb1Road == 3) {
                            mutiCtrl.isAdd = true;
                        }
                    }
                }
            }
        }
        // Runs after the isAdd pass, so a road found both in a stored group and in the edited
        // group ends as chosen with isAdd false. The matching flag is also set on the shared
        // ctrlInfo, so after the loop that LightCtrlInfo holds every chosen road of the device.
        if (isEdit) {
            List<LightCtrlInfo> ctrl = GlobalVars.editLightMultCtrlInfo.mLightCtrls;
            for (MutiCtrlDeviceAllInfo mutiCtrl : mutiCtrlDeviceAllInfos) {
                for (LightCtrlInfo lightCtrl : ctrl) {
                    if (mutiCtrl.dev.mSubId == lightCtrl.mSubId && TextUtils.equals(mutiCtrl.dev.mMd5, lightCtrl.mMd5)) {
                        if (lightCtrl.mACtrl && mutiCtrl.fb1Road == 0) {
                            mutiCtrl.isChoose = true;
                            mutiCtrl.isAdd = false;
                            mutiCtrl.ctrlInfo.mACtrl = true;
                        } else if (lightCtrl.mBCtrl && mutiCtrl.fb1Road == 1) {
                            mutiCtrl.isChoose = true;
                            mutiCtrl.isAdd = false;
                            mutiCtrl.ctrlInfo.mBCtrl = true;
                        } else if (lightCtrl.mCCtrl && mutiCtrl.fb1Road == 2) {
                            mutiCtrl.isChoose = true;
                            mutiCtrl.isAdd = false;
                            mutiCtrl.ctrlInfo.mCCtrl = true;
                        } else if (lightCtrl.mDCtrl && mutiCtrl.fb1Road == 3) {
                            mutiCtrl.isChoose = true;
                            mutiCtrl.isAdd = false;
                            mutiCtrl.ctrlInfo.mDCtrl = true;
                        }
                    }
                }
            }
        }
        return mutiCtrlDeviceAllInfos;
    }

    /**
     * Returns the rooms of the current home that still have free roads, each with its road entries
     * in device order. Unlike getFb1List, roads used by other groups are filtered out, except
     * those in the edited group when isEdit is true. Returns an empty list when
     * DeviceUtils.getAllRooms gives null or no rooms.
     */
    public static List<MutiCtrlRoomDevnfo> getAllRoomFb1List(Context context, boolean isEdit) {
        List<MutiCtrlRoomDevnfo> mutiCtrlRoomDevnfos = new ArrayList<>();
        // mutis holds every candidate road per room before filtering. mutiCtrlRoomDevnfos receives
        // only the rooms left with at least one free road.
        List<MutiCtrlRoomDevnfo> mutis = new ArrayList<>();
        List<RoomInfo> roomlist = DeviceUtils.getAllRooms(context, GlobalVars.currentHome.mHomeId);
        if (roomlist != null && !roomlist.isEmpty()) {
            for (RoomInfo room : roomlist) {
                List<DeviceInfo> devList = GlobalVars.soLib.roomHandle.getDeviceListByRoom(GlobalVars.currentHome.mHomeId, room.mRoomId);
                // Rooms with no devices are skipped, and a room is kept only if at least one of
                // its devices yields a road.
                if (devList != null && !devList.isEmpty()) {
                    MutiCtrlRoomDevnfo multiCtrl = new MutiCtrlRoomDevnfo();
                    multiCtrl.roomInfo = room;
                    for (final DeviceInfo device : devList) {
                        switch (device.mMainType) {
                            case SLAVE:
                                LightCtrlInfo lightCtrlInfo = new LightCtrlInfo(device.mMd5, device.mSubId, false, false, false, false);
                                // The cases match getFb1List except that FEEDBACK_OUTLET is not
                                // listed here, so outlets fall to default and produce no entry in
                                // this view.
                                switch (GlobalVars.soLib.roomHandle.getSlaveType(device.mSubType)) {
                                    case FB1_1:
                                    case FB1_NEUTRAL_1:
                                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                        MutiCtrlDeviceAllInfo fb1Info = getAllInfo(context, device, R.drawable.ic_about_us, 0, true);
                                        fb1Info.ctrlInfo = lightCtrlInfo;
                                        // The room name comes straight from the room being walked,
                                        // so no separate room lookup pass is needed here.
                                        fb1Info.room = room.mName;
                                        multiCtrl.mutiCtrlDeviceAllInfos.add(fb1Info);
                                        break;
                                    case FB1_2:
                                    case FB1_NEUTRAL_2:
                                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                        for (int i = 0; i < 2; i++) {
                                            MutiCtrlDeviceAllInfo fb1Info2 = getAllInfo(context, device, R.drawable.ic_about_us, i, true);
                                            fb1Info2.ctrlInfo = lightCtrlInfo;
                                            fb1Info2.room = room.mName;
                                            multiCtrl.mutiCtrlDeviceAllInfos.add(fb1Info2);
                                        }
                                        break;
                                    case FB1_3:
                                    case FB1_NEUTRAL_3:
                                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                        for (int i = 0; i < 3; i++) {
                                            MutiCtrlDeviceAllInfo fb1Info3 = getAllInfo(context, device, R.drawable.ic_about_us, i, true);
                                            fb1Info3.ctrlInfo = lightCtrlInfo;
                                            fb1Info3.room = room.mName;
                                            multiCtrl.mutiCtrlDeviceAllInfos.add(fb1Info3);
                                        }
                                        break;
                                    // These types expand to four roads, as in getFb1List.
                                    case IO_MODULA:
                                    case IO_MODULA_NEUTRAL:
                                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                                        for (int i = 0; i < 4; i++) {
                                            MutiCtrlDeviceAllInfo fb1Info4 = getAllInfo(context, device, R.drawable.ic_about_us, i, true);
                                            fb1Info4.ctrlInfo = lightCtrlInfo;
                                            fb1Info4.room = room.mName;
                                            multiCtrl.mutiCtrlDeviceAllInfos.add(fb1Info4);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    if (multiCtrl.mutiCtrlDeviceAllInfos.size() > 0) {
                        mutis.add(multiCtrl);
                    }
                }
            }
        }

        //去除已经添加控制的
        for (MutiCtrlRoomDevnfo mutiCtrlRoom : mutis) {
            for (MutiCtrlDeviceAllInfo mutiCtrl : mutiCtrlRoom.mutiCtrlDeviceAllInfos) {
                for (LightMultCtrlInfo multCtrl : GlobalVars.lightMutiCtrlInfoList) {
                    for (LightCtrlInfo lightCtrl : multCtrl.mLightCtrls) {
                        // This uses the same road-flag match as getFb1List, but here isAdd decides
                        // which entries the final pass removes.
                        if (mutiCtrl.dev.mSubId == lightCtrl.mSubId && TextUtils.equals(mutiCtrl.dev.mMd5, lightCtrl.mMd5)) {
                            if (lightCtrl.mACtrl && mutiCtrl.fb1Road == 0) {
                                mutiCtrl.isAdd = true;
                            } else if (lightCtrl.mBCtrl && mutiCtrl.fb1Road == 1) {
                                mutiCtrl.isAdd = true;
                            } else if (lightCtrl.mCCtrl && mutiCtrl.fb1Road == 2) {
                                mutiCtrl.isAdd = true;
                            } else if (lightCtrl.mDCtrl && mutiCtrl.fb1Road == 3) {
                                mutiCtrl.isAdd = true;
                            }
                        }
                    }
                }
            }
        }

        // Must run before the filtering pass below, because clearing isAdd for roads of the edited
        // group is what keeps them in the result.
        if (isEdit) {
            List<LightCtrlInfo> ctrl = GlobalVars.editLightMultCtrlInfo.mLightCtrls;
            for (MutiCtrlRoomDevnfo mutiCtrlRooms : mutis) {
                for (MutiCtrlDeviceAllInfo mutiCtrl : mutiCtrlRooms.mutiCtrlDeviceAllInfos) {
                    for (LightCtrlInfo lightCtrl : ctrl) {
                        if (mutiCtrl.dev.mSubId == lightCtrl.mSubId && TextUtils.equals(mutiCtrl.dev.mMd5, lightCtrl.mMd5)) {
                            if (lightCtrl.mACtrl && mutiCtrl.fb1Road == 0) {
                                mutiCtrl.isChoose = true;
                                mutiCtrl.isAdd = false;
                                mutiCtrl.ctrlInfo.mACtrl = true;
                            } else if (lightCtrl.mBCtrl && mutiCtrl.fb1Road == 1) {
                                mutiCtrl.isChoose = true;
                                mutiCtrl.isAdd = false;
                                mutiCtrl.ctrlInfo.mBCtrl = true;
                            } else if (lightCtrl.mCCtrl && mutiCtrl.fb1Road == 2) {
                                mutiCtrl.isChoose = true;
                                mutiCtrl.isAdd = false;
                                mutiCtrl.ctrlInfo.mCCtrl = true;
                            } else if (lightCtrl.mDCtrl && mutiCtrl.fb1Road == 3) {
                                mutiCtrl.isChoose = true;
                                mutiCtrl.isAdd = false;
                                mutiCtrl.ctrlInfo.mDCtrl = true;
                            }
                        }
                    }
                }
            }
        }


        // Each kept room gets a new MutiCtrlRoomDevnfo that reuses the same RoomInfo and entry
        // objects. For example, a room with a three-road switch whose road A is in another group
        // keeps roads B and C; if all three roads are taken, the room is left out.
        for (MutiCtrlRoomDevnfo mutiCtrlRoom : mutis) {
            MutiCtrlRoomDevnfo roomInfo = new MutiCtrlRoomDevnfo();
            roomInfo.roomInfo = mutiCtrlRoom.roomInfo;
            for (MutiCtrlDeviceAllInfo mutiCtrl : mutiCtrlRoom.mutiCtrlDeviceAllInfos) {
                if (!mutiCtrl.isAdd) {
                    roomInfo.mutiCtrlDeviceAllInfos.add(mutiCtrl);
                }
            }
            if (roomInfo.mutiCtrlDeviceAllInfos.size() > 0) {
                mutiCtrlRoomDevnfos.add(roomInfo);
            }
        }
        return mutiCtrlRoomDevnfos;
    }


    /**
     * Creates one road entry for a device, where fb1Road is the zero-based road index. Every
     * caller here passes isFb1 true, so a road name is always looked up. The note name is fetched
     * by 1-based switch number, fb1Road + 1.
     */
    private static MutiCtrlDeviceAllInfo getAllInfo(Context context, DeviceInfo dev, int drawable, int fb1Road, boolean isFb1) {
        MutiCtrlDeviceAllInfo mutiCtrlDeviceAllInfo = new MutiCtrlDeviceAllInfo();
        mutiCtrlDeviceAllInfo.dev = dev;
        mutiCtrlDeviceAllInfo.drawable = drawable;
        mutiCtrlDeviceAllInfo.fb1Road = fb1Road;
        mutiCtrlDeviceAllInfo.isFb1 = isFb1;
        if (isFb1) {
            String note = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, dev.mDeviceId, fb1Road + 1);
            if (TextUtils.isEmpty(note)) {
                // With no stored note, the name is the default label plus a letter counted from
                // 'A'. Road 0 gives A, and road 3 gives D (65 + 3 = 68, 'D').
                mutiCtrlDeviceAllInfo.roadName = context.getResources().getString(R.string.text_fb_name_def) + (char) (65 + fb1Road);
            } else {
                mutiCtrlDeviceAllInfo.roadName = note;
            }
        }
        return mutiCtrlDeviceAllInfo;
    }
}
