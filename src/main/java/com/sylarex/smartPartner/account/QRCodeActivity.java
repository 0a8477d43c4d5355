/*
 * Shows a QR code of the current account's username. initView converts 300 dp to pixels for a
 * square image and passes the username to createBitmap. createBitmap encodes it with ZXing at high
 * error correction and UTF-8. It then turns the module matrix into a black-and-white ARGB bitmap.
 */
package com.sylarex.smartPartner.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DensityUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.yiyun.tz.R;

import java.util.Hashtable;

public class QRCodeActivity extends BaseActivity {
    private ImageView qrCodeImgv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initView();
    }

    @Override
    public void initView() {
        qrCodeImgv = (ImageView) findViewById(R.id.qrCode);
        // Sized in dp and converted to pixels, so the code keeps roughly the same physical size on
        // screens of different density.
        int size = DensityUtil.dip2px(context, 300);
        Bitmap bitmap = createBitmap(GlobalVars.soLib.mApi.getCurUsername(),size,size);
        qrCodeImgv.setImageBitmap(bitmap);
    }

    /**
     * 使用zxing根据string生成二维码
     */
    public static Bitmap createBitmap(String str,int width,int height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        Hashtable<EncodeHintType, Object> hashtable = new Hashtable<>();
        // Level H lets a QR code be read with up to about 30% of its codewords damaged, at the
        // cost of a denser pattern.
        hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hashtable.put(EncodeHintType.CHARACTER_SET,"utf-8");
        try {
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, width,height,hashtable);
            // Row-major buffer: pixel (x, y) is stored at y * width + x. For example, with width
            // 600, point (10, 2) lands at index 1210.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x,y)) {
                        // Set modules become opaque black and clear ones opaque white, so the
                        // bitmap has no transparency.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException iae) {
            return null;
        }
        return bitmap;
    }
}
