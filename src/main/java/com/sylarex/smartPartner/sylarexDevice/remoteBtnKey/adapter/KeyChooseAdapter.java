/*
 * Supplies a three-section list of remote-control key types for the user to pick from. Each
 * section's rows come from a fixed KeyType table, and its header text comes from a string
 * resource. Each row shows an icon loaded through Glide and a label from a string array, both
 * looked up by the key's ordinal. The parent SimpleSectionedAdapter calls the section count, item
 * count, header and bind methods. Callers use getKeyType to turn a clicked section and position
 * back into the key's ordinal.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SimpleSectionedAdapter;
import com.sylarex.smartPartner.utils.rc.RcKeyUtil;
import com.gl.KeyType;
import com.yiyun.tz.R;

import static com.gl.KeyType.*;

public class KeyChooseAdapter extends SimpleSectionedAdapter<KeyChooseAdapter.ItemViewHolder> {

    /**
     * Caches the name and icon views of one control_btn_typ_list_item row, so binding does not
     * look them up again.
     */
    static class ItemViewHolder extends ViewHolder {

        TextView itemName;
        ImageView itemIcon;

        ItemViewHolder(Context context, View itemView) {
            super(context, itemView);
            itemName = itemView.findViewById(R.id.item_name);
            itemIcon = itemView.findViewById(R.id.item_icon);
        }
    }

    private AppCompatActivity mContext;
    /**
     * Indexed by KeyType ordinal, not by row position, so the array must have an entry for the
     * highest ordinal used in keyType or binding throws ArrayIndexOutOfBoundsException.
     */
    private String[] keyName;

    /**
     * The first index is the section and the second is the row, so the order written here is the
     * order shown on screen.
     */
    private KeyType[][] keyType = {
            {CTL_SWITCH,
                    CTL_AVTV,
                    CTL_EXIT,
                    CTL_RETURN,
                    CTL_VOL_UP,
                    CTL_VOL_DOWN,
                    CTL_CH_UP,
                    CTL_CH_DOWN,
                    CTL_MUTE,
                    CTL_FORWARD,
                    CTL_BACKWARD,
                    CTL_NEXT,
                    CTL_PRE,
                    CTL_PLAY_STOP,
                    CTL_COLLECT,
                    CTL_REPEAT,
                    CTL_MODE,
                    CTL_UP,
                    CTL_DOWN,
                    CTL_LEFT,
                    CTL_RIGHT,
                    CTL_HOME,
                    CTL_SET,
                    CTL_SLEEP,
                    CTL_RANDOM,
                    CTL_OK,
                    CTL_MENU,
                    CTL_MOVE_OUT
            },
            {CTL_WIND,
                    CTL_WIND_DIR,
                    CTL_WIND_CLASS,
                    CTL_HEAT,
                    CTL_COOL_WIND,
                    CTL_WIND_SPEED,
                    CTL_COOL,
                    CTL_HOT_WIND,
                    CTL_DRY,
                    CTL_O2,
                    CTL_TIME,
                    CTL_LED,
                    CTL_AUTO,
                    CTL_FRESH,
                    CTL_POWER_SAVE,
                    CTL_DEODORATE,
                    CTL_PURITY
            },
            {CTL_DEL,
                    CTL_ROUND_BTN,
                    CTL_CHANGE_BG,
                    CTL_OUTLET,
                    CTL_PLUG,
                    CTL_LIGHT, 
                    CTL_CURTAIN_OPEN,
                    CTL_CURTAIN_CLOSE,
                    CTL_CURTAIN_STOP,
                    CTL_0,
                    CTL_1,
                    CTL_2,
                    CTL_3,
                    CTL_4,
                    CTL_5,
                    CTL_6,
                    CTL_7,
                    CTL_8,
                    CTL_9,
                    CTL_LIGHT_ON, CTL_LIGHT_OFF
                    }
    };

    /**
     * Header resource for each section, in the same order as the rows of keyType.
     */
    private int[] titleName = {R.string.text_tv_key,
            R.string.text_fan_key, R.string.text_other_key};

    public KeyChooseAdapter(AppCompatActivity context) {
        mContext = context;
        keyName = mContext.getResources().getStringArray(R.array.text_custom_key_name);
    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        // Sections past the end of titleName get an empty header instead of an index error.
        if (section < titleName.length) {
            return mContext.getResources().getString(titleName[section]);
        } else {
            return "";
        }
    }

    @Override
    protected int getSectionCount() {
        // Fixed at 3 to match the lengths of both keyType and titleName. Adding a section means
        // changing all three, or getItemCountForSection indexes past keyType.
        return 3;
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_btn_typ_list_item, parent, false);
        // The holder gets the activity as its context rather than the parent's context.
        return new ItemViewHolder(mContext, itemView);
    }

    @Override
    protected int getItemCountForSection(int section) {
        return keyType[section].length;
    }

    /**
     * Returns the ordinal rather than the enum. For example, section 0, position 0 gives
     * CTL_SWITCH.ordinal().
     */
    public int getKeyType(int section, int pos) {
        return keyType[section][pos].ordinal();
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder itemViewHolder, int section, int pos) {
        // The icon is chosen by ordinal, and both memory and disk caching are turned off, so every
        // bind loads the drawable again.
        Glide.with(mContext)
                .load(RcKeyUtil.getCustomKeyDrawable(keyType[section][pos].ordinal()))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(itemViewHolder.itemIcon);
        // The label uses the same ordinal as the icon, so the names array must follow KeyType
        // declaration order.
        itemViewHolder.itemName.setText(keyName[keyType[section][pos].ordinal()]);
    }
}
