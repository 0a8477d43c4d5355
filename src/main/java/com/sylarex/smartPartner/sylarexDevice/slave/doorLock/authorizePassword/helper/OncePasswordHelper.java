/*
 * Screen helper for a one-time door-lock password. When given an existing password, it keeps that
 * password's id and shows its name, then sets the one-time tip text. Saving requires a name of at
 * most 24 bytes and a six-character password before it shows the saving indicator.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.helper;

import com.sylarex.openSystemSdk.handle.SoLibraryInit;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DoorLockTempPassword;
import com.yiyun.tz.R;

public class OncePasswordHelper extends AbstractBaseHelper {

    private int passWordId;

    public OncePasswordHelper(BaseActivity context, DoorLockTempPassword pass) {
        super(context);
        // A null password means a new entry, which leaves passWordId at 0 and the name field
        // empty.
        if (pass != null) {
            this.passWordId = pass.mPasswordId;
            this.textName.setText(pass.mName);
        }
        this.textTip.setText(R.string.text_once_pass_tip);
    }

    @Override
    public void setTitle(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_once_password);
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

    }
}
