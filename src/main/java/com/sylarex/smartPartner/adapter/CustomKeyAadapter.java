/*
 * Shows a list of KeyInfo keys with an optional trailing "add" row and a shake animation in edit
 * mode. getItemCount adds one extra position when not editing and needAddView is set.
 * onBindViewHolder treats any position past the data as that add row. setEdit switches the mode
 * and rebinds every row, and rows attached while in edit mode start the shared shake animation.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.gl.KeyInfo;
import com.yiyun.tz.R;

import java.util.List;

public class CustomKeyAadapter extends CommonAdapter<KeyInfo> {

    private Context context;
    private Animation shake;
    //是否加载动画
    private boolean isEdit;
    //是否需要添加列表项
    private boolean needAddView;

    public CustomKeyAadapter(Context context, int layoutId, List<KeyInfo> mDatas, boolean needAddView) {
        super(context, layoutId, mDatas);
        this.context = context;
        this.needAddView = needAddView;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: with 3 keys and the add row enabled, the count is 4. Position 3 lands here and
        // shows the add icon and the add text instead of a key.
        if (position >= mDatas.size()) {
            holder.setBackgroundRes(R.id.key_icon, R.drawable.add_icon);
            holder.setText(R.id.remote_name, context.getResources().getString(R.string.text_add));
        } else {
            KeyInfo key = mDatas.get(position);
            convert(holder, key, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isEdit) {
            startAnima(holder);
        }
    }

    @Override
    public void convert(ViewHolder holder, KeyInfo item, int position) {

    }

    /**
     * 设置编辑状态
     *
     * @param isEdit
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The add row is left out while editing, so the count during editing equals the number of
        // keys.
        if (!isEdit && needAddView) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }
    }

    /**
     * 动画开启方法
     *
     * @param holder
     */
    private void startAnima(ViewHolder holder) {
        // Loaded once and reused for every row. setFillAfter(true) keeps the final animated state
        // on the view when the animation ends.
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            shake.reset();
            shake.setFillAfter(true);
        }
        holder.itemView.startAnimation(shake);
    }

}
