/*
 * Builds infrared code bytes for database-backed remotes (TV, set-top box, IPTV and air
 * conditioner) and hands them to the GlobalVars.soLib control handles. For a key, IRLibDBManager
 * maps the key index through one of its P38, P64, P12, P3000 or P15000 tables to a row in a
 * per-remote database read by IRLibRCDBManager. codeTranslate then merges that row's
 * comma-separated hex data into a format template to produce bytes. Remotes with a file id of
 * 10000 or more get their codes from LibRcRemoteCtrlHelper callbacks instead. Missing
 * air-conditioner files are fetched with DownLoadAirCodeUtils, and the code is built once the
 * download's onSuccess runs. getID ranks library match entries against a captured code.
 */
package com.sylarex.smartPartner.utils.rc;

import android.content.Context;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.been.FormatsTableData;
import com.sylarex.smartPartner.been.GLRSendCode;
import com.sylarex.smartPartner.been.IntelligentMatchBeen;
import com.sylarex.smartPartner.been.ModelTableData;
import com.sylarex.smartPartner.been.RCTemplate;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.GetAirIrDataCallBack;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.AcPanelStateInfo;
import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

import java.io.File;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;

import struct.JavaStruct;
import struct.StructException;

public class LibRcCodeUtil {

    private static final String TAG = "LibRcCodeUtil";
    /**
     * Mode values 0 to 4. getP14RealIndex switches on the same numbering, and the air index
     * formulas multiply the mode by 300 or 1500. sendAcPanelCtrl only produces 1 (cold) or 4
     * (heat).
     */
    public static final int AC_MODE_AUTO = 0;
    public static final int AC_MODE_COLD = 1;
    public static final int AC_MODE_DRY = 2;
    public static final int AC_MODE_WIND = 3;
    public static final int AC_MODE_HEAT = 4;

    /**
     * Wind speed values 0 to 3. The 3000 and 15000 index formulas in getAirRealCode multiply speed
     * by 5 and 25 respectively.
     */
    public static final int AC_WIND_SPEED_AUTO = 0;
    public static final int AC_WIND_SPEED_1 = 1;
    public static final int AC_WIND_SPEED_2 = 2;
    public static final int AC_WIND_SPEED_3 = 3;

    /**
     * Wind direction values 0 to 4. getP14RealIndex only tells 0 apart from any other value.
     */
    public static final int AC_WIND_DIR_AUTO = 0;
    public static final int AC_WIND_DIR_1 = 1;
    public static final int AC_WIND_DIR_2 = 2;
    public static final int AC_WIND_DIR_3 = 3;
    public static final int AC_WIND_DIR_4 = 4;

    /**
     * realCode 获得真实红外码值
     *
     * @param index  group
     */
    public static byte[] getTVSTBLibRealCode(Context context, int rcIndex, int index, DatabaseType rctype) {
        // The file name is built from the device type and rcIndex and resolved under the app's
        // database directory. A missing file makes the method return null without touching either
        // database manager.
        StringBuilder sBuilder = new StringBuilder();
        switch (rctype) {
            case TV:
                sBuilder.append("");
                break;
            case STB:
                sBuilder.append("");
                break;
            case IPTV:
                sBuilder.append("");
                break;
            default:
                break;
        }
        String path = sBuilder.append(String.format(Locale.ENGLISH, "", rcIndex))
                .append("").toString();
        Log.e(TAG, " fileName:" + path);
        File file = context.getDatabasePath(path);

        if (file.exists()) {
            byte[] bs = new byte[0];
            IRLibDBManager mIRLibDBManager = new IRLibDBManager(context);
            IRLibRCDBManager rcLibDBManange = new IRLibRCDBManager(context, path);
            String ruleData = "";
            int leaCodeIndex = 0;
            // Each type has its own lookup table. Those tables return 1-based positions, and
            // subtracting one gives the row index that getIRLibKeyCode expects. For any type other
            // than TV, STB or IPTV, leaCodeIndex stays 0.
            switch (rctype) {
                case TV:
                    leaCodeIndex = mIRLibDBManager.getP38Index(index);
                    leaCodeIndex = leaCodeIndex - 1;
                    break;
                case STB:
                    leaCodeIndex = mIRLibDBManager.getP64Index(index);
                    leaCodeIndex = leaCodeIndex - 1;
                    break;
                case IPTV:
                    leaCodeIndex = mIRLibDBManager.getP12Index(index);
                    leaCodeIndex = leaCodeIndex - 1;
                    break;
                default:
                    break;
            }
            ruleData = rcLibDBManange.getIRLibKeyCode(leaCodeIndex);
            Log.e(TAG, "getTVSTBLibRealCode:  ruleData = " + ruleData);
            // The model row for this file supplies m_format_id. The matching formats row supplies
            // format_string, which becomes the byte template, and crv3, which holds the copy rules
            // passed to codeTranslate.
            ModelTableData modelTableData = mIRLibDBManager.getTableDataByFile(rcIndex, rctype.ordinal());
            FormatsTableData formatsData = mIRLibDBManager.getFormatString(modelTableData.m_format_id, rctype.ordinal());
            // crv3 is checked here because codeTranslate calls equals and split on its rule
            // argument.
            if (formatsData.crv3 == null) {
                return null;
            }
            bs = LibRcCodeUtil.codeTranslate(formatsData.format_string, ruleData, formatsData.crv3);
            return bs;
        }
        return null;
    }

    /**
     * Tv box 码值处理
     */
    private static byte[] codeTranslate(String modual, String ruleData, String rule) {
        // modual is a comma-separated hex template, ruleData holds comma-separated hex values from
        // the key row, and rule describes where those values go. The result always has one byte
        // per parsed value, each value read in base 16.
        Log.e(TAG, "codeTranslate: modual = " + modual + " ; ruleData = " + ruleData + "  ; rule = " + rule);
        String[] moduals = modual.split(",");
        Log.e(TAG, "codeTranslate: moduals.length = " + moduals.length);
        // The rule "0-0|" means ruleData already holds the whole code. Each entry is parsed
        // directly, so "FF,01" gives the bytes 0xFF and 0x01, and the template is ignored.
        if (rule.equals("0-0|") && ruleData != null) {
            String[] ruleDatas = ruleData.split(",");
            byte[] data = new byte[ruleDatas.length];
            for (int i = 0; i < data.length; i++) {
                // 16进制码值转byte 例如："FF"--> 255
                data[i] = (byte) Integer.parseInt(ruleDatas[i], 16);
            }
            return data;
        }
        // In every other case the output length equals the template length, whatever the length of
        // ruleData.
        byte[] data = new byte[moduals.length];
        String[] rules = rule.split("\\|");
        if (rules.length <= 0) {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(moduals[i], 16);
            }
            return data;
        }
        int spos = 0;
        // rule is a list of "start-length" pairs separated by '|'. For each pair, length entries
        // of ruleData are copied into the template starting at position start. The source position
        // is spos, the running total of lengths already copied. Example: template "26,00,00", rule
        // "1-2|" and data "AB,CD" gives start 1 and end 3. The two entries are copied into
        // positions 1 and 2, producing "26,AB,CD", which becomes the bytes 0x26, 0xAB and 0xCD.
        for (String ruleStr : rules) {
            String[] ruleII = ruleStr.split("\\-");
            // A pair without a '-' returns at once. Template parsing happens only after the loop,
            // so the returned array is still all zeros at this point.
            if (ruleII.length < 2) {
                return data;
            }
            // With null ruleData no copy happens, and the unchanged template is what gets parsed
            // below.
            if (ruleData != null) {
                String[] ruleDatas = ruleData.split(",");
                int start = Integer.parseInt(ruleII[0]);
                int end = Integer.parseInt(ruleII[1]) + start;
                if (end - start >= 0) {
                    System.arraycopy(ruleDatas, spos + start - start, moduals, start, end - start);
                }
                spos += end - start;
            }
        }
        // This runs after all pairs are applied, so any template entry not overwritten keeps its
        // template value.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(moduals[i], 16);
        }
        Log.e(TAG, "codeTranslate: data = " + byte2hex(data));
        return data;
    }

    /**
     * Each byte is masked with 0xFF and padded to two lowercase hex digits, with a space before
     * each one. For example, {0x0A, (byte) 0xFF} gives " 0a ff". Callers strip the spaces and
     * uppercase the result to get "0AFF".
     */
    private static String byte2hex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        String tmp;
        for (byte b : buffer) {
            tmp = Integer.toHexString(b & 0XFF);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            sb.append(" ").append(tmp);
        }
        return sb.toString();
    }

    /**
     * Wraps raw code bytes in a GLRSendCode addressed to devId with passwd 0 and the CARRIER_38
     * ordinal, then packs it big-endian with JavaStruct. studyType is 0x00 only when type is
     * exactly "slave" and 0xF0 otherwise, including for null. If packing throws StructException,
     * the stack trace is printed and null is returned.
     */
    public static byte[] sendTestIrCode(byte[] data, byte devId, String type) {
        GLRSendCode sendCode = new GLRSendCode(data);
        sendCode.devId = devId;
        sendCode.passwd = 0;
        if ("slave".equals(type)) {
            sendCode.studyType = (byte) 0x00;
        } else {
            sendCode.studyType = (byte) 0xF0;
        }
        sendCode.setControl(false, (byte) CarrierType.CARRIER_38.ordinal());
        byte[] code = null;
        try {
            code = JavaStruct.pack(sendCode, ByteOrder.BIG_ENDIAN);
        } catch (StructException ex) {
            ex.printStackTrace();
        }
        return code;
    }

    /**
     * Same packing as the byte[] overload, but the code is given as comma-separated hex text
     * ("FF,01" becomes 0xFF, 0x01) and studyType is always 0xF0. A token that is not valid hex
     * throws NumberFormatException.
     */
    public static byte[] sendTestIrCode(String data, byte devId) {
        String[] strs = data.split(",");
        byte[] buff = new byte[strs.length];
        for (int i = 0; i < strs.length; i++) {
            // 16进制码值转byte 例如："FF"--> 255
            buff[i] = (byte) Integer.parseInt(strs[i], 16);
        }
        GLRSendCode sendCode = new GLRSendCode(buff);
        sendCode.devId = devId;
        sendCode.passwd = 0;
        sendCode.studyType = (byte) 0xF0;
        sendCode.setControl(false, (byte) CarrierType.CARRIER_38.ordinal());
        byte[] code = null;
        try {
            code = JavaStruct.pack(sendCode, ByteOrder.BIG_ENDIAN);
        } catch (StructException ex) {
            ex.printStackTrace();
        }
        return code;
    }

    /**
     * 获取真实码值
     *
     * @param type 2 或 3，其余类型文件名为空
     */
    public static byte[] getIRLibRealCode(Context context, RCTemplate irLibList, int index, int type) {
        // Only type 2, which uses the P38 table, and type 3, which uses the P64 table, get a table
        // lookup. Unlike getTVSTBLibRealCode, the template and rules come from the RCTemplate's
        // model and rules fields, not from the formats table. The method returns null when the
        // database file does not exist.
        String path = "";
        if (type == 2) {
            path = "" + String.format(Locale.ENGLISH, "", irLibList.file) + "";
        } else if (type == 3) {
            path = "" + String.format(Locale.ENGLISH, "", irLibList.file) + "";
        }
        File file = context.getDatabasePath(path);
        byte[] bs = null;
        if (file.exists()) {
            IRLibRCDBManager mIRLibRCDBManager = new IRLibRCDBManager(context, path);
            IRLibDBManager mIRLibDBManager = new IRLibDBManager(context);
            String ruleData = "";
            int leaCodeIndex = 0;
            if (type == 2) {
                // The table position is 1-based, so one is subtracted to get the key row index.
                // Other types read row 0.
                leaCodeIndex = mIRLibDBManager.getP38Index(index);
                leaCodeIndex = leaCodeIndex - 1;
            } else if (type == 3) {
                leaCodeIndex = mIRLibDBManager.getP64Index(index);
                leaCodeIndex = leaCodeIndex - 1;
            }
            ruleData = mIRLibRCDBManager.getIRLibKeyCode(leaCodeIndex);
            bs = LibRcCodeUtil.codeTranslate(irLibList.model, ruleData, irLibList.rules);

        }
        return bs;
    }

    /**
     * 智能匹配：按得分排序后取前5个匹配项
     *
     * @param arrayList 待匹配的码值（十进制字符串）
     */
    public static ArrayList<IntelligentMatchBeen> getID(ArrayList<String> arrayList, IRLibDBManager mIrLibDBManager, int keyIndex) {
        int i, j, k, m, n;

        // Each row holds a score and an fid as strings, filled in the same order as beens and
        // sorted below by score.
        String[][] stringArray = new String[500][2];
        ArrayList<IntelligentMatchBeen> beens = mIrLibDBManager.getAllMatchs(keyIndex);
        ArrayList<IntelligentMatchBeen> Result = new ArrayList<IntelligentMatchBeen>();
        final int ENTRY_COUNTS = beens.size();
        for (i = 0; i < beens.size(); i++) {
            int score = 0;
            IntelligentMatchBeen beenTemp = beens.get(i);
            String temp = beenTemp.getMatch();
            // Library match strings are hex, while arrayList holds decimal strings, so every entry
            // is converted to decimal text so that equals and parseInt compare like with like.
            String[] stemp = temp.split(",");
            for (k = 0; k < stemp.length; k++) {
                stemp[k] = Integer.toString(Integer.parseInt(stemp[k], 16));
            }
            // Entries 32 and 33 form a 16-bit value for each code. When both entries match the
            // captured code exactly, the candidate starts with 1600 points; otherwise it starts at
            // 0.
            if (!stemp[32].equals(arrayList.get(32)) || !stemp[33].equals(arrayList.get(33))) {
                score = 0;
            } else {
                score = 1600;
            }
            //头部的匹配
            for (j = 0; j < 15; j++) {
                // Each pair of entries (2j, 2j+1) forms a 16-bit value, 256*high + low, for both
                // codes. For j from 0 to 14 this covers entries 0 to 29. c is a float division, so
                // a zero b gives Infinity or NaN rather than an exception, and the zero checks
                // below decide the outcome first.
                int a = 256 * Integer.parseInt(arrayList.get(2 * j)) + Integer.parseInt(arrayList.get(2 * j + 1));
                int b = 256 * Integer.parseInt(stemp[2 * j]) + Integer.parseInt(stemp[2 * j + 1]);
                float c = ((float) a) / ((float) b);
                // If both values are zero, the candidate gets 100 points and the header comparison
                // ends early. If only one value is zero, that pair is skipped without points.
                if ((a + b) == 0) {
                    score = score + 100;
                    break;
                }
                if (a == 0 || b == 0) {
                    continue;
                }
                // The ratio is folded to at most 1, so the order of a and b does not matter.
                // Example: a = 9000 and b = 8000 give c = 1.125, which folds to 0.889. That is
                // above 0.6, so the candidate gains 50.
                if (c > 1) {
                    c = 1.0f / c;
                }
                if (c > 0.6) {
                    score = score + 50;
                }

            }

            //剩余部分的匹配
            int endFra1 = Integer.parseInt(arrayList.get(32)) * 256 + Integer.parseInt(arrayList.get(33));
            int endFra2 = Integer.parseInt(stemp[32]) * 256 + Integer.parseInt(stemp[33]);
            int EndFra = endFra1;
            if (EndFra > endFra2) {
                EndFra = endFra2;
            }
            // 至少比较一次，m 每次前进一位，n 每次前进两位
            m = 1;
            n = 1;
            // Entries are compared from index 1 upward, with 20 points for a matching high nibble
            // and 20 for a matching low nibble. n grows by two each pass, so about EndFra/2
            // entries are compared, and at least one. For EndFra = 6 the loop runs three times,
            // checking entries 1 to 3. For example, 58 (0x3A) against 59 (0x3B) adds 20 for the
            // high nibble only.
            do {
                if (Integer.parseInt(arrayList.get(m)) / 16 == Integer.parseInt(stemp[m]) / 16) {
                    score = score + 20;
                }
                if (Integer.parseInt(arrayList.get(m)) % 16 == Integer.parseInt(stemp[m]) % 16) {
                    score = score + 20;
                }
                m = m + 1;
                n = n + 2;
            } while (EndFra > n);
            stringArray[i][0] = String.valueOf(score);
            stringArray[i][1] = beenTemp.getFid();
        }
        //冒泡法排序
        for (i = 0; i < ENTRY_COUNTS - 1; i++) {
            for (j = i + 1; j < ENTRY_COUNTS; j++) {
                int a = Integer.parseInt(stringArray[i][0]);
                int b = Integer.parseInt(stringArray[j][0]);
                if (a < b) {
                    String temp = stringArray[i][0];
                    String temp_id = stringArray[i][1];
                    stringArray[i][0] = stringArray[j][0];
                    stringArray[i][1] = stringArray[j][1];
                    stringArray[j][0] = temp;
                    stringArray[j][1] = temp_id;
                }

            }
        }
        // The fid of each of the top five rows is mapped back to the first bean with that fid.
        // Fewer than five entries yield fewer results, and an empty library yields an empty list.
        for (i = 0; i < 5 && i < ENTRY_COUNTS; i++) {
            for (IntelligentMatchBeen temp : beens) {
                if (stringArray[i][1].equals(temp.getFid())) {
                    Result.add(temp);
                    break;
                }
            }
        }

        return Result;
    }

    public static void controlTVSTB(Context context, int ctrKey, DeviceInfo device, String homeId, RcStateInfo stateInfo) {
        Log.e(TAG, "controlTVSTB: stateInfo.mFileId = " + stateInfo.mFileId);
        // Remotes with file ids of 10000 or more get their code through LibRcRemoteCtrlHelper. The
        // send happens only in onSucceeded, and a failure sends nothing.
        if (stateInfo.mFileId >= 10000) {
            LibRcRemoteCtrlHelper mLibRcRemoteCtrlHelper = new LibRcRemoteCtrlHelper(
                    context, ctrKey, device, stateInfo,
                    new LibRcRemoteCtrlHelper.OnCheckTVSTBRealCodeCallBack() {
                        @Override
                        public void onSucceeded(String md5, byte[] irBytes) {
                            GlobalVars.soLib.rcHandle.thinkerCtrlDbIrReq(
                                    homeId,
                                    device.mDeviceId,
                                    irBytes,
                                    (byte) ctrKey);
                        }

                        @Override
                        public void onFailed(String md5) {
                        }
                    });
            mLibRcRemoteCtrlHelper.checkRealCode();
        } else {
            // Here the key is narrowed to a byte before the table lookup, and device.mSubType is
            // used as the DatabaseType ordinal. If the database file is missing, codes is null and
            // is passed to thinkerCtrlDbIrReq as is.
            byte key = (byte) ctrKey;
            byte[] codes = getTVSTBLibRealCode(context, stateInfo.mFileId, key,
                    DatabaseType.values()[device.mSubType]);
            GlobalVars.soLib.rcHandle.thinkerCtrlDbIrReq(
                    homeId,
                    device.mDeviceId,
                    codes,
                    key);
        }
    }

    public static void controlAir(Context context, final RcStateInfo stateInfo, int index, final String RemoteHomeID,
                                  final DeviceInfo device, final int temperature) {
        Log.e(TAG, "controlAir: ");
        // As in controlTVSTB, file ids of 10000 or more use the helper. In every branch the
        // DbAcCtrlInfo is built from stateInfo's power, mode, temperature, speed and direction,
        // and it is sent together with the code bytes.
        if (stateInfo.mFileId >= 10000) {
            LibRcRemoteCtrlHelper mLibRcRemoteCtrlHelper = new LibRcRemoteCtrlHelper(
                    context, index, device, stateInfo,
                    new LibRcRemoteCtrlHelper.OnCheckTVSTBRealCodeCallBack() {
                        @Override
                        public void onSucceeded(String md5, byte[] irBytes) {
                            DbAcCtrlInfo info = new DbAcCtrlInfo(
                                    stateInfo.mAcPowerState, stateInfo.mAcMode, stateInfo.mAcTemperature, stateInfo.mAcSpeed,
                                    stateInfo.mAcDirection);
                            GlobalVars.soLib.rcHandle.thinkerCtrlDbAc1Req(
                                    RemoteHomeID,
                                    device.mDeviceId,
                                    irBytes,
                                    info);
                        }

                        @Override
                        public void onFailed(String md5) {
                        }
                    });
            mLibRcRemoteCtrlHelper.checkRealCode();
        } else {
            String path = String.format(Locale.ENGLISH, "", stateInfo.mFileId);
            Log.e(TAG, "controlAir: fileName = " + path);
            // When the local database for this file id exists, the code is built and sent right
            // away on the caller's thread.
            File file = context.getDatabasePath(path);
            if (file.exists()) {
                Log.e(TAG, "controlAir: 11");
                DbAcCtrlInfo info = new DbAcCtrlInfo(
                        stateInfo.mAcPowerState, stateInfo.mAcMode, stateInfo.mAcTemperature, stateInfo.mAcSpeed,
                        stateInfo.mAcDirection);
                byte[] codes = getAirRealCode(context, stateInfo, index, temperature);
                GlobalVars.soLib.rcHandle.thinkerCtrlDbAc1Req(
                        RemoteHomeID,
                        device.mDeviceId,
                        codes,
                        info);
            } else {
                Log.e(TAG, "controlAir: 22");
                // Otherwise the file is downloaded by its file id, and the same build-and-send
                // happens in onSuccess. No send happens unless the download succeeds.
                DownLoadAirCodeUtils downLoadAirCodeUtils = new DownLoadAirCodeUtils(context,
                        new DownLoadAirCodeUtils.OnCodeFileDownLoadOk() {
                            @Override
                            public void onSuccess() {
                                DbAcCtrlInfo info = new DbAcCtrlInfo(
                                        stateInfo.mAcPowerState, stateInfo.mAcMode, stateInfo
                                        .mAcTemperature, stateInfo.mAcSpeed,
                                        stateInfo.mAcDirection);
                                byte[] codes = LibRcCodeUtil.getAirRealCode(context, stateInfo, index, temperature);
                                GlobalVars.soLib.rcHandle.thinkerCtrlDbAc1Req(
                                        RemoteHomeID,
                                        device.mDeviceId,
                                        codes,
                                        info);
                            }
                        });
                downLoadAirCodeUtils.downAirCodeThread(stateInfo.mFileId);
            }
        }
    }

    private static byte[] getAirRealCode(Context context, RcStateInfo stateInfo, int index, int windAndTemp) {
        // The model row's m_key_sequence chooses how the air-conditioner state becomes a row
        // index. Any value other than 3000, 15000 or 14 leaves squencyIndex at -1. Unlike the TV
        // path, no one is subtracted from the table result here.
        String path = String.format(Locale.ENGLISH, "", stateInfo.mFileId);
        Log.e(TAG, "getIRLibRealCode: stateInfo.mFileId = " + stateInfo.mFileId);
        IRLibDBManager mIRLibDBManager = new IRLibDBManager(context);
        ModelTableData modelTableData = mIRLibDBManager.getTableDataByFile(stateInfo.mFileId, 1);
        int squencyIndex = -1;
        int index2 = -1;
        if (modelTableData.m_key_sequence == 3000) {
            // For the 3000 table: power*1500 + mode*300 + (temperature-16)*20 + speed*5 +
            // direction + 1. Example: power 0, mode 1, temperature 26, speed 2 and direction 0
            // give 300 + 200 + 10 + 1 = 511. The extra index argument is not used here.
            index2 = (stateInfo.mAcPowerState * 1500) + (stateInfo.mAcMode * 300)
                    + ((stateInfo.mAcTemperature - 16) * 20) + (stateInfo.mAcSpeed * 5)
                    + (stateInfo.mAcDirection) +
                    1;
            squencyIndex = mIRLibDBManager.getP3000Index(index2);
        } else if (modelTableData.m_key_sequence == 15000) {
            // For the 15000 table the same state is scaled five times wider, with index as the
            // finest step. Example: power 0, mode 1, temperature 26, speed 2, direction 0 and
            // index 0 give 1500 + 1000 + 50 + 1 = 2551.
            index2 = (stateInfo.mAcPowerState * 7500) + (stateInfo.mAcMode * 1500)
                    + ((stateInfo.mAcTemperature - 16) * 100) + (stateInfo.mAcSpeed * 25)
                    + (stateInfo.mAcDirection * 5) + index +
                    1;
            squencyIndex = mIRLibDBManager.getP15000Index(index2);
        } else if (modelTableData.m_key_sequence == 14) {
            // Only this case uses windAndTemp, which comes from controlAir's temperature argument
            // or the panel's up argument.
            squencyIndex = getP14RealIndex(stateInfo, index, windAndTemp);
        }
        Log.e("getIRLibRealCode", " squency:" + modelTableData.m_key_sequence + " 计算index = " + index2 + "读取realIndex:" + squencyIndex + "" + stateInfo.mFileId);
        IRLibRCDBManager irlibinter = new IRLibRCDBManager(context, path);
        String ruleData = irlibinter.getIRLibKeyCode(squencyIndex);
        Log.e("getIRLibRealCode", "getAirRealCode: ruleData = " + ruleData);
        // The formats table is queried with type 1 for air conditioners, matching the type passed
        // to getTableDataByFile above.
        FormatsTableData formatsData = mIRLibDBManager.getFormatString(modelTableData.m_format_id, 1);
        Log.e("getIRLibRealCode", " format_id:" + modelTableData.m_format_id + " formatsData.format_string:" + formatsData.format_string
                + " formatsData.crv3:" + formatsData.crv3);
        byte[] codedatas = LibRcCodeUtil.codeTranslate(formatsData.format_string, ruleData, formatsData.crv3);
        Log.e("getIRLibRealCode", "" + byte2hex(codedatas));
        return codedatas;
    }

    public static void sendAcPanelCtrl(Context context, AcPanelStateInfo acPanelStateInfo, SlaveStateInfo slaveState,
                                       int ctrKey, int up) {
        // A slave with file id 0 sends only the panel state, with an empty IR string, and skips
        // the code lookup entirely. Every branch sends through GlobalVars.currentHome and
        // GlobalVars.editHost, so both must be set before calling.
        if (slaveState.mFileId == 0) {
            GlobalVars.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId, acPanelStateInfo, "");
        } else {
            // The panel state is turned into an RcStateInfo. mPower false becomes power state 1
            // and true becomes 0. Mode 0 becomes 1 (AC_MODE_COLD) and any other mode becomes 4
            // (AC_MODE_HEAT). Direction is fixed at 0, and the carrier is always CARRIER_38.
            RcStateInfo acState = new RcStateInfo(slaveState.mHostDeviceId, slaveState.mOnline, 0, slaveState.mFileId,
                    CarrierType.CARRIER_38, !acPanelStateInfo.mPower ? 1 : 0, acPanelStateInfo.mMode == 0 ? 1 : 4,
                    acPanelStateInfo.mTemperature, acPanelStateInfo.mSpeed, 0, slaveState.mACMD5);
            if (acState.mFileId >= 10000) {
                // A loading HUD is shown, and it is dismissed in both onSucceeded and onFailed.
                // The DeviceInfo passed to the helper is built locally with the AC database type
                // and the slave's AC MD5.
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                DeviceInfo acDevice = new DeviceInfo(0, "", DeviceMainType.DATABASE, acState.mSocketMD5,
                        DatabaseType.AC.ordinal(), 0, "", "", "", 0, 0, false);
                LibRcRemoteCtrlHelper mLibRcRemoteCtrlHelper = new LibRcRemoteCtrlHelper(
                        context, ctrKey, acDevice, acState,
                        new LibRcRemoteCtrlHelper.OnCheckTVSTBRealCodeCallBack() {
                            @Override
                            public void onSucceeded(String irData, byte[] irBytes) {
                                SimpleHUD.dismiss();
                                GlobalVars.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalVars.currentHome.mHomeId,
                                        GlobalVars.editHost.mDeviceId, acPanelStateInfo, irData);
                            }

                            @Override
                            public void onFailed(String md5) {
                                SimpleHUD.dismiss();
                            }
                        });
                mLibRcRemoteCtrlHelper.checkRealCode();
            } else {
                String path = String.format(Locale.ENGLISH, "", slaveState.mFileId);
                Log.e(TAG, "getAirIrData: getIRLibKeyCode  fileName  = " + path);
                File file = context.getDatabasePath(path);
                Log.e(TAG, "getAirIrData: getIRLibKeyCode  irLibFile.exists()  = " + file.exists());
                if (!file.exists()) {
                    DownLoadAirCodeUtils downLoadAirCodeUtils = new DownLoadAirCodeUtils(context,
                            new DownLoadAirCodeUtils.OnCodeFileDownLoadOk() {
                                @Override
                                public void onSuccess() {
                                    // The code bytes become uppercase hex with no spaces, the same
                                    // text the existing-file branch below produces.
                                    String irData = LibRcCodeUtil.byte2hex(LibRcCodeUtil.getAirRealCode(context, acState,
                                            ctrKey, up)).replace(" ", "").toUpperCase();
                                    GlobalVars.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalVars.currentHome.mHomeId,
                                            GlobalVars.editHost.mDeviceId, acPanelStateInfo, irData);
                                }
                            });
                    downLoadAirCodeUtils.downAirCodeThread(slaveState.mFileId);
                } else {
                    String irData = byte2hex(getAirRealCode(context, acState, ctrKey, up)).replace(" ", "").toUpperCase();
                    GlobalVars.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, acPanelStateInfo, irData);
                }
            }
        }
    }

    public static void getAirIrData(Context context, RcStateInfo acState, int ctrKey, int up,
                                    GetAirIrDataCallBack callBack) {
        // The callback receives the code as uppercase hex with no spaces. When the file already
        // exists, the callback runs synchronously before this method returns. Otherwise it runs
        // only after a successful download.
        String path = String.format(Locale.ENGLISH, "", acState.mFileId);
        Log.e(TAG, "getAirIrData: getIRLibKeyCode  fileName  = " + path);
        File file = context.getDatabasePath(path);
        if (!file.exists()) {
            DownLoadAirCodeUtils downLoadAirCodeUtils = new DownLoadAirCodeUtils(context,
                    new DownLoadAirCodeUtils.OnCodeFileDownLoadOk() {
                        @Override
                        public void onSuccess() {
                            String irData = LibRcCodeUtil.byte2hex(LibRcCodeUtil.getAirRealCode(context, acState, ctrKey, up))
                                    .replace(" ", "").toUpperCase();
                            callBack.onSucceeded(irData);
                        }
                    });
            downLoadAirCodeUtils.downAirCodeThread(acState.mFileId);
        } else {
            callBack.onSucceeded(byte2hex(getAirRealCode(context, acState, ctrKey, up)).replace(" ", "").toUpperCase());
        }
    }

    public static String getTVSTBLibIrData(Context context, int rcIndex, int index, DatabaseType rctype) {
        // Same lookup as getTVSTBLibRealCode, but the result is returned as uppercase hex text. It
        // is an empty string when the database file does not exist and null when crv3 is null.
        StringBuilder sBuilder = new StringBuilder();
        switch (rctype) {
            case TV:
                sBuilder.append("");
                break;
            case STB:
                sBuilder.append("");
                break;
            case IPTV:
                sBuilder.append("");
                break;
            default:
                break;
        }
        String path = sBuilder.append(String.format(Locale.ENGLISH, "", rcIndex))
                .append("").toString();
        Log.e("", " fileName:" + path);
        File file = context.getDatabasePath(path);
        String irData = "";
        if (file.exists()) {
            IRLibDBManager mIRLibDBManager = new IRLibDBManager(context);
            IRLibRCDBManager rcLibDBManange = new IRLibRCDBManager(context, path);
            int leaCodeIndex = 0;
            // Table positions are 1-based, so one is subtracted to get the row index. Any type
            // other than TV, STB or IPTV reads row 0.
            switch (rctype) {
                case TV:
                    leaCodeIndex = mIRLibDBManager.getP38Index(index);
                    leaCodeIndex = leaCodeIndex - 1;
                    break;
                case STB:
                    leaCodeIndex = mIRLibDBManager.getP64Index(index);
                    leaCodeIndex = leaCodeIndex - 1;
                    break;
                case IPTV:
                    leaCodeIndex = mIRLibDBManager.getP12Index(index);
                    leaCodeIndex = leaCodeIndex - 1;
                    break;
                default:
                    break;
            }
            String ruleData = rcLibDBManange.getIRLibKeyCode(leaCodeIndex);
            Log.e(TAG, "getTVSTBLibRealCode:  ruleData = " + ruleData);
            ModelTableData modelTableData = mIRLibDBManager.getTableDataByFile(rcIndex, rctype.ordinal());
            FormatsTableData formatsData = mIRLibDBManager.getFormatString(modelTableData.m_format_id, rctype.ordinal());
            if (formatsData.crv3 == null) {
                return null;
            }
            irData = byte2hex(LibRcCodeUtil.codeTranslate(formatsData.format_string, ruleData, formatsData.crv3))
                    .replace(" ", "").toUpperCase();
            Log.e(TAG, "getTVSTBLibIrData:  irdata = " + irData + " ; formatsData.format_string = "
                    + formatsData.format_string);
        }
        return irData;
    }

    private static int getP14RealIndex(RcStateInfo stateInfo, int index, int windAndTemp) {
        char[] p14tableData = {};

        // Maps the key index and the current state to a position from 0 to 13. Index 0 maps to 0.
        // Index 1 maps to 1 + mode for modes 0 to 4. Index 2 maps to 6 when windAndTemp is
        // positive and 7 otherwise. Index 3 maps to 8 + power state for states 0 to 3. Index 4
        // maps to 12 for direction 0 and 13 otherwise.
        int position = -1;
        switch (index) {
            case 0:
                position = 0;
                break;
            case 1:
                switch (stateInfo.mAcMode) {
                    case 0:
                        position = 1;
                        break;
                    case 1:
                        position = 2;
                        break;
                    case 2:
                        position = 3;
                        break;
                    case 3:
                        position = 4;
                        break;
                    case 4:
                        position = 5;
                        break;
                }
                break;
            case 2:
                if (windAndTemp > 0) {
                    position = 6;
                } else {
                    position = 7;
                }
                break;
            case 3:
                switch (stateInfo.mAcPowerState) {
                    case 0:
                        position = 8;
                        break;
                    case 1:
                        position = 9;
                        break;
                    case 2:
                        position = 10;
                        break;
                    case 3:
                        position = 11;
                        break;
                }
                break;
            case 4:
                if (stateInfo.mAcDirection == 0) {
                    position = 12;
                } else {
                    position = 13;
                }
                break;
        }
        // The char stored at that position is widened to int and returned as the row index for
        // getIRLibKeyCode.
        return p14tableData[position];
    }
}
