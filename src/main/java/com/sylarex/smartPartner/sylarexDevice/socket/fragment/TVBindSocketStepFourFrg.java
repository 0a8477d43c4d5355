/*
 * Last page of a socket-binding wizard: it shows a closing tip and picture picked by the type
 * given at construction, and its next button finishes the host activity. Type 0 picks the first
 * entry of each array, and any other value picks the second.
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

public class TVBindSocketStepFourFrg extends BaseFragment{
	
	/**
	 * Index 0 is used when type is 0, index 1 for any other type; the imgs array below follows the
	 * same rule.
	 */
	private int[] tips = {
            R.string.text_wifi_socket_bind_tv_prompt_4,
            R.string.text_wifi_socket_bind_stb_prompt_4
    };

	private int[] imgs = {
            R.drawable.icon_socket_binding_tv_step4, 
            R.drawable.icon_socket_binding_stb_step4
    };

	private CommonViewPager viewPager;
	private int type = 0;
	
	private TextView tipTv;
	private ImageView tipImgV;
	private Button nextBtn;

	/**
	 * The no-argument form leaves viewPager null and type 0, so the first tip and image are shown.
	 */
	public TVBindSocketStepFourFrg() {}

	/**
	 * The pager is kept for symmetry with the other steps; this page does not move it.
	 */
	public TVBindSocketStepFourFrg(CommonViewPager viewPager, int type) {
		this.viewPager = viewPager;
		this.type = type;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_tv_bind_socket_step_four, null);
	}

	@Override
	protected void initFindViewById(View view) {
		tipTv = (TextView) view.findViewById(R.id.tip);
		tipImgV = (ImageView) view.findViewById(R.id.img);
		nextBtn = (Button) view.findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
		
		tipTv.setText(type == 0 ? tips[0] : tips[1]);
		tipImgV.setImageResource(type == 0 ? imgs[0] : imgs[1]);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.next_btn){
			// Finishing the host activity closes the whole wizard, not just this page.
			getActivity().finish();
		}	
	}
}
