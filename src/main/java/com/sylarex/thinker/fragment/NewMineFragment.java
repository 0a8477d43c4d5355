/*
 * Shows the user's profile page: avatar and name, a badge counting pending home invitations, a
 * management entry visible only to the current home's admin, and links to other screens.
 * initFindViewById registers five broadcast actions through the base class and binds the views.
 * onMyReceive then refills the profile, badge or admin entry as each broadcast arrives. initData
 * only asks the SDK for the current user's info, so the avatar and name change only in
 * onMyReceive. The safe-lock entry and onActivityResult share the SET_SAFE_LOCK request code and
 * the "isOpenSafeLock" preference.
 */
package com.sylarex.thinker.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.account.SafeLockSetActivity;
import com.sylarex.smartPartner.activity.SafeLockActivity;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.basePart.barlibaray.ImmersionBar;
import com.sylarex.smartPartner.morePart.appWidget.manage.WidgetManageActivity;
import com.sylarex.smartPartner.view.CircleImageView;
import com.sylarex.thinker.mine.AboutActivity;
import com.sylarex.thinker.mine.ManageCenterActivity2;
import com.sylarex.thinker.mine.homeManage.HomeManageMainActivity;
import com.yiyun.tz.R;

public class NewMineFragment extends BaseFragment {

    /**
     * Request code used by both safe-lock screens, so onActivityResult handles either one with a
     * single check.
     */
    private static final int SET_SAFE_LOCK = 1000;

    private CircleImageView userImgV;
    private TextView userNameTv, newInvitationTipView;
    private LinearLayout userInfoLayout, managementCenterLayout;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_new_mine_layout, null);
    }

    @Override
    protected void initFindViewById(View mRootView) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeInviteGetOk");
        intentFilter.addAction("userSettingInfoSetOk");
        intentFilter.addAction("userSettingInfoCheckOk");
        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("homeInfoChange");
        // Actions registered here reach onMyReceive, where each of the five has a case.
        setBroadcastRegister(intentFilter);

        userImgV = (CircleImageView) mRootView.findViewById(R.id.userImgv);
        userNameTv = (TextView) mRootView.findViewById(R.id.userNameTv);
        userInfoLayout = (LinearLayout) mRootView.findViewById(R.id.userInfoLayout);
        managementCenterLayout = (LinearLayout) mRootView.findViewById(R.id.managementCenterLayout);

        userInfoLayout.setOnClickListener(this);
        mRootView.findViewById(R.id.managementCenterLayout).setOnClickListener(this);
        mRootView.findViewById(R.id.homeMemberLayout).setOnClickListener(this);
        mRootView.findViewById(R.id.appWidgetLayout).setOnClickListener(this);
        mRootView.findViewById(R.id.safeLockLayout).setOnClickListener(this);
        mRootView.findViewById(R.id.aboutLayout).setOnClickListener(this);

        newInvitationTipView = (TextView) mRootView.findViewById(R.id.new_invitation_tip);

        Log.e("initFindViewById: ", "" + GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId));
        // The admin check runs here for the first layout and again on homeGetOk and
        // homeInfoChange, so the entry follows whichever home is current.
        if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            managementCenterLayout.setVisibility(View.VISIBLE);
        } else {
            managementCenterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        GlobalVars.soLib.mApi.getCurUserInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hasInitBar comes from the base class; the guard applies the title-bar adjustment to
        // userInfoLayout only on the first view creation of this instance.
        if (!hasInitBar) {
            hasInitBar = true;
            ImmersionBar.setTitleBar(mActivity, userInfoLayout);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.managementCenterLayout:
                startActivity(new Intent(mActivity, ManageCenterActivity2.class));
                break;
            case R.id.homeMemberLayout:
                startActivity(new Intent(mActivity, HomeManageMainActivity.class));
                break;
            case R.id.appWidgetLayout:
                startActivity(new Intent(mActivity, WidgetManageActivity.class));
                break;
            case R.id.safeLockLayout:
                // A stored true flag means a lock already exists, so the settings screen opens;
                // otherwise SafeLockActivity opens with key "isSetLockKey" to create one.
                if (SharePrefUtil.getBoolean(mActivity, "isOpenSafeLock", false)) {
                    startActivityForResult(new Intent(getActivity(), SafeLockSetActivity.class), SET_SAFE_LOCK);
                } else {
                    Intent intent = new Intent(getActivity(), SafeLockActivity.class);
                    intent.putExtra("key", "isSetLockKey");
                    startActivityForResult(intent, SET_SAFE_LOCK);
                }
                break;
            case R.id.aboutLayout:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "userSettingInfoSetOk":
            case "userSettingInfoCheckOk":
                // Both user-info actions carry the same extras and share this handling.
                String userName = intent.getStringExtra("userName");
                String headImgUrl = intent.getStringExtra("imageUrl");
                // A missing or empty image URL falls back to the bundled login_logo drawable; an
                // empty name falls back to the SDK's current username.
                if (TextUtils.isEmpty(headImgUrl)) {
                    Glide.with(this).load(R.drawable.login_logo).into(userImgV);
                } else {
                    Glide.with(this).load(headImgUrl).into(userImgV);
                }
                if (TextUtils.isEmpty(userName)) {
                    userNameTv.setText(GlobalVars.soLib.mApi.getCurUsername());
                } else {
                    userNameTv.setText(userName);
                }
                break;
            case "homeInviteGetOk":
                // The badge shows the size of GlobalVars.inviteHomeList, for example "3" for three
                // invitations, and is hidden with "0" when the list is empty.
                if (GlobalVars.inviteHomeList.size() > 0) {
                    newInvitationTipView.setText(GlobalVars.inviteHomeList.size() + "");
                    newInvitationTipView.setVisibility(View.VISIBLE);
                } else {
                    newInvitationTipView.setText("0");
                    newInvitationTipView.setVisibility(View.GONE);
                }
                break;

            case "homeGetOk":
            case "homeInfoChange":
                if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
                    managementCenterLayout.setVisibility(View.VISIBLE);
                } else {
                    managementCenterLayout.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_SAFE_LOCK) {
            // Only result code 1001 turns the lock flag on; any other result, including a
            // cancelled screen, leaves the stored value as it was, and nothing here sets it back
            // to false.
            if (resultCode == 1001) {
                SharePrefUtil.saveBoolean(mActivity, "isOpenSafeLock", true);
            }
        }
    }
}
