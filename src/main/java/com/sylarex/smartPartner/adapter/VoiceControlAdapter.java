/*
 * Shows VoiceControlMessageBean messages in a RecyclerView, choosing each row's layout from the
 * bean's type field. getItemViewType passes that type to onCreateViewHolder. There,
 * ITEM_TYPE_NORMAL gets the layout2 holder and any other value gets the layout1 holder.
 * onBindViewHolder then puts the bean's message into the item_name text of whichever holder it
 * receives.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.been.VoiceControlMessageBean;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<VoiceControlMessageBean> datas = new ArrayList<>();

  public static final int ITEM_TYPE_NORMAL = 0x01;
  public static final int ITEM_TYPE_ADD = 0x02;

  public VoiceControlAdapter(Context context, List<VoiceControlMessageBean> datas) {
    // The caller's list object is kept as is, so later changes to it appear once the adapter is
    // notified.
    this.datas = datas;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Only ITEM_TYPE_NORMAL picks layout2; ITEM_TYPE_ADD and any other number fall through to
    // layout1.
    if (viewType == ITEM_TYPE_NORMAL) {
      return new VH1(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_voice_control_layout2, parent, false));
    } else {
      return new VH2(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_voice_control_layout1, parent, false));
    }
  }

  /**
   * Both holder types show the same message field; only their layout differs.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof VH1) {
      ((VH1) holder).tv.setText(datas.get(position).message);
    }
    if (holder instanceof VH2) {
      ((VH2) holder).tv.setText(datas.get(position).message);
    }
  }

  @Override public int getItemViewType(int position) {
    return datas.get(position).type;
  }

  @Override public int getItemCount() {
    return datas.size();
  }

  /**
   * Both holders need a TextView with id item_name in their layout, or tv stays null.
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
