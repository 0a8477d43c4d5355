/*
 * First page of the app-password pager, reusing the account info layout. It hides the nickname and
 * language rows, turns the logout button into a delete button, and makes the password row open
 * page 1 of the pager. Deleting sends a DELETE with the stored id, account and password to the
 * current home's edited device.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.yiyun.tz.R;

public class SetDoorLockAppPassFirstFrg extends BaseFragment {
    private String account, passWord;
    private int passId;
    private CommonViewPager viewPager;

    /**
     * This constructor leaves every field null or 0, so page switching and delete need the
     * four-argument constructor.
     */
    public SetDoorLockAppPassFirstFrg() {
    }

    public SetDoorLockAppPassFirstFrg(String account, String passWord, int passId, CommonViewPager viewPager) {
        this.account = account;
        this.passWord = passWord;
        this.passId = passId;
        this.viewPager = viewPager;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_info, null);
    }

    @Override
    protected void initFindViewById(View view) {
        view.findViewById(R.id.nick_name_item).setVisibility(View.GONE);
        view.findViewById(R.id.language_item).setVisibility(View.GONE);
        Button logout = (Button) view.findViewById(R.id.logout_item);
        view.findViewById(R.id.password_modify_item).setOnClickListener(this);
        logout.setText(R.string.text_del_app_pass);
        logout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.password_modify_item:
                viewPager.setCurrentItem(1);
                break;
            case R.id.logout_item:// 删除软件开门密码
                DoorLockAppPassword data = new DoorLockAppPassword(passId, account, passWord);
                // Uses the shared SDK handle, current home and edited host from GlobalVars, so all
                // three must be set before the click.
                GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                        ActionFullType.DELETE, data);
                break;
        }
    }
}
