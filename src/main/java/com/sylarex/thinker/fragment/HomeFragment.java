/*
 * Hosts two vertically paged fragments, a HomeSubFragment at position 0 and a HomeMainFragment at
 * position 1, and smooth-scrolls from 0 to 1 after 500 ms. Page changes drive the optional
 * OnBasementFragmentShowedListener: selecting page 0 vibrates briefly and reports true, and any
 * other page reports false. A "ToBasementLayout" broadcast moves the pager to position 1, and the
 * title bar is adjusted through ImmersionBar once per fragment instance.
 */
package com.sylarex.thinker.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.basePart.barlibaray.ImmersionBar;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";

    private TextView titleTv;
    private ViewPager2 viewPager2;

    /**
     * Page instances in pager order; createFragment hands these exact objects to ViewPager2 rather
     * than building new ones.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Null when the no-argument constructor was used, so every call on it is guarded.
     */
    private OnBasementFragmentShowedListener listener;

    /**
     * Used by the system when the fragment is restored; no listener is set then.
     */
    public HomeFragment() {
    }

    /**
     * The listener is told which page is showing.
     */
    public HomeFragment(OnBasementFragmentShowedListener listener) {
        this.listener = listener;
    }

    /**
     * This field survives view recreation, so the title bar is set up only on the first
     * onViewCreated of this instance.
     */
    private boolean hasInitBar;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        Log.e(TAG, "initFindViewById: " );
        titleTv = view.findViewById(R.id.title);
        viewPager2 = view.findViewById(R.id.viewPager2);

        fragments.add(new HomeSubFragment());
        fragments.add(new HomeMainFragment());

        // Vertical orientation places position 0 above position 1.
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager2.setAdapter(new FragmentStateAdapter(HomeFragment.this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position 0 is the sub page: the 60 ms vibration marks arriving there and the
                // listener gets true. Position 1 gives false.
                if (position == 0) {
                    //地下室
                    //振动
                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(60);
                    if (listener != null) {
                        listener.onBasementShowed(true);
                    }
                } else {
                    //主页
                    if (listener != null) {
                        listener.onBasementShowed(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        //延迟切换到主页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "initFindViewById: viewPager2.setCurrentItem(1)" );
                viewPager2.setCurrentItem(1, true);
            }
        }, 500);
    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ToBasementLayout");
        // Only "ToBasementLayout" is registered, matching the single action checked in
        // onMyReceive.
        setBroadcastRegister(filter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!hasInitBar) {
            hasInitBar = true;
            ImmersionBar.setTitleBar(mActivity, titleTv);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Selects position 1, the HomeMainFragment page, with a smooth scroll; this action never
        // selects page 0.
        if ("ToBasementLayout".equals(intent.getAction())) {
            viewPager2.setCurrentItem(1, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " );
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: " );
    }


    /**
     * Receives true when page 0 becomes selected and false for any other page.
     */
    public interface OnBasementFragmentShowedListener {
        void onBasementShowed(boolean isShowed);
    }
}
