/*
 * Builds the rooms screen: a scrollable tab bar over a view pager whose first page is a Collection
 * page, followed by one RoomChildFragment for each room of the current home. initRoomData fetches
 * the room list from the SDK and setupViewPager rebuilds the adapter, tabs and pager. This happens
 * in initData and again on every room or device broadcast handled in onMyReceive. Tab selection
 * keeps GlobalVars.currentRoom in step and broadcasts TabTabSelectChanged. The add button, shown
 * only to the home admin, rotates and opens a popup that leads to adding devices or managing
 * rooms.
 */
package com.sylarex.thinker.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.basePart.barlibaray.ImmersionBar;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.android.SystemUtils;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.thinker.adapter.RoomAdapter;
import com.sylarex.thinker.addDevice.DeviceListActivity;
import com.sylarex.thinker.mine.RoomsManageActivity;
import com.sylarex.thinker.view.RoomPopupMenu;
import com.gl.RoomInfo;
import com.gl.TempAndHumInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class RoomFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private static final String TAG = "RoomFragment";
    private AppBarLayout appbar;
    private CommonViewPager viewPager;
    private TabLayout tabLayout;
    private RoomAdapter adapter;
    private ImageView addBtn;
    private RelativeLayout progressPanel;
    private TextView tempTv, humTv;
    private LinearLayout temhumLayout;
    /**
     * After setupViewPager this holds the list shown in the tabs, including any inserted default
     * room. Tab N therefore matches index N - 1.
     */
    private List<RoomInfo> mRoomDatas = new ArrayList<>();
    private int checkIndex = 0;
    private FragmentManager childFragMang;
    private RoomPopupMenu mPopupMenu;
    /**
     * Last page chosen in the pager. It survives rebuilds so a refresh returns to the same tab
     * when that tab still exists.
     */
    private int selectIndex = 0;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_room, null);
    }

    @Override
    protected void initFindViewById(View mRootView) {
        childFragMang = getChildFragmentManager();
        appbar = (AppBarLayout) mRootView.findViewById(R.id.appbar);
        viewPager = (CommonViewPager) mRootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) mRootView.findViewById(R.id.tabs);
        addBtn = (ImageView) mRootView.findViewById(R.id.addBtn);
        progressPanel = (RelativeLayout) mRootView.findViewById(R.id.progressPanel);
        tempTv = (TextView) mRootView.findViewById(R.id.temTv);
        humTv = (TextView) mRootView.findViewById(R.id.humTv);
        temhumLayout = (LinearLayout) mRootView.findViewById(R.id.temhumLayout);

        // Scrollable mode lets many room tabs keep their width instead of squeezing them into the
        // screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(this);
        addBtn.setOnClickListener(this);
        initPopupMenu();
    }

    @Override
    public void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeInfoChange");
        intentFilter.addAction("homeRoomsDownloadOk");
        intentFilter.addAction("roomListChange");
        intentFilter.addAction("roomChange");
        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("deviceDelete");
        intentFilter.addAction("CameraAddOk");
        intentFilter.addAction("JdPlayDeviceAddOk");
        intentFilter.addAction("DoorBellAddOk");
        intentFilter.addAction("deviceInfoChange");
        setBroadcastRegister(intentFilter);
        initRoomData();
        if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            addBtn.setVisibility(View.VISIBLE);
        } else {
            addBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!hasInitBar) {
            hasInitBar = true;
            ImmersionBar.setTitleBar(mActivity, appbar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "111 onResume: ");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //添加设备
            case R.id.addBtn:
                // The button turns to -45 degrees while the menu is open. Both the dismiss
                // listener and item clicks turn it back to 0.
                startRotateAnimation(addBtn, 0, -45);
                mPopupMenu.showAsDropDown(addBtn);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // Each of these actions rebuilds the whole pager from a fresh room list.
            case "homeGetOk":
            case "homeInfoChange":
            case "homeRoomsDownloadOk":
            case "roomListChange":
            case "roomChange":
            case "deviceHomeSetOk":
            case "deviceDelete":
            case "CameraAddOk":
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
            case "deviceInfoChange":
                initRoomData();
                break;
            case "thinkerSubStateOk":
                break;
        }
    }


    private void initRoomData() {
        if (GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId)) {
            addBtn.setVisibility(View.VISIBLE);
        } else {
            addBtn.setVisibility(View.GONE);
        }
        // The SDK list replaces the field, and the same list object is then passed to
        // setupViewPager and changed there.
        mRoomDatas = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
        Log.e(TAG, "initRoomData: mRoomDatas.size() = " + mRoomDatas.size());
        setupViewPager(mRoomDatas);
    }

    private void setupViewPager(List<RoomInfo> datas) {
        viewPager.setOffscreenPageLimit(datas.size());

        // A new adapter is made on each rebuild. Every page gets a title and a room id, with -1
        // for the Collection page.
        adapter = new RoomAdapter(childFragMang);
        // The default room, with id 0 and a localized name, goes in at index 0. Because datas is
        // mRoomDatas, the tab-to-index mapping in onTabSelected still matches.
        if (GatherUtil.needDefaultRoom(datas)) {
            Log.e(TAG, "setupViewPager: ");
            datas.add(0, new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0));
        }
        // The Collection page is added before the rooms, which shifts every room tab by one.
        adapter.addFragment(new CollectionFragment(), mActivity.getResources().getString(R.string.text_collection), -1);
        for (final RoomInfo cpy : datas) {
            adapter.addFragment(new RoomChildFragment(), cpy.mName, cpy.mRoomId);
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The current room is reset to the first list entry, the default room when one was
        // inserted, whatever page is restored below. This needs datas to be non-empty.
        GlobalVars.currentRoom = datas.get(0);
        progressPanel.setVisibility(View.GONE);
        // Example: three rooms give four pages, so a saved selectIndex of 3 gives 3 <= 3 and is
        // restored. If only one room remains, 3 > 1 and the pager goes back to page 0.
        if (selectIndex <= datas.size()) {
            viewPager.setCurrentItem(selectIndex);
        } else {
            selectIndex = 0;
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 更新温湿度
     */
    public void refreshTempertatureAndHumidity() {
        // Returns early when called before the views are bound.
        if (tempTv == null || humTv == null) {
            return;
        }
        // Readings are shown only when the home has a center device; otherwise both fields show
        // "--".
        if (GlobalVars.soLib.roomHandle.isHomeHaveCenter(GlobalVars.currentHome.mHomeId)) {
            TempAndHumInfo thInfo = GlobalVars.soLib.homeHandle.getHomeTempAndHum(GlobalVars.currentHome.mHomeId);
            // The temperature is divided by ten, so 235 shows as "23.5". Humidity is printed as a
            // float, so 60 shows as "60.0".
            tempTv.setText("" + thInfo.mTemperatureTen / 10.0f);
            humTv.setText("" + Float.valueOf(thInfo.mHumidity));
        } else {
            tempTv.setText("--");
            humTv.setText("--");
        }
    }


    private void initPopupMenu() {
        int popWidth;
        // popWidth holds a dimension resource id, not pixels. Chinese systems use the default
        // width and all others the wider English width.
        if (SystemUtils.isChineseSystem()) {
            popWidth = R.dimen.popmenu_width_default;
        } else {
            popWidth = R.dimen.popmenu_width_en;
        }
        mPopupMenu = new RoomPopupMenu(mActivity, popWidth, new RoomPopupMenu.OnDismissListener() {
            @Override
            public void onDismiss() {
                startRotateAnimation(addBtn, -45, 0);
            }
        });
        mPopupMenu.setOnItemClickListener(new RoomPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startRotateAnimation(addBtn, -45, 0);
                // Item 0 opens the device list; any other item opens room management.
                switch (position) {
                    //添加设备
                    case 0:
                        startActivity(new Intent(mActivity, DeviceListActivity.class));
                        break;
                    default:
                        startActivity(new Intent(mActivity, RoomsManageActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * 旋转动画
     *
     * @param startDegree
     * @param endDegree
     */
    private void startRotateAnimation(View rotateIconV, float startDegree, float endDegree) {
        RotateAnimation rotate = new RotateAnimation(startDegree, endDegree,
                Animation.RELATIVE_TO_SELF, 0.5f, //相对于自身X坐标，一半
                Animation.RELATIVE_TO_SELF, 0.5f);    //相对于自身Y坐标，一半
        // fillAfter keeps the final angle after the 100 ms turn, so the button stays rotated until
        // the reverse animation runs.
        rotate.setFillAfter(true);
        rotate.setDuration(100);
        rotateIconV.startAnimation(rotate);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // returns it in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions include the Collection tab, so tab N matches mRoomDatas.get(N - 1).
        // Example: tab 1 (the first room) gives mRoomDatas.get(0).
        if (tab.getPosition() > 0 && tab.getPosition() <= mRoomDatas.size()) {
            GlobalVars.currentRoom = mRoomDatas.get(tab.getPosition() - 1);
            // Lets listeners read the new GlobalVars.currentRoom. The Collection tab at position 0
            // fails the check, so it sends nothing and leaves the previous room in place.
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("TabTabSelectChanged"));
        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
