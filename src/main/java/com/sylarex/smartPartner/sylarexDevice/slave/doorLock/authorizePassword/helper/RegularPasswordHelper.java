/*
 * Screen helper for a recurring door-lock password with a weekly validity window. addType selects
 * the mode: 0 creates a password with a default window, and any other value edits the one held in
 * GlobalVars.tempPassword and adds a delete button. The hosting screen passes window choices back
 * through setValidTimeData, which shows them and keeps them in fields. Clicks go to onViewClick,
 * which asks for delete confirmation.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.helper;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.handle.SoLibraryInit;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockTempPassword;
import com.yiyun.tz.R;

public class RegularPasswordHelper extends AbstractBaseHelper {

    /**
     * 0 means a new password and any other value means edit mode. The constructor narrows the int
     * argument to a byte.
     */
    private byte addType;
    private LinearLayout llValidTime;
    private TextView validTime;
    private int passWordId;
    private int beginTime, endTime, Week;

    public RegularPasswordHelper(BaseActivity context, int addType) {
        super(context);
        this.addType = (byte) addType;
        this.textTip.setText(R.string.text_limited_pass_tip);
        this.validTime = (TextView) context.findViewById(R.id.text_valid_time);
        llValidTime.setVisibility(View.VISIBLE);
        if (addType == 0) {
            // New entries start with begin 0, end 23 * 60 = 1380 and week mask 0.
            this.setValidTimeData(0, 23 * 60, (byte) 0);
        } else {
            // Edit mode reads the shared GlobalVars.tempPassword, which must already be set,
            // otherwise this throws NullPointerException.
            this.passWordId = GlobalVars.tempPassword.mPasswordId;
            this.textName.setText(GlobalVars.tempPassword.mName);
        }
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // The delete button is shown and wired only in edit mode. The same listener also receives
        // clicks on the validity-time row.
        if (this.addType != 0) {
            Button btnDel = (Button) context.findViewById(R.id.bnt_del);
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(listener);
        }
        llValidTime.setOnClickListener(listener);
    }

    @Override
    public void setTitle(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_accredit_password);
    }

    @Override
    public void saveAuthorizeData(SoLibraryInit soLib, String pwd, int homeId) {
        if (textName.getText().toString().trim().getBytes().length > 24) {
            ToastUtils.show(context, R.string.text_number_limit);
            return;
        }
        if (textPass.getText().toString().length() != 6) {
            ToastUtils.show(context, R.string.text_limit_pass_sex);
            return;
        }
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_saving), true);
        // The mode decides the action: addType 0 inserts, and any other value updates.
        ActionFullType type = (this.addType == 0) ? ActionFullType.INSERT : ActionFullType.UPDATE;
    }

    @Override
    public void setValidTimeData(int beginTime, int endTime, byte week) {
        String format = context.getString(R.string.text_valid_time);
        String formatWeek = TimeUtils.formatWeek(week, context);
        String formatBegin = TimeUtils.formatTime(beginTime);
        String formatLast = TimeUtils.formatTime(endTime);
        // The text has three lines: the label, the formatted week, then begin~end. For example, a
        // new entry shows the window formatted from 0 to 1380.
        this.validTime.setText(format + "\n" + formatWeek + "\n " + formatBegin + "~" + formatLast);

        this.beginTime = beginTime;
        this.endTime = endTime;
        this.Week = week;
    }

    @Override
    public void onViewClick(View view, String pwd, int homeId) {
        view.getId();
        DoorLockTempPassword tempPassword = GlobalVars.tempPassword;
        // The confirmation names the password from GlobalVars.tempPassword, not from the clicked
        // view or the arguments.
        String message = context.getString(R.string.text_del_password) + tempPassword.mName;
        DialogUtils.showDialog(context, message, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
