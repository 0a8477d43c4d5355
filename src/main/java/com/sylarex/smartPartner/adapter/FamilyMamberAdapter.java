/*
 * Binds MemberInfo entries of the home in GlobalVars.editHome into member rows. Each row shows the
 * account with an optional note, an authority badge on the home admin's row, gray text for invalid
 * members, and a detail arrow. The arrow is shown only when the current user administers that
 * home.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.List;

/**
 * 功能：家庭成员列表适配器
 */
public class FamilyMamberAdapter extends CommonAdapter<MemberInfo> {
    private Context context;
    private boolean isAdmin;

    public FamilyMamberAdapter(Context context, List<MemberInfo> mDatas) {
        super(context, R.layout.home_member_item, mDatas);
        this.context = context;
        // Checked once, when the adapter is built. The arrow visibility reflects the admin status
        // at that moment, not any later change to editHome or its admin.
        isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.editHome.mHomeId);
    }

    @Override
    public void convert(ViewHolder holder, MemberInfo item, int position) {
        Log.e("FamilyMamberAdapter", "convert: mAccount = " + item.mAccount + " ; mNote = " + item.mNote + " ; mAccessory = " + item.mAccessory + " ; mValid = " + item.mValid);
        TextView mamberNameTxt = (TextView) holder.getView(R.id.mamber_name);
        TextView authorityTxt = (TextView) holder.getView(R.id.member_authority);
        // The badge marks the member whose account equals the home's admin account, no matter who
        // is viewing.
        if (item.mAccount.equals(GlobalVars.editHome.getAdmin())) {
            authorityTxt.setVisibility(View.VISIBLE);
        } else {
            authorityTxt.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.mNote)) {
            mamberNameTxt.setText(item.mAccount);
        } else {
            // Example: account user01 with note Kitchen shows as "user01(Kitchen)". A null or
            // empty note shows the bare account.
            mamberNameTxt.setText(item.mAccount + "(" + item.mNote + ")");
        }
        // Members with mValid true get black text, and all others get gray text.
        if (item.mValid) {
            mamberNameTxt.setTextColor(context.getResources().getColor(R.color.black_text));
        } else {
            mamberNameTxt.setTextColor(context.getResources().getColor(R.color.gray_text));
        }
        if (isAdmin) {
            holder.getView(R.id.arrow_icon).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.arrow_icon).setVisibility(View.GONE);
        }
    }
}
