/*
 * Wraps an SQLite database file, opened by name through an inner SQLiteOpenHelper that creates no
 * schema, and reads three things from it: the AUTOINCREMENT counter kept for the Code table,
 * whether a named table exists, and the code text of one row of the code table by id. Each lookup
 * gets the database from the shared helper, runs one query and closes its cursor. The sequence and
 * code lookups also close the database, and the helper reopens it on the next request.
 */
package com.sylarex.smartPartner.utils.rc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Locale;

public class IRLibRCDBManager {

    // IRLibRCDBManager table name
    public static final String TABLE_SEQUENCE = "sqlite_sequence";
    public static final String TABLE_CODE = "code";

    /**
     * The one helper behind every method here and the public getReadableDatabase, so all reads go
     * through the same cached connection.
     */
    private DatabaseHelper mDbHelper;

    public IRLibRCDBManager(Context context, String dbName) {
        mDbHelper = new DatabaseHelper(context, dbName);
    }

    public SQLiteDatabase getReadableDatabase() {
        return mDbHelper.getReadableDatabase();
    }

    /**
     * Get IRLibRCDB sequence
     *
     * @return int sequence number
     */
    public int getIRLibRCDBSequence() {
        // Stays 0 when sqlite_sequence has no row named Code, for example when no row has ever
        // been inserted into an AUTOINCREMENT Code table.
        int seq = 0;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_SEQUENCE, new String[]{"seq"}, "name=?", new String[]{"Code"}, null, null, null);
        if (cursor.moveToNext()) {
            seq = cursor.getInt(cursor.getColumnIndex("seq"));
        }
        cursor.close();
        db.close();
        return seq;
    }

    /**
     * Check if specified table exist
     *
     * @param tableName  table name
     * @return true if the table exists
     */
    public boolean isTableExist(String tableName){
        boolean result = false;
        // A null name is answered without touching the database; any other name is trimmed first,
        // so " code " matches a table named code.
        if(tableName == null){
            return false;
        }
        // Any exception, such as the database failing to open, is swallowed and leaves the answer
        // false.
        try{
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count > 0){
                    result = true;
                }
            }
            cursor.close();
        }catch(Exception e){
        }
        return result;
    }

    /**
     * Retrieve key code by id number
     * @param idNum id of the code row
     * @return key code, or null if none
     */
    public String getIRLibKeyCode(int idNum) {
        String URL = null;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so 42 becomes "42" and
        // is bound as the text argument of the id match.
        String tmpStr  = String.format(Locale.ENGLISH, "%d", idNum);
        Log.e("getIRLibKeyCode", "getIRLibKeyCode: idStr = " + tmpStr);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(IRLibRCDBManager.TABLE_CODE, new String[]{"code"}
                , "id=?", new String[]{tmpStr}, null, null, null);
        if (cursor.moveToNext()) {
            URL = cursor.getString(cursor.getColumnIndex("code"));
            Log.e("getIRLibKeyCode", "result = " + URL);
        }
        cursor.close();
        db.close();
        return URL;
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;

        public DatabaseHelper(Context context, String filePath) {
            // Version 1 with a null cursor factory; onCreate adds no tables, so every table
            // queried above must already exist in the file.
            super(context, filePath, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Nothing to do here
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
