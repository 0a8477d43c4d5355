/*
 * Runs the four-page wizard that links the TV or set-top box in GlobalVars.editHost to a socket.
 * The pages are fragments that share the pager and move it themselves. The activity only jumps to
 * page 1 after a socket is chosen, refreshes the third page when it opens, and passes state
 * broadcasts for GlobalVars.bindingSocket to that page's testBind while it is shown.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.FragmentAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.socket.fragment.TVBindSocketStepFourFrg;
import com.sylarex.smartPartner.sylarexDevice.socket.fragment.TVBindSocketStepOneFrg;
import com.sylarex.smartPartner.sylarexDevice.socket.fragment.TVBindSocketStepThreeFrg;
import com.sylarex.smartPartner.sylarexDevice.socket.fragment.TVBindSocketStepTwoFrg;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.gl.DatabaseType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard binding the TV or set-top box GlobalVars.editHost to a power-metering socket: choose the
 * socket, plug the set in, send its power key until the socket's power use changes, done. The
 * pages move only by their buttons.
 */
public class TVBindSocketAty extends BaseActivity {

    private CommonViewPager viewPager;
    /**
     * Kept so the page-change listener and onMyReceive can reach the test page directly.
     */
    private TVBindSocketStepThreeFrg stepThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_bind_socket);
        setBroadcastRegister(new IntentFilter("thinkerSubStateOk"));
        initView();
    }

    @Override
    public void initView() {
        // Type 0 shows the TV pages, 1 the set-top box pages.
        int type = DatabaseType.values()[GlobalVars.editHost.mSubType] == DatabaseType.STB ? 1 : 0;
        viewPager = findViewById(R.id.bind_pager);
        viewPager.setScanScroll(false);
        stepThree = new TVBindSocketStepThreeFrg(viewPager, type);
        List<Fragment> pages = new ArrayList<>();
        pages.add(new TVBindSocketStepOneFrg(viewPager, type));
        pages.add(new TVBindSocketStepTwoFrg(viewPager, type));
        pages.add(stepThree);
        pages.add(new TVBindSocketStepFourFrg(viewPager, type));
        // A limit of 3 keeps all four pages alive, so stepThree stays the same attached fragment
        // while the user moves between pages.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The test page starts from the socket's power use at the moment it opens.
                if (position == 2) {
                    stepThree.refreshView();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the socket choice started by the first page.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A cancelled choice leaves the pager on the first page.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Acts only while page 2 is shown and only for the chosen socket, so bindingSocket must
        // already be set by the socket choice; a missing deviceId extra reads as -1.
        if (viewPager.getCurrentItem() == 2
                && intent.getIntExtra("deviceId", -1) == GlobalVars.bindingSocket.mDeviceId) {
            stepThree.testBind();
        }
    }
}
