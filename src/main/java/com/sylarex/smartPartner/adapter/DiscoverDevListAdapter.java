/*
 * Binds DiscoverDeviceInfo results into rows. convert picks an icon from the main type and, for
 * SYLAREX devices, from the GlDevType subtype. It then fills in the name and IP and sets a status
 * line from mDiscoverEnum. Text colors are reset to black before the status switch, so the gray
 * used for devices bound to a home does not carry over to a reused row. The status line is shown
 * for update states and bound states and hidden for any other state.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.gl.DiscoverDeviceInfo;
import com.gl.GlDevType;
import com.yiyun.tz.R;

import java.util.List;

public class DiscoverDevListAdapter extends CommonAdapter<DiscoverDeviceInfo> {

    /**
     * Holds the constructor's context. convert reads all colors and strings through it.
     */
    protected Context mContext;

    public DiscoverDevListAdapter(Context context,  int layoutId, List<DiscoverDeviceInfo> mDatas) {
        super(context, layoutId, mDatas);
        this.mContext = context;
    }


    @Override
    public void convert(ViewHolder holder, DiscoverDeviceInfo device, int position) {
        // GUOGEE devices share one icon, and any main type not listed falls back to ic_about_us.
        // SYLAREX devices are matched by subtype below.
        switch (device.mMainType) {
            case GUOGEE:
                holder.setBackgroundRes(R.id.member_photo, R.drawable.icon_hotel_music_panel);
                break;

            case SYLAREX:
                // mType is compared with the number of GlDevType constants. A code at or above
                // that count returns from convert here, before the name, IP, colors and status are
                // set, so those views keep whatever the row held. For example, with 40 constants
                // an mType of 40 ends the bind.
                if(device.mType >= GlDevType.values().length){
                    return;
                }
                // DeviceUtils.glDevType turns the numeric mType into the enum that the switch
                // below matches on.
                GlDevType subType = DeviceUtils.glDevType(device.mType);
                switch (subType) {
                    case SMART_PI:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_ykbmini);
                        break;

                    // All three plug variants share the socket icon.
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_chazuo);
                        break;

                    case RGBW_LIGHT_STRIP:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.light_strip_real_icon);
                        break;

                    case RGBW_BULB:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_color_bulb);
                        break;

                    case WIFI_CURTAIN:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_curtain);
                        break;

                    case AC_MANAGE:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_ac_manager);
                        break;

                    case GAS_GUARD:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_gas);
                        break;

                    case LOCATION_HOST:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.add_location_base_icon);
                        break;

                    // Each Thinker model gets its own icon, except THINKER_PRO, which uses the
                    // add_thinker_pro_icon drawable.
                    case THINKER:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_thinker);
                        break;
                    case THINKER_MINI:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_thinker_mini);
                        break;
                    case THINKER_MINI_86:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_thinker_mini_86);
                        break;
                    case THINKER_PRO:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.add_thinker_pro_icon);
                        break;
                    case THINKER_485:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_thinker_485);

                        break;
                    // Feedback switches with one to four gangs all use the same icon.
                    case FEEDBACK_SWITCH_4:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_1:
                        holder.setBackgroundRes(R.id.member_photo, R.drawable.scene_fb2);
                        break;

                    // Unlisted Sylarex subtypes set no icon, so a recycled row keeps its previous
                    // one.
                    default:
                        break;
                }
                break;

            default:
                holder.setBackgroundRes(R.id.member_photo, R.drawable.ic_about_us);
                break;
        }

        holder.setText(R.id.mamber_name, device.mName);
        holder.setText(R.id.mamber_ip, device.mIp);


        // Resets all three texts to black on every bind. Only the MY_HOME and OTHER_HOME cases
        // below switch them to gray, so without this reset a reused row would stay gray.
        holder.setTextColor(R.id.mamber_name, mContext.getResources().getColor(R.color.black_text));
        holder.setTextColor(R.id.mamber_ip, mContext.getResources().getColor(R.color.black_text));
        holder.setTextColor(R.id.member_authority, mContext.getResources().getColor(R.color.black_text));

        // The three firmware states show an update notice in black. MY_HOME and OTHER_HOME show a
        // binding notice and gray out the name, IP and status. Any other state hides the status
        // line.
        switch (device.mDiscoverEnum) {
            case OLD_NEED_UPDATE:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_need_update_firmware));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                break;

            case OLD_IN_UPDATE:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_need_upgrade));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                break;

            case OLD_NEED_NETWORK_TO_UPDATE:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_need_network_upgrade));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                break;

            case MY_HOME:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_binded_by_my_home_tip));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.member_authority, mContext.getResources().getColor(R.color.gray));
                holder.setTextColor(R.id.mamber_ip, mContext.getResources().getColor(R.color.gray));
                holder.setTextColor(R.id.mamber_name, mContext.getResources().getColor(R.color.gray));
                break;

            case OTHER_HOME:
                holder.setText(R.id.member_authority, mContext.getString(R.string.text_binded_by_others));
                holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.member_authority, mContext.getResources().getColor(R.color.gray));
                holder.setTextColor(R.id.mamber_ip, mContext.getResources().getColor(R.color.gray));
                holder.setTextColor(R.id.mamber_name, mContext.getResources().getColor(R.color.gray));
                break;

            // Hiding the view is enough to clear a status left on a reused row. The old text is
            // not cleared because it cannot be seen.
            default:
                holder.getView(R.id.member_authority).setVisibility(View.GONE);
                break;
        }

    }

}
