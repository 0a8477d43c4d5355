/*
 * Shows the Wi-Fi setup choice page in the setup pager. The toolbar back arrow returns to page 1.
 * Next moves to page 5 and calls getWifi on the AirkissFrg it was given, and the yellow_no_light
 * view jumps to page 6.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.yiyun.tz.R;

public class HostWifiConfigFrg extends BaseFragment {

	/**
	 * Page whose getWifi is called when Next is pressed.
	 */
	private AirkissFrg mAirKissFrg;
	private CommonViewPager viewPager;
	private int devType;
	private TextView noLight;


	public HostWifiConfigFrg() {

	}

	public HostWifiConfigFrg(AirkissFrg mAirKissFrg, CommonViewPager viewPager) {
		this.mAirKissFrg = mAirKissFrg;
		this.viewPager = viewPager;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.wifi_choose_config, null);
	}

	@Override
	protected void initFindViewById(View view) {
		((CommonToolbar) view.findViewById(R.id.title)).setLeftClick(new CommonToolbar.LeftListener() {
			@Override
			public void leftClick() {
				// Back goes to page 1, not to the previous page index.
				viewPager.setCurrentItem(1);
			}
		});
		view.findViewById(R.id.next_btn).setOnClickListener(this);
		view.findViewById(R.id.yellow_no_light).setOnClickListener(this);
		noLight = (TextView) view.findViewById(R.id.yellow_no_light);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.next_btn:
				// The page switches first, and getWifi is called afterwards.
				viewPager.setCurrentItem(5);
				mAirKissFrg.getWifi();
				break;
			case R.id.yellow_no_light:
				// Page 6 is the branch taken when the user presses yellow_no_light.
				viewPager.setCurrentItem(6);
				break;
		}
	}



}
