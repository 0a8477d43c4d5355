/*
 * Holds the parts of a host detail screen shared by every device type. The constructor looks up
 * the shared views, the device's room and whether the current user is the home admin. changName
 * and changeRoom open dialogs that update the local DeviceInfo and the on-screen labels, then send
 * UPDATE requests through the SDK handles in GlobalVars. A room change sets a flag, and finish
 * checks it to broadcast "deviceInfoChange". Subclasses add type-specific views and decide which
 * controls call these methods.
 */
package com.sylarex.smartPartner.sylarexDevice.devInfo.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.devInfo.interfaces.HostDetialHelper;
import com.sylarex.smartPartner.sylarexDevice.slave.HumitureCalibrationAty;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HostDetialAbstractHelper implements HostDetialHelper {


    //通用的信息的组件实例
    protected TextView roomName,  hostName, hostType;
    protected ImageView hostIcon;
    protected BaseActivity context;
    protected DeviceInfo detialHost;
    protected HomeInfo home;
    /**
     * Read once in the constructor; if admin rights change while the screen is open, nothing here
     * sees it.
     */
    protected boolean isAdmin;
    protected Button delBtn;

    /**
     * Loaded on the first changeRoom call and reused afterwards, so rooms added later are not
     * picked up until a new helper is made.
     */
    private List<RoomInfo> roomInfos;
    private RoomInfo devRoom;
    /**
     * Kept in a field so the confirm callback can read the text typed into the dialog that this
     * builder made.
     */
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Set only by a room selection. A rename alone does not make finish broadcast.
     */
    private boolean hasChage;


    public HostDetialAbstractHelper(BaseActivity context, DeviceInfo dev, HomeInfo home) {
        this.context = context;
        this.detialHost = dev;
        this.home = home;
        // The room is looked up for GlobalVars.editHost, not for the dev argument, so that global
        // must be set before this constructor runs.
        devRoom = DeviceUtils.getDevRoom(this.context, home.mHomeId, GlobalVars.editHost);

        hostIcon = (ImageView) context.findViewById(R.id.host_logo);
        roomName = (TextView) context.findViewById(R.id.room_name);
        hostName = (TextView) context.findViewById(R.id.text_host_name);
        hostType = (TextView) context.findViewById(R.id.text_type);
        delBtn = ((Button) context.findViewById(R.id.btn_del_home));

        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(home.mHomeId);
        roomName.setText(devRoom.mName);
    }

    @Override
    public void changName() {
        // The dialog starts with the current name and is given 24 as its input length.
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_change_name, hostName.getText().toString(),
                24, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = customBuilder.getEditString();
                        // An empty name shows a toast and returns before super.onClick, so nothing
                        // is changed or sent.
                        if(TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        detialHost.mName = name;
                        hostName.setText(detialHost.mName);
                        // The update request is built from the host's sub-device fields. Only the
                        // name is new; the other numeric arguments are passed as zero and the list
                        // as empty.
                        SubDevInfo info = new SubDevInfo(detialHost.mSubId, detialHost.mMainType,
                                detialHost.mSubType, 0, 0, CarrierType.CARRIER_20,
                                detialHost.mName, new ArrayList<>(), detialHost.mMd5, 0);
                        GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(home.mHomeId,  detialHost.mDeviceId, ActionFullType.UPDATE, info);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void changeRoom() {
        if (roomInfos == null) {
            roomInfos = GlobalVars.soLib.roomHandle.getRoomList(home.mHomeId);
            // needDefaultRoom decides whether to add a "default room" entry with room id 0 at the
            // front of the list. This changes the cached list, so it happens at most once per
            // helper.
            if (GatherUtil.needDefaultRoom(roomInfos)) {
                RoomInfo roomInfo = new RoomInfo(0, context.getString(R.string.text_default_room),
                        1,"",0);
                roomInfos.add(0, roomInfo);
            }
        }
        // With one room or none there is nothing to choose, so no dialog opens.
        if (roomInfos.size() <= 1) {
            return;
        }
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        builder.create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomInfos) {
            @Override
            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                holder.setText(R.id.item_name, roomInfo.mName);
                // Ticks the row whose id matches the device's current room.
                if (roomInfo.mRoomId == devRoom.mRoomId) {
                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                }
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Any pick, even the current room, updates the label and detialHost.mRoomId, sets
                // hasChage and sends roomDeviceSet UPDATE.
                devRoom = roomInfos.get(position);
                roomName.setText(devRoom.mName);
                detialHost.mRoomId = devRoom.mRoomId;
                hasChage = true;
                GlobalVars.soLib.roomHandle.roomDeviceSet(home.mHomeId,
                        ActionFullType.UPDATE, detialHost);
            }
        }).show();
    }

    @Override
    public void setListener(View.OnClickListener onClickListener) {
        Log.e("DetialAbstractHelper", " setListener:::::out" + isAdmin);
        // Non-admins never get a listener on the delete button, and it is not made visible for
        // them here.
        if(isAdmin) {
            Log.e("DetialAbstractHelper", " setListener:::::" + isAdmin);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onMyReceiver(Intent intent) {

    }

    /**
     * Sends "deviceInfoChange" so other screens can reload. Nothing is sent if no room was picked.
     */
    @Override
    public void finish() {
        if (hasChage) {
            context.sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    /**
     * 打开温湿度标定页面
     */

    protected void startHumTemCalib(boolean isRutop){
        // Opens HumitureCalibrationAty with fixed "slaveType" and "slave" extras and the caller's
        // flag under "humiture". The result returns with request code 83 through onActivityResult,
        // which does nothing in this class.
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("slaveType",false);
        mBundle.putString("slave","slave");
        mBundle.putBoolean("humiture",isRutop);
        Intent intent = new Intent();
        intent.putExtras(mBundle);
        intent.setClass(context, HumitureCalibrationAty.class);
        context.startActivityForResult(intent,83);
    }

    /**
     *显示设备重标定的视图信息
     */
    protected void showReConfigView(final View view, Handler handler){

        // After a 500 delay on the given handler, the view slides up from one view-height below
        // its place to its final position over 500, and is made visible at the same time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation mHiddenAction = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                mHiddenAction.setDuration(500);
                view.startAnimation(mHiddenAction);

                view.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

}
