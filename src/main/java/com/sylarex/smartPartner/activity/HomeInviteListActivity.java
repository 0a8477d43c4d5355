/*
 * Lists the homes that have invited the current user, lets the user accept or reject each one, and
 * shows the user's account name as text and as a QR code. Requests go through
 * GlobalVars.soLib.homeHandle, and replies arrive as homeInviteGetOk and homeInviteSetOk
 * broadcasts handled in onMyReceive. The list adapter and the item-click handler both index
 * GlobalVars.inviteHomeList, so rows and invitations stay matched by position. TimingUpdateService
 * is started in onCreate and stopped in the finish override, so it runs only while this screen is
 * open.
 */
package com.sylarex.smartPartner.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.service.TimingUpdateService;
import com.sylarex.smartPartner.utils.DensityUtil;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.HomeInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @ClassName: HomeInviteListActivity
 * @Function: 某个人加入家庭的过程中，即收到家庭邀请的情况
 */
public class HomeInviteListActivity extends BaseActivity {

    private static final String TAG = "HomeInviteListActivity";
    private SwipeRefreshLayout refreshLayout;
    private CommonAdapter<HomeInfo> adapter;
    /**
     * Dialog labels built on first tap and reused; index 0 is accept and index 1 is reject,
     * matching the check in the dialog callback.
     */
    private List<String> actionTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_member_invite_list);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeInviteGetOk");
        filter.addAction("homeInviteSetOk");
        this.setBroadcastRegister(filter);
        this.initView();
        // Paired with stopService in finish().
        this.startService(new Intent(context, TimingUpdateService.class));
    }

    @Override
    public void initView() {
        CommonToolbar commonToolbar = (CommonToolbar) this.findViewById(R.id.title_bar);
        RecyclerView listView = (RecyclerView) this.findViewById(R.id.host_list);
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refresh_view);
        TextView emptyTipTv = (TextView) this.findViewById(R.id.empty_tip_tv);
        TextView acountTv = (TextView) findViewById (R.id.acount_tv);
        commonToolbar.setMainTitle (R.string.text_accept_invite);
        // 添加account
        acountTv.setText (context.getString (R.string.text_member_account) + ":" +  GlobalVars.soLib.mApi.getCurUsername ());
        ImageView qrCode = (ImageView) findViewById (R.id.qrCode);

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);

        listView.setLayoutManager(new LinearLayoutManager(context));
        // Bound to the shared global list, so a refresh only needs the list updated and the
        // adapter notified.
        adapter = new CommonAdapter<HomeInfo>(context, R.layout.home_manager_list_item, GlobalVars.inviteHomeList) {
            @Override
            public void convert(ViewHolder viewHolder, HomeInfo item, int pos) {
                viewHolder.setText(R.id.home_name, item.mName);
            }
        };
        listView.setAdapter(adapter);
        emptyTipTv.setText(R.string.text_none_invitation);
        listView.addOnItemTouchListener(new RecyclerItemClickListener(context, listView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // Captured as final so the dialog callback acts on the invitation that was tapped,
                // even if the list changes before a choice is made.
                final HomeInfo chooseHome = GlobalVars.inviteHomeList.get(position);
                if (actionTypes == null) {
                    actionTypes = new ArrayList<>();
                    actionTypes.add (getResources ().getString (R.string.text_accept));
                    actionTypes.add (getResources ().getString (R.string.text_refuse));
                }
                DialogUtils.showItemDialog(HomeInviteListActivity.this.context, actionTypes, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        String setAction = "accept";
                        // Any choice other than index 1 is sent as "accept".
                        if (position == 1) {
                            setAction = "reject";
                        }
                        GlobalVars.soLib.homeHandle.homeInviteSetReq(setAction, chooseHome.mHomeId);
                    }
                });
            }
        }));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalVars.soLib.homeHandle.homeInviteGetReq();
                // The spinner stops after a fixed 3 * 1000 ms, whether or not homeInviteGetOk has
                // arrived by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3 * 1000);
            }
        });

        // Fetches the invitation list when the screen opens; the list fills in when
        // homeInviteGetOk arrives.
        GlobalVars.soLib.homeHandle.homeInviteGetReq();

        // Width and height both come from 300 dip, so the QR code is square in pixels.
        qrCode.setImageBitmap (createBitmap (GlobalVars.soLib.mApi.getCurUsername (),
                DensityUtil.dip2px (context, 300), DensityUtil.dip2px (context, 300)));
    }

    /**
     * 文字转二维码图片
     *  @param str    也就是账号
     * @param width  图片的宽
     * @param height 图片高
     */
    public static Bitmap createBitmap(String str, int width, int height) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // Level H error correction and a UTF-8 character set are passed to ZXing so account
            // names outside ASCII still encode.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = multiFormatWriter.encode(str, BarcodeFormat.QR_CODE, width, height, hints);
            // Holds one ARGB color per pixel in row-major order, so index = y * width + x; for
            // width 4, the pixel x 1, y 2 is index 9.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //由于图片是黑白的,改变body的方式
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and unset ones opaque white, with the
                        // 0xff alpha byte making both fully opaque.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            //生成一个二维的图片
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            // On a WriterException the bitmap stays null, so this path also returns null.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return bitmap;
    }


    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "homeInviteGetOk":
                // Re-binds the same global list the SDK has just refilled, then redraws every row.
                adapter.setDatas(GlobalVars.inviteHomeList);
                adapter.notifyDataSetChanged();
                break;
            case "homeInviteSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // Expects an "action" extra; a switch on a null String throws
                // NullPointerException.
                String actionType = intent.getStringExtra("action");
                switch (actionType) {
                    case "accept":
                        // 接受成功，请求家庭信息
                        GlobalVars.soLib.homeHandle.homeGetReq();
                        this.finish();
                        break;
                    case "reject":
                        // Re-fetches so the rejected invitation drops out when the next
                        // homeInviteGetOk arrives.
                        GlobalVars.soLib.homeHandle.homeInviteGetReq();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Stops TimingUpdateService whenever this screen is closed through finish(), including
        // after accepting an invitation.
        stopService(new Intent(context, TimingUpdateService.class));
    }
}
