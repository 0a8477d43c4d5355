/*
 * Builds the home dashboard for the home held in GlobalVars.currentHome, with sections for member
 * locations, scenes, frequently used devices, room device states, recent records, the security
 * mode and weather. initFindViewById creates every list with an adapter bound to a field list.
 * initData registers the broadcast actions, then sends the first requests through
 * GlobalVars.soLib. Each reply arrives in onMyReceive, which reloads the matching field list from
 * the library caches, notifies its adapter and recomputes which sections and the empty layout are
 * visible. setHomeInfo, run from initData, uses views and adapters that initFindViewById creates,
 * so the views must be bound before data loading starts.
 */
package com.sylarex.thinker.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.smartPartner.account.RecordActivity;
import com.sylarex.smartPartner.activity.HomeControlSetActivity;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.basePart.barlibaray.ImmersionBar;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.fragment.helpers.TmpAndHumHelper;
import com.sylarex.smartPartner.fragment.helpers.WeatherInfoHelper;
import com.sylarex.smartPartner.fragment.interfaces.InfoShowHelper;
import com.sylarex.smartPartner.sylarexDevice.config.HomeNoThinkerConfigtip;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.morePart.appWidget.service.DeviceCtrlService;
import com.sylarex.smartPartner.morePart.appWidget.service.SceneCtrlService;
import com.sylarex.smartPartner.morePart.appWidget.service.SecurityService;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeUtils;
import com.sylarex.smartPartner.utils.android.SystemUtils;
import com.sylarex.smartPartner.utils.third.BaiduLocationUtils;
import com.sylarex.smartPartner.utils.third.MoJingUtils;
import com.sylarex.thinker.adapter.HomeStatusDevSectionAdapter;
import com.sylarex.thinker.addDevice.DeviceListActivity;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.sylarex.thinker.dialog.HomeListDilagUtils;
import com.sylarex.thinker.mine.ScenesManageActivity;
import com.sylarex.thinker.mine.homeManage.invite.InvitationActivity;
import com.sylarex.thinker.room.RoomSettingActivity;
import com.sylarex.thinker.scene.AddSceneMainActivity;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.sylarex.thinker.view.CustomGridLayoutManager;
import com.sylarex.thinker.view.HomePopupMenu;
import com.sylarex.thinker.view.MoreHeadLayout;
import com.sylarex.thinker.view.SecurityModeDialog;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.LanguageType;
import com.gl.LocationPartState;
import com.gl.LocationStateAction;
import com.gl.MacroInfo;
import com.gl.MemberInfo;
import com.gl.RecordInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener: every view given setOnClickListener(this) ends up in onClick,
 * which switches on the view id. Broadcast replies come back through the onMyReceive override.
 */
public class HomeFragment2 extends BaseFragment {

    private static final String TAG = "HomeFragment2";
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Request code passed to requestPermissions in checkLocationPermission and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 3003;
    private CardView mHomeMessageLayout;
    /**
     * Unlike the other lists, this one is replaced as a whole in getRoomStateDeviceDatas and
     * handed to the section adapter through setDatas, not edited in place.
     */
    private List<RoomDevicesInfo> mRoomDevicesInfos = new ArrayList<>();
    private RecyclerView mHomeMsgView;
    private CommonAdapter<String> mHomeMsgViewAdapter;
    /**
     * Backing list of the message adapter. The adapter holds this same list object, so it is
     * cleared and refilled in place before notifyDataSetChanged.
     */
    private List<String> mHomeMessages = new ArrayList<>();
    private LinearLayout mHomeRecordLayout;
    private RecyclerView mHomeRecordView;
    private CommonAdapter<RecordInfo> mHomeRecordViewAdapter;
    /**
     * Holds at most six records, copied from GlobalVars.homeRecordInfos by refreshHomeRecordView.
     */
    private List<RecordInfo> mHomeRecords = new ArrayList<>();
    private RecyclerView mRoomDevListView;
    private HomeStatusDevSectionAdapter mHomeSectionAdapter;
    private RecyclerView mMemberLocationView;
    /**
     * Shows one row per location accessory in accessoryInfos. Each row is matched to a member and
     * to a location state through the accessory's md5.
     */
    private CommonAdapter<DeviceInfo> mHorizontalViewAdapter;
    private MoreHeadLayout moreHeadLayout;
    private RelativeLayout homeEmptyLayout;
    private TextView titleTv;
    private ImageView addBtn;
    private Button addDevBtn;
    private LinearLayout homeLayout, securityLayout, locationLayout, sceneLayout;
    private TextView homeNameTv;
    /**
     * Either the weather helper or the temperature and humidity helper, chosen by language in
     * initFindViewById. It stays null until then, which is why refreshTempertatureAndHumidity
     * checks it.
     */
    private InfoShowHelper helper;
    private ImageView securityModeImgV;
    private TextView securityModeTv;
    private HomePopupMenu mPopupMenu;
    private RecyclerView mSceneView;
    private CommonAdapter<MacroInfo> mSceneViewAdapter;
    /**
     * Scenes of the current home, refilled on macroGetOk or macroOrderOk. Its size is also one of
     * the three counts that decide whether the empty layout shows.
     */
    private List<MacroInfo> mScenies = new ArrayList<>();
    private LinearLayout sceneSettingBtn, commonDeviceLayout;
    private RecyclerView commonDeviceView;
    private CommonAdapter<DeviceInfo> mCommonDevAdapter;
    /**
     * The first nine devices of the current home, filled by initCommonDeviceDatas.
     */
    private List<DeviceInfo> mCommomDevices = new ArrayList<>();
    /**
     * Location accessories listed in the member row, refilled by initLocationDatas.
     */
    private List<DeviceInfo> accessoryInfos = new ArrayList<>();
    /**
     * Reassigned on homeMemberGetOk. getMember searches it, so until that reply every member row
     * shows the unknown name and the first built-in icon.
     */
    private List<MemberInfo> members = new ArrayList<>();
    /**
     * Last mode received through securityModeRespOk, also passed to SecurityModeDialog as the
     * current choice. The starting value 3 is the one setSecurityMode labels as disarmed.
     */
    private int mSecurityMode = 3;
    /**
     * Set to true on fromDeviceLocationStateLocationError. While it is true, every member row
     * shows the unknown status with a gray dot, whatever location state exists.
     */
    private boolean isOffline = false;
    /**
     * Makes the title bar setup in onViewCreated run once per fragment instance, even if the view
     * is created again.
     */
    private boolean hasInitBar;

    /**
     * Built-in avatars indexed by MemberInfo.mIcon when a member has no image URL. The eight
     * entries cover indexes 0 to 7.
     */
    private final static int[] memberIcons = {R.drawable.member_icon0, R.drawable.member_icon1, R.drawable.member_icon2,
            R.drawable.member_icon3, R.drawable.member_icon4, R.drawable.member_icon5, R.drawable.member_icon6, R.drawable.member_icon7};

    /**
     * Handed to moreHeadLayout in initFindViewById. It is null when the no-argument constructor
     * was used.
     */
    private MoreHeadLayout.OnBasementShowedListener listener;

    /**
     * Used by the system when the fragment is restored; no listener is set then.
     */
    public HomeFragment2() {
    }

    /**
     * Keeps the listener until initFindViewById passes it to the head layout.
     */
    public HomeFragment2(MoreHeadLayout.OnBasementShowedListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates with no parent, so no layout params from a container are applied to the root view.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_layout2, null);
    }

    /**
     * Binds the header views and routes their clicks to onClick, then builds each dashboard
     * section in turn. Every adapter is created here over its field list, before any data arrives.
     */
    @Override
    protected void initFindViewById(View view) {
        Log.e(TAG, "initFindViewById: ");
        moreHeadLayout = view.findViewById(R.id.moreHeadLayout);
        titleTv = view.findViewById(R.id.title);
        addBtn = view.findViewById(R.id.addBtn);
        homeLayout = view.findViewById(R.id.homeLayout);
        securityLayout = view.findViewById(R.id.securityLayout);
        homeNameTv = view.findViewById(R.id.homeNameTv);
        securityModeImgV = view.findViewById(R.id.securityModeImgV);
        securityModeTv = view.findViewById(R.id.securityModeTv);
        sceneLayout = view.findViewById(R.id.sceneLayout);
        locationLayout = view.findViewById(R.id.locationLayout);
        homeEmptyLayout = view.findViewById(R.id.homeEmptyLayout);
        addDevBtn = view.findViewById(R.id.addDevBtn);
        // Must run after moreHeadLayout is found, since it hands over the listener kept by the
        // constructor.
        moreHeadLayout.setOnBasementFragmentShowedListener(listener);
        addDevBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);

        mHomeMessageLayout = view.findViewById(R.id.homeMessageLayout);
        mHomeMsgView = view.findViewById(R.id.homeMessagesView);
        // The list lives inside the scrolling page, so its own nested scrolling and focus are
        // turned off.
        mHomeMsgView.setNestedScrollingEnabled(false);
        mHomeMsgView.setFocusable(false);
        mHomeMsgView.setLayoutManager(new LinearLayoutManager(mActivity));
        mHomeMsgViewAdapter = new CommonAdapter<String>(mActivity, R.layout.item_home_msg_layout, mHomeMessages) {
            @Override
            public void convert(ViewHolder holder, String msg, int index) {
                holder.setText(R.id.msgTv, msg);
            }
        };
        mHomeMsgView.setAdapter(mHomeMsgViewAdapter);

        // 天气模块设置
        if (GlobalVars.languageType == LanguageType.SIMPLIFIED_CHINESE) {
            helper = new WeatherInfoHelper(mActivity, view, R.id.weather_info);
        } else {
            helper = new TmpAndHumHelper(view, R.id.sub_tmp_hum);
        }

        // 人员位置
        initMemberLocationView(view);

        initSceneView(view);

        initCommonUseDevView(view);

        // The menu must exist before the first tap on addBtn, because onClick shows it and its
        // dismiss callback rotates the button back.
        initPopupMenu();

        initHomeMessageView(view);

        initRoomDevStateView(view);

        initHomeRecordView(view);

    }

    /**
     * Registers every reply action handled in onMyReceive, then sends the first scene request.
     * setHomeInfo sends the security, scene, member and record requests for the current home. The
     * replies fill the sections asynchronously.
     */
    @Override
    public void initData() {
        // 注册广播监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroGetOk");
        filter.addAction("macroExecuteOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("macroOrderOk");
        filter.addAction("macroMultiDeleteOk");
        filter.addAction("homeDeviceDownloadOk");
        filter.addAction("homeGetOk");
        filter.addAction("homeSetOk");
        filter.addAction("homeInfoChange");
        filter.addAction("securityModeRespOk");
        filter.addAction("deviceDelete");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("homeMemberGetOk");
        filter.addAction("fromDeviceLocationStateOk");
        filter.addAction("fromDeviceLocationStateLocationError");
        filter.addAction("ToBasementLayout");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("CameraUpdateOk");
        filter.addAction("thinkerScanResultOk");
        filter.addAction("roomListChange");
        filter.addAction("roomChange");
        filter.addAction("homeRecordGetOk");
        // The actions added above are the ones registered for onMyReceive.
        setBroadcastRegister(filter);

        GlobalVars.soLib.macroHandle.macroGetReq(GlobalVars.currentHome.mHomeId);
        setHomeInfo();
        // If permission is already granted, this leads to initLocation, whose result triggers a
        // second weather refresh.
        checkLocationPermission();
        // Refreshes immediately; a later location fix refreshes again.
        refreshTempertatureAndHumidity();

    }

    /**
     * Binds the message card and a one-text-per-row adapter over mHomeMessages. The adapter
     * assigned here is the one the list keeps.
     */
    private void initHomeMessageView(View view) {
        mHomeMessageLayout = view.findViewById(R.id.homeMessageLayout);
        mHomeMsgView = view.findViewById(R.id.homeMessagesView);
        mHomeMsgView.setNestedScrollingEnabled(false);
        mHomeMsgView.setFocusable(false);
        mHomeMsgView.setLayoutManager(new LinearLayoutManager(mActivity));
        mHomeMsgViewAdapter = new CommonAdapter<String>(mActivity, R.layout.item_home_msg_layout, mHomeMessages) {
            @Override
            public void convert(ViewHolder holder, String msg, int index) {
                holder.setText(R.id.msgTv, msg);
            }
        };
        mHomeMsgView.setAdapter(mHomeMsgViewAdapter);
    }

    /**
     * A three-column grid whose span sizes come from SectionedSpanSizeLookup. The lookup is built
     * from the same section adapter and manager that the list uses, so all three must stay paired.
     */
    private void initRoomDevStateView(View view) {
        mRoomDevListView = view.findViewById(R.id.roomDevListView);
        mRoomDevListView.setNestedScrollingEnabled(false);
        mRoomDevListView.setFocusable(false);
        mHomeSectionAdapter = new HomeStatusDevSectionAdapter(mActivity, mRoomDevicesInfos);
        mRoomDevListView.setAdapter(mHomeSectionAdapter);
        CustomGridLayoutManager manager = new CustomGridLayoutManager(mActivity, 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollEnabled(false);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mHomeSectionAdapter, manager));
        mRoomDevListView.setLayoutManager(manager);
    }

    /**
     * Each row shows a record's time and message. A tap on any row opens RecordActivity, whatever
     * the position.
     */
    private void initHomeRecordView(View view) {
        mHomeRecordLayout = view.findViewById(R.id.recordsLayout);
        mHomeRecordView = view.findViewById(R.id.recordsView);
        mHomeRecordView.setNestedScrollingEnabled(false);
        mHomeRecordView.setFocusable(false);
        mHomeRecordView.setLayoutManager(new LinearLayoutManager(mActivity));
        mHomeRecordViewAdapter = new CommonAdapter<RecordInfo>(mActivity, R.layout.item_home_record_layout, mHomeRecords) {
            @Override
            public void convert(ViewHolder holder, RecordInfo recordInfo, int index) {
                // mTime is turned into a string because formatDateFromSeconds takes its seconds
                // value as text.
                holder.setText(R.id.text_msg_time, TimeUtils.formatDateFromSeconds(String.valueOf(recordInfo.mTime)));
                holder.setText(R.id.text_msg_content, recordInfo.mMessage);
            }
        };
        mHomeRecordView.setAdapter(mHomeRecordViewAdapter);
        mHomeRecordView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, mHomeRecordView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View child, int position) {
                startActivity(new Intent(mActivity, RecordActivity.class));
            }
        }));
    }

    /**
     * A two-column scene grid. Auto scenes get the auto icon, and tapping a tile asks the library
     * to run that scene in the current home.
     */
    private void initSceneView(View view) {
        sceneSettingBtn = view.findViewById(R.id.sceneSettingBtn);
        sceneSettingBtn.setOnClickListener(this);
        mSceneView = view.findViewById(R.id.sceneView);
        CustomGridLayoutManager manager = new CustomGridLayoutManager(mActivity, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollEnabled(false);
        mSceneView.setLayoutManager(manager);
        mSceneView.setNestedScrollingEnabled(false);
        mSceneView.setFocusable(false);
        mSceneViewAdapter = new CommonAdapter<MacroInfo>(mActivity, R.layout.item_home_scene_view, mScenies) {
            @Override
            public void convert(ViewHolder holder, MacroInfo info, int index) {
                holder.setImageResource(R.id.sceneIcon, info.mAutoOn ? R.drawable.icon_auto_scene : R.drawable.icon_non_auto_scene);
                holder.setText(R.id.sceneName, info.mName);
            }
        };
        mSceneView.setAdapter(mSceneViewAdapter);
        mSceneView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, mSceneView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View child, int position) {
                GlobalVars.sceneExecuting = true;
                // The bounds check keeps a position outside mScenies from reaching get.
                if (position >= 0 && position < mScenies.size()) {
                    // The reply to this request, macroExecuteOk, needs no action in onMyReceive.
                    GlobalVars.soLib.macroHandle.macroExecuteReq(GlobalVars.currentHome.mHomeId, mScenies.get(position).mMacroId);
                }
            }
        }));
    }

    /**
     * A horizontal row of location accessories. Each item resolves its member through the
     * accessory md5 for the name and avatar. Its location state, also found by md5, gives the
     * at-home or away text and the time since it changed.
     */
    private void initMemberLocationView(View view) {
        mMemberLocationView = view.findViewById(R.id.horizontalView);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mMemberLocationView.setLayoutManager(manager);
        mHorizontalViewAdapter = new CommonAdapter<DeviceInfo>(mActivity, R.layout.item_home_horizontal_view, accessoryInfos) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int index) {
                // Null before homeMemberGetOk has filled members, or when no member's accessory
                // matches this md5.
                MemberInfo memberInfo = getMember(deviceInfo);
                GlobalVars.soLib.mApi.getCurUserInfo();
                if (memberInfo == null) {
                    // 有可能查不到某个用户信息
                    holder.setText(R.id.name, mActivity.getString(R.string.text_unknown));
                    holder.setImageResource(R.id.icon, R.drawable.member_icon0);
                } else {
                    // Name fallback order is user name, then note, then account. With an empty
                    // user name and an empty note, the account is shown.
                    if (TextUtils.isEmpty(memberInfo.mUserName)) {
                        holder.setText(R.id.name, TextUtils.isEmpty(memberInfo.mNote) ? memberInfo.mAccount : memberInfo.mNote);
                    } else {
                        holder.setText(R.id.name, memberInfo.mUserName);
                    }
                    if (TextUtils.isEmpty(memberInfo.mImgUrl)) {
                        // mIcon is used directly as an index into memberIcons.
                        holder.setImageResource(R.id.icon, memberIcons[memberInfo.mIcon]);
                    } else {
                        // Glide loads the remote image into the same icon view that otherwise
                        // shows a built-in avatar.
                        Glide.with(mActivity).load(memberInfo.mImgUrl).into((ImageView) holder.getView(R.id.icon));
                    }
                }

                StringBuilder builder = new StringBuilder();
                LocationPartState partState = getPartState(deviceInfo);
                // The home or away text needs both a known state and no offline error. Anything
                // else shows the unknown text.
                if (partState != null && !isOffline) {
                    if (partState.mInHome) {
                        // 在家
                        builder.append(mContext.getResources().getString(R.string.text_at_home));
                        ((ImageView) holder.getView(R.id.dotIcon)).clearColorFilter();
                    } else {
                        // 离家
                        builder.append(mContext.getResources().getString(R.string.text_part_leave));
                        ((ImageView) holder.getView(R.id.dotIcon)).setColorFilter(Color.GRAY);
                    }
                    // The elapsed time goes in parentheses after the status, for example the away
                    // text followed by "(5" plus the minute text and ")".
                    String dateInfo = getMemberStateTime(partState.mTime);
                    builder.append("(");
                    builder.append(dateInfo);
                    builder.append(")");
                } else {
                    // 未知
                    builder.append(mContext.getResources().getString(R.string.text_slave_status_not_known));
                    ((ImageView) holder.getView(R.id.dotIcon)).setColorFilter(Color.GRAY);
                }
                holder.setText(R.id.stateTv, builder.toString());
            }
        };

        mMemberLocationView.setAdapter(mHorizontalViewAdapter);
    }

    /**
     * Rebuilds the room sections for the current home and hides the list when there is none.
     */
    private void getRoomStateDeviceDatas() {
        mRoomDevicesInfos = NewDeviceUtils.getBasementShowDatas(mActivity, GlobalVars.currentHome.mHomeId);
        mRoomDevListView.setVisibility(mRoomDevicesInfos.size() == 0 ? View.GONE : View.VISIBLE);
        mHomeSectionAdapter.setDatas(mRoomDevicesInfos);
    }

    /**
     * Fills the message list with fixed strings, then shows the card only when the list is not
     * empty.
     */
    private void getHomeMessageDatas() {
        mHomeMessages.clear();
        mHomeMessages.add("大门灯开了三小时");
        mHomeMessages.add("大厅电视开了三小时");
        mHomeMessages.add("房间空调关闭");
        mHomeMessageLayout.setVisibility(mHomeMessages.size() == 0 ? View.GONE : View.VISIBLE);
        mHomeMsgViewAdapter.notifyDataSetChanged();
    }

    /**
     * Turns a state time in epoch seconds into elapsed text. Under 600 s gives "just now". Under
     * 3600 s gives whole minutes. Under a day gives hours, with ".5" when the leftover minutes
     * exceed 30. A longer time gives days, with ".5" when the leftover hours exceed 12. For
     * example, 5460 s is 1 h 31 min and gives "1.5" hours, while 5400 s gives "1" hour. Negative
     * values, from a time ahead of the clock, also give "just now".
     */
    private String getMemberStateTime(int mTime) {
        int curentTime = (int) (System.currentTimeMillis() / 1000);
        Log.e(TAG, "getMemberStateTime: mTime = " + mTime + " ; second = " + curentTime);
        StringBuilder timeDate = new StringBuilder();
        int time = curentTime - mTime;
        // time < 10m 刚刚
        // 10 < time < 60 mins
        // 1 < time < 24 hours
        // time >= 24 hours
        if (time < 60 * 10) {
            timeDate.append(mActivity.getResources().getString(R.string.text_just_now));
        } else if (time < 3600) {
            timeDate.append(time / 60);
            timeDate.append(mActivity.getResources().getString(R.string.text_minute));
        } else if (time < 24 * 3600) {
            int hour = time / 3600;
            int minute = (time / 60) % 60;
            if (minute > 30) {
                timeDate.append(hour);
                timeDate.append(".5");
                timeDate.append(mActivity.getResources().getString(R.string.text_hour));
            } else {
                timeDate.append(hour);
                timeDate.append(mActivity.getResources().getString(R.string.text_hour));
            }
        } else {
            int day = time / (24 * 3600);
            int hour = (time / 3600) % 24;
            if (hour > 12) {
                timeDate.append(day);
                timeDate.append(".5");
                timeDate.append(mActivity.getResources().getString(R.string.text_day));
            } else {
                timeDate.append(day);
                timeDate.append(mActivity.getResources().getString(R.string.text_day));
            }
        }
        return timeDate.toString();
    }

    /**
     * Linear search of GlobalVars.partStates for the first entry with the device's md5. Returns
     * null when none matches.
     */
    private LocationPartState getPartState(DeviceInfo deviceInfo) {
        for (LocationPartState partState : GlobalVars.partStates) {
            if (partState.mMd5.equals(deviceInfo.mMd5)) {
                return partState;
            }
        }
        return null;
    }

    /**
     * A three-column grid of frequently used devices. Each tile shows the icon, name, room and
     * state from NewDeviceUtils. The card is tinted while the device is on. A fault mark shows for
     * OFFLINE or NEED_BIND_AGAIN. A tap opens the device's control dialog.
     */
    private void initCommonUseDevView(View view) {
        commonDeviceLayout = view.findViewById(R.id.commonDeviceLayout);
        commonDeviceView = view.findViewById(R.id.commonDeviceView);
        commonDeviceView.setNestedScrollingEnabled(false);
        commonDeviceView.setFocusable(false);
        mCommonDevAdapter = new CommonAdapter<DeviceInfo>(mActivity, R.layout.item_home_common_use_child_dev_layout, mCommomDevices) {
            @Override
            public void convert(ViewHolder holder, final DeviceInfo deviceInfo, int index) {
                DevDrawableAndStateInfo stateInfo = NewDeviceUtils.getNewDevDrawableAndState(mContext, deviceInfo);
                holder.setImageDrawable(R.id.iconImgv, stateInfo.devIcon);
                holder.setText(R.id.nameTv, deviceInfo.mName);
                // The room name comes from DeviceUtils.getDevRoom for this device within the
                // current home.
                holder.setText(R.id.roomTv, DeviceUtils.getDevRoom(mActivity, GlobalVars.currentHome.mHomeId, deviceInfo).mName);
                holder.setText(R.id.stateTv, stateInfo.devStateDesc);
                ((CardView) holder.getView(R.id.itemContainer)).setCardBackgroundColor(mContext.getResources().getColor(stateInfo.isOn ? R.color
                        .tab_text_color_sel : R.color.white));
                if (stateInfo.state == DevConnectState.OFFLINE || stateInfo.state == DevConnectState.NEED_BIND_AGAIN) {
                    holder.getView(R.id.faultStatusImgv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.faultStatusImgv).setVisibility(View.GONE);
                }
            }
        };
        commonDeviceView.setAdapter(mCommonDevAdapter);

        CustomGridLayoutManager manager = new CustomGridLayoutManager(mActivity, 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollEnabled(false);
        commonDeviceView.setLayoutManager(manager);

        commonDeviceView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, commonDeviceView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View child, int position) {
                if (position >= 0 && position < mCommomDevices.size()) {
                    // editHost is set, and the tap is counted for this device id, before the
                    // dialog activity starts.
                    GlobalVars.editHost = mCommomDevices.get(position);
                    GlobalVars.soLib.homeHandle.addDeviceCount(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                    NewDeviceUtils.startDevDialogActivity(mActivity, mCommomDevices.get(position));
                }
            }
        }));
    }

    /**
     * Applies the title bar setup to titleTv once, guarded by hasInitBar.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!hasInitBar) {
            // Toolbar
            hasInitBar = true;
            ImmersionBar.setTitleBar(mActivity, titleTv);
        }
    }

    /**
     * Returns the first member whose accessory equals the device md5, or null.
     */
    private MemberInfo getMember(DeviceInfo info) {
        for (MemberInfo member : members) {
            if (member.mAccessory.equals(info.mMd5)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Reloads the whole header for the current home. It sets the name, decides the admin-only
     * buttons after a delay, and switches between the empty layout and the device sections.
     * Without a control center it resets the security and scene parts. It then requests security
     * mode, security rules, scenes and members. Called again after a home switch and after home or
     * device changes.
     */
    private void setHomeInfo() {
        homeNameTv.setText(GlobalVars.currentHome.mName);
        // The admin check runs 200 ms later on this thread's looper and shows or hides the add
        // buttons and the scene settings button together.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
                    addBtn.setVisibility(View.VISIBLE);
                    addDevBtn.setVisibility(View.VISIBLE);
                    sceneSettingBtn.setVisibility(View.VISIBLE);
                } else {
                    addBtn.setVisibility(View.GONE);
                    addDevBtn.setVisibility(View.GONE);
                    sceneSettingBtn.setVisibility(View.GONE);
                }
            }
        }, 200);
        // With devices present, it requests records, looks up the control center, hides the empty
        // layout and fills the device grid.
        if (!isNoneDeviceAtHome()) {
            Log.e(TAG, "setHomeInfo: 家庭有设备");
            GlobalVars.soLib.homeHandle.homeRecordGetReq(GlobalVars.currentHome.mHomeId, 3);
            DeviceUtils.getCurrentHomeControlCenter();
            homeEmptyLayout.setVisibility(View.GONE);
            initCommonDeviceDatas();
            MoJingUtils.addENTITY(mActivity);
        } else {
            Log.e(TAG, "setHomeInfo: 家庭无设备");
            homeEmptyLayout.setVisibility(View.VISIBLE);
        }


        // Without a control center, the security label falls back to its setup text and the scene
        // section is emptied and hidden. The scene request sent below can still refill it when
        // macroGetOk arrives.
        if (!GlobalVars.soLib.roomHandle.isHomeHaveCenter(GlobalVars.currentHome.mHomeId)) {
            GlobalVars.controlCenter = null;
            securityModeTv.setText(R.string.text_security_set);
            mScenies.clear();
            mSceneViewAdapter.notifyDataSetChanged();
            sceneLayout.setVisibility(View.GONE);
        } else {
            DeviceUtils.getCurrentHomeControlCenter();
        }
        GlobalVars.soLib.securityHandle.securityModeGetReq(GlobalVars.currentHome.mHomeId);
        GlobalVars.soLib.securityHandle.securityAutoRuleGetReq(GlobalVars.currentHome.mHomeId);
        GlobalVars.soLib.macroHandle.macroGetReq(GlobalVars.currentHome.mHomeId);
        GlobalVars.soLib.homeHandle.homeMemberGetReq(GlobalVars.currentHome.mHomeId);
        // Runs in both branches, so the device grid and the empty layout are recomputed after the
        // scene list may have been cleared above.
        initCommonDeviceDatas();
    }

    /**
     * Replaces the accessory list from the room cache and shows the location section only when it
     * has entries.
     */
    private void initLocationDatas() {
        accessoryInfos.clear();
        // The CHECK request is sent on homeMemberGetOk. The list below is read straight away from
        // the current cache, and the reply arrives later as fromDeviceLocationStateOk, which calls
        // this method again.
        accessoryInfos.addAll(GlobalVars.soLib.roomHandle.getLocationPartList(GlobalVars.currentHome.mHomeId));
        mHorizontalViewAdapter.notifyDataSetChanged();

        locationLayout.setVisibility(accessoryInfos.size() == 0 ? View.GONE : View.VISIBLE);
        // The empty layout shows only when devices, scenes and accessories are all empty. The same
        // test appears in initCommonDeviceDatas and onMyReceive, so any change must be made in all
        // three places.
        homeEmptyLayout.setVisibility(mCommomDevices.size() == 0 && mScenies.size() == 0 && accessoryInfos.size() == 0 ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Copies at most nine devices: the loop breaks when i reaches 9. With 12 devices, indexes 0 to
     * 8 are kept. With 4 devices, all 4 are kept and the loop ends normally.
     */
    private void initCommonDeviceDatas() {
        mCommomDevices.clear();
        List<DeviceInfo> tempDevices = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        for (int i = 0; i < tempDevices.size(); i++) {
            if (i == 9) {
                break;
            }
            mCommomDevices.add(tempDevices.get(i));
        }
        Log.e(TAG, "initCommonDeviceDatas: mCommomDevices.size() = " + mCommomDevices.size());
        commonDeviceLayout.setVisibility(mCommomDevices.size() == 0 ? View.GONE : View.VISIBLE);
        homeEmptyLayout.setVisibility(mCommomDevices.size() == 0 && mScenies.size() == 0 && accessoryInfos.size() == 0 ?
                View.VISIBLE : View.GONE);
        mCommonDevAdapter.notifyDataSetChanged();
    }

    /**
     * From API 23 (M), both fine and coarse location must be granted at run time before locating.
     * Otherwise both are requested and the answer arrives in onRequestPermissionsResult. Older
     * versions grant them at install, so locating starts at once.
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCoarseLocationPermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
            int hasBack = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED && hasBack == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                // 没有权限，向用户请求权限
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }
        } else {
            initLocation();
        }


    }

    /**
     * The menu width depends on whether the system language is Chinese. Dismissing the menu or
     * picking an item rotates addBtn back from -45 to 0 degrees. Positions 0, 1 and 2 open device
     * adding, scene adding and room adding. Any other position opens the member invitation screen.
     */
    private void initPopupMenu() {
        mPopupMenu = new HomePopupMenu(mActivity, SystemUtils.isChineseSystem() ? R.dimen.popmenu_width_default : R.dimen.popmenu_width_en, new HomePopupMenu.OnDismissListener() {
            @Override
            public void onDismiss() {
                startRotateAnimation(addBtn, -45, 0);
            }
        });
        mPopupMenu.setOnItemClickListener(new HomePopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                Log.e(TAG, "onItemClick: postion = " + postion);
                startRotateAnimation(addBtn, -45, 0);
                switch (postion) {
                    case 0:
                        startActivity(new Intent(mActivity, DeviceListActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(mActivity, AddSceneMainActivity.class));
                        break;
                    case 2:
                        // Room settings are opened in add mode, with editHome set to the current
                        // home first.
                        GlobalVars.editHome = GlobalVars.currentHome;
                        Intent intent = new Intent(mActivity, RoomSettingActivity.class);
                        intent.putExtra("isAdd", true);
                        startActivity(intent);
                        break;
                    default:
                        GlobalVars.editHome = GlobalVars.currentHome;
                        startActivity(new Intent(mActivity, InvitationActivity.class));
                        break;
                }

            }
        });
    }

    /**
     * Requests one location fix through BaiduLocationUtils, stores latitude and longitude as
     * floats under LATITUDE and LONGITUDE, then refreshes the weather section. The listener is
     * unregistered in onDestroyView.
     */
    private void initLocation() {
        BaiduLocationUtils.getInstance(mActivity).getBDLocation(new BaiduLocationUtils.OnLocationResultListener() {
            @Override
            public void onLocationResult(BDLocation location) {
                Log.e(TAG, "onLocationResult: " + location.getLatitude() + " ; " + location.getLongitude());
                SharePrefUtil.saveFloat(mActivity, "LATITUDE", (float) location.getLatitude());
                SharePrefUtil.saveFloat(mActivity, "LONGITUDE", (float) location.getLongitude());
                refreshTempertatureAndHumidity();
            }
        });
    }

    /**
     * True when the current home's device list is empty. The first list created is replaced by the
     * library result.
     */
    private boolean isNoneDeviceAtHome() {
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        deviceInfos = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
        Log.e(TAG, "homeDeviceDownloadOk   deviceInfos.size() =  " + deviceInfos.size());
        return deviceInfos.size() == 0;
    }

    private void refreshTempertatureAndHumidity() {
        Log.e(TAG, "refreshTempertatureAndHumidity: ");
        // Skipped while there is no current home or before initFindViewById has created the
        // helper.
        if (GlobalVars.currentHome != null && helper != null) {
            helper.setTmpAndHum(GlobalVars.currentHome.mHomeId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
    }

    /**
     * Dismisses a popup still showing, so it does not outlive its anchor view. It also unregisters
     * the location listener, so a later fix does not call back into this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        }
        BaiduLocationUtils.getInstance(mActivity).unRegisterListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addDevBtn:
                startActivity(new Intent(mActivity, DeviceListActivity.class));
                break;
            case R.id.addBtn:
                // The plus icon turns to -45 degrees as the menu opens. The menu's dismiss and
                // item callbacks turn it back.
                startRotateAnimation(addBtn, 0, -45);
                mPopupMenu.showAsDropDown(addBtn);
                break;
            case R.id.sceneSettingBtn:
                startActivity(new Intent(mActivity, ScenesManageActivity.class));
                break;
            case R.id.homeLayout:
                // 头部家庭切换
                showHomeItemsDialog();
                break;
            case R.id.securityLayout:
                // With no control center, a dialog offers setup. Confirming opens the no-thinker
                // tip when the home has no thinker devices, and the control center setup for the
                // current home otherwise.
                if (GlobalVars.controlCenter == null) {
                    // 无控制中心，提示
                    DialogUtils.showDialog(mActivity, R.string.text_no_control_center, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            if (DeviceUtils.getAllThinker(GlobalVars.currentHome.mHomeId).size() == 0) {
                                startActivity(new Intent(mActivity, HomeNoThinkerConfigtip.class));
                            } else {
                                GlobalVars.editHome = GlobalVars.currentHome;
                                startActivity(new Intent(mActivity, HomeControlSetActivity.class));
                            }
                        }
                    }, null, true, R.string.text_go_config, R.string.cancel);
                } else {
                    showSecurityModeDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the mode dialog with mSecurityMode preselected. The label is updated later, from
     * securityModeRespOk.
     */
    private void showSecurityModeDialog() {
        SecurityModeDialog.createCustomDialog(mActivity, new SecurityModeDialog.OnModeChooseListener() {
            @Override
            public void onModeChoose(int mode) {
                GlobalVars.soLib.securityHandle.getSecurityMode(GlobalVars.currentHome.mHomeId);
            }
        }, mSecurityMode);
    }

    /**
     * Lists every home by name, with the index saved under CHOOSE_HOME_INDEX preselected (0 if
     * none is saved). Picking one saves the index and the home id, makes that home current,
     * reloads the dashboard, restarts the enabled widget services and broadcasts homeInfoChange.
     */
    private void showHomeItemsDialog() {
        int postion = SharePrefUtil.getInt(mActivity, "CHOOSE_HOME_INDEX", 0);
        List<String> homeNames = new ArrayList<>();
        for (HomeInfo homeInfo : GlobalVars.homeInfoList) {
            homeNames.add(homeInfo.mName);
        }
        HomeListDilagUtils.createListDialog(mActivity, homeNames, new HomeListDilagUtils.OnItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                SharePrefUtil.saveInt(mActivity, "CHOOSE_HOME_INDEX", pos);
                // The index in the dialog matches GlobalVars.homeInfoList, because the names were
                // built from that list in order.
                GlobalVars.currentHome = GlobalVars.homeInfoList.get(pos);
                // The widget services restarted below read the home from "CHOOSE_HOME_ID".
                SharePrefUtil.saveString(mActivity, "CHOOSE_HOME_ID", GlobalVars.currentHome.mHomeId);
                setHomeInfo();

                // 家庭变更，重启各个widgetservice
                boolean scurityAvailable = SharePrefUtil.getBoolean(mActivity, "WIDGET_SCURITY_AVIRABLE", false);
                boolean deviceAvialable = SharePrefUtil.getBoolean(mActivity, "WIDGET_DEVICE_AVIRABLE", false);
                boolean sceneAvaiable = SharePrefUtil.getBoolean(mActivity, "WIDGET_SCENE_AVIRABLE", false);
                if (scurityAvailable) {
                    mActivity.startService(new Intent(mActivity, SecurityService.class));
                }
                if (deviceAvialable) {
                    mActivity.startService(new Intent(mActivity, DeviceCtrlService.class));
                }
                if (sceneAvaiable) {
                    mActivity.startService(new Intent(mActivity, SceneCtrlService.class));
                }
                // homeInfoChange is also one of the actions registered in initData, so this
                // fragment reloads its records and room states too.
                sendBroadcast(new Intent("homeInfoChange"));
            }
        }, postion);
    }

    /**
     * Looks up the platform dimension named status_bar_height. getIdentifier returns 0 when the
     * name is not found, and getDimensionPixelSize then throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Rotates around the view's center over 100 ms. fillAfter keeps the final angle, so the icon
     * stays at -45 degrees while the menu is open.
     */
    private void startRotateAnimation(View view, float fromDegrees, float toDegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100);
        view.startAnimation(rotateAnimation);
    }


    /**
     * Dispatches each reply action to the reloads it needs. Every branch reads
     * GlobalVars.currentHome, so the home must already be switched before related broadcasts
     * arrive.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "aa onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "macroOrderOk":
            // A new or reordered scene list refills mScenies, shows the scene section only when it
            // has entries, and recomputes the empty layout.
            case "macroGetOk":
                mScenies.clear();
                mScenies.addAll(GlobalVars.soLib.macroHandle.macroListLoad(GlobalVars.currentHome.mHomeId));
                mSceneViewAdapter.notifyDataSetChanged();
                sceneLayout.setVisibility(mScenies.size() == 0 ? View.GONE : View.VISIBLE);
                homeEmptyLayout.setVisibility(mCommomDevices.size() == 0 && mScenies.size() == 0 && accessoryInfos.size() == 0 ?
                        View.VISIBLE : View.GONE);
                MoJingUtils.addENTITY(mActivity);
                break;
            // A state change from the thinker refreshes weather, the device grid, the room
            // sections and records, and asks for the scene list again.
            case "thinkerSubStateOk":
                refreshTempertatureAndHumidity();
                initCommonDeviceDatas();
                GlobalVars.soLib.homeHandle.homeRecordGetReq(GlobalVars.currentHome.mHomeId, 3);
                GlobalVars.soLib.macroHandle.macroGetReq(GlobalVars.currentHome.mHomeId);
                GlobalVars.soLib.homeHandle.homeRecordGetReq(GlobalVars.currentHome.mHomeId, 3);
                getRoomStateDeviceDatas();
                break;
            case "homeInfoChange":
                GlobalVars.soLib.homeHandle.homeRecordGetReq(GlobalVars.currentHome.mHomeId, 3);
                getRoomStateDeviceDatas();
                break;
            // These changes can alter the device count or the admin role, so the whole header is
            // rebuilt before the room sections.
            case "homeSetOk":
            case "deviceDelete":
            case "deviceHomeSetOk":
                setHomeInfo();
                getRoomStateDeviceDatas();
                break;
            case "homeGetOk":
                GlobalVars.soLib.homeHandle.homeRecordGetReq(GlobalVars.currentHome.mHomeId, 3);
                break;
            // After a device download, records are requested and the header and room sections are
            // rebuilt.
            case "homeDeviceDownloadOk":
                GlobalVars.soLib.homeHandle.homeRecordGetReq(GlobalVars.currentHome.mHomeId, 3);
                setHomeInfo();
                getRoomStateDeviceDatas();
                break;
            // These changes affect device names, states or rooms, so only the device grid and the
            // room sections are rebuilt.
            case "thinkerSubSetOk":
            case "deviceInfoChange":
            case "CameraUpdateOk":
            case "thinkerScanResultOk":
            case "roomListChange":
            case "roomChange":
            case "homeRoomsDownloadOk":
                initCommonDeviceDatas();
                getRoomStateDeviceDatas();
                break;
            case "securityModeRespOk":
                setSecurityMode(intent.getExtras());
                break;
            case "homeRecordGetOk":
                refreshHomeRecordView();
                break;
            case "fromDeviceLocationStateLocationError":
                // From now on every member row shows the unknown status. Notifying the adapter
                // redraws the rows already shown.
                isOffline = true;
                mHorizontalViewAdapter.notifyDataSetChanged();
                break;
            case "homeMemberGetOk":
                // members is assigned before initLocationDatas, so the rows it triggers can
                // resolve names and avatars.
                members = GlobalVars.soLib.homeHandle.getHomeMemberList(GlobalVars.currentHome.mHomeId);
                GlobalVars.soLib.centerHandle.toDeviceLocationState(GlobalVars.currentHome.mHomeId, LocationStateAction.CHECK);
                initLocationDatas();
                break;
            case "fromDeviceLocationStateOk":
                initLocationDatas();
                break;
            case "ToBasementLayout":
                moreHeadLayout.hideHead();
                break;
            // A finished scene run needs no change to the dashboard.
            case "macroExecuteOk":
            default:
                break;
        }
    }

    /**
     * Stores the mode from the int extra "mode" and sets its label: 0 at-home alarm, 1 away alarm,
     * 2 night alarm, 3 disarmed. A missing extra reads as 0. Any other value is stored but leaves
     * the label as it was.
     */
    private void setSecurityMode(Bundle bundle) {
        mSecurityMode = bundle.getInt("mode");
        switch (mSecurityMode) {
            case 0:
                securityModeTv.setText(R.string.text_at_home_alarm);
                break;
            case 1:
                securityModeTv.setText(R.string.text_go_out_alarm);
                break;
            case 2:
                securityModeTv.setText(R.string.text_night_alarm);
                break;
            case 3:
                securityModeTv.setText(R.string.text_disarm);
                break;
        }
    }

    /**
     * Copies at most six records: each record is added before the i == 5 check, so indexes 0 to 5
     * are kept. With 10 records, 6 are shown; with 3, all 3 are. The section hides when none are
     * left.
     */
    private void refreshHomeRecordView() {
        mHomeRecords.clear();
        for (int i = 0; i < GlobalVars.homeRecordInfos.size(); i++) {
            mHomeRecords.add(GlobalVars.homeRecordInfos.get(i));
            if (i == 5) {
                break;
            }
        }
        Log.e(TAG, "refreshHomeRecordView: " + mHomeRecords.size());
        mHomeRecordViewAdapter.notifyDataSetChanged();

        mHomeRecordLayout.setVisibility(mHomeRecords.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the first result, ACCESS_FINE_LOCATION as it was requested first, decides whether
     * locating starts. A denial, or an empty result array from a cancelled request, leaves
     * location alone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限通过
                    initLocation();
                }
                break;
        }
    }
}
