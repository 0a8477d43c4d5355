/*
 * Scans for a water-leak sensor to add under the host in GlobalVars.addSlaveHost. Tapping
 * scanf_btn sends thinkerScanSlaveReq with byte 0 for the current home and room, shows a loading
 * dialog and posts a 6-second timeout that hides it. Canceling the dialog removes the timeout and
 * sends the request again with byte 5. Each registered result clears the timeout and dialog, then
 * finishes on success or shows a toast for full, fail or repeat.
 */
package com.sylarex.smartPartner.sylarexDevice.addSlave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.progress.CustomDialog;
import com.yiyun.tz.R;

public class AddWaterLeakSensorAty extends BaseActivity {

	private Dialog waiting;
	/**
	 * The timeout is posted and removed on this Handler; both sides must use this same instance.
	 */
	Handler handler = new Handler();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_water_leak_sensor_aty);
        IntentFilter filter = new IntentFilter();
		filter.addAction("thinkerSubSetOk");
		filter.addAction("thinkerSubSetFull");
  		filter.addAction("thinkerSubSetRepeat");
  		filter.addAction("thinkerSubSetFail");
		setBroadcastRegister(filter);
		findViewById(R.id.scanf_btn).setOnClickListener(this);
    }
	
	/**
	 * On expiry it only hides the dialog; no request is sent, unlike the cancel path.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if(waiting != null && waiting.isShowing()) {
				waiting.dismiss();
			}
		}
	};
	
	@Override
    public void onClick(View v) {
    	if(v.getId() == R.id.scanf_btn) {
    		// Each tap builds a fresh dialog that replaces the stored one.
    		waiting = CustomDialog.createLoadingDialog(context, getString(R.string.text_scanf_device), true, false, true);
    		waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancels the pending timeout before sending the byte-5 request, so the
					// runnable cannot fire later.
					handler.removeCallbacks(runnable);
					GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId, GlobalVars.addSlaveHost.mDeviceId, GlobalVars.currentRoom.mRoomId, false, (byte) 5);
				}
			});

            GlobalVars.soLib.slaveHandle.thinkerScanSlaveReq(GlobalVars.currentHome.mHomeId, GlobalVars.addSlaveHost.mDeviceId, GlobalVars.currentRoom.mRoomId, false, (byte) 0);
            waiting.show();
            // 6000 ms until runnable hides the dialog if no result has arrived.
            handler.postDelayed(runnable, 6000);
    	}
    }

	@Override
	public void initView() {
	}

	@Override
	public void onMyReceive(Intent intent) {
		// Runs for every registered action, so any result ends the wait.
		handler.removeCallbacks(runnable);
		if (waiting != null) {
			waiting.dismiss();
		}
	    String action = intent.getAction();
		switch (action){
				case "thinkerSubSetOk"://设备配置成功
					// Only success closes the screen; other outcomes keep it open for a retry.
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
				default:
					break;
			}
	}
	
}
