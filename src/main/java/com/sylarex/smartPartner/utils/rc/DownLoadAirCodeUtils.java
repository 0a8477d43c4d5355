/*
 * Downloads one numbered infrared code database from a server into the app's databases directory
 * and reports the outcome in a progress dialog. downAirCodeThread starts a DownloadFileRunnable on
 * a new thread and shows a waiting dialog. The runnable POSTs the number, streams the response
 * into ir_<num>.db, and sends a success or failure message to mHandler. The handler updates the
 * dialog and calls the OnCodeFileDownLoadOk callback on success only.
 */
package com.sylarex.smartPartner.utils.rc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sylarex.smartPartner.widget.progress.ProgressTool;
import com.sylarex.smartPartner.widget.progress.ProgressToolOption;
import com.yiyun.tz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

class DownLoadAirCodeUtils {

    private Context context;
    private ProgressTool progressTool;
    private final int MESSAGE_DOWN_IR_LIB_SUCCESS = 2;
    private final int MESSAGE_DOWN_IR_LIB_FAIL = 3;
    private OnCodeFileDownLoadOk downLoadOk;
    private boolean finishAty;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so that
     * thread must have a Looper; the dialog updates then run there.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_DOWN_IR_LIB_SUCCESS:
                    progressTool.showSuccess(context.getString(R.string.text_down_ir_lib_success),
                            finishAty);
                    if (downLoadOk != null) {
                        downLoadOk.onSuccess();
                    }
                    break;
                case MESSAGE_DOWN_IR_LIB_FAIL:
                    // Failure reuses showSuccess with the failure text, and the callback is not
                    // called.
                    progressTool.showSuccess(context.getString(R.string.text_down_ir_lib_fail), false);
                    break;
                default:
                    break;
            }
        }

    };

    public interface OnCodeFileDownLoadOk {
        void onSuccess();
    }

    DownLoadAirCodeUtils(Context context, OnCodeFileDownLoadOk downLoadOk) {
        this.context = context;
        finishAty = false;
        this.downLoadOk = downLoadOk;
        initProgressTool(context);
    }

    private void initProgressTool(Context context) {
        progressTool = new ProgressTool(context);
        ProgressToolOption option = new ProgressToolOption();
        option.longTimeout = 1600;
        option.shortTimeout = 1000;
        option.waittingTimeout = 0;
        option.showImage = true;
        progressTool.setOption(option);
    }

    void downAirCodeThread(int num) {
        DownloadFileRunnable downLoadFile = new DownloadFileRunnable(num,
                "https://downloads.example/smart/down_new_aclib.php");
        new Thread(downLoadFile).start();
        progressTool.showDialog(
                context.getResources().getString(R.string.text_ir_lib_download_tip), false, false,
                null, null, true);
    }


    /* 下载irlib 线程
     * */
    class DownloadFileRunnable implements Runnable {
        String downURL;
        String filename;
        boolean interceptFlag = false;
        int fileNum;

        DownloadFileRunnable(int num, String url) {
            // Locale.ENGLISH keeps ASCII digits in the name: num 5 gives ir_5.db.
            filename = String.format(Locale.ENGLISH, "ir_%d.db", num);
            downURL = url;
            fileNum = num;
        }

        @Override
        public void run() {
            try {
                File f = context.getDatabasePath(filename);
                URL websit = new URL(downURL);
                HttpURLConnection hc = (HttpURLConnection) websit.openConnection();
                // A read that stalls for 3 seconds throws SocketTimeoutException, which is an
                // IOException and so is reported as a failure.
                hc.setConnectTimeout(10 * 1000);
                hc.setReadTimeout(3 * 1000);
                hc.setRequestMethod("POST");
                hc.setDoOutput(true);
                String param = "num=" + String.format(Locale.ENGLISH, "%d", fileNum)
                        + "&md5=123456";
                byte[] postData = param.getBytes();
                // getOutputStream opens the connection itself, so the body is sent before
                // connect(), which then does nothing. The setDoOutput(true) call above is required
                // for getOutputStream to work.
                hc.getOutputStream().write(postData);
                hc.connect();
                // For an HTTP error status getInputStream throws, which also ends in the failure
                // message.
                InputStream input = hc.getInputStream();
                String fileName = f.getAbsolutePath();
                Log.e("DownLoadAirCodeUtils", " path:" + fileName);
                File file = new File(fileName);
                // Opening the output truncates any earlier ir_<num>.db, so a download that fails
                // midway leaves a partial file.
                FileOutputStream output = new FileOutputStream(file);
                int count;
                byte[] buffer = new byte[1024 * 1];
                while ((count = input.read(buffer)) > 0) {
                    output.write(buffer, 0, count);
                    // interceptFlag is checked after each chunk; when it is set, the copy stops
                    // and the result is still sent as success.
                    if (interceptFlag) {
                        break;
                    }
                }
                output.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MESSAGE_DOWN_IR_LIB_FAIL);
                return;
            }
            // Reached only when no IOException was thrown; an unchecked exception ends the thread
            // without sending any message.
            mHandler.sendEmptyMessage(MESSAGE_DOWN_IR_LIB_SUCCESS);

        }
    }

}
