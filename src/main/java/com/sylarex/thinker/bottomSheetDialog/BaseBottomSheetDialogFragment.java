/*
 * Base bottom sheet that builds a shared frame (a detail button and two side tap areas that
 * dismiss) and inflates the subclass layout from getLayoutId() into it. onStart sizes the sheet,
 * makes its container transparent and registers a local receiver for device deletion broadcasts,
 * and onStop unregisters every receiver. A deletion signal dismisses the sheet at once, or, if
 * state is already saved, sets a flag so onResume dismisses it instead. Subclasses call
 * super.onStart before wiring views in subContentView.
 */
package com.sylarex.thinker.bottomSheetDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 底部弹窗的父类
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    protected View mContentView;
    protected View subContentView;
    /**
     * Set when a dismiss request arrives after state was saved; onResume acts on it.
     */
    private boolean isNeedDismiss = false;
    /**
     * True from onSaveInstanceState until the next onResume; show() and onMyReceive check it so no
     * show or dismiss runs while state is saved.
     */
    private boolean isOnSaveInstanceState = false;
    /**
     * Reassigned by each setBroadcastRegister call; onStart always registers once, so onStop finds
     * it set.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Every receiver registered since onStart (this class's and the subclass's), all unregistered
     * in onStop.
     */
    private final List<BroadcastReceiver> mBroadcastReceivers = new ArrayList<>();

    /**
     * Does nothing when called after state was saved, so the sheet is simply not shown.
     */
    public void show(FragmentActivity fragmentActivity) {
        if (!isOnSaveInstanceState) {
            show(fragmentActivity.getSupportFragmentManager(), "");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; resetContentViewSize later gives it explicit layout params.
        mContentView = View.inflate(getContext(), R.layout.bottom_sheet_dialog_base, null);
        mContentView.findViewById(R.id.detailBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the device info screen for GlobalVars.editHost.
                NewDeviceUtils.startSylarexDevInfoAty(getContext(), GlobalVars.editHost, true);
            }
        });
        mContentView.findViewById(R.id.left_dismiss_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseBottomSheetDialogFragment.this.dismiss();
            }
        });
        mContentView.findViewById(R.id.right_dismiss_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseBottomSheetDialogFragment.this.dismiss();
            }
        });
        ConstraintLayout subContentContainer = (ConstraintLayout) mContentView.findViewById(R.id.subContentView);
        // Called during onCreateView, so subContentView exists before onStart, where subclasses
        // look up their views; it reuses the container's layout params.
        subContentView = View.inflate(getContext(), getLayoutId(), null);
        subContentView.setLayoutParams(subContentContainer.getLayoutParams());
        subContentContainer.addView(subContentView);
        return mContentView;
    }

    protected abstract int getLayoutId();

    /**
     * 设置 详情按钮的显隐
     *
     * @param visibility
     */
    public void setDetailButtonVisibility(int visibility) {
        // Needs mContentView, so it works only after onCreateView has run.
        mContentView.findViewById(R.id.detailBtn).setVisibility(visibility);
    }


    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置关闭按钮和背景透明度
     */
    @Override
    public void onStart() {
        super.onStart();
        setCancelable(true);
        // Runs here because the sheet's parent container exists once the dialog has started;
        // BottomSheetBehavior.from needs that parent to carry a bottom sheet behavior.
        resetContentViewSize();
        int transparentIntColor = Objects.requireNonNull(getContext()).getResources().getColor(R.color.transparent);
        ((View) mContentView.getParent()).setBackgroundColor(transparentIntColor);
        // A fresh receiver is registered on each start and all are removed in onStop, so
        // start/stop cycles do not pile up receivers.
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("deviceDelete");
        myFilter.addAction("deviceInfoChange");
        setBroadcastRegister(myFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        for (BroadcastReceiver receiver : mBroadcastReceivers) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        mBroadcastReceivers.clear();
        SimpleHUD.dismiss();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the size because screen width and height change, for example on rotation.
        resetContentViewSize();
    }

    public void onMyReceive(Intent intent) {
        // An intent without an action throws here. "deviceDelete" always leads to a dismiss;
        // "deviceInfoChange" does so only when the extra isDevDel is true, which defaults to
        // false.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "deviceDelete":
                if (isOnSaveInstanceState) {
                    isNeedDismiss = true;
                } else {
                    dismiss();
                }
                break;
            case "deviceInfoChange": {
                if (intent.getBooleanExtra("isDevDel", false)) {
                    if (isOnSaveInstanceState) {
                        isNeedDismiss = true;
                    } else {
                        dismiss();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        isOnSaveInstanceState = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnSaveInstanceState = false;
        if (isNeedDismiss) {
            dismiss();
        }
    }

    /**
     * Wraps onMyReceive in a new receiver and records it for onStop; a subclass may call this
     * after super.onStart to listen for more actions, all handled by onMyReceive. Needs an
     * attached context.
     */
    public void setBroadcastRegister(IntentFilter myFilter) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };
        mBroadcastReceivers.add(receiver);

        localBroadcastManager = LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext()));
        localBroadcastManager.registerReceiver(receiver, myFilter);
    }

    /**
     * 重新设置 弹窗大小
     */
    private void resetContentViewSize() {
        Rect frame = new Rect();
        ((AppCompatActivity) Objects.requireNonNull(getContext())).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Converts 504dp to pixels, rounding half up; at density 3.0 this is 1512.5, so 1512px.
        int maxHeight = (int) (504 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        int screenWidth = displayMetrics.widthPixels;
        // Example: heightPixels 2340 with a status bar of 80 gives 2260, so min picks 1512; in
        // landscape, 1080 - 80 = 1000 wins.
        int height = Math.min(displayMetrics.heightPixels - statusBarHeight, maxHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, height);
        mContentView.setLayoutParams(layoutParams);
        // Peek height equals the full height, so the sheet opens at its whole size.
        BottomSheetBehavior.from(((View) mContentView.getParent())).setPeekHeight(height);
    }

}
