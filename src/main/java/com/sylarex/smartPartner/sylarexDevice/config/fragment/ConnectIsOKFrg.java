/*
 * Final page of the pager. Confirm starts device discovery for the current home behind a loading
 * HUD, and isDiscover records that discovery is running. The back arrow (to page 2) and
 * reconfigure (to page 0) use it to stop discovery before leaving.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

public class ConnectIsOKFrg extends BaseFragment
{
    private CommonViewPager viewPager;
    private AddDevType devType;
    private boolean isDiscover;

    public ConnectIsOKFrg()
    {
    }

    public ConnectIsOKFrg(CommonViewPager viewPager, AddDevType devType)
    {
        this.viewPager = viewPager;
        this.devType = devType;
    }

    @Override
    public View initView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.connect_isok_guide_frg, null);
    }

    @Override
    protected void initFindViewById(View view)
    {
        CommonToolbar commonToolbar = view.findViewById(R.id.title);
        commonToolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Stops discovery only if this page started it. The flag is reset first, so a
                // second back press does not stop it again.
                if (isDiscover)
                {
                    isDiscover = false;
                    GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                }
                viewPager.setCurrentItem(2);
            }
        });
        ImageView imageView = view.findViewById(R.id.connect_iv);
        // Only Thinker and ThinkerPro get a dedicated done image. Other types, and a null type
        // from the no-argument constructor, keep the layout's image.
        if (devType != null)
        {
            switch (devType)
            {
                case Thinker:
                    imageView.setImageResource(R.drawable.thinker_guide_done);
                    break;
                case ThinkerPro:
                    imageView.setImageResource(R.drawable.thinker_pro_guide_done);
                    break;
            }
        }
        view.findViewById(R.id.confrim).setOnClickListener(this);
        view.findViewById(R.id.reconfigure).setOnClickListener(this);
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
            case R.id.confrim:
                isDiscover = true;
                // Discovery is scoped to the home id of GlobalVars.currentHome.
                GlobalVars.soLib.guideHandle.startDiscoverDevice(GlobalVars.currentHome.mHomeId);
                SimpleHUD.showLoadingMessage(mActivity, getResources().getString(R.string.text_requesting), true);
                break;
            case R.id.reconfigure:
                if (isDiscover)
                {
                    isDiscover = false;
                    GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                }
                // stopDiscoverDevice runs here whether or not isDiscover was set, so leaving
                // through reconfigure always stops discovery.
                GlobalVars.soLib.guideHandle.stopDiscoverDevice();
                viewPager.setCurrentItem(0);
                break;
        }
    }

}
