/*
 * Shows the wired-connection guide page of the setup pager. The picture is picked by device type:
 * Thinker and ThinkerPro get LAN images, and other types or a null type keep the layout's default.
 * The back arrow returns to page 1, and Next moves to page 3.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.yiyun.tz.R;

public class WiredConnectFrg extends BaseFragment {

	/**
	 * Set by the constructor but not read by this class.
	 */
	private ConnectIsOKFrg connectIsOKFrg;
	/**
	 * Pager that owns this page; both the back arrow and Next switch its page.
	 */
	private CommonViewPager viewPager;
	private AddDevType devType;

	/**
	 * This constructor leaves viewPager and devType null. initFindViewById keeps the default image
	 * when devType is null.
	 */
	public WiredConnectFrg() {

	}

	public WiredConnectFrg(ConnectIsOKFrg connectIsOKFrg, CommonViewPager viewPager, AddDevType devType) {
		this.connectIsOKFrg = connectIsOKFrg;
		this.viewPager = viewPager;
		this.devType = devType;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.wired_connect_frg, null);
	}

	@Override
	protected void initFindViewById(View view) {
		((CommonToolbar) view.findViewById(R.id.title)).setLeftClick(new CommonToolbar.LeftListener() {
			@Override
			public void leftClick() {
				// Back returns to page 1.
				viewPager.setCurrentItem(1);
			}
		});
		view.findViewById(R.id.next_btn).setOnClickListener(this);
		ImageView typeImg = (ImageView) view.findViewById(R.id.type_img);
		TextView warmTip = (TextView) view.findViewById(R.id.wired_warm);
		// The null check stops the switch from failing when the no-argument constructor was used.
		if (devType != null) switch (devType) {
			case Thinker:
				typeImg.setImageResource(R.drawable.thinker_guide_lan);
				break;
			case ThinkerPro:
				typeImg.setImageResource(R.drawable.thinker_pro_guide_lan);
				break;
			default:
				break;
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.next_btn:
				// Next moves to page 3.
				viewPager.setCurrentItem(3);
				break;
		}
	}

}
