/*
 * Lists the roads of a panel, each with a label and the action set for it. For a panel the label
 * is a letter made from the road number; otherwise it is one of four security key names, chosen by
 * row position. The action text depends on mAction. ONE_FBS and DOORBELL entries look up the
 * linked device by mSubId in a list built from GlobalVars.editHost on first use and kept after
 * that.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.util.Log;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;
import com.yiyun.tz.R;

import java.util.List;

/**
 * Function: 关联面板列表适配器
 */
public class PanelInfoAdapter extends CommonAdapter<MacroPanelInfo> {
    private boolean isPanel;
    /**
     * Set for non-panel lists only, so those lists are read by position and can hold at most four
     * rows.
     */
    private int[] securityRoadName;
    private List<DeviceInfo> fb1List;

    public PanelInfoAdapter(Context context, List<MacroPanelInfo> sceneKeyInfoList, boolean isPanel) {
        super(context, R.layout.panel_info_item_layout, sceneKeyInfoList);
        Log.e("initFbSceneSwitch", "PanelInfoAdapter: ");
        this.isPanel = isPanel;
        if (!isPanel) {
            securityRoadName = new int[]{
                    R.string.text_set_defend, R.string.text_clear_defend, R.string.text_link, R.string.text_sos
            };
        }


    }

    @Override
    public void convert(ViewHolder holder, final MacroPanelInfo item, int pos) {
        if (isPanel) {
            // Road numbers become letters by adding 64: road 1 shows "A:", and road 2 shows "B:".
            holder.setText(R.id.road_name, (char) (item.mRoad + 64) + ":");
        } else {
            holder.setText(R.id.road_name, mContext.getResources().getString(securityRoadName[pos]) + ":");
        }

        switch (item.mAction) {
            case CLEAN:
                holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_no_setting));
                break;
            case ALL_ON:
                holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_host_fb_all_on));
                break;
            case ALL_OFF:
                holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_host_fb_all_off));
                break;
            case ONE_FBS:
                // When no device matches, ctr_info keeps whatever text the row already had.
                DeviceInfo dev = findSlave(item.mSubId);
                if (dev != null) {
                    holder.setText(R.id.ctr_info, SceneUtils.getFb1Actin(item.mState, mContext)
                            .append("(").append(dev.mName).append(")").toString());
                }
                break;
            case DOORBELL:
                DeviceInfo doorDev = findSlave(item.mSubId);
                if (doorDev != null) {
                    holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_ctr_host_sound_dev) + "(" + doorDev.mName + ")");
                }
                break;
        }
    }

    /**
     * The device list is fetched once and cached, so later changes to the host's devices are not
     * seen by this adapter.
     */
    private DeviceInfo findSlave(int subId) {
        if (fb1List == null) {
            fb1List = DeviceUtils.getThinkerSoundAndFb1List(GlobalVars.editHost, 3);
        }
        for (DeviceInfo dev : fb1List) {
            if (dev.mSubId == subId) {
                return dev;
            }
        }
        return null;
    }
}
