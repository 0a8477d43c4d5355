/*
 * Backs a ViewPager with fragments registered through addFragment, each with a title and an
 * integer id. The three lists are filled together, so one index picks a fragment, its title and
 * its id. getItem hands back the stored fragment with those two values in its arguments, and
 * getPageTitle reads the same title list.
 */
package com.sylarex.thinker.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间ViewPager适配器
 */
public class RoomAdapter extends FragmentStatePagerAdapter {

    /**
     * These are parallel lists: addFragment appends to all three at once, so they keep the same
     * size and the same positions.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();
    private final List<Integer> mFragmentTypes = new ArrayList<>();

    public RoomAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title, int id) {
        mFragments.add(fragment);
        mFragmentTitles.add(title);
        mFragmentTypes.add(id);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragments.get(position);
        // Each call builds a fresh Bundle under the keys ROOM_TITLE and ROOM_ID and replaces
        // whatever arguments the fragment had.
        Bundle bundle=new Bundle();
        bundle.putString("ROOM_TITLE",mFragmentTitles.get(position));
        bundle.putInt("ROOM_ID",mFragmentTypes.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position);
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the framework no adapter state to keep.
        return null;
    }
}
