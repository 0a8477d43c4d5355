/*
 * Second page of a socket-binding wizard: it shows a tip and picture chosen by the type given at
 * construction and moves the pager on to the third step when next is pressed. Type 0 selects the
 * first entry of each array, any other value the second.
 */
package com.sylarex.smartPartner.sylarexDevice.socket.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.yiyun.tz.R;

public class TVBindSocketStepTwoFrg extends BaseFragment{

	private int[] tips = {
            R.string.text_wifi_socket_bind_tv_prompt_2,
            R.string.text_wifi_socket_bind_stb_prompt_2
    };

	private int[] imgs = {
            R.drawable.icon_socket_binding_tv_step2, 
            R.drawable.icon_socket_binding_stb_step2
    };

	/**
	 * Set only by the two-argument constructor; with the no-argument one it stays null, and the
	 * next button relies on it being set.
	 */
	private CommonViewPager viewPager;
	private int type = 0;
	private TextView tipTv;
	private ImageView tipImgV;
	private Button nextBtn;
	
	public TVBindSocketStepTwoFrg() {}

	public TVBindSocketStepTwoFrg(CommonViewPager viewPager, int type) {
		this.viewPager = viewPager;
		this.type = type;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_tv_bind_socket_step_two, null);
	}

	@Override
	protected void initFindViewById(View view) {
		tipTv = (TextView) view.findViewById(R.id.tip);
		tipImgV = (ImageView) view.findViewById(R.id.img);
		nextBtn = (Button) view.findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
		
		// Index 0 is used when type is 0, index 1 otherwise; the same rule picks the image on the
		// next line.
		tipTv.setText(type == 0 ? tips[0] : tips[1]);
		tipImgV.setImageResource(type == 0 ? imgs[0] : imgs[1]);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.next_btn){
			// Index 2 is the third page, where the power test runs.
			viewPager.setCurrentItem(2);
		}	
	}

}
