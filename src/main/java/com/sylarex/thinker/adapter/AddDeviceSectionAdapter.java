/*
 * Shows a sectioned list of device types that can be added. Each section has a header with a title
 * and a subtitle, and each item shows an icon and a name chosen from its AddDevType value. The
 * section count comes from titleName, and subTitleName and davType are read with the same section
 * index, so both need at least as many entries as titleName. Item taps go out through
 * OnItemClickListener with the section and the position inside that section, and no section has a
 * footer.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedRecyclerViewAdapter;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.yiyun.tz.R;

import java.util.List;

public class AddDeviceSectionAdapter extends SectionedRecyclerViewAdapter<AddDeviceSectionAdapter.CollectionHeadHolder, AddDeviceSectionAdapter.ItemViewHolder, AddDeviceSectionAdapter.CollectionFooterHolder> {

    /**
     * Header titles, one per section; the length of this array alone sets the section count.
     */
    private final String[] titleName;
    /**
     * Header subtitles, read at the same index as titleName; if this array is shorter, binding a
     * later header throws ArrayIndexOutOfBoundsException.
     */
    private final String[] subTitleName;
    /**
     * Device types per section: the outer index is the section, and each inner list's size is that
     * section's item count.
     */
    private final List<List<AddDevType>> davType;
    private Context context;
    /**
     * Called on each item tap with the section and the in-section position captured when the item
     * was bound.
     */
    private OnItemClickListener listener;

    public AddDeviceSectionAdapter(Context context, String[] titleName, String[] subTitleName, List<List<AddDevType>> davType, OnItemClickListener listener){
        this.context = context;
        this.titleName = titleName;
        this.subTitleName = subTitleName;
        this.davType = davType;
        this.listener = listener;
    }

    @Override
    protected int getSectionCount() {
        // Only titleName is counted here, so davType must hold a list for every title or
        // getItemCountForSection throws IndexOutOfBoundsException.
        return titleName.length;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // An empty inner list gives a section that has a header and no items.
        return davType.get(section).size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // No section has a footer, which matches the footer factory returning null and the empty
        // footer bind below.
        return false;
    }

    @Override
    protected CollectionHeadHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        // The header view is inflated with attachToRoot false, because the RecyclerView attaches
        // item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_device_list_header, parent, false);
        // The adapter's stored context is handed to the holder, not the parent's context.
        return new CollectionHeadHolder(context,view);
    }

    @Override
    protected CollectionFooterHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_device_layout, parent, false);
        return new ItemViewHolder(context,view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(CollectionHeadHolder holder, final int section) {
        // Title and subtitle come from the two arrays at the same section index.
        holder.titleTv.setText(titleName[section]);
        holder.subTitleTv.setText(subTitleName[section]);
    }

    @Override
    protected void onBindSectionFooterViewHolder(CollectionFooterHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, final int section, final int  position) {

        // These starting values are the fallback for cases that set only one of the two. DoorLock
        // and DoorLockV2 keep this image, and ThinkerPro and Thinker485 keep this name.
        int imgRes = R.drawable.scene_doorlock;
        int stringRes = R.string.thinker_pro;
        // Picks an icon and a name for the type at this section and position. For example, a
        // Thinker485 item gets scene_thinker_485 as its image and, because that case sets no
        // string, keeps the thinker_pro name from above. A null entry throws NullPointerException
        // here, because a Java switch on an enum cannot take null.
        switch (davType.get(section).get(position)) {
            case Thinker:
                imgRes = R.drawable.scene_thinker;
                stringRes = R.string.thinker;
                break;
            // Only the image changes here, so the name stays the starting thinker_pro string.
            case ThinkerPro:
                imgRes = R.drawable.add_thinker_pro_icon;
                break;
            case ThinkerMini:
                imgRes = R.drawable.scene_thinker_mini;
                stringRes = R.string.thinker_mini;
                break;
            case ThinkerMini86:
                imgRes = R.drawable.scene_thinker_mini_86;
                stringRes = R.string.thinker_mini86;
                break;
            case Thinker485:
                imgRes = R.drawable.scene_thinker_485;
                break;
            case RegulateSwitch:
                imgRes = R.drawable.kaiguan;
                stringRes = R.string.text_light_switch;
                break;
            case SmartPI:
                imgRes = R.drawable.scene_ykbmini;
                stringRes = R.string.text_smart_pi;
                break;
            case WiFiSocket:
                imgRes = R.drawable.scene_chazuo;
                stringRes = R.string.text_wifi_socket;
                break;
            case USWiFiSocket:
                imgRes = R.drawable.add_dev_us_socket;
                stringRes = R.string.text_us_socket;
                break;
            case EUWiFiSocket:
                imgRes = R.drawable.add_dev_eu_socket;
                stringRes = R.string.text_eu_socket;
                break;
            case RelayWiFiSocket:
                imgRes = R.drawable.add_dev_relay_socket;
                stringRes = R.string.text_relay_socket;
                break;
            case WallWiFiSocket:
                imgRes = R.drawable.scene_chazuo_inwall;
                stringRes = R.string.text_wall_socket;
                break;
            case LocationBase:
                imgRes = R.drawable.add_location_base_icon;
                stringRes = R.string.text_base_host;
                break;
            case GasGuard:
                imgRes = R.drawable.scene_gas;
                stringRes = R.string.text_gas_sensor;
                break;
            case AcManage:
                imgRes = R.drawable.scene_ac_manager;
                stringRes = R.string.text_cen_air_control;
                break;
            case ColorBulb:
                imgRes = R.drawable.scene_color_bulb;
                stringRes = R.string.text_color_bulb;
                break;
            // WiFiCurtain and FbCurtain further down share the scene_curtain image and differ only
            // in their name string.
            case WiFiCurtain:
                imgRes = R.drawable.scene_curtain;
                stringRes = R.string.text_wifi_curtain;
                break;
            // WiFiSwitch and FeedbackSwitch share the scene_fb2 image, so only the name tells them
            // apart in the list.
            case WiFiSwitch:
                imgRes = R.drawable.scene_fb2;
                stringRes = R.string.text_wifi_switch;
                break;
            case LightStrip:
                imgRes = R.drawable.light_strip_real_icon;
                stringRes = R.string.text_light_strip;
                break;
            case MtAirSwitch:
                imgRes = R.drawable.mt_air_switch_icon;
                stringRes = R.string.text_mt_air_switch;
                break;
            case HotelMusicPanel:
                imgRes = R.drawable.icon_hotel_music_panel;
                stringRes = R.string.text_hotel_music_panel;
                break;
            case DimmerSystem:
                imgRes = R.drawable.dev_gl_dimmer_system;
                stringRes = R.string.text_dimmer_system;
                break;
            case Extension:
                imgRes = R.drawable.scene_extension;
                stringRes = R.string.text_slave_relay;
                break;
            case FeedbackSwitch:
                imgRes = R.drawable.scene_fb2;
                stringRes = R.string.text_fackback_fb;
                break;
            case FbSocket:
                imgRes = R.drawable.scene_fankuichazuo;
                stringRes = R.string.text_feedback_socket;
                break;
            case MacroPanel_1:
                imgRes = R.drawable.scene_macropanel_1;
                stringRes = R.string.text_slave_type_macro_panel_1;
                break;
            case MacroPanel_4:
                imgRes = R.drawable.scene_macropanel;
                stringRes = R.string.text_slave_type_macro_panel_4;
                break;
            case Wall_MacroPanel:
                imgRes = R.drawable.scene_macropane_wall;
                stringRes = R.string.text_slave_type_macro_panel_wall;
                break;
            case IOModel:
                imgRes = R.drawable.scene_io;
                stringRes = R.string.text_slave_type_io_module;
                break;
            case SmartControl:
                imgRes = R.drawable.scene_smartcontroller;
                stringRes = R.string.text_security_remote;
                break;
            case FbCurtain:
                imgRes = R.drawable.scene_curtain;
                stringRes = R.string.text_slave_curtain;
                break;
            case ACPanel:
                imgRes = R.drawable.scene_acpanel;
                stringRes = R.string.text_slave_acpanel;
                break;
            case SoundAlarm:
                imgRes = R.drawable.scene_soundlightsiren;
                stringRes = R.string.text_slave_siren;
                break;
            case DoorSensor:
                imgRes = R.drawable.scene_doorsensor;
                stringRes = R.string.text_door_siner;
                break;
            case MotionSensor:
                imgRes = R.drawable.scene_motionsensor;
                stringRes = R.string.text_ir_siner;
                break;
            // DoorLock and DoorLockV2 set only a name, so both show the scene_doorlock image set
            // at the top.
            case DoorLock:
                stringRes = R.string.text_door_lock;
                break;
            case DoorLockV2:
                stringRes = R.string.text_door_lock_v2;
                break;
            case SmokeSensor:
                imgRes = R.drawable.scene_smoke_sensor;
                stringRes = R.string.text_slave_type_smoke_sensor;
                break;
            case WaterLeakSensor:
                imgRes = R.drawable.scene_waterleak_sensor;
                stringRes = R.string.text_slave_type_waterleak_sensor;
                break;
            case ShakeSensor:
                imgRes = R.drawable.scene_shake_sensor;
                stringRes = R.string.text_slave_type_shake_sensor;
                break;
            case ThiSensor:
                imgRes = R.drawable.scene_thi_sensor;
                stringRes = R.string.text_slave_type_thi_sensor;
                break;
            case Manipulator:
                imgRes = R.drawable.scene_manipulator;
                stringRes = R.string.text_manipulator;
                break;
            case FeedbackSceneSwitch:
                imgRes = R.drawable.scene_large_broad_switch;
                stringRes = R.string.text_slave_type_fb_scene_switch;
                break;
            case ConnectModule:
                imgRes = R.drawable.scene_connect_module;
                stringRes = R.string.text_slave_type_connect_module;
                break;
            case OtherSecurity:
                imgRes = R.drawable.scene_qitaanfang;
                stringRes = R.string.text_other_security;
                break;
            case AirCondition:
                imgRes = R.drawable.scene_air;
                stringRes = R.string.text_ac;
                break;
            case TV:
                imgRes = R.drawable.scene_tv;
                stringRes = R.string.text_tv;
                break;
            case STB:
                imgRes = R.drawable.scene_settopbox;
                stringRes = R.string.text_stb;
                break;
            case IPTV:
                imgRes = R.drawable.iptv_bg;
                stringRes = R.string.text_iptv;
                break;
            case Curtain:
                imgRes = R.drawable.scene_windowscurtain;
                stringRes = R.string.text_curtain;
                break;
            case Fan:
                imgRes = R.drawable.scene_fengshan;
                stringRes = R.string.text_fan;
                break;
            case SoundBox:
                imgRes = R.drawable.scene_yinxiang;
                stringRes = R.string.text_sound_box;
                break;
            case Light:
                imgRes = R.drawable.scene_light;
                stringRes = R.string.text_rc_light;
                break;
            case AC_FAN:
                imgRes = R.drawable.scene_kongtiaoshan;
                stringRes = R.string.text_ac_fan;
                break;
            case PROJECTOR:
                imgRes = R.drawable.scene_touying;
                stringRes = R.string.text_projector;
                break;
            case AIR_PURIFIER:
                imgRes = R.drawable.scene_jinghuaqi;
                stringRes = R.string.text_air_purifire;
                break;
            case ONE_KEY:
                imgRes = R.drawable.scene_one_key_remote;
                stringRes = R.string.text_one_key;
                break;
            case GratiaSwitch:
                imgRes = R.drawable.scene_gratia_switch;
                stringRes = R.string.text_gratia_switch;
                break;
            case OptiLinkSwitch:
                imgRes = R.drawable.scene_opti_switch;
                stringRes = R.string.text_optilink_switch;
                break;
            // Any AddDevType not listed above lands here and shows scene_zidingyi with the
            // text_custom name, replacing both starting values.
            default:
                imgRes = R.drawable.scene_zidingyi;
                stringRes = R.string.text_custom;
                break;
        }


        // Glide loads the drawable into the icon with its memory cache and disk cache both turned
        // off, so each bind decodes the resource again instead of reusing an earlier result.
        Glide.with(context)
                .load(imgRes)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE) .into(holder.itemIcon);

        // The int overload of setText looks stringRes up as a string resource.
        holder.itemName.setText(stringRes);

        // A new listener is set on each bind and replaces the one left on a recycled holder, so a
        // tap always reports the section and position this holder was last bound to.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,section,position);
            }
        });
    }


    /**
     * Header holder that keeps the title and subtitle views from add_device_list_header so binding
     * does not look them up again.
     */
    class CollectionHeadHolder extends ViewHolder {
        TextView titleTv,subTitleTv;
        public CollectionHeadHolder(final Context context, View view) {
            super(context,view);
            titleTv = (TextView) view.findViewById(R.id.title_text);
            subTitleTv = (TextView)view.findViewById(R.id.sub_text);
        }
    }

    /**
     * Item holder: itemContainer takes the taps, and itemIcon and itemName only display data.
     */
    class ItemViewHolder extends ViewHolder {
        TextView itemName;
        ImageView itemIcon;
        LinearLayout itemContainer;

        public ItemViewHolder(final Context context, View view) {
            super(context,view);
            itemName = (TextView)view.findViewById(R.id.item_name);
            itemIcon = (ImageView)view.findViewById(R.id.item_icon);
            itemContainer = (LinearLayout)view.findViewById(R.id.itemContainer);
        }
    }

    /**
     * Footer holder with no views of its own; the footer factory above returns null and never
     * builds one.
     */
    class CollectionFooterHolder extends ViewHolder {
        public CollectionFooterHolder(final Context context, View view) {
            super(context,view);
        }
    }


    /**
     * position counts from zero inside its section, since it is the index used on
     * davType.get(section), not a position across the whole list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view,int section, int position);
    }
}
