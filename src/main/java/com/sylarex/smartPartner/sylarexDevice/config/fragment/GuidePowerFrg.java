/*
 * Shows the power-on guide page of the setup pager. The picture is picked by device type: Thinker
 * and ThinkerPro get their own images, and any other type keeps the layout's default. The Next
 * button moves the pager to page 1.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.yiyun.tz.R;

public class GuidePowerFrg extends BaseFragment {

	/**
	 * Pager that owns this page; Next switches its page.
	 */
	private CommonViewPager viewPager;
	private AddDevType devType;

	/**
	 * Used by the system when the page is restored; viewPager and devType are not set then.
	 */
	public GuidePowerFrg() {
	}

	public GuidePowerFrg(CommonViewPager viewPager, AddDevType devType) {
		this.viewPager = viewPager;
		this.devType = devType;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.guide_power_frg, null);
	}

	@Override
	protected void initFindViewById(View view) {
		// The next button is wired to this fragment's onClick.
		Log.e("GuidePowerFrg", "GuidePowerFrg++++++++++++++++++++++");
		ImageView typeImg = (ImageView) view.findViewById(R.id.type_img);
		switch (devType) {
			case Thinker:
				typeImg.setImageResource(R.drawable.thinker_guide_power);
				break;
			case ThinkerPro:
				typeImg.setImageResource(R.drawable.thinker_pro_guide_power);
				break;
			default:
				break;
		}
		view.findViewById(R.id.next_btn).setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.next_btn:
				// Page 1 is the step that follows the power guide.
				viewPager.setCurrentItem(1);
				break;
		}
	}

}
