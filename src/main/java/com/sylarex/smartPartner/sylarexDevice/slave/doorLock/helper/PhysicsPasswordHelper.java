/*
 * Shows a door lock's physical passwords as a list grouped by password type, and asks the device
 * for a fresh copy when needed. freshData starts a 10-second timeout, shows a loading HUD and
 * sends a get request through the SDK. The activity's receiver passes the reply intents to
 * onMyReceiver: a get-ok stops the timeout and rebuilds the list from
 * GlobalVars.physicalPasswords, and any other intent sends a new request. getAdapter must run
 * before buildData, because buildData notifies the adapter it creates. drawLine and setItemOffsets
 * use the same type grouping to draw each group's separators and set row offsets.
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
import com.sylarex.smartPartner.decoration.DoorPasswordLineDecoration;
import com.sylarex.smartPartner.decoration.PhysicsPasswordDecoration;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.ChangeDoorLockMemberMarksAty;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.interfaces.AuthorizenHelper;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DoorLockPhysicalPassword;
import com.yiyun.tz.R;

public class PhysicsPasswordHelper extends AuthorizenHelper<DoorLockPhysicalPassword> implements DoorPasswordLineDecoration.DecroationHelper {

    /**
     * Handler from the caller; freshData posts the timeout on it and onMyReceiver removes it from
     * it.
     */
    private Handler handler;
    private PhysicsPasswordDecoration decoration;
    /**
     * 58dp converted to pixels once. For example, at density 2.0 this is 116px, the width of the
     * white leading segment drawLine paints under rows that continue a type group.
     */
    private int leftPanding;


    private CommonAdapter<DoorLockPhysicalPassword> adapter;
    /**
     * Number of type ordinals that buildData groups by, 0 to 3; a password whose type ordinal is 4
     * or higher is never added to datas.
     */
    private final int OPEM_DOOR_TOOLS = 4;

    /**
     * Posted when a request starts and removed when the get-ok broadcast arrives, so it only runs
     * if no reply comes within the delay.
     */
    private final TimeOutRunnable timeOutRunnable;

    public PhysicsPasswordHelper(BaseActivity context, String homeId, int devId, Handler handler) {
        super(context, homeId, devId);
        this.handler = handler;
        String preText = context.getString(R.string.text_warm_prompt);
        String realText = context.getString(R.string.text_physical_pass_tip);
        // passTip and passIon were found by the super constructor, so they have to be used after
        // super() returns.
        passTip.setText(preText + realText);
        passIon.setImageResource(R.drawable.physics_password_img);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockPhysicalPwdGetOk");
        filter.addAction("fromDeviceDoorLockPhysicalPwdSetOk");
        // Registers with the activity for the two actions that onMyReceiver tells apart.
        context.setBroadcastRegister(filter);
        leftPanding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, context.getResources().getDisplayMetrics());
        timeOutRunnable = new TimeOutRunnable(context);
    }

    @Override
    public void freshData() {
        // Posted before the request is sent, so the timeout runs even if the SDK call returns at
        // once.
        handler.postDelayed(timeOutRunnable, 10000);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
        GlobalVars.soLib.slaveDoorLock.toDeviceDoorLockPhysicalPwdGet(homeId, devId);
    }

    @Override
    protected boolean buildData() {
        // Cleared first so that a repeated refresh replaces the rows instead of adding them again.
        datas.clear();
        // Grouping comes from the outer loop over ordinals, and the source order is kept inside
        // each group. For example, types with ordinals [2,0,2] become [0,2,2]. The global list is
        // scanned once per ordinal.
        for (int i = 0; i < OPEM_DOOR_TOOLS; i++) {
            for (DoorLockPhysicalPassword physicalPassword : GlobalVars.physicalPasswords) {
                if (physicalPassword.mType.ordinal() == i) {
                    datas.add(physicalPassword);
                }
            }
        }

        // Works because the adapter was built on this same datas list.
        adapter.notifyDataSetChanged();

        // Always returns false.
        return false;
    }

    @Override
    public void setTitle(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_physical_password);
    }

    @Override
    public void onMyReceiver(Intent intent) {
        // A get-ok means the global list has been filled, so the timeout and HUD are cleared
        // before the rows are rebuilt.
        if (intent.getAction().equals("fromDeviceDoorLockPhysicalPwdGetOk")) {
            handler.removeCallbacks(timeOutRunnable);
            SimpleHUD.dismiss();
            buildData();
        } else {
            // Any other action, such as the set-ok one, triggers a new fetch so the list shows the
            // device's updated state.
            freshData();
        }
    }

    @Override
    public CommonAdapter<DoorLockPhysicalPassword> getAdapter() {
        // The adapter holds the datas reference itself, so changes buildData makes in place show
        // up after notifyDataSetChanged.
        adapter = new CommonAdapter<DoorLockPhysicalPassword>(context, R.layout.door_lock_member_item, datas) {
            @Override
            public void convert(ViewHolder holder, DoorLockPhysicalPassword doorLockPhysicalPassword, int poisition) {
                holder.setText(R.id.text_account, doorLockPhysicalPassword.mNote);

                //设置部分字符串大小
                StringBuilder stringBuilder = new StringBuilder();


                // An empty or null note is replaced by a placeholder string.
                if (TextUtils.isEmpty(doorLockPhysicalPassword.mNote)) {
                    stringBuilder.append(PhysicsPasswordHelper.this.context.getString(R.string.text_none_remark));
                } else {
                    stringBuilder.append(doorLockPhysicalPassword.mNote);
                }

                String preStr = stringBuilder.toString();
                // preStr is read before the ID is appended, so it marks where the second line
                // starts. For example, note "Front" and id 3 give "Front\nID:3"; the span runs
                // from 6 to 10, which covers "ID:3".
                String realStr = stringBuilder.append("\n").append("ID:").append(doorLockPhysicalPassword.mPasswordId).toString();
                Spannable spannable = new SpannableString(realStr);
                // The true flag makes 13 a dip size, so the ID line is drawn smaller than the
                // note.
                spannable.setSpan(new AbsoluteSizeSpan(13, true),
                        preStr.length() + 1, realStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) holder.getView(R.id.text_account)).setText(spannable);
            }
        };

        return adapter;
    }

    @Override
    public void OnItemClick(int position) {
        //只有admin才能设置名字
        if (!GlobalVars.soLib.homeHandle.getHomeAdminIsMe(homeId)) {
            return;
        }
        // The password id, the type ordinal and the current note are passed to the edit screen as
        // extras.
        DoorLockPhysicalPassword physicalPassword = datas.get(position);
        Intent intent = new Intent(context, ChangeDoorLockMemberMarksAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mPasswordId", physicalPassword.mPasswordId);
        bundle.putInt("passWordType", physicalPassword.mType.ordinal());
        bundle.putString("mNote", physicalPassword.mNote);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void setDecoration(RecyclerView recyclerView) {
        // The decoration gets the same datas list, so it sees every rebuild.
        decoration = new PhysicsPasswordDecoration(context, datas);
        recyclerView.addItemDecoration(decoration);
    }


    @Override
    public void onDestory() {
        // Clears the shared global list and drops the activity reference when the screen is torn
        // down.
        GlobalVars.physicalPasswords = null;
        context = null;
    }

    /**
     * A row that starts a type group gets a full-width top line; a row that continues a group gets
     * a thicker white segment over the first leftPanding pixels, then a black line to the right. A
     * row that ends a group also gets a full-width bottom line.
     */
    @Override
    public void drawLine(int position, int left, int right, View child, Canvas canvas, Paint paint) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (position > datas.size() - 1) {
            return;
        }
        if (position < 0) {
            return;
        }

        // position == 0 is checked first, so datas.get(position - 1) is never called with -1.
        if (position == 0 || datas.get(position).mType != datas.get(position - 1).mType) {
            canvas.drawLine(left, child.getTop(), right, child.getTop(), paint);
        } else {
            //顶部占位的线必须白色
            paint.setColor(Color.WHITE);
            // The stroke width is truncated to int. For example, 1.5 becomes 1, the white segment
            // is drawn at 11, and the stroke is restored to 1 instead of 1.5.
            int oldSize = (int) paint.getStrokeWidth();
            int pX = oldSize + 10;
            paint.setStrokeWidth(pX);

            canvas.drawLine(left, child.getTop(), leftPanding + left, child.getTop(), paint);
            //系统线必须黑色
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(oldSize);
            canvas.drawLine(leftPanding + left, child.getTop(), right, child.getTop(), paint);
        }

        // The short-circuit test on the last position keeps position + 1 inside the list.
        if (position == datas.size() - 1 || datas.get(position).mType != datas.get(position + 1).mType) {
            canvas.drawLine(left, child.getBottom(), right, child.getBottom(), paint);
        }
    }

    @Override
    public void setItemOffsets(int position, int margin, Rect outRect) {
        // Out-of-range positions and an empty list leave outRect unchanged.
        if (!(position < 0 || datas == null || datas.isEmpty() || position > datas.size() - 1)) {
            // Sets a top margin only for the first row and for rows whose type matches the row
            // above; a row that starts a new type group after the first gets nothing set here.
            if (position == 0 || datas.get(position).mType == datas.get(position - 1).mType) {
                outRect.set(0, margin, 0, 0);
            }
        }
    }

}
