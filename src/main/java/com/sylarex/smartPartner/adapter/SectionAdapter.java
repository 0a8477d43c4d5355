/*
 * Feeds a sectioned list of device types. Each section's entries come from one inner list of
 * davType, and its header comes from titleName. Each entry is shown as a label and an icon chosen
 * from its AddDevType value. The caller supplies the section count instead of it being taken from
 * davType, so davType needs at least that many lists or getItemCountForSection fails on the
 * missing index. All item rows share one layout, and icons are loaded through Glide with both its
 * memory and disk caches skipped.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SimpleSectionedAdapter;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.yiyun.tz.R;

import java.util.List;

public class SectionAdapter extends SimpleSectionedAdapter<SectionAdapter.ItemViewHolder> {

    /**
     * One inner list per section, in display order; an item's position within its section indexes
     * into that inner list.
     */
    private List<List<AddDevType>> davType;
    /**
     * Header titles by section index; this array may be shorter than the section count.
     */
    private String[] titleName;
    /**
     * Used as the Glide request owner and as the holders' context, while inflation uses the
     * parent's own context.
     */
    private AppCompatActivity mContext;
    /**
     * Taken as given; it is not checked against the sizes of davType or titleName.
     */
    private int sectionCount;

    /**
     * The lists are stored by reference, so later changes to them show only after the adapter is
     * notified.
     */
    public SectionAdapter(AppCompatActivity mContext, int sectionCount, List<List<AddDevType>> davType, String[] titleName) {
        this.mContext = mContext;
        this.sectionCount = sectionCount;
        this.titleName = titleName;
        this.davType = davType;
    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        // Sections past the end of titleName get an empty title instead of failing; for example, 3
        // titles with 4 sections leave section 3 untitled.
        return section < titleName.length ? titleName[section] : "";
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Example: if davType holds lists of sizes 5 and 2, section 0 has 5 items and section 1
        // has 2.
        return davType.get(section).size();
    }

    @Override
    protected int getSectionCount() {
        // Not derived from davType, so it can disagree with the number of inner lists.
        return sectionCount;
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        // Every item uses the same layout, whatever viewType is passed.
        holder = new ItemViewHolder(mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.control_btn_typ_list_item, parent, false));
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, int section, int position) {
        int itemNameId;
        int itemIcon;
        // Maps the entry's device type to a label string and a drawable; for example, Fan gives
        // text_fan with scene_fengshan. Every branch sets both values, so both are assigned before
        // use below. Entries must be non-null, since switching on a null enum throws.
        switch (davType.get(section).get(position)) {
            // The entries from AirCondition through ONE_KEY each pair a text_ label with a scene_
            // icon, except IPTV, which uses iptv_bg.
            case AirCondition:
                itemNameId = R.string.text_ac;
                itemIcon = R.drawable.scene_air;
                break;
            case TV:
                itemNameId = R.string.text_tv;
                itemIcon = R.drawable.scene_tv;
                break;
            case STB:
                itemNameId = R.string.text_stb;
                itemIcon = R.drawable.scene_settopbox;
                break;
            case IPTV:
                itemNameId = R.string.text_iptv;
                itemIcon = R.drawable.iptv_bg;
                break;
            case Curtain:
                itemNameId = R.string.text_curtain;
                itemIcon = R.drawable.scene_windowscurtain;
                break;
            case Fan:
                itemNameId = R.string.text_fan;
                itemIcon = R.drawable.scene_fengshan;
                break;
            case SoundBox:
                itemNameId = R.string.text_sound_box;
                itemIcon = R.drawable.scene_yinxiang;
                break;
            // Light takes the remote-light label, which differs from the light switch label used
            // by RegulateSwitch below.
            case Light:
                itemNameId = R.string.text_rc_light;
                itemIcon = R.drawable.scene_light;
                break;
            case AC_FAN:
                itemNameId = R.string.text_ac_fan;
                itemIcon = R.drawable.scene_kongtiaoshan;
                break;
            case PROJECTOR:
                itemNameId = R.string.text_projector;
                itemIcon = R.drawable.scene_touying;
                break;
            case AIR_PURIFIER:
                itemNameId = R.string.text_air_purifire;
                itemIcon = R.drawable.scene_jinghuaqi;
                break;
            case ONE_KEY:
                itemNameId = R.string.text_one_key;
                itemIcon = R.drawable.scene_one_key_remote;
                break;
            // Both door lock types share one icon and differ only in their label.
            case DoorLock:
                itemNameId = R.string.text_door_lock;
                itemIcon = R.drawable.scene_doorlock;
                break;
            case DoorLockV2:
                itemNameId = R.string.text_door_lock_v2;
                itemIcon = R.drawable.scene_doorlock;
                break;
            case MotionSensor:
                itemNameId = R.string.text_ir_siner;
                itemIcon = R.drawable.scene_motionsensor;
                break;
            case DoorSensor:
                itemNameId = R.string.text_door_siner;
                itemIcon = R.drawable.scene_doorsensor;
                break;
            case GasGuard:
                itemNameId = R.string.text_gas_sensor;
                itemIcon = R.drawable.scene_gas;
                break;
            case SoundAlarm:
                itemNameId = R.string.text_slave_siren;
                itemIcon = R.drawable.scene_soundlightsiren;
                break;
            case OtherSecurity:
                itemNameId = R.string.text_other_security;
                itemIcon = R.drawable.scene_qitaanfang;
                break;
            case SmartControl:
                itemNameId = R.string.text_security_remote;
                itemIcon = R.drawable.scene_smartcontroller;
                break;
            case Manipulator:
                itemNameId = R.string.text_manipulator;
                itemIcon = R.drawable.scene_manipulator;
                break;
            // kaiguan is one of the few icons outside the scene_ and add_ sets, along with
            // iptv_bg, light_strip_real_icon and dev_gl_dimmer_system.
            case RegulateSwitch:
                itemNameId = R.string.text_light_switch;
                itemIcon = R.drawable.kaiguan;
                break;
            case IOModel:
                itemNameId = R.string.text_slave_type_io_module;
                itemIcon = R.drawable.scene_io;
                break;
            case Extension:
                itemNameId = R.string.text_slave_relay;
                itemIcon = R.drawable.scene_extension;
                break;
            case FbSocket:
                itemNameId = R.string.text_feedback_socket;
                itemIcon = R.drawable.scene_fankuichazuo;
                break;
            // Shares scene_fb2 with FeedbackSwitch further down, so only the label tells these two
            // apart.
            case WiFiSwitch:
                itemNameId = R.string.text_wifi_switch;
                itemIcon = R.drawable.scene_fb2;
                break;
            case WiFiSocket:
                itemNameId = R.string.text_wifi_socket;
                itemIcon = R.drawable.scene_chazuo;
                break;
            // Takes its icon from the add_ drawables rather than a scene_ one, as do USWiFiSocket,
            // EUWiFiSocket, RelayWiFiSocket and ThinkerPro.
            case LocationBase:
                itemNameId = R.string.text_base_host;
                itemIcon = R.drawable.add_location_base_icon;
                break;
            case LightStrip:
                itemNameId = R.string.text_light_strip;
                itemIcon = R.drawable.light_strip_real_icon;
                break;
            case FeedbackSwitch:
                itemNameId = R.string.text_fackback_fb;
                itemIcon = R.drawable.scene_fb2;
                break;
            // Both curtain variants show scene_curtain, a different drawable from the
            // scene_windowscurtain used by Curtain above.
            case WiFiCurtain:
                itemNameId = R.string.text_wifi_curtain;
                itemIcon = R.drawable.scene_curtain;
                break;
            case FbCurtain:
                itemNameId = R.string.text_slave_curtain;
                itemIcon = R.drawable.scene_curtain;
                break;
            case DimmerSystem:
                itemNameId = R.string.text_dimmer_system;
                itemIcon = R.drawable.dev_gl_dimmer_system;
                break;
            case AcManage:
                itemNameId = R.string.text_cen_air_control;
                itemIcon = R.drawable.scene_ac_manager;
                break;
            case ColorBulb:
                itemNameId = R.string.text_color_bulb;
                itemIcon = R.drawable.scene_color_bulb;
                break;
            // The three macro panel types each get their own label and icon.
            case MacroPanel_1:
                itemNameId = R.string.text_slave_type_macro_panel_1;
                itemIcon = R.drawable.scene_macropanel_1;
                break;
            case MacroPanel_4:
                itemNameId = R.string.text_slave_type_macro_panel_4;
                itemIcon = R.drawable.scene_macropanel;
                break;
            case Wall_MacroPanel:
                itemNameId = R.string.text_slave_type_macro_panel_wall;
                itemIcon = R.drawable.scene_macropane_wall;
                break;
            case ACPanel:
                itemNameId = R.string.text_slave_acpanel;
                itemIcon = R.drawable.scene_acpanel;
                break;
            // Each Thinker model has its own string resource and icon.
            case Thinker:
                itemNameId = R.string.thinker;
                itemIcon = R.drawable.scene_thinker;
                break;
            case ThinkerMini:
                itemNameId = R.string.thinker_mini;
                itemIcon = R.drawable.scene_thinker_mini;
                break;
            case ThinkerMini86:
                itemNameId = R.string.thinker_mini86;
                itemIcon = R.drawable.scene_thinker_mini_86;
                break;
            case Thinker485:
                itemNameId = R.string.thinker485;
                itemIcon = R.drawable.scene_thinker_485;
                break;
            case GratiaSwitch:
                itemNameId = R.string.text_gratia_switch;
                itemIcon = R.drawable.scene_gratia_switch;
                break;
            case OptiLinkSwitch:
                itemNameId = R.string.text_optilink_switch;
                itemIcon = R.drawable.scene_opti_switch;
                break;
            case WaterLeakSensor:
                itemNameId = R.string.text_slave_type_waterleak_sensor;
                itemIcon = R.drawable.scene_waterleak_sensor;
                break;
            case SmokeSensor:
                itemNameId = R.string.text_slave_type_smoke_sensor;
                itemIcon = R.drawable.scene_smoke_sensor;
                break;
            case ShakeSensor:
                itemNameId = R.string.text_slave_type_shake_sensor;
                itemIcon = R.drawable.scene_shake_sensor;
                break;
            case ThiSensor:
                itemNameId = R.string.text_slave_type_thi_sensor;
                itemIcon = R.drawable.scene_thi_sensor;
                break;
            case FeedbackSceneSwitch:
                itemNameId = R.string.text_slave_type_fb_scene_switch;
                itemIcon = R.drawable.scene_large_broad_switch;
                break;
            case SmartPI:
                itemNameId = R.string.text_smart_pi;
                itemIcon = R.drawable.scene_ykbmini;
                break;
            case USWiFiSocket:
                itemNameId = R.string.text_us_socket;
                itemIcon = R.drawable.add_dev_us_socket;
                break;
            case EUWiFiSocket:
                itemNameId = R.string.text_eu_socket;
                itemIcon = R.drawable.add_dev_eu_socket;
                break;
            case RelayWiFiSocket:
                itemNameId = R.string.text_relay_socket;
                itemIcon = R.drawable.add_dev_relay_socket;
                break;
            case WallWiFiSocket:
                itemNameId = R.string.text_wall_socket;
                itemIcon = R.drawable.scene_chazuo_inwall;
                break;
            case ThinkerPro:
                itemNameId = R.string.thinker_pro;
                itemIcon = R.drawable.add_thinker_pro_icon;
                break;
            case ConnectModule:
                itemNameId = R.string.text_slave_type_connect_module;
                itemIcon = R.drawable.scene_connect_module;
                break;
            // Any AddDevType value without a case of its own falls back to the custom label and
            // icon, so the row is never left blank.
            default:
                itemNameId = R.string.text_custom;
                itemIcon = R.drawable.scene_zidingyi;
                break;
        }
        // Loads the resource id with both memory and disk caching skipped, so every bind decodes
        // the drawable afresh. Glide also drops any earlier request on this ImageView, so a
        // recycled row does not end up with its old icon.
        Glide.with(mContext).load(itemIcon).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.itemIcon);
        // The label is set from a string resource id, so it follows the device's locale.
        holder.itemName.setText(itemNameId);
    }

    /**
     * Holds the label and icon views, looked up once per inflated row, so binding does not search
     * the view tree again.
     */
    class ItemViewHolder extends com.sylarex.smartPartner.adapter.holder.ViewHolder {
        TextView itemName;
        ImageView itemIcon;

        public ItemViewHolder(Context context, View view) {
            super(context, view);
            itemName = view.findViewById(R.id.item_name);
            itemIcon = view.findViewById(R.id.item_icon);
        }
    }

}
