/*
 * Shows a setup guide screen for the device type chosen when adding a device: a heading, a note, a
 * picture and a button label. The type arrives as an int ordinal in the "devType" extra, together
 * with an "isFromReset" flag. initView reads both, binds the views and calls setupView to fill
 * them. Tapping the button carries both values to EspWiFiInfoSetActivity under request code 1101.
 * A successful result for that code closes this screen.
 */
package com.sylarex.thinker.addDevice.esp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

public class EspConfigReadyActivity extends BaseActivity {
	private CommonToolbar toolbar;
	private ImageView configImagv;
	private TextView configTv, configSubTv;
	private Button okBtn;


	/**
	 * Decoded once in initView from the launching intent and sent on to the next screen; setupView
	 * reads it to pick the guide content.
	 */
	private AddDevType addDevType;
	/**
	 * Never read here; it is only forwarded unchanged to EspWiFiInfoSetActivity.
	 */
	private boolean isFromReset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esp_config_ready_layout);
		initImmersionBar();
		// Must follow setContentView so findViewById can find the views, and must come before
		// initTitleBar, because toolbar is only assigned inside initView.
		initView();
		initTitleBar(toolbar);
		mImmersionBar.statusBarDarkFont(true, 1f)
				.navigationBarColor(R.color.white)
				.init();
	}

	@Override
	public void initView() {
		// The extra is an ordinal into AddDevType.values(), so a missing extra gives 0, the first
		// constant. Any index below 0 or at least the number of constants throws
		// ArrayIndexOutOfBoundsException.
		addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
		isFromReset = getIntent().getBooleanExtra("isFromReset", false);
		toolbar = findViewById(R.id.title);
		configImagv = findViewById(R.id.configImagv);
		configTv = findViewById(R.id.configTv);
		configSubTv = findViewById(R.id.configSubTv);
		okBtn = (Button) findViewById(R.id.okBtn);
		// okBtn is the only view this class gives a click listener, so onClick below handles only
		// this button.
		okBtn.setOnClickListener(this);
		setupView();
	}

	private void setupView() {
		// Each case sets the same four views, so the screen never keeps texts or images from
		// another type.
		switch (addDevType) {
			case ThinkerMini:
				configTv.setText(R.string.text_thinker_mini_config_text);
				configSubTv.setText(R.string.text_thinker_mini_config_note);
				configImagv.setImageResource(R.drawable.lianjiemini);
				okBtn.setText(R.string.text_thinker_mini_ok_btn_text);
				break;
			case ThinkerMini86:
				configTv.setText(R.string.text_thinker_mini_86_config_text);
				configSubTv.setText(R.string.text_reset_thinker_mini_86_tip);
				configImagv.setImageResource(R.drawable.icon_thinker_mini_86_config_guide);
				okBtn.setText(R.string.text_thinker_mini_86_ok_btn_text);
				break;
			case WiFiSocket:
				configTv.setText(R.string.text_wifi_socket_config_text);
				configSubTv.setText(R.string.text_wifi_socket_config_note);
				configImagv.setImageResource(R.drawable.double_click_tip_icon);
				okBtn.setText(R.string.text_wifi_socket_ok_btn_text);
				break;
			// The socket variants from here down to WallWiFiSocket differ from WiFiSocket only in
			// the picture. They share the Wi-Fi socket heading, note and button text.
			case USWiFiSocket:
				configTv.setText(R.string.text_wifi_socket_config_text);
				configSubTv.setText(R.string.text_wifi_socket_config_note);
				configImagv.setImageResource(R.drawable.add_us_socket_guide);
				okBtn.setText(R.string.text_wifi_socket_ok_btn_text);
				break;
			case EUWiFiSocket:
				configTv.setText(R.string.text_wifi_socket_config_text);
				configSubTv.setText(R.string.text_wifi_socket_config_note);
				configImagv.setImageResource(R.drawable.add_eu_socket_guide);
				okBtn.setText(R.string.text_wifi_socket_ok_btn_text);
				break;
			case RelayWiFiSocket:
				configTv.setText(R.string.text_wifi_socket_config_text);
				configSubTv.setText(R.string.text_wifi_socket_config_note);
				configImagv.setImageResource(R.drawable.add_relay_socket_guide);
				okBtn.setText(R.string.text_wifi_socket_ok_btn_text);
				break;
			case WallWiFiSocket:
				configTv.setText(R.string.text_wifi_socket_config_text);
				configSubTv.setText(R.string.text_wifi_socket_config_note);
				configImagv.setImageResource(R.drawable.double_click_tip_icon_wall);
				okBtn.setText(R.string.text_wifi_socket_ok_btn_text);
				break;
			case SmartPI:
				configTv.setText(R.string.text_smart_pi_config_text);
				configSubTv.setText(R.string.text_smart_pi_config_note);
				configImagv.setImageResource(R.drawable.icon_ykbmini);
				okBtn.setText(R.string.text_smart_pi_ok_btn_text);
				break;
			case GasGuard:
				configTv.setText(R.string.text_gas_guard_config_text);
				configSubTv.setText(R.string.text_gas_guard_config_note);
				configImagv.setImageResource(R.drawable.icon_gas_guide);
				okBtn.setText(R.string.text_gas_guard_ok_btn_text);
				break;
			case AcManage:
				configTv.setText(R.string.text_ac_manage_config_text);
				configSubTv.setText(R.string.text_ac_manage_config_note);
				configImagv.setImageResource(R.drawable.icon_ac_manager);
				okBtn.setText(R.string.text_ac_manage_ok_btn_text);
				break;
			case ColorBulb:
				configTv.setText(R.string.text_color_bulb_config_text);
				configSubTv.setText(R.string.text_color_bulb_config_note);
				configImagv.setImageResource(R.drawable.icon_color_bulb_guide);
				okBtn.setText(R.string.text_color_bulb_ok_btn_text);
				break;
			// The curtain reuses the Wi-Fi socket texts and has only its own picture.
			case WiFiCurtain:
				configTv.setText(R.string.text_wifi_socket_config_text);
				configSubTv.setText(R.string.text_wifi_socket_config_note);
				configImagv.setImageResource(R.drawable.add_feekback_curtain_guide);
				okBtn.setText(R.string.text_wifi_socket_ok_btn_text);
				break;
			case WiFiSwitch:
				configTv.setText(R.string.text_wifi_switch_config_text);
				configSubTv.setText(R.string.text_wifi_switch_config_note);
				configImagv.setImageResource(R.drawable.add_img_fb1);
				okBtn.setText(R.string.text_wifi_switch_ok_btn_text);
				break;
			case LightStrip:
				configTv.setText(R.string.text_light_strip_config_text);
				configSubTv.setText(R.string.text_light_strip_config_note);
				configImagv.setImageResource(R.drawable.light_trip_add_tip);
				okBtn.setText(R.string.text_light_strip_ok_btn_text);
				break;
			case DimmerSystem:
				configTv.setText(R.string.text_dimmer_system_config_text);
				configSubTv.setText(R.string.text_dimmer_system_config_note);
				configImagv.setImageResource(R.drawable.dev_gl_dimmer_system);
				okBtn.setText(R.string.text_dimmer_system_ok_btn_text);
				break;
			// Every AddDevType constant not listed above falls here and gets the PM2.5 texts and
			// picture. A new type added to the enum without its own case shows this guide.
			default:
				configTv.setText(R.string.text_pm25_config_text);
				configSubTv.setText(R.string.text_pm25_config_note);
				configImagv.setImageResource(R.drawable.pm25_wifi_connect);
				okBtn.setText(R.string.text_pm25_ok_btn_text);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Starts the Wi-Fi details step for a result instead of finishing now, so this guide stays
		// on the back stack until onActivityResult sees success.
		Intent intent = new Intent(context, EspWiFiInfoSetActivity.class);
		// This call passes the enum value itself, which is Serializable, and not the int ordinal
		// this screen received.
		intent.putExtra("devType", addDevType);
		intent.putExtra("isFromReset", isFromReset);
		startActivityForResult(intent, 1101);
	}

	/**
	 * Cancellation, or any other request code, leaves this guide open so the user can tap the
	 * button again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Close this guide once the Wi-Fi setup step reports success
		if (requestCode == 1101 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
