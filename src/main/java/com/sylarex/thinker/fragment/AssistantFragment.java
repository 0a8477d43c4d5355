/*
 * Shows the assistant layout as a fragment with no views bound, no data loaded and empty click
 * handling; its lifecycle and visibility-hint overrides only call the base class and then log.
 */
package com.sylarex.thinker.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.smartPartner.basePart.BaseFragment;
import com.yiyun.tz.R;

/**
 * 智能助手
 */
public class AssistantFragment extends BaseFragment {

    private static final String TAG = "AssistantFragment";

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.assistant_frg_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Base behaviour runs first; the branch only logs whether the fragment became visible or
        // hidden.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e(TAG, "可見 ");
        } else {
            Log.e(TAG, "不可見 ");
        }
    }
}
