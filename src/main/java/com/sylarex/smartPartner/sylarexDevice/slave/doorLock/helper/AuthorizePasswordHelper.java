/*
 * Lists a door lock's authorization (temporary) passwords and lets the user view, add or refresh
 * them. freshData asks the device for the list with a 100-second timeout, and the list reply runs
 * buildData, which takes the global password list into the adapter and both decorations and
 * records how many entries exist. Tapping a row requests that password's details with a 50-second
 * timeout and remembers its name; the detail reply then opens SetAuthPasswordAty in edit mode. The
 * toolbar's add button opens the same screen for a new password unless five already exist, and a
 * successful set triggers a re-fetch after one second.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.helper;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.AuthorizePasswordDecoration;
import com.sylarex.smartPartner.decoration.AuthorizePasswordFooterDecoration;
import com.sylarex.smartPartner.decoration.DoorPasswordLineDecoration;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.authorizePassword.SetAuthPasswordAty;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.interfaces.AuthorizenHelper;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DoorLockTempPassword;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AuthorizePasswordHelper extends AuthorizenHelper<DoorLockTempPassword> implements CommonToolbar.RightListener
        , DoorPasswordLineDecoration.DecroationHelper {
    private AuthorizePasswordDecoration decoration;
    private AuthorizePasswordFooterDecoration footerDecoration;
    private Handler handler;
    private CommonAdapter<DoorLockTempPassword> adapter;
    private final TimeOutRunnable timeOutRunnable;
    /**
     * Set when a row is tapped and read when the detail reply arrives; if two rows are tapped
     * before a reply comes, the last name is the one passed on.
     */
    private String currentUserName = "";
    /**
     * Number of passwords from the last list reply; it stays 0 until the first reply and keeps its
     * old value when the list is null.
     */
    private int count = 0;
    private int leftPanding;

    public AuthorizePasswordHelper(BaseActivity ctx, String homeId, int devId, Handler hand) {
        super(ctx, homeId, devId);
        this.handler = hand;
        String text_warm_prompt = ctx.getString(R.string.text_warm_prompt);
        String text_authorization_pass = ctx.getString(R.string.text_authorization_pass);
        passTip.setText(text_warm_prompt + text_authorization_pass);
        passIon.setImageResource(R.drawable.accredit_password_img);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockTempPwdGetOk");
        filter.addAction("fromDeviceDoorLockTempPwdSetOk");
        filter.addAction("fromDeviceDoorLockTempPwdListGetOk");
        // These are the actions handled in onMyReceiver.
        ctx.setBroadcastRegister(filter);
        // Separator inset of 58dp in pixels, e.g. 174 px at a display density of 3.0.
        leftPanding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, ctx.getResources().getDisplayMetrics());
        timeOutRunnable = new TimeOutRunnable(ctx);
    }

    @Override
    public void freshData() {
        // 1000 * 100 ms gives a 100-second timeout, cancelled when the list reply arrives.
        handler.postDelayed(timeOutRunnable, 1000 * 100);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockTempPwdList(homeId, devId);
    }

    @Override
    protected boolean buildData() {
        // Takes the global list by reference; buildData dereferences adapter, decoration and
        // footerDecoration, so getAdapter and setDecoration must have run first.
        this.datas = GlobalVars.passwordList;
        if (this.datas != null) {
            count = this.datas.size();
        }
        adapter.setDatas(datas);
        decoration.setDatas(datas);
        // Both decorations get the new list so their row indexes match adapter positions.
        footerDecoration.setDatas(datas);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void setTitle(CommonToolbar t) {
        t.setMainTitle(R.string.text_accredit_password);
        t.setRightImgVisible(true);
        t.setRightImg(R.drawable.icon_add_scene);
        t.setRightClick(this);
    }

    @Override
    public void onMyReceiver(Intent intent) {
        switch (intent.getAction()) {
            // The detail reply opens the edit screen; only the edit flag and the remembered name
            // travel as extras.
            case "fromDeviceDoorLockTempPwdGetOk":
                handler.removeCallbacks(timeOutRunnable);
                SimpleHUD.dismiss();
                Intent gotoSeePass = new Intent(context, SetAuthPasswordAty.class);
                gotoSeePass.putExtra("isEdit", true);
                gotoSeePass.putExtra("currentUserName", currentUserName);
                context.startActivity(gotoSeePass);
                break;
            case "fromDeviceDoorLockTempPwdSetOk":
                // Waits one second and then fetches the full list again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        freshData();
                    }
                }, 1000);
                break;
            case "fromDeviceDoorLockTempPwdListGetOk":
                handler.removeCallbacks(timeOutRunnable);
                SimpleHUD.dismiss();
                buildData();
                break;
        }
    }

    @Override
    public CommonAdapter<DoorLockTempPassword> getAdapter() {
        CommonAdapter<DoorLockTempPassword> adapterTmp = new CommonAdapter<DoorLockTempPassword>(context, R.layout.door_lock_member_item, this.datas) {
            @Override
            public void convert(ViewHolder holder, DoorLockTempPassword s, int position) {
                // This plain text is replaced a few lines below by the two-line styled text.
                holder.setText(R.id.text_account, s.mName);
                StringBuilder strBuilder = new StringBuilder(s.mName);
                strBuilder.append("\n");
                strBuilder.append(context.getString(R.string.text_wifi_password)).append(":").append(s.mPassword);
                String pass = strBuilder.toString();
                Spannable ssb = new SpannableString(pass);
                // The span starts one past the name to skip the newline; for the name "Guest"
                // (length 5) it covers index 6 to the end at 13dp.
                ssb.setSpan(new AbsoluteSizeSpan(13, true),
                        s.mName.length() + 1, pass.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) holder.getView(R.id.text_account)).setText(ssb);
            }
        };
        this.adapter = adapterTmp;
        return adapterTmp;
    }

    @Override
    public void OnItemClick(int position) {
        DoorLockTempPassword temp = this.datas.get(position);
        // The detail request gets a shorter timeout than the list request: 1000 * 50 ms, or 50
        // seconds.
        handler.postDelayed(timeOutRunnable, 1000 * 50);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
        // Stored before the request so the name is ready when the detail reply arrives in
        // onMyReceiver.
        currentUserName = temp.mName;
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockTempPwdGet(this.homeId, this.devId, temp.mPasswordId);
    }

    @Override
    public void setDecoration(RecyclerView list) {
        // Two decorations are added in this order, and both start with the list held at this
        // moment.
        decoration = new AuthorizePasswordDecoration(context, this.datas);
        footerDecoration = new AuthorizePasswordFooterDecoration(context, this.datas);
        list.addItemDecoration(decoration);
        list.addItemDecoration(footerDecoration);
    }

    @Override
    public void onDestory() {
        // Clears the shared list so the next screen starts from a fresh device reply.
        GlobalVars.passwordList = null;
    }

    @Override
    public void rightClick() {
        // At most five authorization passwords; with five or more the full-count dialog is shown,
        // and its listener overrides nothing.
        if (count < 5) {
            context.startActivity(new Intent(context, SetAuthPasswordAty.class));
        } else {
            DialogUtils.showDialog(context, context.getString(R.string.text_count_is_full), DialogType.Common, new OnDialogBtnClickListenerImp() {

            }, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }

    /**
     * Offers three password types; the chosen index 0, 1 or 2 goes to the creation screen as
     * "passWordType" together with "addType" 0.
     */
    private void showSetPasswordItemDialog(DoorLockTempPassword password) {
        List<String> selectItems = new ArrayList<>();
        selectItems.add(context.getString(R.string.text_once_password));
        selectItems.add(context.getString(R.string.text_limites_password));
        selectItems.add(context.getString(R.string.text_regular_password));

        DialogUtils.showItemDialog(context, selectItems, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int index) {
                Intent intent = new Intent(context, SetAuthPasswordAty.class);
                intent.putExtra("passWordType", index);
                intent.putExtra("addType", 0);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void drawLine(int index, int left, int right, View child, Canvas c, Paint paint) {
        // Returns without drawing for a null or empty list and for indexes outside it.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (index > datas.size() - 1 || index < 0) {
            return;
        }
        // Only the outer edges get lines: a top line on the first row and a bottom line on the
        // last, so a single row gets both.
        if (index == 0) {
            c.drawLine(left, child.getTop(), right, child.getTop(), paint);
        }
        if (index == datas.size() - 1) {
            c.drawLine(left, child.getBottom(), right, child.getBottom(), paint);
        }
    }

    @Override
    public void setItemOffsets(int position, int top, Rect outRect) {
        if (position >= 0 && datas != null && !datas.isEmpty() && position > datas.size() - 1) {
        }
    }
}
