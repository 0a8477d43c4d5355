/*
 * First page of the socket/box configuration pager. It shows reset or power-on instructions chosen
 * from the host SocketConfig's addDevType. Its next button moves to page 1 only when the phone is
 * on Wi-Fi, and then makes the given AirkissFrg re-read the SSID. Without Wi-Fi, a dialog offers
 * the system Wi-Fi settings instead.
 */
package com.sylarex.smartPartner.sylarexDevice.config.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.sylarexDevice.config.SocketConfig;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.network.NetWortUtil;
import com.yiyun.tz.R;

public class BoxAndSocketGuideFrg extends BaseFragment
{
    private TextView guideText;
    private AirkissFrg mAirKissFrg;
    private SocketConfig context;
    private ImageView typeimg;

    public BoxAndSocketGuideFrg()
    {

    }

    /**
     * Keeps the Wi-Fi page fragment so next can refresh its SSID. The no-argument constructor
     * leaves it null, and the click then skips the refresh.
     */
    public BoxAndSocketGuideFrg(AirkissFrg airKissFrg)
    {
        this.mAirKissFrg = airKissFrg;
    }

    @Override
    public View initView(LayoutInflater inflater)
    {
        // The host must be a SocketConfig, because the device type and the pager are read from it.
        this.context = (SocketConfig) mActivity;
        return inflater.inflate(R.layout.boxandsocket_power_frg, null);
    }

    @Override
    protected void initFindViewById(View view)
    {
        view.findViewById(R.id.next_btn).setOnClickListener(this);
        typeimg =view.findViewById(R.id.guide_img);
        guideText = view.findViewById(R.id.text_box_guide);
        // Each device type picks a guide text and image. The WiFi, US, EU, relay and wall sockets
        // share one text and differ only in image. Any type not listed gets the default text and
        // picture.
        switch (context.addDevType)
        {
            case ThinkerMini:
                guideText.setText(R.string.text_reset_thinker_mini_tip);
                typeimg.setImageResource(R.drawable.lianjiemini);
                break;
            case WiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                typeimg.setImageResource(R.drawable.double_click_tip_icon);
                break;
            case USWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                typeimg.setImageResource(R.drawable.add_us_socket_guide);
                break;
            case EUWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                typeimg.setImageResource(R.drawable.add_eu_socket_guide);
                break;
            case RelayWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                typeimg.setImageResource(R.drawable.add_relay_socket_guide);
                break;
            case WallWiFiSocket:
                guideText.setText(R.string.text_socket_guide);
                typeimg.setImageResource(R.drawable.double_click_tip_icon_wall);
                break;
            case SmartPI:
                guideText.setText(R.string.text_ykbmini_guide);
                typeimg.setImageResource(R.drawable.icon_ykbmini);
                break;
            case GasGuard:
                guideText.setText(R.string.text_gogas_guide);
                typeimg.setImageResource(R.drawable.icon_gas_guide);
                break;
            case AcManage:
                guideText.setText(R.string.text_ac_manager_guide);
                typeimg.setImageResource(R.drawable.icon_ac_manager);
                break;
            case ColorBulb:
                guideText.setText(R.string.text_color_bulb_guide);
                typeimg.setImageResource(R.drawable.icon_color_bulb_guide);
                break;
            case WiFiCurtain:
                guideText.setText(R.string.text_wifi_curtain_guide);
                typeimg.setImageResource(R.drawable.add_feekback_curtain_guide);
                break;
            case WiFiSwitch:
                guideText.setText(R.string.text_wifi_switch_guide);
                typeimg.setImageResource(R.drawable.add_img_fb1);
                break;
            case LightStrip:
                guideText.setText(R.string.text_add_light_strip_tip);
                typeimg.setImageResource(R.drawable.light_trip_add_tip);
                break;
            default:
                guideText.setText(R.string.text_ags_tip);
                typeimg.setImageResource(R.drawable.pm25_wifi_connect);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only resultCode 101 is acted on, and it finishes the host activity; requestCode and data
        // are ignored.
        if (resultCode == 101)
        {
            mActivity.finish();
        }
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.next_btn:
                // The Wi-Fi check gates the move: on Wi-Fi the pager goes to page 1 and the SSID
                // is refreshed there.
                if (NetWortUtil.isWifi(mActivity))
                {
                    context.viewPager.setCurrentItem(1);
                    if (mAirKissFrg != null)
                    {
                        mAirKissFrg.getWifi();
                    }
                }
                else
                {
                    // Not on Wi-Fi: the dialog's confirm opens the system Wi-Fi settings and
                    // dismisses itself. The page does not change, so the user presses next again
                    // after connecting.
                    DialogUtils.showCustomTitleDialog(mActivity, mActivity.getString(R.string.text_connect_wifi),
                                                      mActivity.getString(R.string.text_connect_wifi_tip), new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);

                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    BoxAndSocketGuideFrg.this.startActivity(intent);
                                    dialog.dismiss();
                                }
                            }, null, true, R.string.text_go_setting, R.string.cancel);
                }

                break;
        }
    }
}
