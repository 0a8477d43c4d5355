/*
 * Shows a sectioned list of devices that can serve as scene conditions or triggers, one section
 * per `ConditionDeviceData` group. Each section header gets a localized title chosen from the
 * group's `ConditionDevType`. Each item gets its name, room and an icon picked from its type and
 * sub-type. Some items are collapsed once added, where a type or sub-type allows only one use.
 * Clicks are forwarded to the supplied listener with the section index and the index within that
 * section. Sub-type lookups go through `GlobalVars.soLib.roomHandle` and `DeviceUtils`, so those
 * must be ready whenever rows are bound.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedRecyclerViewAdapter;
import com.sylarex.smartPartner.been.ConditionDevInfo;
import com.sylarex.smartPartner.enumdata.ConditionDevType;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.thinker.bean.ConditionDeviceData;
import com.gl.Rf315mType;
import com.yiyun.tz.R;

import java.util.List;

/**
 * Uses the base sectioned adapter with a header holder, an item holder and a footer holder type,
 * but no section ever has a footer.
 */
public class ConditionDevSectionAdapter extends SectionedRecyclerViewAdapter<ConditionDevSectionAdapter.ConditionHeadHolder, ConditionDevSectionAdapter.ItemViewHolder, ConditionDevSectionAdapter.ConditionFooterHolder> {

    private Context context;
    /**
     * Groups in display order; section i maps to datas.get(i), and item j of it maps to that
     * group's mConditionDevInfos.get(j).
     */
    private List<ConditionDeviceData> datas;
    private OnItemClickListener listener;
    /**
     * When true, the four basic sensor types (door, IR, smoke, water leak) are never collapsed,
     * even if isLimitAdd and hasAdd are both set.
     */
    private boolean isTrigger;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up on the
     * next layout pass.
     */
    public ConditionDevSectionAdapter(Context context, List<ConditionDeviceData> datas, boolean isTrigger, OnItemClickListener listener) {
        this.context = context;
        this.datas = datas;
        this.isTrigger = isTrigger;
        this.listener = listener;
    }

    @Override
    protected int getSectionCount() {
        // One section per group, so an empty list gives zero sections and zero rows.
        return datas.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // An empty mConditionDevInfos gives that section a header with no items under it.
        return datas.get(section).mConditionDevInfos.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // hasFooterInSection returns false for every section, so the null returned by
        // onCreateSectionFooterViewHolder is not used as a holder here.
        return false;
    }

    @Override
    protected ConditionHeadHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_condition_device_list, parent, false);
        return new ConditionHeadHolder(context, view);
    }

    @Override
    protected ConditionFooterHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_condition_device_layout, parent, false);
        return new ItemViewHolder(context, view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(ConditionHeadHolder holder, int section) {
        // Title comes only from the group's type; a type with no matching case gets an empty
        // header text.
        holder.titleTv.setText(getConditionTypeTitle(datas.get(section).mType));
    }

    /**
     * Maps each handled condition type to a string resource; unhandled types fall to the default
     * branch and return "".
     */
    private String getConditionTypeTitle(ConditionDevType type) {
        String text = "";
        switch (type) {
            case DOOR_SINER:
                text = context.getString(R.string.text_door_siner);
                break;
            case IR_SINER:
                text = context.getString(R.string.text_ir_siner);
                break;
            case SMOKE_SINER:
                text = context.getString(R.string.text_slave_type_smoke_sensor);
                break;
            case WATERLEAK_SINER:
                text = context.getString(R.string.text_slave_type_waterleak_sensor);
                break;
            case SWITCH:
                text = context.getString(R.string.text_fackback_fb);
                break;
            case SWITCH_PANNEL:
                text = context.getString(R.string.text_fackback_fb_and_scene_panel);
                break;
            case RC_REMOTE:
                text = context.getString(R.string.text_security_remote);
                break;
            case SCENE_PANNEL:
                text = context.getString(R.string.text_scene_pannel);
                break;
            case RF315:
                text = context.getString(R.string.text_third_part_dev);
                break;
            case HUMANDTEM:
                text = context.getString(R.string.text_con_tem_hum);
                break;
            case LOCATION:
                text = context.getString(R.string.text_condition_part);
                break;
            case SHAKE_SENSOR:
                text = context.getString(R.string.text_slave_type_shake_sensor);
                break;
            case DOOR_LOCK_V2:
                text = context.getString(R.string.text_door_lock);
                break;
            case THI_SENSOR:
                text = context.getString(R.string.text_slave_type_thi_sensor);
                break;
            default:
                break;
        }
        return text;
    }

    @Override
    protected void onBindSectionFooterViewHolder(ConditionFooterHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, final int section, final int position) {
        // Looks up the row by section and in-section position, the same pair later passed to the
        // click listener.
        ConditionDevInfo info = datas.get(section).mConditionDevInfos.get(position);
        // A fresh listener is attached on every bind so the captured section and position match
        // this row; listener is called without a null check, so the constructor must receive a
        // non-null one.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, section, position);
            }
        });
        // Fallback icon, used by the default branches when no more specific sub-type matches.
        int iconRes = R.drawable.dev_gl_thinker_online;
        switch (info.type) {
            case DOOR_SINER:
                // Collapse is allowed only when the item is limited to one use and the adapter is
                // not in trigger mode; for example isLimitAdd=true, isTrigger=false and
                // hasAdd=true hides the row, while isTrigger=true keeps it visible.
                if (info.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, info, R.drawable.dev_slave_door_sensor_online, true);
                } else {
                    setViewInfo(holder, info, R.drawable.dev_slave_door_sensor_online, false);
                }
                break;
            case IR_SINER:
                if (info.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, info, R.drawable.dev_slave_motion_sensor_online, true);
                } else {
                    setViewInfo(holder, info, R.drawable.dev_slave_motion_sensor_online, false);
                }
                break;
            case SMOKE_SINER:
                if (info.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, info, R.drawable.dev_slave_smoke_sensor_online, true);
                } else {
                    setViewInfo(holder, info, R.drawable.dev_slave_smoke_sensor_online, false);
                }
                break;
            case WATERLEAK_SINER:
                if (info.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, info, R.drawable.dev_slave_water_leak_sensor_online, true);
                } else {
                    setViewInfo(holder, info, R.drawable.dev_slave_water_leak_sensor_online, false);
                }
                break;
            case SWITCH:
                // The numeric subType is turned into a slave type through the global room handle,
                // and that result picks the icon; only the single-key variants (FB1_1 and
                // FB1_NEUTRAL_1) pass true, so only they can be collapsed once added.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(info.subType)) {
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        setViewInfo(holder, info, R.drawable.dev_slave_fb1_online, true);
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        setViewInfo(holder, info, R.drawable.dev_slave_fb2_online, false);
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        setViewInfo(holder, info, R.drawable.dev_slave_fb3_online, false);
                        break;
                    default:
                        setViewInfo(holder, info, R.drawable.dev_slave_io_module_online, false);
                        break;
                }
                break;
            case SWITCH_PANNEL:
                switch (GlobalVars.soLib.roomHandle.getSlaveType(info.subType)) {
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        setViewInfo(holder, info, R.drawable.dev_slave_fb_switch_with_scenario1_online, false);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        setViewInfo(holder, info, R.drawable.dev_slave_fb_switch_with_scenario2_online, false);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        setViewInfo(holder, info, R.drawable.dev_slave_fb_switch_with_scenario3_online, false);
                        break;
                    default:
                        // Unmatched panel sub-types use the fallback icon so a reused holder is
                        // fully rebound.
                        setViewInfo(holder, info, iconRes, false);
                        break;
                }
                break;
            case RC_REMOTE:
                // Whether a remote can be collapsed follows its own isRcMode flag instead of
                // isLimitAdd.
                setViewInfo(holder, info, R.drawable.dev_slave_security_rc_online, info.isRcMode);
                break;
            case SCENE_PANNEL:
                // Only MACRO_KEY_1 passes true here, so a one-key macro panel is hidden after
                // being added, while a four-key panel stays visible.
                switch (GlobalVars.soLib.roomHandle.getSlaveType(info.subType)) {
                    case MACRO_KEY_1:
                        setViewInfo(holder, info, R.drawable.dev_slave_macro_panel_1_online, true);
                        break;
                    case MACRO_KEY_4:
                        setViewInfo(holder, info, R.drawable.dev_slave_macro_panel_4_online, false);
                        break;
                    default:
                        // Sub-types other than MACRO_KEY_1 and MACRO_KEY_4 use the fallback icon
                        // so no stale holder content remains.
                        setViewInfo(holder, info, iconRes, false);
                        break;
                }
                break;
            case RF315:
                // Out-of-range sub-types are clamped to index 0 before indexing
                // Rf315mType.values(); e.g. with N enum values, subType N or larger reads
                // values()[0] instead of throwing.
                int type = info.subType;
                if (info.subType >= Rf315mType.values().length) {
                    type = 0;
                }
                // Every RF315 branch, default included, passes true, so any RF315 device already
                // added is hidden.
                switch (Rf315mType.values()[type]) {
                    case GAS:
                        setViewInfo(holder, info, R.drawable.dev_rf315m_gas_online, true);
                        break;
                    case SMOKE:
                        setViewInfo(holder, info, R.drawable.dev_rf315m_smoke_online, true);
                        break;
                    case SOS:
                        setViewInfo(holder, info, R.drawable.dev_rf315m_sos_online, true);
                        break;
                    case DOOR:
                        setViewInfo(holder, info, R.drawable.dev_rf315m_door_online, true);
                        break;
                    case SHAKE:
                        setViewInfo(holder, info, R.drawable.dev_rf315m_shake_online, true);
                        break;
                    case PIR:
                        setViewInfo(holder, info, R.drawable.dev_rf315m_pir_online, true);
                        break;
                    case WATER_LEAK:
                        setViewInfo(holder, info, R.drawable.dev_rf315m_water_leak_online, true);
                        break;
                    case OTHERS:
                        setViewInfo(holder, info, R.drawable.dev_rf315m_other_online, true);
                        break;
                    default:
                        setViewInfo(holder, info, R.drawable.dev_rf315m_other_online, true);
                        break;
                }
                break;
            case LOCATION:
                setViewInfo(holder, info, R.drawable.dev_gl_location_host_online, true);
                break;
            case SHAKE_SENSOR:
                setViewInfo(holder, info, R.drawable.dev_slave_shake_sensor_online, true);
                break;
            case DOOR_LOCK_V2:
                setViewInfo(holder, info, R.drawable.dev_slave_doorlock_online, false);
                break;
            case THI_SENSOR:
                setViewInfo(holder, info, R.drawable.dev_slave_shake_sensor_online, false);
                break;
            default:
                // Types with no case above refine the fallback icon by main type: a SYLAREX device
                // whose glDevType is THINKER_MINI gets the mini icon, and a SLAVE whose slave type
                // is RELAY_BETTER gets the relay icon; anything else keeps the initial icon.
                switch (info.mMainType) {
                    case SYLAREX:
                        switch (DeviceUtils.glDevType(info.subType)) {
                            case THINKER_MINI:
                                iconRes = R.drawable.dev_gl_thinker_mini_online;
                                break;
                            default:
                                break;
                        }
                        break;
                    case SLAVE:
                        switch (GlobalVars.soLib.roomHandle.getSlaveType(info.subType)) {
                            case RELAY_BETTER:
                                iconRes = R.drawable.dev_slave_relay_online;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // All types reaching the default branch are treated as single-use, so they
                // disappear once hasAdd is set.
                setViewInfo(holder, info, iconRes, true);
                break;
        }
    }

    /**
     * Binds name, room and icon through the base holder's id lookup, then decides visibility;
     * isLimitAdd here is the caller's per-type decision, not info.isLimitAdd.
     */
    private void setViewInfo(ViewHolder viewHolder, ConditionDevInfo info, int resId, boolean isLimitAdd) {
        viewHolder.setText(R.id.itemName, info.name);
        viewHolder.setText(R.id.roomName, info.roomName);
        viewHolder.setImageResource(R.id.itemIcon, resId);
        //如果不支持多次添加且已经添加了的就隐藏掉
        if (info.hasAdd && isLimitAdd) {
            viewHolder.getView(R.id.itemContainer).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.itemContainer).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the name, icon and container views; itemContainer is the view that gets the click
     * listener in onBindItemViewHolder.
     */
    class ItemViewHolder extends ViewHolder {
        TextView itemName;
        ImageView itemIcon;
        LinearLayout itemContainer;

        public ItemViewHolder(Context context, View itemView) {
            super(context, itemView);
            itemName = itemView.findViewById(R.id.item_name);
            itemIcon = itemView.findViewById(R.id.item_icon);
            itemContainer = itemView.findViewById(R.id.itemContainer);
        }
    }

    /**
     * Only exists to satisfy the footer type parameter; no footer is ever shown.
     */
    class ConditionFooterHolder extends ViewHolder {
        public ConditionFooterHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /**
     * Holds the header title view filled by onBindSectionHeaderViewHolder.
     */
    class ConditionHeadHolder extends ViewHolder {
        TextView titleTv;

        public ConditionHeadHolder(Context context, View itemView) {
            super(context, itemView);
            titleTv = itemView.findViewById(R.id.title_text);
        }
    }

    /**
     * Receives the section index and the index within that section, not a flat adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int section, int position);
    }
}
