/*
 * Supplies the cell views for the quick-control widget's grid. The factory holds a list of
 * WidgetDevInfo taken from WidgetUtil.getQuickCtrlDevList. It reloads that list when created and
 * whenever the widget side calls notifyAppWidgetViewDataChanged, and it builds one item view per
 * position with icon, name and a fault marker. Each cell gets a fill-in intent holding only its
 * position, which the click template set on the grid turns into a request to
 * DeviceActionExecuteService.
 */
package com.sylarex.smartPartner.morePart.appWidget.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sylarex.smartPartner.morePart.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceCtrlWidgetGridService extends RemoteViewsService {

    private final static String TAG = "DeviceCtrlWidgetGri";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory is made per call and receives the binding intent, from which it reads the
        // widget id.
        return (new GridRemoteViewsFactory(this, intent));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only logs and returns START_STICKY without calling the base class; the grid itself is
        // served by binding through onGetViewFactory.
        Log.e(TAG, "GridRemoteViewsFactory onStartCommand: ---------------------------> ");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class GridRemoteViewsFactory implements RemoteViewsFactory {

        private static final String TAG = "GridRemoteViewsFactory";
        /**
         * Read from the binding intent, INVALID_APPWIDGET_ID when absent; it is only logged.
         */
        private int mAppWidgetId;
        private Context mContext;
        /**
         * Positions in this list are what each click reports, so reordering it changes which
         * device a tap refers to.
         */
        private List<WidgetDevInfo> datas = new ArrayList<>();

        public GridRemoteViewsFactory(Context context, Intent intent) {
            Log.e(TAG, "GridRemoteViewsFactory: ");
            mContext = context;
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.e(TAG, "GridRemoteViewsFactory mAppWidgetId:" + mAppWidgetId);
        }

        @Override
        public void onCreate() {
            Log.e(TAG, "onCreate: ");
            // 创建时初始化数据
            initGridViewData();
        }

        // 数据源变化时重新加载数据
        @Override
        public void onDataSetChanged() {
            Log.e(TAG, "onDataSetChanged: ");
            // 初始化数据或者通过Adapter更新数据
            initGridViewData();
        }

        // 适配器真正销毁的时执行的方法
        @Override
        public void onDestroy() {
            datas.clear();
        }

        // View的数量
        @Override
        public int getCount() {
            Log.e(TAG, "getCount: " + datas.size());
            return datas.size();
        }

        /**
         * scrollView滑动时，getViewAt(int position)方法会被频繁的调用，
         * 在这个方法里不要做耗时的操作，否则一卡一卡的
         *
         * @param position
         * @return
         */
        @Override
        public RemoteViews getViewAt(int position) {
            Log.e(TAG, "getViewAt: ");
            // 绑定UI
            RemoteViews mRemoteViews = new RemoteViews(mContext.getPackageName(),
                    R.layout.item_widget_dev_grid_view);
            // 绑定需要加载的数据
            WidgetDevInfo next = datas.get(position);
            // 加载设备图标
            mRemoteViews.setImageViewResource(R.id.icon, WidgetUtil.getDevDrawable(DeviceCtrlWidgetGridService.this, next.devInfo, false));
            // 设备名称
            mRemoteViews.setTextViewText(R.id.name, next.devInfo.name);
            // 设备运行状态
            mRemoteViews.setViewVisibility(R.id.state_icon, View.GONE);
            // Any state other than 1 shows the fault icon, for example 0 or -1; state_icon just
            // above is always hidden.
            int state = WidgetUtil.getDevOnlineState(mContext, next.devInfo);
            if (state == 1) {
                mRemoteViews.setViewVisibility(R.id.fault_status_icon, View.GONE);
            } else {
                mRemoteViews.setViewVisibility(R.id.fault_status_icon, View.VISIBLE);
            }
            // 传递Extra Intent
            Intent clickIntent = new Intent();
            // Only the position is sent; it is merged into the grid's click template when the item
            // layout is tapped.
            clickIntent.putExtra("COLLECTION_VIEW_EXTRA", position);
            mRemoteViews.setOnClickFillInIntent(R.id.itemLayout, clickIntent);
            return mRemoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            Log.e(TAG, "getLoadingView: ");
            // Null lets the host show its default loading view while items are built.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            Log.e(TAG, "getViewTypeCount: ");
            // Every cell uses the single layout item_widget_dev_grid_view.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            Log.e(TAG, "getItemId: ");
            // Ids are positions, so with hasStableIds returning true an id names a slot, not a
            // device.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            Log.e(TAG, "hasStableIds: ");
            return true;
        }

        /**
         * 初始化GridView的数据源
         */
        private void initGridViewData() {
            // Cleared first so a reload replaces rather than appends; when the source is empty the
            // grid shows its empty view.
            datas.clear();
            Log.e(TAG, "initGridViewData: ");
            datas.addAll(WidgetUtil.getQuickCtrlDevList(DeviceCtrlWidgetGridService.this));
        }
    }
}
