/*
 * Shows and edits the home held in GlobalVars.editHome: its name, control-center device, the
 * user's role and its background picture. Edits go out through
 * GlobalVars.soLib.homeHandle.homeSetReq, and results come back as broadcasts handled in
 * onMyReceive, which dismisses the loading HUD, reports the outcome and redraws through
 * updateView. The admin flag read in onCreate decides which rows open editors and which only show
 * a no-authority toast. The background bitmap is decoded by Glide on a worker thread, stored in a
 * field, and handed to the UI thread through handler message 100, which messageDeal applies.
 */
package com.sylarex.smartPartner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.home.HomeDefaultBgAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.RoundAngleImageView;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.yiyun.tz.R;

import java.util.concurrent.ExecutionException;

/**
 * @ClassName: HomeInfoActivity
 * @Function: 家庭信息设置
 */
public class HomeInfoActivity extends BaseActivity {

    private static final String TAG = "HomeInfoActivity";
    private TextView familyName;
    private TextView myAuthority, centerTv;
    private Button delBtn;
    /**
     * One-based drawable number appended to the background resource name, taken from
     * editHome.mImgId or from the picker result.
     */
    private int bgId = 1;
    private RelativeLayout rlMember;
    private RoundAngleImageView homeBg;
    /**
     * Written by the worker thread in setHomeBg and read on the UI thread in messageDeal after
     * message 100 arrives.
     */
    private Bitmap bitmap;
    private boolean isAdmin = false;
    /**
     * Kept as a field so the input dialog's confirm callback can read the typed text back from the
     * same builder.
     */
    private CustomAlertDialog.Builder customBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_info_layout);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("homeSetOk");
        filter1.addAction("homeSetFail");
        filter1.addAction("homeGetOk");
        filter1.addAction("homeInfoChange");
        setBroadcastRegister(filter1);

        // Read once per screen; later homeGetOk redraws reuse this value rather than asking again.
        this.isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.editHome.mHomeId);
        this.initView();
    }

    @Override
    public void initView() {
        familyName = (TextView) this.findViewById(R.id.text_home_name);
        myAuthority = (TextView) this.findViewById(R.id.text_authority);

        centerTv = (TextView) this.findViewById(R.id.text_center);
        homeBg = (RoundAngleImageView) this.findViewById(R.id.photo);
        delBtn = (Button) this.findViewById(R.id.btn_del_home);
        rlMember = (RelativeLayout) this.findViewById(R.id.rl_family_member);

        this.findViewById(R.id.rl_name_manager).setOnClickListener(this);
        this.findViewById(R.id.rl_background_manager).setOnClickListener(this);
        this.findViewById(R.id.rl_room_manager).setOnClickListener(this);
        this.findViewById(R.id.btn_del_home).setOnClickListener(this);
        this.findViewById(R.id.rl_control_center).setOnClickListener(this);

        rlMember.setOnClickListener(this);

        // Fills every view from editHome right after the views are found, so the screen never
        // shows empty fields on first draw.
        this.updateView();
    }


    private void updateView() {
        familyName.setText(GlobalVars.editHome.mName);
        DeviceInfo deviceInfo = DeviceUtils.getHomeControlCenter(GlobalVars.editHome);
        // With no control-center device, centerTv keeps whatever text it already had.
        if(deviceInfo != null){
            centerTv.setText(deviceInfo.mName);
        }
        if (isAdmin) {
            myAuthority.setText(R.string.text_admin_account);
            delBtn.setVisibility(View.VISIBLE);
            // The authority row only gets a click listener for admins; onClick still checks
            // isAdmin before opening the admin chooser.
            this.findViewById(R.id.rl_authority).setOnClickListener(this);
            this.findViewById(R.id.text_authority_arrow).setVisibility(View.VISIBLE);
        } else {
            myAuthority.setText(R.string.text_ordinary_account);
            this.findViewById(R.id.text_authority_arrow).setVisibility(View.GONE);
            // For non-admins the button stays visible with a different label, but its click still
            // sends the same DELETE request for editHome.
            delBtn.setText(R.string.text_exit_home);
        }
        bgId = GlobalVars.editHome.mImgId;
        // Posted to the view's queue so it runs after layout, when homeBg's width and height, used
        // as Glide's target size, are no longer zero.
        homeBg.post(new Runnable() {
            @Override
            public void run() {
                setHomeBg();
            }
        });
    }

    private void setHomeBg() {
        // Glide's get() blocks until the image is decoded, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String packageName = context.getPackageName();
                    int homeBgRes = bgId;
                    // Loads a drawable by name through an android.resource URI, for example bgId 3
                    // gives ".../drawable/home_defualt_bg_3", center-cropped to the view size.
                    bitmap = Glide.with(context)
                            .asBitmap()
                            .load("android.resource://" + packageName + "/drawable/home_defualt_bg_" + homeBgRes)
                            .centerCrop()
                            .into(homeBg.getWidth(), homeBg.getHeight())
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // Sent even when loading failed, so messageDeal then shows the previous bitmap or
                // null.
                handler.sendEmptyMessage(100);
            }
        }).start();
    }

    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            case 100:
                // Skips setting the image once the activity is finishing, since the worker thread
                // can finish after the user has left.
                if (!HomeInfoActivity.this.isFinishing()) {
                    homeBg.setImageBitmap(bitmap);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_del_home:
                DialogUtils.showDialog(context, R.string.text_del_family_tip, DialogType.WarningDialog,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // 家庭删除请求
                                GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, GlobalVars.editHome);
                                // The HUD cannot be cancelled by the user; it is dismissed only
                                // when homeSetOk or homeSetFail arrives.
                                SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.text_requesting), false, false);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);

                break;

            case R.id.rl_authority:
                if (isAdmin) {
                    intent = new Intent(context, NewAdminChooseActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.rl_family_member:
                intent = new Intent(context, FamilyMemberManagerActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_control_center:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                } else {
                    // Choosing a control center needs at least one thinker device in this home;
                    // with none, only a tip is shown.
                    if(DeviceUtils.getAllThinker(GlobalVars.editHome.mHomeId).size() == 0){
                        ToastUtils.show(context, R.string.text_no_thinker_tip);
                    } else {
                        startActivity(new Intent(context, HomeControlSetActivity.class));
                    }
                }
                break;

            case R.id.rl_name_manager: // 姓名输入
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                } else {
                    customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_name, familyName.getText().toString(),
                            32, new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    String str = customBuilder.getEditString();
                                    if (TextUtils.isEmpty(str)) {
                                        ToastUtils.show(context, R.string.text_name_no_empty);
                                    } else {
                                        // Copies editHome with only the name replaced; editHome
                                        // itself is not changed here, and the new name shows when
                                        // a homeGetOk broadcast replaces it.
                                        HomeInfo homeInfo = new HomeInfo(GlobalVars.editHome.mHomeId, str, GlobalVars.editHome.mImgId, GlobalVars.editHome.mAdmin, GlobalVars.editHome.mCtrlCenter);
                                        GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, homeInfo);
                                        SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.text_requesting), false, false);
                                    }
                                }
                            }, null, true, R.string.text_confirm, R.string.text_cancel);
                }
                break;

            case R.id.rl_background_manager: // 背景图设置
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                } else {
                    intent = new Intent(context, HomeDefaultBgAty.class);
                    intent.putExtra("isEdit", true);
                    // Request code 10 is matched in onActivityResult, which only acts on result
                    // code 11.
                    startActivityForResult(intent, 10);
                }
                break;

            case R.id.rl_room_manager:
                intent = new Intent(context, RoomsManageActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == 11) {
                    // The picker returns a zero-based index under "defualtPic" while drawables are
                    // numbered from 1, so index 0 becomes bgId 1. A missing extra also gives 1.
                    // The picker, opened with "isEdit", has already saved the picture.
                    bgId = data.getIntExtra("defualtPic", 0) + 1;
                    // Called directly rather than posted, because the view is already laid out
                    // when returning from the picker.
                    setHomeBg();
                }
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        String action = intent.getAction();
        switch (action) {
            case "homeSetOk":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_success);
                // Expects an "action" extra; a switch on a null String throws
                // NullPointerException.
                String actionType = intent.getStringExtra("action");
                switch (actionType) {
                    case "delete":
                        // Only a delete closes the screen, since the home no longer exists; other
                        // successful actions just show the toast.
                        this.finish();
                        break;
                    default:
                        break;
                }
                break;
            case "homeGetOk": // 家庭信息变化
                // Finds the refreshed copy of the edited home by id; if none matches, editHome
                // stays as it was and the view is redrawn from it.
                for (HomeInfo homeInfo : GlobalVars.homeInfoList) {
                    if (TextUtils.equals(GlobalVars.editHome.mHomeId, homeInfo.getHomeId())) {
                        GlobalVars.editHome = homeInfo;
                        break;
                    }
                }
                // Also resets bgId from the new mImgId and reloads the background picture.
                this.updateView();
                break;
            case "homeSetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }
}
