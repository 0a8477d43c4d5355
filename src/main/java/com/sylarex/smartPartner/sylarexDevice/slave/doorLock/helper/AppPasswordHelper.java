/*
 * Shows a door lock's app passwords as a list with one row per home member, merging the passwords
 * the device reports with the home member list so that members without a password still appear
 * with an empty entry. The constructor registers three broadcast actions and requests the member
 * list, and the member reply starts the password fetch in freshData. The password reply runs
 * buildData, which pushes the merged list into the adapter and the decoration, so getAdapter and
 * setDecoration must have run before that first reply arrives. A successful set or delete on the
 * device triggers a re-fetch one second later.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.helper;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.decoration.AppPasswordDecoration;
import com.sylarex.smartPartner.decoration.DoorPasswordLineDecoration;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.SetDoorLockAppPasswordAty;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.interfaces.AuthorizenHelper;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AppPasswordHelper extends AuthorizenHelper<DoorLockAppPassword> implements DoorPasswordLineDecoration.DecroationHelper {
    private static final String TAG = "AppPasswordHelper";
    private Handler handler;
    private AppPasswordDecoration decoration;
    private CommonAdapter<DoorLockAppPassword> adapter;
    /**
     * Width of the inset on separator lines, 58dp converted to pixels; at a display density of 3.0
     * this is 174 px.
     */
    private int leftPanding;
    /**
     * Posted on the handler before each password request and removed only when the password list
     * reply arrives.
     */
    private TimeOutRunnable timeOutRunnable;

    public AppPasswordHelper(BaseActivity ctx, String homeId, int devId, Handler hand) {
        super(ctx, homeId, devId);
        this.handler = hand;
        String text_warm_prompt = ctx.getString(R.string.text_warm_prompt);
        String text_app_pass_tip = ctx.getString(R.string.text_app_pass_tip);
        passTip.setText(text_warm_prompt + text_app_pass_tip);
        passIon.setImageResource(R.drawable.app_password_img);

        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockAppPwdGetOk");
        filter.addAction("fromDeviceDoorLockAppPwdSetOk");
        filter.addAction("homeMemberGetOk");
        // These are the actions handled in onMyReceiver.
        ctx.setBroadcastRegister(filter);

        leftPanding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, ctx.getResources().getDisplayMetrics());
        // The reply to this request is what starts the first password fetch, so members are known
        // before buildData merges them.
        GlobalVars.soLib.homeHandle.homeMemberGetReq(homeId);
        timeOutRunnable = new TimeOutRunnable(ctx);
    }

    @Override
    public void freshData() {
        // 1000 * 100 ms gives a 100-second timeout; removeCallbacks in the reply branch cancels
        // every pending post of this runnable.
        handler.postDelayed(timeOutRunnable, 1000 * 100);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockAppPwdGet(homeId, devId);
    }

    @Override
    protected boolean buildData() {
        // Appends a placeholder with id 0 and an empty password for each member whose account has
        // no entry yet; e.g. members A, B, C with only A reported by the device gives A, B(""),
        // C(""). Because datas refers to the global list, the placeholders are added to that same
        // list object.
        for (MemberInfo s : this.members
        ) {
            boolean isExit = false;
            for (DoorLockAppPassword d : this.datas
            ) {
                if (d.mAccount.equals(s.mAccount)) {
                    isExit = true;
                }
            }
            if (!isExit) {
                DoorLockAppPassword d = new DoorLockAppPassword(0, s.mAccount, "");
                this.datas.add(d);
            }
        }
        // The decoration and the adapter both receive the same list, so row indexes in drawLine
        // match adapter positions.
        decoration.setDatas(datas);
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void setTitle(CommonToolbar t) {
        t.setMainTitle(R.string.text_app_password);
    }

    @Override
    public void onMyReceiver(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceDoorLockAppPwdGetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOutRunnable);
                // Takes the global list by reference; buildData then appends members' placeholders
                // to it.
                this.datas = GlobalVars.appPasswordList;
                buildData();
                break;
            case "fromDeviceDoorLockAppPwdSetOk":
                // Waits one second before re-fetching; the null check skips the refresh if
                // onDestory has already cleared context.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            freshData();
                        }
                    }
                }, 1000);
                break;
            case "homeMemberGetOk":
                // Members are stored before freshData so that buildData can merge them when the
                // password reply comes back.
                this.members = GlobalVars.soLib.homeHandle.getHomeMemberList(homeId);
                freshData();
                break;
        }
    }

    @Override
    public CommonAdapter<DoorLockAppPassword> getAdapter() {
        CommonAdapter<DoorLockAppPassword> adapterTmp = new CommonAdapter<DoorLockAppPassword>(context, R.layout.door_lock_member_item, this.datas) {
            @Override
            public void convert(ViewHolder holder, DoorLockAppPassword t, int position) {
                StringBuilder strBuilder = new StringBuilder();
                // The label is the admin label for the home admin's account, else the member's
                // note, followed by " (account)"; e.g. note "Dad" and account "u1" give "Dad
                // (u1)".
                if (GlobalVars.currentHome.mAdmin.equals(t.mAccount)) {
                    strBuilder.append(context.getString(R.string.text_admin_account));
                } else {
                    strBuilder.append(getMemberMark(t.mAccount));
                }
                strBuilder.append(" ");
                strBuilder.append("(");
                strBuilder.append(t.mAccount);
                strBuilder.append(")");
                String pass1 = strBuilder.toString();
                // Rows without a password show only the label; otherwise a second line
                // "label:password" is added.
                if (TextUtils.isEmpty(t.mPassword)) {
                    holder.setText(R.id.text_account, strBuilder.toString());
                } else {
                    strBuilder.append("\n");
                    strBuilder.append(context.getString(R.string.text_wifi_password)).append(":").append(t.mPassword);
                    String pass = strBuilder.toString();
                    Spannable ssb = new SpannableString(pass);
                    // The span starts one character past the first line to skip the newline; with
                    // "Dad (u1)" of length 8 it covers index 9 to the end at 13dp.
                    ssb.setSpan(new AbsoluteSizeSpan(13, true),
                            pass1.length() + 1, pass.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ((TextView)holder.getView(R.id.text_account)).setText(ssb);
                }
            }
        };
        adapter = adapterTmp;
        return adapter;
    }

    /**
     * Linear search that returns the note of the first member with the same account, or the
     * member-deleted text when none matches.
     */
    private String getMemberMark(String account) {
        for (MemberInfo n : members
        ) {
            if (n.mAccount.equals(account)) {
                return n.mNote;
            }
        }
        return context.getString(R.string.text_member_deleted);
    }

    @Override
    public void OnItemClick(int position) {
        // Only the home admin can open or change passwords; other users' clicks do nothing.
        if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(homeId)) {
            return;
        }
        final DoorLockAppPassword appPassword = this.datas.get(position);
        // A placeholder row goes straight to the set screen with password id 0; a row with a
        // password offers modify or delete instead.
        if (TextUtils.isEmpty(appPassword.mPassword)) {
            gotoSetDoorlockPassword(appPassword.mPasswordId, appPassword.mAccount, appPassword.mPassword);
        } else {
            List<String> items = new ArrayList<>();
            items.add(context.getString(R.string.text_modify_safelock));
            items.add(context.getString(R.string.text_del_app_pass));
            DialogUtils.showItemDialog(context, items, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View view, int index) {
                    super.onItemClick(view, index);
                    switch (index) {
                        case 0:
                            gotoSetDoorlockPassword(appPassword.mPasswordId, appPassword.mAccount, appPassword.mPassword);
                            break;
                        // Any index other than 0 deletes; the request uses the current home and
                        // edited host IDs rather than this helper's homeId and devId, and the
                        // device's set-ok broadcast then triggers the refresh.
                        default:
                            DoorLockAppPassword appPassword1 = new DoorLockAppPassword(appPassword.mPasswordId, appPassword.mAccount, appPassword.mPassword);
                            GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, ActionFullType.DELETE, appPassword1);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Passes the password id, account and current password to the set screen under the keys
     * "passId", "account" and "passWord".
     */
    private void gotoSetDoorlockPassword(int passId, String account, String passWord) {
        Bundle b = new Bundle();
        b.putInt("passId", passId);
        b.putString("account", account);
        b.putString("passWord", passWord);
        Intent intent = new Intent(context, SetDoorLockAppPasswordAty.class);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    public void setDecoration(RecyclerView list) {
        // The decoration starts with the list held at this moment; buildData later hands it each
        // new list through setDatas.
        decoration = new AppPasswordDecoration(context, this.datas);
        list.addItemDecoration(decoration);
    }

    @Override
    public void onDestory() {
        // Clears the shared list and the context; a delayed refresh still pending after this finds
        // context null and does nothing.
        GlobalVars.appPasswordList = null;
        context = null;
    }

    @Override
    public void drawLine(int index, int left, int right, View child, Canvas c, Paint paint) {
        // A full-width top line is drawn for the first row and for the first row without a
        // password after a row with one; e.g. for [set, set, unset, unset], rows 0 and 2 get full
        // top lines.
        if (index == 0 || (TextUtils.isEmpty(datas.get(index).mPassword) && !TextUtils.isEmpty(datas.get(index - 1).mPassword))) {
            c.drawLine(left, child.getTop(), right, child.getTop(), paint);
        } else {
            // Inset separator: the left part is painted over in white
            paint.setColor(Color.WHITE);
            // Paints the left inset over with a white stroke 10 px thicker, then draws the black
            // line from the inset to the right edge and restores the original stroke width.
            int lineHeight = (int) paint.getStrokeWidth();
            paint.setStrokeWidth(lineHeight + 10);
            c.drawLine(left, child.getTop(), left + leftPanding, child.getTop(), paint);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(lineHeight);
            c.drawLine(left + leftPanding, child.getTop(), right, child.getTop(), paint);
        }

        // A full-width bottom line closes the last row and the last row with a password before a
        // row without one; in [set, set, unset, unset] that is rows 1 and 3.
        if (index == datas.size() - 1 || (!TextUtils.isEmpty(datas.get(index).mPassword) && TextUtils.isEmpty(datas.get(index + 1).mPassword))) {
            c.drawLine(left, child.getBottom(), right, child.getBottom(), paint);
        }
    }

    @Override
    public void setItemOffsets(int position, int top, Rect outRect) {
        // Sets a top offset only for positions inside the list; other positions keep outRect as it
        // was passed in.
        if (position >= 0 && datas != null && !datas.isEmpty() && position <= datas.size() - 1) {
            outRect.set(0, top, 0, 0);
        }
    }
}
