/*
 * Numeric keypad sheet that collects a door-lock code and, depending on ctrType, either unlocks
 * the door (1) or verifies the app password (2). The one-argument constructor stores the mode in
 * the fragment arguments, and onStart re-reads it, so a sheet recreated through the no-argument
 * constructor keeps its mode. The digit and delete buttons edit the EditText at its cursor through
 * setEditText, with the system keyboard suppressed. Confirm sends the text to the SDK. Results
 * come back as broadcasts: success closes the sheet, a missing password prompts the user to set
 * one, and a failure shows a toast while the sheet stays open for another try.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.DoorLockMemeberListAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.view.SelectorImageView;
import com.yiyun.tz.R;

import java.lang.reflect.Method;
import java.util.Objects;

public class DoorLockV2PinBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {


    /**
     * 1 sends an unlock request on confirm and 2 verifies the app password. Any other value falls
     * into the verify branch and skips the length check.
     */
    private byte ctrType;
    private EditText textPass;

    /**
     * Used by the system when the sheet is restored; ctrType comes back from the arguments.
     */
    public DoorLockV2PinBottomSheetDialogFragment() {
    }

    /**
     * ctrType is also kept in the arguments, so the sheet restored after rotation keeps its mode.
     */
    public DoorLockV2PinBottomSheetDialogFragment(byte ctrType) {
        this.ctrType = ctrType;
        Bundle args = new Bundle();
        args.putByte("ctrType", ctrType);
        setArguments(args);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceStateCtrlFail");
        filter.addAction("deviceStateCtrlError");
        filter.addAction("deviceStateCtrlNoSet");//用户没设置密码
        filter.addAction("deviceDoorLockAppPwdVerOk");//app密码验证通过
        filter.addAction("deviceDoorLockAppPwdVerNoSet");//app密码未设置
        filter.addAction("deviceDoorLockAppPwdVerFail");
        filter.addAction("deviceDoorLockAppPwdVerError");
        setBroadcastRegister(filter);
        if (getArguments() != null) {
            // The stored argument wins; the current field value serves only as the default when
            // the key is absent.
            ctrType = getArguments().getByte("ctrType", ctrType);
        }

        SelectorImageView num1 = (SelectorImageView) subContentView.findViewById(R.id.num1);
        SelectorImageView num2 = (SelectorImageView) subContentView.findViewById(R.id.num2);
        SelectorImageView num3 = (SelectorImageView) subContentView.findViewById(R.id.num3);
        SelectorImageView num4 = (SelectorImageView) subContentView.findViewById(R.id.num4);
        SelectorImageView num5 = (SelectorImageView) subContentView.findViewById(R.id.num5);
        SelectorImageView num6 = (SelectorImageView) subContentView.findViewById(R.id.num6);
        SelectorImageView num7 = (SelectorImageView) subContentView.findViewById(R.id.num7);
        SelectorImageView num8 = (SelectorImageView) subContentView.findViewById(R.id.num8);
        SelectorImageView num9 = (SelectorImageView) subContentView.findViewById(R.id.num9);
        SelectorImageView num0 = (SelectorImageView) subContentView.findViewById(R.id.num0);
        TextView btnBack = (TextView) subContentView.findViewById(R.id.btn_back);
        TextView btnConfirm = (TextView) subContentView.findViewById(R.id.btn_confirm);
        TextView btnDelete = (TextView) subContentView.findViewById(R.id.btn_delete);
        textPass = (EditText) subContentView.findViewById(R.id.text_password);
        // In verify mode the tip shows the title, a line break and a note, with everything after
        // the title drawn in red.
        if (ctrType == 2) {
            TextView textTip = subContentView.findViewById(R.id.text_tip);
            String tipTitle = Objects.requireNonNull(getContext()).getString(R.string.text_door_password);
            String tipText = tipTitle + "\n" + getContext().getString(R.string.text_no_pass_tip);
            SpannableString spannableString = new SpannableString(tipText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            // The span starts at the title's length, which is the index of the line break. For
            // example, title "AB" and note "xyz" give "AB\nxyz" of length 6, and range [2, 6)
            // turns red.
            spannableString.setSpan(colorSpan, tipTitle.length(), tipText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Objects.requireNonNull(textTip).setText(spannableString);
        }
        try {
            // Calling setShowSoftInputOnFocus(false) through reflection stops the system keyboard
            // from opening when the field gains focus, so input comes only from the on-screen
            // keypad. If the lookup or the call throws, the stack trace is printed and the field
            // keeps its default keyboard behaviour.
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(textPass, new Object[]{Boolean.FALSE});
        } catch (Exception e) {
            e.printStackTrace();
        }
        Objects.requireNonNull(num1).setOnClickListener(this);
        Objects.requireNonNull(num2).setOnClickListener(this);
        Objects.requireNonNull(num3).setOnClickListener(this);
        Objects.requireNonNull(num4).setOnClickListener(this);
        Objects.requireNonNull(num5).setOnClickListener(this);
        Objects.requireNonNull(num6).setOnClickListener(this);
        Objects.requireNonNull(num7).setOnClickListener(this);
        Objects.requireNonNull(num8).setOnClickListener(this);
        Objects.requireNonNull(num9).setOnClickListener(this);
        Objects.requireNonNull(num0).setOnClickListener(this);
        Objects.requireNonNull(btnBack).setOnClickListener(this);
        Objects.requireNonNull(btnConfirm).setOnClickListener(this);
        Objects.requireNonNull(btnDelete).setOnClickListener(this);
        setDetailButtonVisibility(View.INVISIBLE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.num0:
                setEditText(false, 0);
                break;
            case R.id.num1:
                setEditText(false, 1);
                break;
            case R.id.num2:
                setEditText(false, 2);
                break;
            case R.id.num3:
                setEditText(false, 3);
                break;
            case R.id.num4:
                setEditText(false, 4);
                break;
            case R.id.num5:
                setEditText(false, 5);
                break;
            case R.id.num6:
                setEditText(false, 6);
                break;
            case R.id.num7:
                setEditText(false, 7);
                break;
            case R.id.num8:
                setEditText(false, 8);
                break;
            case R.id.num9:
                setEditText(false, 9);
                break;
            case R.id.btn_back:
                dismiss();
                break;
            case R.id.btn_delete:
                setEditText(true, 0);
                break;
            case R.id.btn_confirm:
                String text = textPass.getText().toString();
                // Only unlock codes are length-checked. Codes of 4 to 8 digits pass, so "123" or
                // "123456789" get a toast and nothing is sent. Verify mode sends whatever was
                // typed, even an empty string.
                if (ctrType == 1 && (text.length() < 4 || text.length() > 8)) {
                    ToastUtils.show(getContext(), R.string.text_door_password);
                    return;
                }
                // The field is not cleared after sending, so a rejected code can be corrected with
                // delete and confirmed again.
                if (ctrType == 1) {
                    GlobalVars.soLib.slaveControl.thinkerCtrlDoorLockReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, text);
                } else {
                    GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockAppPwdVer(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, text);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Edits at the cursor rather than at the end. With "1234" and the cursor after "2", digit 9
     * gives "12934" and delete gives "134".
     */
    private void setEditText(boolean delete, int number) {
        Editable inputText = textPass.getText();
        int index = textPass.getSelectionStart();
        if (delete) {//删除光标前的一个字符
            if (inputText != null && inputText.length() > 0) {
                // With the cursor at 0 there is nothing before it, so delete does nothing.
                if (index > 0) {//0为起点
                    inputText.delete(index - 1, index);
                }
            }
        } else {
            inputText.insert(index, Integer.toString(number));
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Unlock and verify replies are paired, so each outcome is handled the same way in both
        // modes. Every outcome dismisses the loading HUD, whichever screen showed it.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "deviceStateCtrlOk":
            case "deviceDoorLockAppPwdVerOk"://app密码验证通过
                SimpleHUD.dismiss();
                // Success closes the sheet. After a verification, the door lock sheet, which also
                // listens for VerOk, opens the member list.
                dismiss();
                break;
            case "deviceStateCtrlNoSet"://用户没设置密码
            case "deviceDoorLockAppPwdVerNoSet"://app密码未设置
                SimpleHUD.dismiss();
                showNoPasswordSetDialog();
                break;
            case "deviceStateCtrlFail":
            case "deviceDoorLockAppPwdVerFail":
                SimpleHUD.dismiss();
                // Fail and Error show different toasts, and both leave the sheet open with the
                // typed text.
                ToastUtils.show(getContext(), R.string.text_pass_var_error);
                break;
            case "deviceStateCtrlError":
            case "deviceDoorLockAppPwdVerError"://密码错误
                SimpleHUD.dismiss();
                ToastUtils.show(getContext(), R.string.text_wrong_password);
                break;
        }
    }

    private void showNoPasswordSetDialog() {
        boolean isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
        // Admins can jump to the member list, which also closes this sheet. Other users only get a
        // message asking the admin to set a password.
        if (isAdmin) {
            final String showMessage = Objects.requireNonNull(getContext()).getString(R.string.text_please_set_doorlock_psw_first);
            DialogUtils.showDialog(getContext(), showMessage, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    startDoorLockMemberAty();
                    dismiss();
                }
            }, null, true, R.string.text_go_setting, R.string.text_cancel);
        } else {
            final String showMessage = Objects.requireNonNull(getContext()).getString(R.string.text_please_ask_admin_set_doorlock_psw_first);
            DialogUtils.showDialog(getContext(), showMessage, DialogType.Common, new OnDialogBtnClickListenerImp() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }

    private void startDoorLockMemberAty() {
        Intent intent = new Intent(getContext(), DoorLockMemeberListAty.class);
        // Fixed at 0, the app-password tab. Unlike the door lock sheet's version, this method
        // takes no tab argument.
        intent.putExtra("passType", 0);
        Objects.requireNonNull(getContext()).startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_door_lock_v2_pin;
    }


}
