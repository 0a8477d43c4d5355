/*
 * Adapter over a list of strings using the part_list_item layout; convert has an empty body, so
 * each row shows the layout as inflated.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.yiyun.tz.R;

import java.util.HashMap;
import java.util.List;

public class PartListAdapter extends CommonAdapter<String> {
    /**
     * Created empty for each adapter and never replaced, since the field is final.
     */
    private final HashMap<String, String> picMd5 = new HashMap<>();

    public PartListAdapter(Context context, List<String> data) {
        super(context, R.layout.part_list_item, data);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
    }
}
