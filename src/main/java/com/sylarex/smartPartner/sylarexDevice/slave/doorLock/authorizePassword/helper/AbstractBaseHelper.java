/*
 * Shared base for the door-lock password setup screens. The constructor looks up the tip text,
 * password field, remark/name field and show-password toggle from the hosting activity's layout,
 * so that layout must contain all four ids. It also registers itself as the toggle's listener,
 * which switches the password between masked and plain text. The time, click and view-click
 * callbacks are empty here, so each subclass overrides only the ones it needs.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.helper;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.interfaces.BaseSetPassHelper;
import com.yiyun.tz.R;

public abstract class AbstractBaseHelper implements BaseSetPassHelper, CompoundButton.OnCheckedChangeListener{

    protected BaseActivity context;
    protected TextView textTip;
    protected EditText textPass, textName;
    protected ToggleButton toggleButton;


    public AbstractBaseHelper(BaseActivity context){
        this.context = context;
        textTip = (TextView) context.findViewById(R.id.text_tip);
        textPass = (EditText) context.findViewById(R.id.psw);
        textName = (EditText) context.findViewById(R.id.text_remarks);
        toggleButton = (ToggleButton) context.findViewById(R.id.togglePwd);
        toggleButton.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            textPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            textPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Swapping the transformation method can move the cursor, so it is put back after the last
        // character.
        textPass.setSelection(textPass.getText().length());
    }

    @Override
    public void setValidTimeData(int beginTime, int endTime, byte week) {

    }

    @Override
    public void setClickListener(View.OnClickListener listener) {

    }

    @Override
    public void onViewClick(View view, String pwd, int homeId) {

    }

}
