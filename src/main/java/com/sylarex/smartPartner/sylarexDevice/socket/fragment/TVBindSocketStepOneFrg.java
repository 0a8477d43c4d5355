/*
 * First page of a socket-binding wizard. It shows the opening tip for the type given at
 * construction, where type 0 uses the first string and any other value the second. Its next button
 * opens SocketChooseActivity instead of turning the pager.
 */
package com.sylarex.smartPartner.sylarexDevice.socket.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.sylarexDevice.socket.SocketChooseActivity;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.yiyun.tz.R;

public class TVBindSocketStepOneFrg extends BaseFragment{

	private int type = 0;

	private int[] tips = {
            R.string.text_wifi_socket_bind_tv_prompt_1,
            R.string.text_wifi_socket_bind_stb_prompt_1
    };

	/**
	 * Held for the other constructor only; this page never turns the pager itself.
	 */
	private CommonViewPager viewPager;
	
	private TextView tipTv;
	private ImageView tipImgV;
	private Button nextBtn;

	public TVBindSocketStepOneFrg() {

	}

	/**
	 * type selects the tip; 0 picks the first string, any other value the second.
	 */
	public TVBindSocketStepOneFrg(CommonViewPager viewPager, int type) {
		this.viewPager = viewPager;
		this.type = type;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_tv_bind_socket_step_one, null);
	}

	@Override
	protected void initFindViewById(View view) {
		tipTv = (TextView) view.findViewById(R.id.tip);
		tipImgV = (ImageView) view.findViewById(R.id.img);
		nextBtn = (Button) view.findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
		
		tipTv.setText(type == 0 ? tips[0] : tips[1]);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.next_btn){
			// Launched from the host activity with request code 1, so the result arrives in that
			// activity's onActivityResult, not in this fragment.
			getActivity().startActivityForResult(new Intent(mActivity, SocketChooseActivity.class), 1);
		}	
	}

}
