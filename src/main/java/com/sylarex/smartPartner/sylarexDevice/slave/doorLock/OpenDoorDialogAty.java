/*
 * Shows a dialog-style activity with an on-screen digit keypad that collects a numeric door-lock
 * password. The password is sent either as a direct door-control request or as an app-password
 * verification, chosen by the ctrType extra. onCreate registers for the reply broadcasts and then
 * builds the view. onClick edits the field through setEditText or submits it, and the reply
 * arrives later in onMyReceive. That handler closes on success, toasts on failure or error, and
 * when no password is set shows a dialog that can lead the home admin to the door-lock member
 * list.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

import java.lang.reflect.Method;
import java.util.Objects;

//弹出手动输入数字密码开门，开门成功后关闭
public class OpenDoorDialogAty extends BaseActivity {
    private final static String TAG = "OpenDoorDialogAty";
    private TextView btnConfirm;
    private EditText textPass;
    //num 为(0~9)控件对象
    private ImageView num1, num2, num3, num4, num5, num6, num7, num8, num9, num0, backBtn;
    private TextView btnBackSpace;
    /**
     * Selects the confirm path: 1, which is also the default when the extra is absent, sends a
     * door-control request after a 4 to 8 digit length check. Any other value sends an
     * app-password verification, and 2 also shows the red tip text.
     */
    private byte ctrType;
    private TextView textTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);//点外部不消失
        setContentView(R.layout.door_lock_open_dialog_layout);

        // Both reply families are registered because which one arrives depends on ctrType: control
        // replies start with deviceStateCtrl and verification replies start with
        // deviceDoorLockAppPwdVer.
        IntentFilter filter = new IntentFilter();
        // /门锁控制反馈
        filter.addAction("deviceStateCtrlOk");//”+mDevType+“成功
        filter.addAction("deviceStateCtrlFail");//”+mDevType+“失败
        filter.addAction("deviceStateCtrlError");//”+mDevType+“指令错误

        filter.addAction("deviceStateCtrlNoSet");//门锁密码未设置

        filter.addAction("deviceDoorLockAppPwdVerOk");//app开门密码验证成功
        filter.addAction("deviceDoorLockAppPwdVerNoSet");//app开门密码验证未设
        filter.addAction("deviceDoorLockAppPwdVerFail");//app开门密码验证失败
        filter.addAction("deviceDoorLockAppPwdVerError");//app开门密码验证错误
        setBroadcastRegister(filter);

        // Read before initView, because initView uses it to decide whether to build the tip.
        ctrType = getIntent().getByteExtra("ctrType", (byte) 1);

        initView();
    }

    @Override
    public void initView() {
        //获取view控件对象
        num1 = (ImageView) findViewById(R.id.num1);
        num2 = (ImageView) findViewById(R.id.num2);
        num3 = (ImageView) findViewById(R.id.num3);
        num4 = (ImageView) findViewById(R.id.num4);
        num5 = (ImageView) findViewById(R.id.num5);
        num6 = (ImageView) findViewById(R.id.num6);
        num7 = (ImageView) findViewById(R.id.num7);
        num8 = (ImageView) findViewById(R.id.num8);
        num9 = (ImageView) findViewById(R.id.num9);
        num0 = (ImageView) findViewById(R.id.num0);

        backBtn = (ImageView) findViewById(R.id.btn_back);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnBackSpace = (TextView) findViewById(R.id.btn_delete);
        textPass = (EditText) findViewById(R.id.text_password);
        // Only in ctrType 2 does the tip get a second line. The span starts at the first line's
        // length, so the newline and the whole second line are red; for example, a 10-character
        // first line colors index 10 through the end.
        if (ctrType == 2) {
            textTip = (TextView) findViewById(R.id.text_tip);
            String tipStr1 = getString(R.string.text_door_password);
            String tipStr = tipStr1 + "\n" + getString(R.string.text_no_pass_tip);
            SpannableString ss = new SpannableString(tipStr);
            ss.setSpan(new ForegroundColorSpan(Color.RED), tipStr1.length(), tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textTip.setText(ss);
        }
        // Stops the system keyboard from opening when the field gains focus, so digits come from
        // the on-screen keypad while the cursor stays usable. The method is looked up by
        // reflection, and any failure is only printed, which leaves the default keyboard behavior
        // in place.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
                method.setAccessible(true);
                method.invoke(textPass, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //设置事件
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        num0.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnBackSpace.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Digit keys go through setEditText so each digit lands at the cursor instead of always
        // being appended, and btn_delete reuses it with isDelete true.
        switch (v.getId()) {//数字密码，最多输入4-8位
            case R.id.btn_back:
                OpenDoorDialogAty.this.finish();
                break;
            case R.id.num1://设置密码
                setEditText(false, 1);
                break;
            case R.id.num2://设置密码
                setEditText(false, 2);
                break;
            case R.id.num3://设置密码
                setEditText(false, 3);
                break;
            case R.id.num4://设置密码
                setEditText(false, 4);
                break;
            case R.id.num5://设置密码
                setEditText(false, 5);
                break;
            case R.id.num6://设置密码
                setEditText(false, 6);
                break;
            case R.id.num7://设置密码
                setEditText(false, 7);
                break;
            case R.id.num8://设置密码
                setEditText(false, 8);
                break;
            case R.id.num9://设置密码
                setEditText(false, 9);
                break;
            case R.id.num0://设置密码
                setEditText(false, 0);
                break;
            case R.id.btn_delete:
                setEditText(true, 0);
                break;
            case R.id.btn_confirm:
                String pass = textPass.getText().toString();
                // Only the door-control mode enforces the length rule; for example, "123" is
                // rejected with a toast and nothing is sent.
                if (ctrType == 1) {
                    if (pass.length() < 4 || pass.length() > 8) {
                        ToastUtils.show(context, R.string.text_door_password);
                        return;
                    }
                }
                // Targets the current home and the device held in GlobalVars.editHost. The outcome
                // comes back as a broadcast handled in onMyReceive, not as a return value, so the
                // dialog stays open after sending.
                if (ctrType == 1) {
                    GlobalVars.soLib.slaveControl.thinkerCtrlDoorLockReq(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, pass);
                } else {
                    GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockAppPwdVer(GlobalVars.currentHome.mHomeId,
                            GlobalVars.editHost.mDeviceId, pass);
                }
                break;
        }
    }

    /**
     * 对输入密码进行处理
     */
    private void setEditText(boolean isDelete, int editNum) {
        // Edits the Editable in place at the selection start. For example, with "1234" and the
        // cursor at 2, delete removes the "2" to give "134", while inserting 5 gives "12534".
        Editable editable = textPass.getText();  //获取EditText的文本
        int start = textPass.getSelectionStart();//获取光标所在位置
        if (isDelete) {//若为删除事件则删除光标前一个字符
            // Nothing is deleted when the field is empty or the cursor is at position 0.
            if (editable != null && editable.length() > 0) {
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else {//若为数字密码则添加光标前
            // No maximum is enforced while typing; length is checked only on confirm.
            editable.insert(start, Integer.toString(editNum));
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        // requireNonNull throws if a broadcast has no action. Actions not listed are ignored, and
        // every listed case dismisses the SimpleHUD before acting.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "deviceStateCtrlOk":
            // Success in either mode closes the dialog.
            case "deviceDoorLockAppPwdVerOk":
                SimpleHUD.dismiss();
                OpenDoorDialogAty.this.finish();
                break;
            case "deviceStateCtrlFail":
            case "deviceDoorLockAppPwdVerFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_pass_var_error);
                break;
            case "deviceStateCtrlError":
            case "deviceDoorLockAppPwdVerError":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_wrong_password);
                break;
            case "deviceStateCtrlNoSet":
            // The "not set" reply keeps this activity open and hands the decision to
            // showNoPasswordSetDialog.
            case "deviceDoorLockAppPwdVerNoSet":
                SimpleHUD.dismiss();
                showNoPasswordSetDialog();
                break;
        }
    }


    private void showNoPasswordSetDialog() {
        // The home admin gets a go-setting button that opens the member list with passType 0 and
        // then finishes this activity. Other users get a confirm dialog whose listener overrides
        // nothing, and the keypad stays open.
        if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            String msg = context.getString(R.string.text_please_set_doorlock_psw_first);
            DialogUtils.showDialog(context, msg, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            startDoorlockMemberAty(0);
                            finish();
                        }
                    }, null, true,
                    R.string.text_go_setting, R.string.text_cancel);
        } else {
            String msg = context.getString(R.string.text_please_ask_admin_set_doorlock_psw_first);
            DialogUtils.showDialog(context, msg, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                    }, null, false,
                    R.string.text_confirm, R.string.text_cancel);
        }
    }

    /**
     * 打开门锁成员列表
     *
     * @param passType 密码类型
     */
    private void startDoorlockMemberAty(int passType) {
        // passType travels as an int extra under the key "passType" for the member list to read.
        Intent intent = new Intent(context, DoorLockMemeberListAty.class);
        intent.putExtra("passType", passType);
        startActivity(intent);
    }
}
