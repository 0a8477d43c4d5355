/*
 * Screen for adding a shake sensor. Its scan button sends a scan request to the host in
 * GlobalVars.addSlaveHost for the current home and room, and a cancellable loading dialog closes
 * itself after 6 seconds. Cancelling sends the request again with 5 in place of 0. The four
 * sub-set broadcasts registered in onCreate reach onMyReceive, which removes the timeout and
 * closes the dialog, then finishes on success or shows a toast.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddShakeSensorAty extends BaseActivity {

	private CommonToolbar topbar;
	private Dialog waiting;
	/**
	 * Dismisses the loading dialog only while it is still showing.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (waiting!=null && waiting.isShowing()) {
				waiting.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_shake_sensor_aty);
		IntentFilter filter = new IntentFilter();
		filter.addAction("thinkerSubSetOk");
		filter.addAction("thinkerSubSetFull");
		filter.addAction("thinkerSubSetRepeat");
		filter.addAction("thinkerSubSetFail");
		setBroadcastRegister(filter);
		initView();
	}

	@Override
	public void initView() {
		topbar = (CommonToolbar) findViewById(R.id.title);
		findViewById(R.id.scanf_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scanf_btn:
			// 添加
			waiting = CustomDialog.createLoadingDialog(context,
					getString(R.string.text_scanf_device), true, false, true);
			waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					// Removes the timeout so it does not run after a cancel.
					handler.removeCallbacks(runnable);
					GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(
							GlobalVars.currentHome.mHomeId,
							GlobalVars.addSlaveHost.mDeviceId,
							GlobalVars.currentRoom.mRoomId, false,
							(byte) 5);
				}
			});
			GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(
					GlobalVars.currentHome.mHomeId,
					GlobalVars.addSlaveHost.mDeviceId,
					GlobalVars.currentRoom.mRoomId, false, (byte) 0);
			waiting.show();
			// The 6-second timeout only closes the dialog; no request is sent when it fires.
			handler.postDelayed(runnable, 6000);
			break;
		}
	}

	@Override
	public void onMyReceive(Intent intent) {
		// A result arriving before the timeout removes it, so the timeout cannot act on a later
		// dialog.
		handler.removeCallbacks(runnable);
		if (waiting != null) {
			waiting.dismiss();
		}
		switch (intent.getAction()) {
		case "thinkerSubSetOk":
			finish();
			break;
		case "thinkerSubSetFull":
			ToastUtils.show(context, R.string.text_device_full);
			break;
		case "thinkerSubSetFail":
			ToastUtils.show(context, R.string.text_add_fail);
			break;
		case "thinkerSubSetRepeat":
			ToastUtils.show(context, R.string.text_device_repeat);
			break;
		}

	}

}
