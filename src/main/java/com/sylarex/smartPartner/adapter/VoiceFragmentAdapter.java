/*
 * Shows a list of strings as alternating rows based only on their position. Even positions use the
 * receive layout and odd positions use the send layout. Because the type comes from the index and
 * not from the data, inserting or removing one string moves every later row to the other layout.
 * Both layouts are wrapped in VH1 and bound by setting their item_name text.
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

public class VoiceFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<String> datas = new ArrayList<>();

  public static final int ITEM_TYPE_RECEIVE = 0x01;
  public static final int ITEM_TYPE_SEND = 0x02;

  public VoiceFragmentAdapter(Context context, List<String> datas) {
    // The caller's list object is kept as is, so later changes to it appear once the adapter is
    // notified.
    this.datas = datas;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == ITEM_TYPE_RECEIVE) {
      return new VoiceFragmentAdapter.VH1(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_voice_receive_layout, parent, false));
    } else {
      return new VoiceFragmentAdapter.VH1(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_voice_send_layout, parent, false));
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof VoiceFragmentAdapter.VH1) {
      ((VoiceFragmentAdapter.VH1) holder).tv.setText(datas.get(position));
    }
    if (holder instanceof VoiceFragmentAdapter.VH2) {
      ((VoiceFragmentAdapter.VH2) holder).tv.setText(datas.get(position));
    }
  }

  @Override public int getItemViewType(int position) {
    // Position 0 is receive, 1 is send, 2 is receive, and so on.
    if (position % 2 == 0) {
      return ITEM_TYPE_RECEIVE;
    } else {
      return ITEM_TYPE_SEND;
    }
  }

  @Override public int getItemCount() {
    return datas.size();
  }

  /**
   * Holder for both row layouts; each layout must contain a TextView with id item_name.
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
