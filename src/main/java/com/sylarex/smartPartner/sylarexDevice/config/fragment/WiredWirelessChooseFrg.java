/*
 * Lets the user choose between a wired and a Wi-Fi setup while hosted in a pager. The toolbar back
 * button moves the pager to page 0 and the wired image moves it to page 2. The Wi-Fi choice leaves
 * the pager entirely: it opens ThinkerConfigActivity with the host activity's device type and
 * finishes the host.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.config.ThinkerConfig;
import com.sylarex.smartPartner.sylarexDevice.thinkerConfig.ThinkerConfigActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.yiyun.tz.R;

public class WiredWirelessChooseFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private AddDevType devType;

    /**
     * Leaves both fields null, while only the two-argument form supplies the pager that leftClick
     * and the wired choice call into.
     */
    public WiredWirelessChooseFrg() {
    }

    public WiredWirelessChooseFrg(CommonViewPager viewPager, AddDevType devType) {
        this.viewPager = viewPager;
        this.devType = devType;
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.wired_wireless_choose_guide, null);
    }

    @Override
    protected void initFindViewById(View view) {
        CommonToolbar topbar = (CommonToolbar) view.findViewById(R.id.title);
        topbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                viewPager.setCurrentItem(0);
            }
        });

        view.findViewById(R.id.wired_img).setOnClickListener(this);
        view.findViewById(R.id.wifi).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wired_img:
                viewPager.setCurrentItem(2);
                break;
            case R.id.wifi:
                Intent intent = new Intent(mActivity, ThinkerConfigActivity.class);
                // The device type is read from the host activity, cast to ThinkerConfig, so the
                // host must be that class; it is sent as the enum's int ordinal under "devType".
                intent.putExtra("devType", ((ThinkerConfig)mActivity).devType.ordinal());
                startActivity(intent);
                // Finishing the host takes the whole guide off the back stack, so Back from the
                // Wi-Fi setup does not return here.
                mActivity.finish();
                break;
            default:
                break;
        }
    }
}
