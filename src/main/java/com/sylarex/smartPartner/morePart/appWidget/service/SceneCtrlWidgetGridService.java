/*
 * The widget host binds this service to fill a collection view. Its factory keeps a list in
 * memory, loaded through WidgetUtil for the home id stored under CHOOSE_HOME_ID. The list is
 * rebuilt when the factory is created and whenever the host reports a data change. Each cell is
 * built fresh from that list by its position. For this reason the list order and the position put
 * in the click extra must match the list the click handler reads.
 */
package com.sylarex.smartPartner.morePart.appWidget.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.morePart.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the cells of the scene grid inside the scene widget: the scenes saved for the chosen
 * home, in saved order. A tap fills the cell's position into the template intent SceneCtrlService
 * set, which runs the scene through SceneExecuteService.
 */
public class SceneCtrlWidgetGridService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each bind gets a new factory; it holds only the service context and its own list.
        return new SceneRemoteViewsFactory(this);
    }

    private static class SceneRemoteViewsFactory implements RemoteViewsFactory {

        private final Context mContext;
        private final List<CloundSceneInfo> datas = new ArrayList<>();

        SceneRemoteViewsFactory(Context context) {
            mContext = context;
        }

        @Override
        public void onCreate() {
            initGridViewData();
        }

        @Override
        public void onDataSetChanged() {
            // Reloads on every data change the host reports, so a change of home or of the saved
            // scenes shows up only after the widget asks for a refresh.
            initGridViewData();
        }

        @Override
        public void onDestroy() {
            datas.clear();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // A fresh RemoteViews per cell from the shared grid item layout; its state icon is
            // hidden because a scene has no on or off state to show.
            RemoteViews mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_dev_grid_view);
            CloundSceneInfo scene = datas.get(position);
            mRemoteViews.setImageViewResource(R.id.icon, WidgetUtil.getSceneDrawable(scene, false));
            mRemoteViews.setTextViewText(R.id.name, scene.name);
            mRemoteViews.setViewVisibility(R.id.state_icon, View.GONE);
            // SceneExecuteService reads the position under this key.
            Intent clickIntent = new Intent();
            // The position is the only link to the scene, so the list must not change between
            // binding and the tap.
            clickIntent.putExtra("COLLECTION_VIEW_EXTRA", position);
            mRemoteViews.setOnClickFillInIntent(R.id.itemLayout, clickIntent);
            return mRemoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, and hasStableIds is true, so after the saved scenes are reordered
            // a cell is matched by position and not by scene.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * The same list SceneExecuteService picks the tapped scene from.
         */
        private void initGridViewData() {
            datas.clear();
            // Reads the chosen home id again on every reload, so switching homes takes effect on
            // the next refresh.
            datas.addAll(WidgetUtil.getCtrlSceneList(mContext, SharePrefUtil.getString(mContext, "CHOOSE_HOME_ID", "")));
        }
    }
}
