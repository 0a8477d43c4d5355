/*
 * Third page of a socket-binding wizard. It checks that a remote-controlled device really draws
 * its power through the socket being bound. The test button sends a power key for the device in
 * GlobalVars.editHost through the rc handle. refreshView reads the socket's power-use flag as a
 * baseline, and testBind reads it again: a change moves the pager to the last page and saves the
 * device as a sub-device linked to the socket's md5. No change refreshes the baseline and prompt.
 * All device, home and socket identifiers come from shared GlobalVars fields, which must be set
 * before these methods run.
 */
package com.sylarex.smartPartner.sylarexDevice.socket.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.PlugCtrlBackInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;

public class TVBindSocketStepThreeFrg extends BaseFragment{

	/**
	 * onTips and offTips are indexed like the other steps: 0 when type is 0, 1 otherwise.
	 */
	private int[] onTips = {
            R.string.text_wifi_socket_bind_tv_prompt_3_on,
            R.string.text_wifi_socket_bind_stb_prompt_3_on
    };

	private int[] offTips = {
            R.string.text_wifi_socket_bind_tv_prompt_3_off,
            R.string.text_wifi_socket_bind_stb_prompt_3_off
    };

	private int[] imgs = {
            R.drawable.icon_socket_binding_tv_step2, 
            R.drawable.icon_socket_binding_stb_step2
    };

	private CommonViewPager viewPager;
	private int type = 0;

	private TextView tipTv;
	private ImageView tipImgV;
	private Button backBtn;
	private Button testBtn;
	
	// 状态
	private boolean isPowerUse;
	private PlugCtrlBackInfo plugCtrlBackInfo;

	public TVBindSocketStepThreeFrg() {}

	public TVBindSocketStepThreeFrg(CommonViewPager viewPager, int type) {
		this.viewPager = viewPager;
		this.type = type;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_tv_bind_socket_step_three, null);
	}

	@Override
	protected void initFindViewById(View view) {
		tipTv = (TextView) view.findViewById(R.id.tip);
		tipImgV = (ImageView) view.findViewById(R.id.img);
		backBtn = (Button) view.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		testBtn = (Button) view.findViewById(R.id.ok_btn);
		testBtn.setOnClickListener(this);
		
		tipTv.setText(type == 0 ? onTips[0] : onTips[1]);
		tipImgV.setImageResource(type == 0 ? imgs[0] : imgs[1]);
	}
	
	public void refreshView(){
		
		// Reads the current state of GlobalVars.bindingSocket in the current home; the prompt and
		// button label below follow its power-use flag.
		plugCtrlBackInfo = GlobalVars.soLib.plugHandle.getPlugState(GlobalVars.currentHome.mHomeId, GlobalVars.bindingSocket.mDeviceId);
		isPowerUse = plugCtrlBackInfo.mPowerUse;
		if (plugCtrlBackInfo.mPowerUse) {
			tipTv.setText(type == 0 ? onTips[0] : onTips[1]);
			testBtn.setText(R.string.text_door_close);
		} else {
			tipTv.setText(type == 0 ? offTips[0] : offTips[1]);
			testBtn.setText(R.string.text_door_open);
		}
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_btn:
			// Page index 1 is the second wizard step.
			viewPager.setCurrentItem(1);
			break;
		case R.id.ok_btn:
			// The main type picks which enum the sub type is an ordinal of; only DATABASE devices
			// send a key here.
			switch (GlobalVars.editHost.mMainType) {
	        case DATABASE:
	            switch (DatabaseType.values()[GlobalVars.editHost.mSubType]) {
	            case TV:
	            	 // The key is sent as the ordinal of the TV power entry, narrowed to a byte.
	            	 GlobalVars.soLib.rcHandle.thinkerCtrlRcReq(GlobalVars.currentHome.mHomeId, 
	            			 GlobalVars.editHost.mDeviceId, (byte)(DbTvKeyType.TV_POWER.ordinal()));
	                break;
	            case STB:
	            	GlobalVars.soLib.rcHandle.thinkerCtrlRcReq(GlobalVars.currentHome.mHomeId, 
	            			GlobalVars.editHost.mDeviceId, (byte)(DbStbKeyType.STB_WAIT.ordinal()));
	            default:
	                break;
	            }
	            break;
	        case CUSTOM:
	            switch (CustomType.values()[GlobalVars.editHost.mSubType]) {
	            case TV:
	            	
	                break;
	            case STB:
	            	
	            default:
	                break;
	            }
	            break;
	        default:
	            break;
	    	}
			break;
		default:
			break;
		}

	}
	
	public void testBind() {
		//判断有没有某个变化
		plugCtrlBackInfo = GlobalVars.soLib.plugHandle.getPlugState(
				GlobalVars.currentHome.mHomeId, GlobalVars.bindingSocket.mDeviceId);
		// A flag that differs from the baseline means the socket's power use changed since
		// refreshView, so the binding is taken as confirmed.
		if (plugCtrlBackInfo.mPowerUse != isPowerUse) {
			// Index 3 is the fourth and last wizard page.
			viewPager.setCurrentItem(3);
			//真正绑定
			ArrayList<String> infoList = new ArrayList<>();
			// Builds the sub-device record from the edited device's id, types and name, with an
			// empty info list, carrier 38 and the socket's md5.
			SubDevInfo tvSubDevInfo = new SubDevInfo(GlobalVars.editHost.mSubId,
					GlobalVars.editHost.mMainType, GlobalVars.editHost.mSubType,
					0, 0, CarrierType.CARRIER_38, GlobalVars.editHost.mName, infoList,
					GlobalVars.bindingSocket.mMd5, 0);
			// Sent as an UPDATE for the sub-device under the edited device in the current home.
			GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, 
					GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, tvSubDevInfo);
		} else {
			// No change seen: take a fresh baseline and update the prompt so the user can try
			// again.
			refreshView();
		}
	}
}
