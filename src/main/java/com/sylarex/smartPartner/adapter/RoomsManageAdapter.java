/*
 * Shows a home's rooms in a RecyclerView, with one extra "add room" tile after the last room.
 * getItemViewType splits positions at roomInfos.size(), so onCreateViewHolder and onBindViewHolder
 * choose between a room row and the add tile. Room rows show the name, a background drawable URI
 * loaded through Glide and chosen by mPicId, and a delete icon that appears only in edit mode. The
 * isEdit and isVisibile flags are plain setters that do not refresh the list, so callers must
 * trigger a redraw for them to show.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.utils.OemUtils;
import com.gl.RoomInfo;
import com.yiyun.tz.R;

import java.util.List;

/**
 * @Description 家庭房间适配器
 */
public class RoomsManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "RoomsManageAdapter";
    private Context context;
    private List<RoomInfo> roomInfos;
    private boolean isEdit;
    /**
     * Controls whether the add tile is visible. It starts true.
     */
    private boolean isVisibile = true;
    private String[] defaultBgs;

    /**
     * ITEM_TYPE_NORMAL marks room rows and ITEM_TYPE_ADD marks the trailing add tile.
     */
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_ADD = 2;

    public RoomsManageAdapter(Context context, List<RoomInfo> roomInfos) {
        this.context = context;
        this.roomInfos = roomInfos;
        this.defaultBgs = OemUtils.getRoomRoundCornerImgName();

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM_TYPE_NORMAL is built as the add tile.
        if(viewType == ITEM_TYPE_NORMAL){
            return new SceneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_list_item_layout, parent, false));
        }else{
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_manager_footer, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With getItemCount at size + 1, only the last position returns ITEM_TYPE_ADD. For
        // example, with 3 rooms, positions 0 to 2 are rooms and position 3 is the add tile.
        if(position < roomInfos.size()){
            return ITEM_TYPE_NORMAL;
        }else{
            return ITEM_TYPE_ADD;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SceneViewHolder) {
            // Only positions below roomInfos.size() get a SceneViewHolder, so this get stays in
            // range.
            RoomInfo info = roomInfos.get(position);
            SceneViewHolder sceneViewHolder =(SceneViewHolder) holder;

            sceneViewHolder.text_room_name.setText(info.mName);
            StringBuilder url = new StringBuilder();
            // mPicId picks the background: below 100 is defaultBgs[mPicId]; 100-199 is
            // defaultBgs[mPicId-100] + mPicId, e.g. 150 gives defaultBgs[50] + "150"; 200
            // up use mPicId-200. An index outside the array throws.
            if(info.mPicId < 100) {
                url.append("android.resource://");
                url.append(context.getPackageName());
                url.append("/drawable/");
                url.append(defaultBgs[info.mPicId]);
            }else if(info.mPicId >=100 && info.mPicId <200
                    ){
                url.append("android.resource://");
                url.append(context.getPackageName());
                url.append("/drawable/");
                url.append(defaultBgs[info.mPicId - 100]);
                url.append(info.mPicId);
            }else{
                url.append("android.resource://");
                url.append(context.getPackageName());
                url.append("/drawable/");
                url.append(defaultBgs[info.mPicId - 200]);
                url.append(info.mPicId);
            }

            ImageView iconImg = sceneViewHolder.room_background;
            // Glide loads the local resource URI with disk caching turned off.
            Glide.with(context).load(url.toString()).diskCacheStrategy(DiskCacheStrategy.NONE).into(iconImg);

            // Both branches set del_icon, so recycled rows match the current edit state.
            if (isEdit) {
                sceneViewHolder.del_icon.setVisibility(View.VISIBLE);
            } else {
                sceneViewHolder.del_icon.setVisibility(View.GONE);
            }
        }

        if (holder instanceof AddViewHolder) {
            AddViewHolder viewHolder = (AddViewHolder) holder;
            viewHolder.itemIcon.setImageResource(R.drawable.home_tianjiafangjian_normol);
            // Resets the holder's tag to ITEM_TYPE_ADD on every bind.
            viewHolder.tag=ITEM_TYPE_ADD;
            if(isVisibile){
                viewHolder.itemCantainer.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE hides the tile but keeps its space in the layout, unlike GONE.
                viewHolder.itemCantainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is always one more than the room count, so an empty room list still shows the
        // add tile.
        return roomInfos.size() + 1;
    }

    public class SceneViewHolder extends ViewHolder {
        ImageView room_background;
        TextView text_room_name;
        ImageView del_icon;

        public SceneViewHolder(View view) {
            // Both holders pass the adapter's context to the shared ViewHolder base along with the
            // view.
            super(context,view);
            room_background = (ImageView) view.findViewById(R.id.room_background);
            text_room_name = (TextView) view.findViewById(R.id.text_room_name);
            del_icon = (ImageView) view.findViewById(R.id.del_icon);
        }
    }

    public class AddViewHolder extends ViewHolder {
        ImageView itemIcon;
        RelativeLayout itemCantainer;
        int tag = ITEM_TYPE_ADD;


        public AddViewHolder(View view) {
            super(context, view);
            itemIcon = (ImageView) view.findViewById(R.id.add_icon);
            itemCantainer = (RelativeLayout) view.findViewById(R.id.item_cantainer);
        }
    }

    /**
     * Takes effect only when the add tile is bound again, because no notify is sent.
     */
    public void setAddItemViewVisibility(boolean isVisibile){
        this.isVisibile = isVisibile;
    }
    /**
     * Only stores the flag. Delete icons change on the next bind of each row.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
