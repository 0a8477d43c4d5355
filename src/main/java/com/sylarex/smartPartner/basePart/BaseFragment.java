/*
 * Base fragment that builds its view once and reuses it. onCreateView inflates the view and binds
 * it through the subclass hooks only while rootView is null. onDestroyView detaches that view from
 * its parent so it can be returned again next time. initData runs from onActivityCreated, so it
 * runs again each time the view is recreated. switchFragment swaps the host's fragment_container
 * with slide animations and adds a back-stack entry.
 */
package com.sylarex.smartPartner.basePart;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylarex.openSystemSdk.base.SylarexBaseFragment;
import com.yiyun.tz.R;

public abstract class BaseFragment extends SylarexBaseFragment implements View.OnClickListener {
    protected boolean hasInitBar;
    public View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected abstract void initFindViewById(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Later calls skip inflation and return the cached view, so initFindViewById runs only
        // once per fragment instance.
        if (rootView == null) {
            mActivity = (AppCompatActivity) getActivity();
            rootView = initView(inflater);
            initFindViewById(rootView);
        }
        return rootView;
    }

    @Override
    public abstract View initView(LayoutInflater inflater);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("BaseFragment", "onActivityCreated:");
        initData();

    }

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        if (getActivity() == null) {
            Log.e("BaseFragment", "onAttach:null");
        } else {
            Log.e("BaseFragment", "onAttach:not null");
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            // A view still attached to its old parent cannot be added to a new one, so it is
            // removed before the container is torn down.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        // commitAllowingStateLoss lets the swap run even after the host has saved its state,
        // though the change may then be lost on restore. The back-stack entry lets back return to
        // the previous fragment.
        transaction.replace(R.id.fragment_container, fragment).addToBackStack(null).
                commitAllowingStateLoss();
    }

}
