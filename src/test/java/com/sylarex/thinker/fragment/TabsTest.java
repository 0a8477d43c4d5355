/*
 * Tests the main screen's three tabs for accounts set up through StartFlow: switching and dragging
 * on the home tab, room pages and favourites on the rooms tab, and entries on the mine tab. Each
 * test makes its own account and homes, through mainWithHomes or the StartFlow steps one by one,
 * and then finds the shown fragment by its class with fragment. Clicks that start a screen are
 * checked through nextStarted, and where that screen is needed it is built from the same intent.
 * idle waits follow each action whose result is read back.
 */
package com.sylarex.thinker.fragment;

import static com.sylarex.thinker.StartFlow.idle;
import static com.sylarex.thinker.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.gl.ActionFullType;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.openSystemSdk.utils.SharePrefUtil;
import com.sylarex.thinker.StartFlow;
import com.sylarex.thinker.activity.MainActivity;
import com.sylarex.thinker.mine.AboutActivity;
import com.sylarex.thinker.mine.ManageCenterActivity2;
import com.sylarex.thinker.room.RoomCollectionManageActivity;
import com.sylarex.thinker.room.RoomSettingActivity;
import com.yiyun.tz.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home, rooms and mine tabs of a home made through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Application used for string resources, for the shared preferences checked after a home
     * switch and for the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes a fresh account, signs in, makes the named homes in the order given, then signs in
     * again to reach main; with no names no home is made.
     */
    private MainActivity mainWithHomes(String... names) throws Exception {
        String phone = StartFlow.newAccount();
        StartFlow.signIn(phone);
        for (String name : names) {
            StartFlow.makeHome(name);
        }
        return StartFlow.signInToMain(phone);
    }

    /**
     * Returns the first fragment of the class among the activity's top-level fragments, never
     * child fragments; if none is attached it fails the test with an AssertionError naming the
     * class.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void homeTabShowsTheHomeAndSwitchesHome() throws Exception {
        // Homes are made North then South, so North shows first and South is the second row in the
        // home dialog.
        MainActivity main = mainWithHomes("North", "South");
        View home = fragment(main, HomeFragment2.class).getView();
        assertEquals("North", ((TextView) home.findViewById(R.id.homeNameTv)).getText().toString());
        assertEquals(app.getString(R.string.text_security_set), ((TextView) home.findViewById(R.id.securityModeTv)).getText().toString());

        home.findViewById(R.id.homeLayout).performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list);
        StartFlow.tap(list.getChildAt(1));
        assertEquals("South", ((TextView) home.findViewById(R.id.homeNameTv)).getText().toString());
        assertEquals("South", GlobalVars.currentHome.mName);
        // The switch must be stored too: index 1 and South's home id under the two preference
        // keys, so the choice holds after a restart of main.
        assertEquals(1, SharePrefUtil.getInt(app, "CHOOSE_HOME_INDEX", 0));
        assertEquals(GlobalVars.currentHome.mHomeId, SharePrefUtil.getString(app, "CHOOSE_HOME_ID", ""));
    }

    @Test
    public void pullingTheHomeDownShowsTheBasementAndToHomeReturns() throws Exception {
        MainActivity main = mainWithHomes("Basement home");
        View head = fragment(main, HomeFragment2.class).getView().findViewById(R.id.moreHeadLayout);
        long now = SystemClock.uptimeMillis();
        // The pull is a press at y = 20, moves every 20 px down to y = 300 and a release there,
        // all at x = 100, with event times rising with y.
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 300; y += 20) {
            head.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 100, 300, 0));
        idle(500);
        // After the pull the head sits at scroll 0, the tab bar hides and the back-to-home bar
        // shows; toHome then scrolls it by its own height and brings the tab bar back.
        assertEquals(0, head.getScrollY());
        assertEquals(View.GONE, main.findViewById(R.id.radioGroup).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toHomeLayout).getVisibility());

        main.findViewById(R.id.toHome).performClick();
        idle(500);
        assertEquals(head.getHeight(), head.getScrollY());
        assertEquals(View.VISIBLE, main.findViewById(R.id.radioGroup).getVisibility());
    }

    @Test
    public void draggingTheHomeUpShowsTheLastRoomCardWhole() throws Exception {
        MainActivity main = mainWithHomes("Busy home");
        for (int i = 0; i < 10; i++) {
            // Ten plugs are added, each with its fourth argument made from a fixed prefix and the
            // digit twice, for example 5CCF7F0A9933 when i is 3, so each is distinct and the room
            // cards run past the screen.
            GlobalVars.soLib.deviceHandle.deviceHomeSetReq(GlobalVars.currentHome.mHomeId, 0, new DiscoverDeviceInfo("Plug " + i,
                    DeviceMainType.SYLAREX, GlDevType.PLUG.ordinal(), "5CCF7F0A99" + i + i, "", (short) 0, DiscoverType.NO_HOME, ""), false);
            idle(300);
        }
        View home = fragment(main, HomeFragment2.class).getView();
        ViewGroup cards = home.findViewById(R.id.roomDevListView);
        View last = cards.getChildAt(cards.getChildCount() - 1);
        Rect shown = new Rect();
        // Before dragging, the last card must not be shown whole: it is either off screen or
        // clipped below its full height.
        assertFalse(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
        View head = home.findViewById(R.id.moreHeadLayout);
        long now = SystemClock.uptimeMillis();
        // Five upward drags, each from y = 300 to 20 in 20 px steps, with the clock moved on by
        // 1000 ms between drags so each is its own gesture.
        for (int drag = 0; drag < 5; drag++, now += 1000) {
            head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
            for (int y = 280; y >= 20; y -= 20) {
                // Move times rise as y falls: now + 300 - y gives 20 ms at y = 280 up to 280 ms at
                // y = 20, before the release at 300 ms.
                head.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            head.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 20, 0));
            idle(500);
        }
        assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
    }

    @Test
    public void homeAddMenuOpensRoomSetting() throws Exception {
        MainActivity main = mainWithHomes("Menu home");
        View home = fragment(main, HomeFragment2.class).getView();
        home.findViewById(R.id.addBtn).performClick();
        idle(100);
        // addBtn opens a popup window, and its add-room entry must start room setting with isAdd
        // true and leave editHome the very same object as currentHome.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.addRoomLayout).performClick();
        Intent room = nextStarted();
        assertEquals(RoomSettingActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getBooleanExtra("isAdd", false));
        assertSame(GlobalVars.currentHome, GlobalVars.editHome);

        RoomSettingActivity setting = Robolectric.buildActivity(RoomSettingActivity.class, room).setup().get();
        ((EditText) setting.findViewById(R.id.nameEdt)).setText("Attic");
        // The toolbar's right box holds the image, then the text that saves.
        ((ViewGroup) ((ViewGroup) setting.findViewById(R.id.title)).getChildAt(2)).getChildAt(1).performClick();
        idle(300);
        List<RoomInfo> rooms = GlobalVars.soLib.roomHandle.getRoomList(GlobalVars.currentHome.mHomeId);
        // The saved room is expected last in the home's room list, after the rooms made with the
        // home.
        assertEquals("Attic", rooms.get(rooms.size() - 1).mName);
    }

    @Test
    public void roomsTabShowsRoomsAsPages() throws Exception {
        String phone = StartFlow.newAccount();
        StartFlow.signIn(phone);
        StartFlow.makeHome("Rooms home");
        String homeId = GlobalVars.soLib.homeHandle.getHomeList().get(0).mHomeId;
        // Kitchen is inserted through roomHandle before signing in to main, so the rooms tab
        // already has it when first shown.
        GlobalVars.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Kitchen", 0, "", 0));
        idle(200);
        MainActivity main = StartFlow.signInToMain(phone);
        main.findViewById(R.id.rb_room).performClick();
        idle(300);

        TabLayout tabs = fragment(main, RoomFragment.class).getView().findViewById(R.id.tabs);
        assertEquals(app.getString(R.string.text_collection), tabs.getTabAt(0).getText().toString());
        TabLayout.Tab kitchen = null;
        // Tab 0 is the collection page and room tabs start at index 1; if no tab reads Kitchen,
        // kitchen stays null and select throws.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            if ("Kitchen".contentEquals(tabs.getTabAt(i).getText())) {
                kitchen = tabs.getTabAt(i);
            }
        }
        kitchen.select();
        idle(100);
        assertEquals("Kitchen", GlobalVars.currentRoom.mName);
    }

    @Test
    public void collectionFooterOpensFavouritesSetting() throws Exception {
        MainActivity main = mainWithHomes("Favourites home");
        main.findViewById(R.id.rb_room).performClick();
        idle(300);
        CollectionFragment collection = null;
        // CollectionFragment lives in RoomFragment's child fragment manager, which the fragment
        // helper does not search, so it is looked up here.
        for (Fragment f : fragment(main, RoomFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment) {
                collection = (CollectionFragment) f;
            }
        }
        RecyclerView list = collection.getView().findViewById(R.id.recyclerView);
        // The footer is the list's last child; tapping it must start the favourites setting
        // screen.
        StartFlow.tap(list.getChildAt(list.getChildCount() - 1));
        assertEquals(RoomCollectionManageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mineTabEntriesOpenTheirScreens() throws Exception {
        MainActivity main = mainWithHomes("Mine home");
        main.findViewById(R.id.rb_mine).performClick();
        idle(300);
        View mine = fragment(main, NewMineFragment.class).getView();
        // The home's maker is its admin, so the management entry shows.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.managementCenterLayout).getVisibility());
        mine.findViewById(R.id.managementCenterLayout).performClick();
        // Each entry is checked by the class of the next started intent, the management centre
        // first and then about.
        assertEquals(ManageCenterActivity2.class.getName(), nextStarted().getComponent().getClassName());
        mine.findViewById(R.id.aboutLayout).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
