/*
 * Answers lookups on the infrared code library database: brands, model rows, format strings and
 * several id-to-pid mapping tables, most of them filtered by device id. Each query method gets the
 * database from the helper, runs one query, and copies either the first row or all rows into
 * result objects. It then closes the cursor and the database before returning. A missing match is
 * not an error: index lookups return -1, single-row lookups return an unfilled object, and list
 * lookups return an empty list.
 */
package com.sylarex.smartPartner.utils.rc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.smartPartner.been.FormatsTableData;
import com.sylarex.smartPartner.been.IRLibBrandData;
import com.sylarex.smartPartner.been.IntelligentMatchBeen;
import com.sylarex.smartPartner.been.ModelTableData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IRLibDBManager {
    /**
     * Each method closes the database it obtained, so the helper reopens the file on the next
     * call.
     */
    private DatabaseHelper mDbHelper;
    /**
     * Table names for the queries. p38, p64 and p12 are searched by pid to give an id, and p15000
     * and p3000 by id to give a pid.
     */
    public static final String TABLE_MODEL = "model";
    public static final String TABLE_FORMATS = "formats";
    public static final String TABLE_BRAND = "brands";
    public static final String TABLE_P38 = "p38";
    public static final String TABLE_P64 = "p64";
    public static final String TABLE_P12 = "p12";
    public static final String TABLE_P15000 = "p15000";
    public static final String TABLE_P3000 = "p3000";

    public IRLibDBManager(Context context) {
        this.mDbHelper = new IRLibDBManager.DatabaseHelper(context);
    }

    /**
     * Returns every brand row of the device in database order. Commas are stripped from the
     * English name, so 'A,B' becomes 'AB', while model_list stays a raw string.
     */
    public List<IRLibBrandData> getAllBrand(int devId) {
        List<IRLibBrandData> dataList = new ArrayList<>();
        SQLiteDatabase db1 = mDbHelper.getReadableDatabase();
        Cursor cursor = db1
                .query(TABLE_BRAND, new String[]{"brandname", "ebrandname", "model_list"}, "device_id=?", new String[]{String.valueOf(devId)}, null, null, null);
        while (cursor.moveToNext()) {
            IRLibBrandData data = new IRLibBrandData();
            data.brandName = cursor.getString(cursor.getColumnIndex("brandname"));
            data.brandEName =
                    cursor.getString(cursor.getColumnIndex("ebrandname")).replace(",", "");
            data.modeList = cursor.getString(cursor.getColumnIndex("model_list"));
            dataList.add(data);
        }
        cursor.close();
        db1.close();
        return dataList;
    }

    /**
     * Returns the id of the first matching p38 row, or -1. No ORDER BY is given, so when several
     * rows match, SQLite decides which comes first.
     */
    public int getP38Index(int pid) {
        int id = -1;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_P38, new String[]{"id"}, "pid=?",
                new String[]{String.format(Locale.ENGLISH, "%d", pid)}, null, null, null);
        if (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return id;
    }

    /**
     * Same lookup as getP38Index, against p64.
     */
    public int getP64Index(int pid) {
        int id = -1;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_P64, new String[]{"id"}, "pid=?",
                new String[]{String.format(Locale.ENGLISH, "%d", pid)}, null, null, null);
        if (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return id;
    }

    /**
     * Same lookup as getP38Index, against p12.
     */
    public int getP12Index(int pid) {
        int id = -1;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_P12, new String[]{"id"}, "pid=?",
                new String[]{String.format(Locale.ENGLISH, "%d", pid)}, null, null, null);
        if (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return id;
    }

    /**
     * Matches brandName against m_code. The column array holds one comma-joined string, which
     * SQLite places as is into the select list, so all three columns come back. The text values
     * are parsed with Integer.valueOf, so a non-numeric one throws NumberFormatException. With no
     * row, the object is returned unfilled.
     */
    public ModelTableData getFormatId(String brandName, int devId) {
        ModelTableData data = new ModelTableData();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_MODEL, new String[]{"m_format_id,m_keyfile,m_key_squency"},
                "m_code=? and device_id=?", new String[]{brandName, String.valueOf(devId)}, null,
                null, null);
        if (cursor.moveToNext()) {
            data.m_format_id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_format_id")));
            data.m_key_sequence = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_key_squency")));
            data.m_keyfile = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_keyfile")));
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Finds the first model row for the format id, given as text, and fills only the key sequence
     * and keyfile.
     */
    public ModelTableData getKeyfile(String formatId, int devId) {
        ModelTableData data = new ModelTableData();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_MODEL, new String[]{"m_keyfile,m_key_squency"},
                "m_format_id=? and device_id=?", new String[]{formatId, String.valueOf(devId)},
                null, null, null);
        if (cursor.moveToNext()) {
            data.m_key_sequence = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_key_squency")));
            data.m_keyfile = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_keyfile")));
        }
        cursor.close();
        db.close();
        return data;
    }

    public ModelTableData getTableDataByFile(int keyfile, int devId) {
        ModelTableData data = new ModelTableData();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String keyfileStr;
        // Devices other than 1 store keyfile as at least three digits: 7 is searched as '007' for
        // device 2 and as '7' for device 1, while 1234 stays '1234' either way.
        if (devId != 1) {
            keyfileStr = String.format(Locale.ENGLISH, "%03d", keyfile);
        } else {
            keyfileStr = String.format(Locale.ENGLISH, "%d", keyfile);
        }
        Cursor cursor = db.query(TABLE_MODEL, new String[]{"m_format_id,m_key_squency"},
                "m_keyfile=? and device_id=?", new String[]{keyfileStr, String.valueOf(devId)},
                null, null, null);
        if (cursor.moveToNext()) {
            data.m_key_sequence = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_key_squency")));
            data.m_format_id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_format_id")));
        } else {
            // The log shows the padded form even for device 1.
            Log.e("dbManager",
                    "nothing+++++++++++" + String.format(Locale.ENGLISH, "%03d", keyfile));
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Reads format_string and the c3rv column, stored in crv3, from the first row matching fid and
     * device.
     */
    public FormatsTableData getFormatString(int formatId, int devId) {
        FormatsTableData data = new FormatsTableData();
        SQLiteDatabase db2 = mDbHelper.getReadableDatabase();
        Cursor cursor2 = db2.query(TABLE_FORMATS, new String[]{"format_string,c3rv"},
                "fid=? and device_id=?", new String[]{String.format(Locale.ENGLISH, "%d", formatId), String.valueOf(devId)}, null, null, null);
        if (cursor2.moveToNext()) {
            data.format_string = cursor2.getString(cursor2.getColumnIndex("format_string"));
            data.crv3 = cursor2.getString(cursor2.getColumnIndex("c3rv"));
        }
        cursor2.close();
        db2.close();
        return data;
    }

    /**
     * Builds one entry for each formats row of the device with a non-empty matchs value; rows
     * where it is null or empty are skipped. fid is read as an int and stored as its decimal
     * string, so 12 becomes '12'.
     */
    public ArrayList<IntelligentMatchBeen> getAllMatchs(int devId) {
        ArrayList<IntelligentMatchBeen> arrayList = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_FORMATS,
                new String[]{"fid", "matchs", "format_name", "format_string", "c3rv"},
                "device_id=?", new String[]{String.valueOf(devId)}, null, null, null);
        while (cursor.moveToNext()) {
            String match = cursor.getString(cursor.getColumnIndex("matchs"));
            if (TextUtils.isEmpty(match)) {
                continue;
            }
            IntelligentMatchBeen matchBeen = new IntelligentMatchBeen();
            matchBeen.setMatch(match);
            matchBeen.setFid("" + cursor.getInt(cursor.getColumnIndex("fid")));
            matchBeen.setFormatName(cursor.getString(cursor.getColumnIndex("format_name")));
            matchBeen.setFormatString(cursor.getString(cursor.getColumnIndex("format_string")));
            matchBeen.setC3rv(cursor.getString(cursor.getColumnIndex("c3rv")));
            arrayList.add(matchBeen);
        }
        cursor.close();
        db.close();
        return arrayList;
    }

    /**
     * Works in the opposite direction to the p38 lookup: returns the pid for an id, or -1.
     */
    public int getP15000Index(int id) {
        int value = -1;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_P15000, new String[]{"pid"}, "id=?",
                new String[]{String.format(Locale.ENGLISH, "%d", id)}, null, null, null);
        if (cursor.moveToNext()) {
            value = cursor.getInt(cursor.getColumnIndex("pid"));
        }
        cursor.close();
        db.close();
        return value;
    }

    /**
     * Same lookup as getP15000Index, against p3000.
     */
    public int getP3000Index(int id) {
        int value = -1;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_P3000, new String[]{"pid"}, "id=?",
                new String[]{String.format(Locale.ENGLISH, "%d", id)}, null, null, null);
        if (cursor.moveToNext()) {
            value = cursor.getInt(cursor.getColumnIndex("pid"));
        }
        cursor.close();
        db.close();
        return value;
    }

    /**
     * Opens the library file by name at version 1. onCreate is empty, so a copied file whose
     * version is still 0 passes through onCreate with its tables untouched and is then marked
     * version 1. A missing file becomes an empty database on which every query fails with no such
     * table.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        /**
         * Must equal the file name that DataBaseCopyUtil copies the main library to.
         */
        private static final String DB_FILE = "irlib_20190828v12.db";

        public DatabaseHelper(Context context) {
            super(context, DB_FILE, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
