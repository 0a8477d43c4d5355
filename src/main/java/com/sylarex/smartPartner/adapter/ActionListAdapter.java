/*
 * Fills a scene's action rows from MarcoActionInfo entries through the shared CommonAdapter, which
 * inflates scene_action_item and calls convert for each position.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.been.MarcoActionInfo;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.yiyun.tz.R;

import java.util.List;

public class ActionListAdapter extends CommonAdapter<MarcoActionInfo> {
    private Context context;

    public ActionListAdapter(Context context, List<MarcoActionInfo> datas) {
        super(context, R.layout.scene_action_item, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, MarcoActionInfo item, int pos) {
        // The delete button is hidden on every row, so this list only displays actions and offers
        // no removal.
        helper.getView(R.id.btn_del).setVisibility(View.GONE);
        // An action with no device info gets only the deleted-device text as its name; the action
        // and delay texts are set just in the other branch.
        if (item.deviceInfo == null) {
            helper.setText(R.id.action_name, context.getResources().getString(R.string.text_had_del_decive));
        } else {
            helper.setText(R.id.action_name, item.deviceInfo.mName);
            helper.setText(R.id.text_action, SceneUtils.parseAction(context, item).toString());
            helper.setText(R.id.text_delay, SceneUtils.getActionDelay(item, context));
        }
    }

}
