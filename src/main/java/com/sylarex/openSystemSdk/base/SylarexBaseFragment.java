/*
 * Base fragment that builds its view once and reuses it. onCreateView runs initView and
 * initFindViewById only while rootView is null. onDestroyView detaches the cached view so it can
 * be shown again. Local broadcasts arrive in onMyReceive after setBroadcastRegister and are
 * unregistered in onDestroy. switchFragment swaps fragment_container for another fragment with
 * slide animations and puts the swap on the back stack.
 */
package com.sylarex.openSystemSdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.R;

public abstract class SylarexBaseFragment extends Fragment implements View.OnClickListener {
    private BroadcastReceiver mBroadcastReceiver;
    public View rootView;
    private LocalBroadcastManager localBroadcastManager;
    public AppCompatActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract void initFindViewById(View rootView);

    public abstract View initView(LayoutInflater inflater);

    @Override
    public void onClick(View v) {
    }

    /**
     * The manager comes from getActivity(), so this must run while the fragment is attached; each
     * call overwrites the receiver that onDestroy will unregister.
     */
    public void setBroadcastRegister(IntentFilter filter) {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    public void onMyReceive(Intent intent) {

    }

    /**
     * The manager is looked up through mActivity, which is set in the first onCreateView, so this
     * relies on the view having been created or on setBroadcastRegister having run first.
     */
    public void sendBroadcast(Intent intent) {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            Log.e("BaseFragment", "unregisterReceiver");
            localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a fragment coming back from the back stack gets its
        // old view without running initView or initFindViewById again.
        if (rootView == null) {
            mActivity = (AppCompatActivity) getActivity();
            rootView = initView(inflater);
            initFindViewById(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            // The cached view must leave its old parent because it is returned again later, and
            // Android refuses to add a view that still has a parent.
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }
        super.onDestroyView();
    }

    public void switchFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The same pair of animations is used for the forward transition and for the pop when Back
        // is pressed.
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        // commitAllowingStateLoss also runs after the activity has saved its state, at the risk of
        // the change being lost on restore; addToBackStack(null) lets Back return to this
        // fragment.
        transaction.replace(R.id.fragment_container, targetFragment).addToBackStack(null).commitAllowingStateLoss();
    }
}
