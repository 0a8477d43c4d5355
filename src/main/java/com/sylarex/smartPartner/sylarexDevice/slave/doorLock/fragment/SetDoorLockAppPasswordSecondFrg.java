/*
 * Second page of the app-password pager, where a numeric door password of 4 to 8 digits is entered
 * and sent to the device. The next button is enabled only while the field holds at least four
 * characters. Its click sends the entry as an insert when passId is 0 and as an update otherwise,
 * using the shared SDK handle, current home and edited host. A toggle switches the field between
 * masked and plain digits.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.fragment;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.interfaceimp.TextWatcherImp;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.yiyun.tz.R;

public class SetDoorLockAppPasswordSecondFrg extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private Button btnNext;
    private ToggleButton toggleButton;
    private EditText textPass;
    private CommonViewPager viewPager;
    private String account;
    private String passWord;
    private int passId;

    public SetDoorLockAppPasswordSecondFrg() {
    }

    /**
     * passWord is replaced by the typed text on each click, while account and passId go into the
     * request unchanged.
     */
    public SetDoorLockAppPasswordSecondFrg(String account, String passWord, int passId) {
        this.account = account;
        this.passWord = passWord;
        this.passId = passId;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_set_doorlock_psw, null);
    }

    @Override
    protected void initFindViewById(View view) {
        btnNext = (Button) view.findViewById(R.id.next);
        toggleButton = (ToggleButton) view.findViewById(R.id.togglePwd);
        textPass = (EditText) view.findViewById(R.id.psw);
        toggleButton.setVisibility(View.VISIBLE);
        textPass.setHint(R.string.text_door_password);

        // The length filter caps input at eight characters, and the number-password input type
        // brings up a digit keyboard with masked text.
        InputFilter[] filters = {new InputFilter.LengthFilter(8)};
        textPass.setFilters(filters);
        textPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        textPass.addTextChangedListener(new TextWatcherImp() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At least four characters enable the button. For example, "123" keeps it disabled
                // and "1234" enables it.
                if (s.length() >= 4) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });
        this.toggleButton.setOnCheckedChangeListener(this);
        btnNext.setOnClickListener(this);
        // Starts disabled because the watcher only runs once the text changes.
        btnNext.setEnabled(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        this.passWord = textPass.getText().toString();
        // Checked again here so that a click cannot send fewer than four digits even if the button
        // state is out of step.
        if (this.passWord.length() < 4) {
            return;
        }
        SimpleHUD.showLoadingMessage(mActivity, getString(R.string.text_saving), true);
        Log.e("SetDoorLockAppPassword", "passId:" + passId);
        DoorLockAppPassword data = new DoorLockAppPassword(passId, account, passWord);
        // passId 0 means no stored password yet, so the action is INSERT. For example, passId 5
        // sends UPDATE for that id.
        ActionFullType type = (passId == 0) ? ActionFullType.INSERT : ActionFullType.UPDATE;
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, type, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            textPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            textPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        textPass.setSelection(textPass.getText().length());
    }
}
