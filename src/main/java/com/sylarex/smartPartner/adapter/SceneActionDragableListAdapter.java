/*
 * Backs the list of a scene's actions. onBindViewHolder renders each MarcoActionInfo as a row, and
 * while isVisibile is set, getItemCount adds one trailing row that getItemViewType marks as the
 * add button. onCreateViewHolder builds each row from that view type, so the count and type
 * methods must agree on whether the extra row exists. Taps on a row's delete button, delay area or
 * action area all go to the single OnItemClickedListener. That listener must be registered before
 * any row is tapped, because the holder calls it without a null check.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.been.MarcoActionInfo;
import com.sylarex.smartPartner.utils.SceneUtils;
import com.yiyun.tz.R;

import java.util.List;

/**
 * 执行难动设备列表adapter
 */
public class SceneActionDragableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SceneActionDragable";
    private Context context;
    /**
     * The list is held by reference, not copied, so changes the caller makes to it show up once
     * the adapter is notified.
     */
    private List<MarcoActionInfo> datas;
    /**
     * Last computed item count. getItemCount overwrites it on every call before returning it, so
     * its initial value is never what gets returned.
     */
    private int size = 15;
    /**
     * When true, one add row is appended after the actions; getItemViewType and getItemCount both
     * read it.
     */
    private boolean isVisibile = true;

    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_ADD = 2;

    /**
     * Inner rather than static, so it can hand the adapter's context to the base holder and reach
     * the adapter's listener.
     */
    public class SceneActionViewHolder extends ViewHolder implements View.OnClickListener {
        TextView actionName;
        TextView actionDelBtn;
        TextView delayTime;
        TextView actionDetail;
        RelativeLayout delayTimeLayout;
        RelativeLayout actionLayout;

        public SceneActionViewHolder(View view) {
            super(context, view);
            actionName = (TextView) view.findViewById(R.id.action_name);
            delayTime = (TextView) view.findViewById(R.id.text_delay);
            actionDetail = (TextView) view.findViewById(R.id.text_action);
            actionDelBtn = (TextView) view.findViewById(R.id.btn_del);
            delayTimeLayout = (RelativeLayout) view.findViewById(R.id.delay_layout);
            actionLayout = (RelativeLayout) view.findViewById(R.id.action_layout);
            actionDelBtn.setVisibility(View.VISIBLE);
            actionDelBtn.setOnClickListener(this);
            delayTimeLayout.setOnClickListener(this);
            actionLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // All three clickable views report through the same callback, so the listener tells
            // them apart by the view's id and also receives the holder's position in the list.
            switch (view.getId()) {
                case R.id.btn_del:
                case R.id.delay_layout:
                case R.id.action_layout:
                    listener.onInnerItemClick(view,getPosition());
                    break;
            }
        }
    }


    public class AddViewHolder extends ViewHolder{
        TextView addItemText;
        ImageView addItemIcon;

        public AddViewHolder(View view) {
            super(context, view);
            addItemIcon = (ImageView) view.findViewById(R.id.add_img);
            addItemText = (TextView) view.findViewById(R.id.add_text);
        }
    }

    public SceneActionDragableListAdapter(Context context, List<MarcoActionInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than ITEM_TYPE_NORMAL gets the add-row layout.
        if (viewType == ITEM_TYPE_NORMAL) {
            vh = new SceneActionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.scene_action_item, parent, false));
        } else {
            vh = new AddViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_footer_with_img_layout, parent, false));

        }
        return vh;
    }

    private OnItemClickedListener listener;
    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickedListener{
        void onInnerItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 actions and the add row shown, positions 0 to 2 are actions and position
        // 3 is the add row; without the add row, every position is an action.
        if (isVisibile) {//编辑，添加号显示的时候
            if (position < datas.size()) {
                return ITEM_TYPE_NORMAL;
            } else {
                return ITEM_TYPE_ADD;
            }
        } else {//编辑，添加号不显示的时候
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.e(TAG, "onBindViewHolder: position = "+position );
        if (holder instanceof SceneActionViewHolder){
            // An action whose deviceInfo is null gets the deleted-device name and an unknown
            // action text, instead of being described through SceneUtils.
            if (datas.get(position).deviceInfo ==null){
                //设备被删除
                ((SceneActionViewHolder) holder).actionName.setText(R.string.text_had_del_decive);
                ((SceneActionViewHolder) holder).actionDetail.setText(R.string.text_unknown);
            }else {
                ((SceneActionViewHolder) holder).actionName.setText(SceneUtils.getDevRoomNameAndCenAcMun(context,datas.get(position)));
                ((SceneActionViewHolder) holder).delayTime.setText(SceneUtils.getActionDelay(datas.get(position),context));
                ((SceneActionViewHolder) holder).actionDetail.setText(SceneUtils.parseAction(context,datas.get(position)));
            }
        }
        if (holder instanceof AddViewHolder){
            // The add row's wording depends on whether any action exists yet.
            if (datas.size() > 0) {
                ((AddViewHolder) holder).addItemText.setText(R.string.text_add_more_exec_action);
            } else {
                ((AddViewHolder) holder).addItemText.setText(R.string.text_add_exec_action);
            }
        }
    }

    @Override
    public int getItemCount() {
        // 如果编标识是true,添加号就显示，是false就不显示
        if (isVisibile) {
            // Example: 3 actions give 4 rows with the add row shown and 3 rows without it. An
            // empty list with the add row shown still gives the single add row.
            size = datas.size() + 1;
        } else {
            size = datas.size();
        }
        return size;
    }
}
