/*
 * Binds a list of strings to cards, one card per entry, and sets each string as the text of the
 * card's remote_name view.
 */
package com.sylarex.thinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.yiyun.tz.R;

import java.util.List;

public class CardStackViewAdapter extends RecyclerView.Adapter<CardStackViewAdapter.CardsViewHolder> {

    /**
     * The item count is this list's size, and row n shows datas.get(n) unchanged.
     */
    private List<String> datas;
    private Context context;

    public CardStackViewAdapter(Context context, List<String> datas){
       this.context = context;
       this.datas = datas;
    }

    @Override
    public CardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardstackview_layout, parent, false);
        return new CardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardsViewHolder holder, int position) {
        holder.remoteName.setText(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * An inner, non-static class, so its constructor can pass the enclosing adapter's context to
     * the super call; each holder therefore keeps a reference to the adapter that created it.
     */
    public class CardsViewHolder extends ViewHolder {
        TextView remoteName;
        public CardsViewHolder(View view) {
            super(context,view);
            remoteName = (TextView)view.findViewById(R.id.remote_name);
        }
    }
}
