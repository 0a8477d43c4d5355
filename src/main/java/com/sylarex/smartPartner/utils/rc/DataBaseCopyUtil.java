/*
 * Prepares the infrared code databases on a background thread: it removes four older library files
 * if present, then copies raw resources into the databases directory for each set that is missing.
 * The main library goes to the file that IRLibDBManager's helper opens. The TV set is copied when
 * tv_3000.db is absent and the IPTV set when iptv_001.db is absent, with resource ids and file
 * names taken from parallel arrays in DbCodeDevData.
 */
package com.sylarex.smartPartner.utils.rc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.smartPartner.data.DbCodeDevData;
import com.yiyun.tz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DataBaseCopyUtil extends AsyncTask<String, Void, Void> {
    private  Context context;

    public DataBaseCopyUtil(Context context) {
        this.context=context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... strings) {
        File file_2018 = context.getDatabasePath("irlib_2018.db");
        File file_2018_se = context.getDatabasePath("irlib_20180903_se.db");
        File file_20181213 = context.getDatabasePath("irlib_20181213.db");
        File file_20190719 = context.getDatabasePath("irlib_20190719.db");
        File file_20190828v12 = context.getDatabasePath("irlib_20190828v12.db");
        File file_3000 = context.getDatabasePath("tv_3000.db");
        File iptv=context.getDatabasePath("iptv_001.db");
        DbCodeDevData devData = null;

        if (file_2018.exists() && file_2018.isFile()) {
            file_2018.delete();
        }
        if (file_2018_se.exists() && file_2018_se.isFile()) {
            file_2018_se.delete();
        }
        if (file_20181213.exists() && file_20181213.isFile()) {
            file_20181213.delete();
        }
        if (file_20190719.exists() && file_20190719.isFile()) {
            file_20190719.delete();
        }
        Log.e("DataBaseCopyUtil", " newPath:" + file_20190828v12.getPath());
        if (!file_20190828v12.exists()) {
            // mkdirs on the file path creates the databases directory plus a directory with the
            // file's own name. Deleting that empty leaf keeps the parent, so FileOutputStream can
            // create the file.
            file_20190828v12.mkdirs();
            file_20190828v12.delete();
            copyDatabase(context, R.raw.irlib_20190828v12, file_20190828v12.toString());
        }

        // Only tv_3000.db is tested, so if that one file is missing the whole TV set is copied
        // again, overwriting the files that already exist.
        if (!file_3000.exists()) {
            devData = new DbCodeDevData();
            // Index i pairs tvLibsNumber[i] with tvLibsStrings[i], and the loop length comes from
            // the id array.
            for (int i = 0; i < devData.tvLibsNumber.length; i++) {
                int id = devData.tvLibsNumber[i];
                String name = devData.tvLibsStrings[i];
                File db = context.getDatabasePath(name);
                copyDatabase(context, id, db.toString());
            }
        }
        if (!iptv.exists()) {
            Log.e("DataBaseCopyUtil", " copyIPTV");
            // DbCodeDevData is built at most once per run and shared by both copy steps.
            if (devData == null) {
                devData = new DbCodeDevData();
            }

            for (int i = 0; i < devData.ipTvLibsNumber.length; i++) {
                int id = devData.ipTvLibsNumber[i];
                String name = devData.iptvLibsStrings[i];
                File db = context.getDatabasePath(name);
                copyDatabase(context, id, db.toString());
            }
        }
        return null;
    }

    /**
     * Overwrites newPath with the raw resource. On failure the error is logged and the partial
     * file is removed so later exists() checks retry the copy.
     */
    private void copyDatabase(Context context, int id, String newPath) {
        int BUFFER_SIZE = 1024 * 8;
        int count;
        try {
            InputStream is = context.getResources().openRawResource(id);
            FileOutputStream fos = new FileOutputStream(newPath);
            byte[] buffer = new byte[BUFFER_SIZE];
            // Copies in 8 KB chunks; read returns -1 at the end of the resource, which ends the
            // loop.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
        } catch (Exception e) {
            Log.e("DataBaseCopyUtil", "copy failed: " + newPath, e);
            new File(newPath).delete();
        }
    }
}
