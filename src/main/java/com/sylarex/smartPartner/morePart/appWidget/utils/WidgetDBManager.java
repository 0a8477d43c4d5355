/*
 * Reads and writes the widget database that WidgetDBHelper creates. The widget table holds
 * availability flags for the device, scene and security widgets, and the devices and scenes tables
 * hold widget_info text per home. Each method gets a database from the helper, runs one statement
 * and closes it before returning, so no connection is kept between calls. Lookups and deletes
 * match home_id and user_id together, while the tables' primary key is home_id alone.
 */
package com.sylarex.smartPartner.morePart.appWidget.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class WidgetDBManager {
    private static final String TAG = "WidgetDBManager";
    private WidgetDBHelper mDbHelper;
    private Context context;
    private static final String TABLE_WIDGET = "widget";
    private static final String TABLE_DEVICE = "devices";
    private static final String TABLE_SCENE = "scenes";

    public WidgetDBManager(Context context) {
        mDbHelper = new WidgetDBHelper(context);
        this.context = context;
    }

    /**
     * Unlike insertDeviceWidgetInfo, this throws an SQLException when home_id already has a row,
     * because insertOrThrow does not replace. It returns the new row id.
     */
    public long addDevice(String homeId,String userId,String dev_info){
        Log.e(TAG, "addDevice: " );
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("home_id",homeId);
        values.put("user_id",userId);
        values.put("widget_info",dev_info);
        long rowid = db.insertOrThrow(TABLE_DEVICE, null, values);
        db.close();
        return rowid;
    }

    /**
     * There is no where clause, so every row of the widget table gets the flag. If the table has
     * no rows, a row holding the flag is inserted.
     */
    public void updateDeviceWidgetIsAvirable(int key){
        Log.e(TAG, "updateDeviceWidgetIsAvirable: " );
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dev_avirable",key);
        // update returns the number of rows changed, which is 0 only when the table is empty.
        // Example: on an empty table, key 1 inserts the row (dev_avirable 1, scene_avirable 0,
        // secu_avirable 0), since the other columns take their default.
        if (database.update(TABLE_WIDGET,values,null,null) == 0) {
            database.insert(TABLE_WIDGET, null, values);
        }
        database.close();
    }

    /**
     * Same rule as the device flag: this touches all rows and inserts one into an empty table.
     */
    public void updateSceneWidgetIsAvirable(int key){
        Log.e(TAG, "updateSceneWidgetIsAvirable: "+key );
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("scene_avirable",key);
        if (database.update(TABLE_WIDGET,values,null,null) == 0) {
            database.insert(TABLE_WIDGET, null, values);
        }
        database.close();
    }

    /**
     * Follows the same update-then-insert rule as the device and scene flags, so the table never
     * gets more than the single row created on first use.
     */
    public void updateSecurityWidgetIsAvirable(int key){
        Log.e(TAG, "updateSecurityWidgetIsAvirable: " );
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("secu_avirable",key);
        if (database.update(TABLE_WIDGET,values,null,null) == 0) {
            database.insert(TABLE_WIDGET, null, values);
        }
        database.close();
    }

    public void deleteDeviceWidgetInfo(String homeId,String userId) {
        Log.e(TAG, "deleteDeviceWidgetInfo: " );
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        // Both columns must match. A row for the same home under another user is left in place,
        // and it still holds that home_id's primary key.
        database.delete(TABLE_DEVICE, "home_id=? and user_id=?", new String[]{homeId, userId});
        database.close();
    }

    /**
     * A row already held for home_id, by any user, is replaced by the new one.
     */
    public void insertDeviceWidgetInfo(String homeId, String userId, String widgetInfo) {
        Log.e(TAG, "insertDeviceWidgetInfo: " );
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("home_id", homeId);
        values.put("user_id", userId);
        values.put("widget_info", widgetInfo);
        // CONFLICT_REPLACE deletes the row that has the same home_id before inserting, so the
        // previous user_id is lost.
        database.insertWithOnConflict(TABLE_DEVICE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

    }

    public String queryDeviceWidgetInfo(String homeId,String userId){
        Log.e(TAG, "queryDeviceWidgetInfo: " );
        // Returned unchanged when no row matches, so callers get "" rather than null for a missing
        // home.
        String widgetInfo = "";
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        Cursor dbCursor = database.query(TABLE_DEVICE, new String[]{"widget_info"}, "home_id=? and user_id=?",
                new String[]{homeId,userId}, null, null, null);
        // Since home_id is unique, the loop runs at most once. If it ran more than once, the last
        // row would win.
        while (dbCursor.moveToNext()) {
            // The projection has only widget_info, so getColumnIndex resolves to index 0 here.
            widgetInfo = dbCursor.getString(dbCursor.getColumnIndex("widget_info"));
        }
        database.close();
        return widgetInfo;
    }

    public void deleteSceneWidgetInfo(String homeId,String userId) {
        Log.e(TAG, "deleteSceneWidgetInfo: " );
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        // Matches on home_id and user_id like the device delete, so a scene row stored under a
        // different user survives.
        database.delete(TABLE_SCENE, "home_id=? and user_id=?", new String[]{homeId, userId});
        database.close();
    }

    /**
     * As with devices, a second insert for the same home_id replaces the row.
     */
    public void insertSceneWidgetInfo(String homeId, String userId, String widgetInfo) {
        Log.e(TAG, "insertSceneWidgetInfo: " );
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("home_id", homeId);
        values.put("user_id", userId);
        values.put("widget_info", widgetInfo);
        database.insertWithOnConflict(TABLE_SCENE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
    }

    public String querySceneWidgetInfo(String homeId,String userId){
        Log.e(TAG, "querySceneWidgetInfo: " );
        // Returns "" when nothing matches, the same contract as queryDeviceWidgetInfo.
        String widgetInfo = "";
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        Cursor dbCursor = database.query(TABLE_SCENE, new String[]{"widget_info"}, "home_id=? and user_id=?",
                new String[]{homeId,userId}, null, null, null);
        while (dbCursor.moveToNext()) {
            widgetInfo = dbCursor.getString(dbCursor.getColumnIndex("widget_info"));
        }
        database.close();
        return widgetInfo;
    }
}
