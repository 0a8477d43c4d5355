/*
 * Decides whether a remote key press sends a stored code or learns a new one, then runs that flow
 * for the host device set by setHost. judgeToLearnOrControl either sends the stored key or calls
 * startLearnAction. startLearnAction checks the RC state and then, for a SMART_PI host, asks for
 * confirmation or starts learning at once; for other hosts it offers learning or generating an RF
 * code. Learning enters study mode and shows a progress dialog. The activity must then pass the
 * study result to handleStudyCompleted, which saves the code with thinkerKeySetReq, and pass the
 * save's success to keySetOkDeal. The fields keyType, stateInfo, isFirstAdd and isLearnInThisPage
 * carry state between these calls.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.smartPartner.widget.progress.ProgressTool;
import com.sylarex.smartPartner.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.CodeCreateType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

import static com.gl.KeyType.*;

/**
 * 遥控按钮学习相关功能
 */
public class KeyStudyUtils {
    private final String TAG = "KeyStudyUtils";
    private FragmentActivity context;
    private ProgressTool progressTool;
    private Handler handler;
    /**
     * Ordinal of the key being learned or created. It is set when the flow starts and read later
     * to build KeyInfo, whose key id is this value plus one.
     */
    private int keyType;
    private RcStateInfo stateInfo;
    /**
     * Set to 1 for an RF315 code and to 2 for the other generated codes, and passed into KeyInfo.
     */
    private int studyType;
    /**
     * One timeout shared by code creation and study completion. It is posted for 3000 ms and
     * removed only in keySetOkDeal.
     */
    private TimeOutRunnable runnable;
    /**
     * True only while a study started here is waiting, so results meant for other screens are
     * ignored.
     */
    private boolean isLearnInThisPage;
    private DeviceInfo studyHost;
    /**
     * When true, even stored keys are relearned, and SMART_PI hosts skip the confirmation dialog.
     */
    private boolean isEdit;
    private String[] names;
    private List<String> dialogItem;
    //是否是新增按键
    private boolean isFirstAdd;

    public KeyStudyUtils(FragmentActivity context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Defaults to the same name array the adapter uses, indexed by KeyType ordinal. setNames
        // can replace it.
        names = context.getResources().getStringArray(R.array.text_custom_key_name);
    }

    public void setHost(DeviceInfo device) {
        studyHost = device;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    /**
     * 判断执行 遥控按钮点击还是 开启学习，并完成相应操作
     *
     * @param infoList     按钮存储列表链表
     * @param keyType      按键类型
     * @param onlyGetIsNeedLearn
     * @return If you need to learn false, otherwise true
     */
    public boolean judgeToLearnOrControl(final List<KeyInfo> infoList, final KeyType keyType, boolean onlyGetIsNeedLearn) {
        // A position of -1 means the key has no stored code yet.
        int position = getStudyCodePosition(infoList, keyType);
        final boolean isFirst = position == -1;
        Log.e(TAG, " isEdit:" + isEdit + " isFirst:" + isFirst);
        // The learn path returns false. A stored key returns true whether or not it is sent.
        if (isEdit || isFirst) {
            startLearnAction(keyType, isFirst);
            return false;
        } else {
            if (!onlyGetIsNeedLearn) {
                // Sends the stored key id, narrowed to a byte, to studyHost in the current home.
                GlobalVars.soLib.rcHandle.thinkerCtrlRcReq(GlobalVars.currentHome.mHomeId,
                        studyHost.mDeviceId, (byte) (infoList.get(position).mKeyId));
            }
            return true;
        }
    }

    /**
     * Stored key ids are the ordinal plus one, so id 1 maps to values()[0]. The first matching
     * entry wins, and -1 is returned when none match.
     */
    private int getStudyCodePosition(final List<KeyInfo> infoList, final KeyType keyType) {
        for (int i = 0; i < infoList.size(); i++) {
            if (values()[infoList.get(i).mKeyId - 1] == keyType) {
                return i;
            }
        }
        return -1;
    }

    // 开始学习
    private void startLearnAction(KeyType keyType, boolean isFirst) {
        this.isFirstAdd = isFirst;
        this.keyType = keyType.ordinal();
        // Reads the RC state for studyHost. An offline remote stops the flow with a toast.
        stateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId
                , studyHost.mDeviceId);
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(context, R.string.text_offline_can_not_learn);
            return;
        }

        // Learning is done by the state's host device, which may differ from studyHost.
        DeviceInfo studyDevice = DeviceUtils.getHostById(stateInfo.mHostDeviceId);
        if (studyDevice.mMainType == DeviceMainType.SYLAREX
                && DeviceUtils.glDevType(studyDevice.mSubType) == GlDevType.SMART_PI) {
            Log.e(TAG, " isEdit::::" + isEdit);
            if (isEdit) {
                startToLearn(studyDevice);
            } else {
                showLearnCodeDialog(studyDevice);
            }
        } else {
            showLearnDialog(keyType, studyDevice);
        }
    }

    // 显示学习对话框
    private void showLearnDialog(final KeyType keyType, final DeviceInfo device) {
        dialogItem = new ArrayList<>();
        dialogItem.add(context.getResources().getString(R.string.text_learn));
        dialogItem.add(context.getResources().getString(R.string.text_create_code));
        this.keyType = keyType.ordinal();
        DialogUtils.showItemDialog(context, dialogItem, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 starts learning and position 1 opens the code-generation list. Any
                // other position does nothing.
                switch (position) {
                    case 0:
                        startToLearn(device);
                        break;
                    case 1:
                        showCreatCodeDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //显示需要学习二次确认对话框
    private void showLearnCodeDialog(final DeviceInfo device) {
        DialogUtils.showDialog(context, R.string.text_key_not_learn_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                super.onClick(dialog, index);
                startToLearn(device);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }


    private void startToLearn(DeviceInfo device) {
        // Reads the state again because a dialog may have been shown since startLearnAction.
        stateInfo = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId,
                studyHost.mDeviceId);
        switch (stateInfo.mOnline) {
            case OFFLINE:
                ToastUtils.show(context, R.string.text_offline_can_not_learn);
                break;
            default:
                if (stateInfo != null) {
                    Log.e(TAG, " name:" + device.mName + " id:" + device.mDeviceId + " stateId:" + stateInfo.mHostDeviceId);
                    // Set before study mode is entered, so that handleStudyCompleted will accept
                    // the result.
                    isLearnInThisPage = true;
                    showStudyDialog(device);
                    GlobalVars.soLib.thinkerHandle.thinkerEnterStudy(GlobalVars.currentHome.mHomeId,
                            stateInfo.mHostDeviceId);
                }
                break;
        }
    }

    /**
     * Item positions map to codes: 0 is RF315, 1 is RF433, and 2 is the third type. The generated
     * code is saved straight away with INSERT, and no learning takes place.
     */
    private void showCreatCodeDialog() {
        dialogItem = new ArrayList<>();
        dialogItem.add(context.getResources().getString(R.string.rf315_text));
        dialogItem.add(context.getResources().getString(R.string.rf433_text));
        dialogItem.add(context.getResources().getString(R.string.createcode_liwo_text));
        new CustomItemDialog.Builder().create(context,
                new CommonAdapter<String>(context, R.layout.home_edit_list_item,
                        dialogItem) {
                    @Override
                    public void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.item_name, item);
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.text_adding), false);
                        // 设置失败超时请求
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(context);
                        }
                        // If keySetOkDeal does not remove this within 3000 ms, the TimeOutRunnable
                        // runs.
                        handler.postDelayed(runnable, 3000);
                        String code;
                        switch (position) {
                            case 0:
                                studyType = 1;
                                code = GlobalVars.soLib.rcHandle.createCode(CodeCreateType.RF315M);
                                break;
                            case 1:
                                studyType = 2;
                                code = GlobalVars.soLib.rcHandle.createCode(CodeCreateType.RF433M);
                                break;
                            default:
                                studyType = 2;
                                code = GlobalVars.soLib.rcHandle.createCode(CodeCreateType.LIVO);
                                break;
                        }


                        // The key id is the ordinal plus one. For example, CTL_SWITCH with ordinal
                        // 0 is stored as id 1, which getStudyCodePosition maps back to
                        // values()[0].
                        KeyInfo keyInfo = new KeyInfo(keyType + 1, studyType,
                                keyType, values()[keyType],
                                names[keyType]);
                        GlobalVars.soLib.rcHandle.thinkerKeySetReq(GlobalVars.currentHome.mHomeId,
                                studyHost.mDeviceId, ActionFullType.INSERT, keyInfo, code);
                    }
                })
                .show();
    }

    private void showStudyDialog(final DeviceInfo device) {
        // The progress tool is built and configured only once, then reused for later studies.
        if (progressTool == null) {
            progressTool = new ProgressTool(context);
            ProgressToolOption toolOption = new ProgressToolOption();
            toolOption.longTimeout = 1600;   //completed
            toolOption.shortTimeout = 1000;   //err
            toolOption.waittingTimeout = 0; //start: wait forever
            toolOption.showImage = true;
            progressTool.setOption(toolOption);
        }
        String desc;
        // The tip text depends on whether the learning device is a SMART_PI.
        if (device != null && device.mMainType == DeviceMainType.SYLAREX
                && DeviceUtils.glDevType(device.mSubType) == GlDevType.SMART_PI) {
            // 智能派里的按钮
            desc = String.format(context.getResources().getString(R.string.study_by_smart_pi_tip),
                    device.mName);
        } else {
            desc = String.format(context.getResources().getString(R.string.study_by_thinker_tip),
                    device.mName);
        }
        progressTool.showDialog(desc, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears isLearnInThisPage so a late result is ignored, tells the host
                // to stop study, and closes the dialog through showSuccess.
                if (stateInfo != null) {
                    isLearnInThisPage = false;
                    GlobalVars.soLib.thinkerHandle.thinkerCancelStudy(GlobalVars.currentHome.mHomeId, stateInfo.mHostDeviceId);
                }
                progressTool.showSuccess();

            }
        }, null, true);
    }

    /**
     * Called after a key save succeeds. It hides the loading HUD and removes the pending timeout
     * so the timeout does not fire afterwards.
     */
    public void keySetOkDeal() {
        Log.e(TAG, "keySetOkDeal: ");
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        ToastUtils.show(context, R.string.text_operate_success);
    }


    /**
     * 处理学习完成后返回的信息
     * @param intent
     */
    public void handleStudyCompleted(Intent intent) {
        Log.e(TAG, " isLearnInThisPage:" + isLearnInThisPage);
        // Skips results when no study was started from this page.
        if (!isLearnInThisPage) {
            return;
        }
        // Cleared before processing, so a repeated result is handled only once.
        isLearnInThisPage = false;

        // The HUD and the 3000 ms timeout are set before studyState is checked.
        SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.text_adding), false);
        // 设置失败超时请求
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        handler.postDelayed(runnable, 3000);
        Bundle bundle = intent.getExtras();
        int studyState = bundle.getInt("studyState");
        // State 0 carries studyType and studyData, which are saved. States 1 and 2 only close the
        // waiting dialog.
        switch (studyState) {
            case 0:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                int studyType = bundle.getInt("studyType");
                String data = bundle.getString("studyData");
                Log.e(TAG, "onMyReceive:  " + "学习遥控的图片 =  " + values()[keyType].name());
                if (isEdit) {
                    // In edit mode, a key that had no stored code is inserted and a stored one is
                    // updated. Outside edit mode only unstored keys reach learning, so INSERT is
                    // always used.
                    ActionFullType type = (isFirstAdd) ? ActionFullType.INSERT : ActionFullType.UPDATE;
                    Log.e(TAG, "onMyReceive: KeyType.values()[keyType].name() = "
                            + " " + values()[keyType].name() + " fullType:" + type);
                    KeyInfo keyInfo = new KeyInfo(keyType + 1, studyType,
                            keyType, values()[keyType], names[keyType]);
                    GlobalVars.soLib.rcHandle.thinkerKeySetReq(GlobalVars.currentHome.mHomeId, studyHost.mDeviceId,
                            type, keyInfo, data);
                } else {
                    KeyInfo keyInfo = new KeyInfo(keyType + 1, studyType,
                            keyType, values()[keyType], names[keyType]);
                    GlobalVars.soLib.rcHandle.thinkerKeySetReq(GlobalVars.currentHome.mHomeId, studyHost.mDeviceId,
                            ActionFullType.INSERT, keyInfo, data);
                }
                break;
            case 1:
            case 2:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测是否已经学习了所有数字按键
     * @param infoList
     * @return true : 所有数字按键学习完成   false : 还有数字按键没学习
     */
    public boolean hasLearnAllNumKeys(List<KeyInfo> infoList){
        // Ordinals of the ten digit keys CTL_0 to CTL_9.
        int[] channelNumBtn = new int[]{
                CTL_0.ordinal(),
                CTL_1.ordinal(),
                CTL_2.ordinal(),
                CTL_3.ordinal(),
                CTL_4.ordinal(),
                CTL_5.ordinal(),
                CTL_6.ordinal(),
                CTL_7.ordinal(),
                CTL_8.ordinal(),
                CTL_9.ordinal()};
        // Maps each digit ordinal to whether it was found, starting from false for all.
        SparseBooleanArray hasLearn = new SparseBooleanArray();
        for (int i = 0;i < channelNumBtn.length; i++){
            hasLearn.put(channelNumBtn[i], false);
        }
        for (KeyInfo keyInfo : infoList){
            for (int j = 0; j < channelNumBtn.length; j++){
                // Matches on the key's mIcon ordinal rather than on mKeyId.
                if (keyInfo.mIcon.ordinal() == channelNumBtn[j]) {
                    Log.e(TAG, "hasLearnAllNumKeys: info.mIcon = " + keyInfo.mIcon +
                            " ; channelNumBtn[i] = " + channelNumBtn[j]);
                    hasLearn.put(channelNumBtn[j], true);
                }
            }
        }
        // Returns false if any digit is missing, so an empty list gives false.
        for (int i = 0;i < channelNumBtn.length; i++){
            if (!hasLearn.get(channelNumBtn[i])){
                return false;
            }
        }
        return true;
    }
}
