/*
 * Lists strings under a heading row. The string at position 0 uses the title layout and every
 * later string uses the tip content layout. Both layouts are wrapped in VH1 and bound by setting
 * their item_name text, so the first element of the list should be the heading text itself.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceTipsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
  private List<String> datas = new ArrayList<>();

  public static final int ITEM_TYPE_TITLE = 0x01;
  public static final int ITEM_TYPE_TIPS = 0x02;

  public VoiceTipsFragmentAdapter(Context context, List<String> datas) {
    // The caller's list object is kept as is, so later changes to it appear once the adapter is
    // notified.
    this.datas = datas;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any view type other than ITEM_TYPE_TITLE inflates the content layout.
    if (viewType == ITEM_TYPE_TITLE) {
      return new VoiceTipsFragmentAdapter.VH1(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_voice_tip_title, parent, false));
    } else {
      return new VoiceTipsFragmentAdapter.VH1(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_voice_tip_content, parent, false));
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof VoiceTipsFragmentAdapter.VH1) {
      ((VoiceTipsFragmentAdapter.VH1) holder).tv.setText(datas.get(position));
    }
    if (holder instanceof VoiceTipsFragmentAdapter.VH2) {
      ((VoiceTipsFragmentAdapter.VH2) holder).tv.setText(datas.get(position));
    }
  }

  @Override public int getItemCount() {
    return datas.size();
  }

  @Override public int getItemViewType(int position) {
    // Only index 0 is the title. An empty list shows no rows, and a one-element list shows only
    // the title.
    if (position == 0) {
      return ITEM_TYPE_TITLE;
    } else {
      return ITEM_TYPE_TIPS;
    }
  }

  /**
   * Holder for both the title and the content layouts; each must contain a TextView with id
   * item_name.
   */
  public class VH1 extends RecyclerView.ViewHolder {
    TextView tv;

    public VH1(View itemView) {
      super(itemView);
      tv = (TextView) itemView.findViewById(R.id.item_name);
    }
  }

  public class VH2 extends RecyclerView.ViewHolder {
    TextView tv;

    public VH2(View itemView) {
      super(itemView);
      tv = (TextView) itemView.findViewById(R.id.item_name);
    }
  }
}
