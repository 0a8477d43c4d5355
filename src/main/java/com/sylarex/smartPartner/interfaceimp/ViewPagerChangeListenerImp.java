/*
 * Empty ViewPager page-change listener, so subclasses override only the callbacks they need; the
 * others do nothing.
 */
package com.sylarex.smartPartner.interfaceimp;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerChangeListenerImp  implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
