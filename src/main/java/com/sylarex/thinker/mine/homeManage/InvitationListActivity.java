/*
 * Shows the signed-in user's name and a QR code of their username, and lists the homes that have
 * invited them, so they can accept or refuse an invitation. Data moves through broadcasts:
 * homeInviteGetReq is answered by "homeInviteGetOk", which copies GlobalVars.inviteHomeList into
 * the adapter's list and switches between the invitation card and the empty tip. Tapping a row
 * opens an accept/refuse dialog that sends homeInviteSetReq, and the "homeInviteSetOk" reply
 * either reloads homes and closes the screen (accept) or fetches the invitations again (reject).
 * The rows depend on the global invite list and the local copy staying in step by position.
 */
package com.sylarex.thinker.mine.homeManage;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.DensityUtil;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.CurrentUserInfo;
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
 * 家邀请列表
 */
public class InvitationListActivity extends BaseActivity {

    private static final String TAG = "HomeInviteListActivity";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView homeList;
    private CommonAdapter<HomeInfo> adapter;
    /**
     * Local copy backing the adapter, refilled from GlobalVars.inviteHomeList on each
     * "homeInviteGetOk" broadcast.
     */
    private List<HomeInfo> inviteHomeList = new ArrayList<>();

    private CommonToolbar titleBar;
    private TextView userNameTv;
    private ImageView qrCodeImgv;
    private TextView emptyTipTv;
    /**
     * Built on the first tap and reused; the order puts accept at index 0 and refuse at index 1,
     * which the dialog listener relies on.
     */
    private List<String> actionTypes;
    private CardView invitaionLayout;
    private TextView accountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_list_layout);
        // These two actions are the only ones onMyReceive handles: one carries the invitation
        // list, the other the reply to accept or reject.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeInviteGetOk");
        filter.addAction("homeInviteSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        homeList = findViewById(R.id.host_list);
        refreshLayout = findViewById(R.id.refresh_view);
        titleBar = findViewById(R.id.title_bar);
        userNameTv = findViewById(R.id.user_name_tv);
        emptyTipTv = findViewById(R.id.empty_tip_tv);
        invitaionLayout = findViewById(R.id.invitaionLayout);
        accountTv = findViewById(R.id.acount_tv);
        titleBar.setMainTitle(R.string.text_accept_invite);
        // The current user is read once; the same name fills both the plain label and the "account
        // label:name" line.
        CurrentUserInfo userInfo =  GlobalVars.soLib.mApi.getCurUserInfo();
        userNameTv.setText(userInfo.mUserName);
        accountTv.setText(context.getString(R.string.text_member_account) + ":" + userInfo.mUserName);

        qrCodeImgv = findViewById(R.id.qrCode);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        homeList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<HomeInfo>(context, R.layout.item_invitation_layout, inviteHomeList) {
            @Override
            public void convert(ViewHolder holder, HomeInfo item, int position) {
                holder.setText(R.id.home_name, item.mName);
            }
        };
        homeList.setAdapter(adapter);
        homeList.addOnItemTouchListener(new RecyclerItemClickListener(context,
                homeList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The home is looked up in the global list, not the adapter copy, so the position
                // matches only while that list is unchanged since the last homeInviteGetOk copy.
                final HomeInfo homeInfo = GlobalVars.inviteHomeList.get(position);
                if(actionTypes == null) {
                    actionTypes = new ArrayList<>();
                    actionTypes.add(getResources().getString(R.string.text_accept));
                    actionTypes.add(getResources().getString(R.string.text_refuse));
                }
                DialogUtils.showItemDialog(context, actionTypes, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String action;
                        // Position 1 (refuse) maps to "reject" and any other position to "accept";
                        // the server's answer arrives as "homeInviteSetOk".
                        if(position == 1) {
                            action = "reject";
                        } else {
                            action = "accept";
                        }
                        GlobalVars.soLib.homeHandle.homeInviteSetReq(action, homeInfo.mHomeId);
                    }
                });
            }
        }));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalVars.soLib.homeHandle.homeInviteGetReq();
                // The spinner is stopped after a fixed 3000 ms whether or not a reply has come;
                // the reply itself refreshes the rows through onMyReceive.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // Initial fetch; the list fills only when the "homeInviteGetOk" broadcast arrives.
        GlobalVars.soLib.homeHandle.homeInviteGetReq();
        // The QR code encodes the current username in a square of 300 dp converted to pixels.
        qrCodeImgv.setImageBitmap(createBitmap(GlobalVars.soLib.mApi.getCurUsername(), DensityUtil.dip2px(context, 300),
                DensityUtil.dip2px(context, 300)));
    }

    /**
     * Encodes info as a width by height QR code and returns it as a black-on-white ARGB_8888
     * bitmap, or null when the encoder throws WriterException or IllegalArgumentException.
     */
    public static Bitmap createBitmap(String info, int width, int height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        String result = info; // 转换的二维码字符串
        Hashtable<EncodeHintType, Object> hint = new Hashtable<EncodeHintType, Object>();
        // 设置二维码的纠错级别和编码方式
        hint.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
        Bitmap bitmap = null;
        BitMatrix matrix;
        try {
            // 生成二维码矩阵对象
            matrix = writer.encode(result, BarcodeFormat.QR_CODE, width, height, hint);
            // 生成二维码的像素数组
            int[] mPixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and unset ones opaque white.
                        mPixels[y * width + x] = 0xff000000;
                    } else {
                        mPixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(mPixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e1) {
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeInviteGetOk":
                // Clearing before addAll makes the local list mirror the global one, so repeated
                // replies never duplicate rows.
                inviteHomeList.clear();
                inviteHomeList.addAll(GlobalVars.inviteHomeList);
                // A non-empty list shows the invitation card and hides the empty tip; an empty
                // list does the reverse.
                if(inviteHomeList.size() > 0) {
                    invitaionLayout.setVisibility(View.VISIBLE);
                    emptyTipTv.setVisibility(View.GONE);
                } else {
                    invitaionLayout.setVisibility(View.GONE);
                    emptyTipTv.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case "homeInviteSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // The "action" extra is matched against the same "accept" or "reject" value that
                // was sent.
                String action = intent.getStringExtra("action");
                switch (action) {
                    case "accept":
                        // After accepting, the home list is requested again and this screen
                        // closes.
                        GlobalVars.soLib.homeHandle.homeGetReq();
                        finish();
                        break;
                    case "reject":
                        // After rejecting, invitations are fetched again and the reply redraws the
                        // list through the "homeInviteGetOk" case.
                        GlobalVars.soLib.homeHandle.homeInviteGetReq();
                        break;
                }

                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
