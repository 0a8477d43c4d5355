/*
 * Shows a "connect again" page whose back arrow and next button both move the shared
 * CommonViewPager to page 4. The next button also makes the given AirkissFrg re-read the current
 * Wi-Fi, so that page shows the network now joined.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.yiyun.tz.R;

public class AgainConnectFrg extends BaseFragment
{
    private AirkissFrg mAirkissFrg;
    private CommonViewPager viewPager;

    public AgainConnectFrg()
    {

    }

    /**
     * Holds the pager and the AirkissFrg shared with the host, so this page can switch pages and
     * refresh the Wi-Fi page without owning either.
     */
    public AgainConnectFrg(AirkissFrg airKissFrg, CommonViewPager viewPager)
    {
        this.mAirkissFrg = airKissFrg;
        this.viewPager = viewPager;

    }

    @Override
    public View initView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.again_connect_frg, null);
    }

    @Override
    protected void initFindViewById(View view)
    {
        CommonToolbar commonToolbar = view.findViewById(R.id.title);
        commonToolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Goes to the same page 4 as the next button, but does not refresh the Wi-Fi name.
                viewPager.setCurrentItem(4);
            }
        });
        view.findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void initData()
    {

    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.next_btn:
                viewPager.setCurrentItem(4);
                mAirkissFrg.getWifi();
                break;
        }
    }
}
