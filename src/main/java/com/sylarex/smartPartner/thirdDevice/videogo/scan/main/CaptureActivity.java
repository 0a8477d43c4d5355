/*
 * Lets the user pick an image, reads a barcode from its pixels with zxing and passes the text on
 * according to the scan type the starter asked for. The pick button starts a content picker, and
 * onActivityResult keeps only that request's result. decode turns the picked Uri into text or
 * null, and onScanResult routes the text. A failed read shows a toast and keeps the screen open so
 * the user can pick again.
 */
package com.sylarex.smartPartner.thirdDevice.videogo.scan.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.ScanType;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.mine.homeManage.invite.InviteInfoSetActivity;
import com.yiyun.tz.R;

import java.io.InputStream;

/**
 * QR code scan. The code is read from a picture the user picks (a photo of the code or a saved
 * screenshot) and handled by the "SCAN_TYPE" extra, a ScanType ordinal: INVITE opens the invite
 * form with the scanned account.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Request code that ties the picker's result back to onActivityResult; results with any other
     * code are ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 0x51;

    protected CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        findViewById(R.id.pickBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the pick button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.pickBtn) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without an address end here silently,
        // with no toast.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = decode(data.getData());
        if (text == null) {
            ToastUtils.show(context, R.string.text_no_qr_code);
            return;
        }
        onScanResult(text);
    }

    /**
     * Reads the QR code (or other barcode zxing knows) in the picture at the address; null when
     * the picture can't be read or holds no code.
     */
    private String decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel, row by row, which is the layout RGBLuminanceSource takes; a
            // 1000×1000 picture needs a million-entry array.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            // MultiFormatReader throws NotFoundException when it finds no code; that, like any
            // read failure, falls into the catch below and becomes null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Handles the scanned text as the scan type asks.
     */
    protected void onScanResult(String text) {
        // -1 matches no ScanType ordinal, so a start without the extra, or with another type, does
        // nothing and the screen stays open.
        if (getIntent().getIntExtra("SCAN_TYPE", -1) == ScanType.INVITE.ordinal()) {
            Intent intent = new Intent(context, InviteInfoSetActivity.class);
            intent.putExtra("SCAN_RESULT", text);
            startActivity(intent);
            finish();
        }
    }
}
