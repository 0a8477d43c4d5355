/*
 * Defines the SQLite schema for the widget database: a flag table of three integer columns that
 * default to 0, two tables keyed by home_id that hold widget_info text, and a one-column host
 * table.
 */
package com.sylarex.smartPartner.morePart.appWidget.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WidgetDBHelper extends SQLiteOpenHelper{

    //App Widget会使用到的数据库名称
    private static final String DB_FILE = "glwidget.db";
    //App Widget会使用到的表
    private static final String TABLE_WIDGET = "widget";
    private static final String TABLE_DEVICE = "devices";
    private static final String TABLE_SCENE = "scenes";
    private static final String TABLE_HOST = "host";

    //App Widget会使用到的数据库版本
    private static final int DB_VERSION = 1;

    public WidgetDBHelper(Context context) {
        // SQLiteOpenHelper runs onCreate only when the file is first created, and onUpgrade only
        // when DB_VERSION is higher than the version stored in the file.
        super(context, DB_FILE, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " + TABLE_WIDGET + "(dev_avirable integer default 0," +
                "scene_avirable integer default 0,secu_avirable integer default 0)");
        // Because home_id alone is the primary key, each home holds at most one row whatever its
        // user_id, and user_id may be null.
        sqLiteDatabase.execSQL("create table " + TABLE_DEVICE + "(home_id varchar(30) primary key," +
                "user_id varchar(20) null,widget_info text)");
        sqLiteDatabase.execSQL("create table " + TABLE_SCENE + "(home_id varchar(30) primary key," +
                "user_id varchar(20) null,widget_info text)");
        sqLiteDatabase.execSQL("create table " + TABLE_HOST + "(host_info text)");
    }

    /**
     * The body is empty, so raising DB_VERSION leaves the tables from onCreate as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
