/*
 * Shows a bottom sheet with one to four on/off keys for the device in GlobalVars.editHost, and
 * sends a remote control command when a key card is tapped. onStart registers for the
 * "thinkerSubStateOk" broadcast, asks the native layer for a fresh state check, reads the names
 * for keys 1 to 4 and then builds the view. Each later broadcast of that action rebuilds the view
 * from the newest state. The device type picks which ViewStub is inflated. Each init method then
 * fills names and on/off colours from FeedbackSwitchState or SlaveStateInfo, and on the slave path
 * also fills durations. The key views, the names and the last state read are fields shared by
 * these steps, so the init methods rely on onStart having filled nameA to nameD first.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.utils.NewDeviceUtils;
import com.gl.DeviceMainType;
import com.gl.FeedbackSwitchState;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

import java.util.Objects;

/**
 * Builds on the base bottom sheet, which supplies subContentView, setBroadcastRegister, the
 * onClick hook and the onMyReceive hook used below.
 */
public class FeedbackSwitchBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private static final String TAG = "FbSwitchBottomSheetDial";

    /**
     * Views for key A. They stay null until a stub is inflated. All four init methods find them
     * again in the layout they inflate.
     */
    private CardView fb_a;
    private ImageView fb_a_img;
    private TextView fb_a_name;
    private TextView fb_a_duration;

    /**
     * Views for key B. Only initFb2, initFb3 and initIoMoDular set them, so they stay null while
     * only the one-key layout has been shown.
     */
    private CardView fb_b;
    private ImageView fb_b_img;
    private TextView fb_b_name;
    private TextView fb_b_duration;

    /**
     * Views for key C. Only initFb3 and initIoMoDular set them, so they stay null on the one-key
     * and two-key layouts.
     */
    private CardView fb_c;
    private ImageView fb_c_img;
    private TextView fb_c_name;
    private TextView fb_c_duration;


    /**
     * Views for key D. Only initIoMoDular sets them, and setFbSwitchDuration relies on
     * fb_d_duration being null when there is no fourth key.
     */
    private CardView fb_d;
    private ImageView fb_d_img;
    private TextView fb_d_name;
    private TextView fb_d_duration;

    /**
     * Each stub field also works as an "already inflated" flag. It becomes non-null only when its
     * layout is inflated, which keeps a later rebuild from inflating it a second time.
     */
    private ViewStub fb1ViewStub;
    private ViewStub fb2ViewStub;
    private ViewStub fb3ViewStub;
    private ViewStub ioModuleViewStub;

    /**
     * Names for keys 1 to 4, read once in onStart. An empty or null name shows text_no_setting
     * instead. Rebuilds triggered by a broadcast reuse these values and do not read the names
     * again.
     */
    private String nameA;
    private String nameB;
    private String nameC;
    private String nameD;

    /**
     * Last state read for a SYLAREX device. Every SYLAREX rebuild overwrites it with a fresh
     * getFeedbackSwitchState result.
     */
    private FeedbackSwitchState feedbackSwitchState;
    /**
     * Last state read for any other device. Besides the on flags, its mDurations list feeds the
     * duration labels.
     */
    private SlaveStateInfo stateInfo;

    @Override
    public void onStart() {
        super.onStart();

        // The filter is registered before the state request below is sent, so a
        // "thinkerSubStateOk" broadcast that arrives in reply can reach onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);

        // Requests a fresh state check of the edited device in the current home. The view built at
        // the end of onStart shows the state available now, and onMyReceive refreshes it when
        // "thinkerSubStateOk" arrives.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(
                GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId);

        // Key numbers 1 to 4 here are the same numbers onClick sends for keys A to D.
        nameA = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 1);
        nameB = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 2);
        nameC = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 3);
        nameD = GlobalVars.soLib.roomHandle.getSwitchNoteName(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, 4);
        // Runs after all four names are read, because every init method writes nameA to nameD into
        // the name views.
        initFbSwitchView();
    }

    /**
     * Picks the layout from the device type of GlobalVars.editHost. SYLAREX devices are
     * classified by DeviceUtils.glDevType, and slaves by the room handle's slave type. Any type
     * not listed inflates nothing, so the sheet stays empty and clicks send nothing.
     */
    private void initFbSwitchView() {
        switch (GlobalVars.editHost.mMainType) {
            case SYLAREX:
                // Example: a SYLAREX device whose sub type maps to FEEDBACK_SWITCH_4 gets the
                // four-key io_modular layout. There is no separate four-key feedback layout.
                switch (DeviceUtils.glDevType(GlobalVars.editHost.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                        initFb1();
                        break;
                    case FEEDBACK_SWITCH_2:
                        initFb2();
                        break;
                    case FEEDBACK_SWITCH_3:
                        initFb3();
                        break;
                    case FEEDBACK_SWITCH_4:
                        initIoMoDular();
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE:
                switch (GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType)) {
                    // FEEDBACK_OUTLET and the scenario variants share the key layouts of the FB1
                    // family with the same key count.
                    case FEEDBACK_OUTLET:
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        initFb1();
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        initFb2();
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        initFb3();
                        break;
                    // Both IO module slave types use the four-key layout, which is the same one
                    // FEEDBACK_SWITCH_4 uses.
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        initIoMoDular();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Shows key A only. Unlike the other init methods, the slave path here sets the duration
     * directly from entry 0 of mDurations and passes true as the on flag instead of mSwitchA.
     */
    private void initFb1() {
        // ViewStub.inflate detaches the stub from its parent, so a second inflate would throw
        // IllegalStateException. The null check lets broadcast rebuilds skip inflation and go
        // straight to refreshing the views.
        if (fb1ViewStub == null) {
            fb1ViewStub = subContentView.findViewById(R.id.fb1);
            fb1ViewStub.inflate();
            // The key views are looked up only after inflate, because they exist in the hierarchy
            // only once the stub's layout has replaced it.
            fb_a = subContentView.findViewById(R.id.fb_a);
            fb_a_img = subContentView.findViewById(R.id.fb_a_img);
            fb_a_name = subContentView.findViewById(R.id.fb_a_name);
            fb_a_duration = subContentView.findViewById(R.id.fb_a_duration);
            // The fragment handles the click itself and dispatches on the view id in onClick.
            fb_a.setOnClickListener(this);
        }
        // SYLAREX devices report state through FeedbackSwitchState, and other devices through
        // SlaveStateInfo. Both branches must set the same name and colour views, so the display
        // looks the same for either source.
        if (GlobalVars.editHost.mMainType == DeviceMainType.SYLAREX) {
            feedbackSwitchState = GlobalVars.soLib.singleHandle.getFeedbackSwitchState(
                    GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId);
            // TextUtils.isEmpty is true for both null and "", so a missing name and a blank name
            // both show the text_no_setting string.
            if (TextUtils.isEmpty(nameA)) {
                fb_a_name.setText(R.string.text_no_setting);
            } else {
                fb_a_name.setText(nameA);
            }
            // A key that is on shows the white key image on a tab_text_color_sel card. A key that
            // is off shows the plain image on a white card.
            if (feedbackSwitchState.mSwitchA) {
                fb_a_img.setImageResource(R.drawable.key_a_white);
                // requireNonNull throws NullPointerException before any colour is set if the
                // fragment has no context, for example after it has been detached.
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_a_img.setImageResource(R.drawable.key_a);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
        } else {
            stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(
                    GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId);
            if (TextUtils.isEmpty(nameA)) {
                fb_a_name.setText(R.string.text_no_setting);
            } else {
                fb_a_name.setText(nameA);
            }
            if (stateInfo.mSwitchA) {
                fb_a_img.setImageResource(R.drawable.key_a_white);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_a_img.setImageResource(R.drawable.key_a);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            // The size check keeps get(0) from throwing IndexOutOfBoundsException. With no
            // entries, the duration label keeps its previous text.
            if (stateInfo.mDurations.size() > 0) {
                NewDeviceUtils.setFbDurations(getContext(), stateInfo.mDurations.get(0), fb_a_duration, true, false);
            }
        }

    }


    /**
     * Shows keys A and B. The SYLAREX path fills names and on/off colours only. Durations are set
     * only on the slave path, because only SlaveStateInfo carries mDurations.
     */
    private void initFb2() {
        if (fb2ViewStub == null) {
            fb2ViewStub = subContentView.findViewById(R.id.fb2);
            fb2ViewStub.inflate();

            // Every stub layout uses the same ids fb_a, fb_b and so on, so the fields are found by
            // id in whichever layout was just inflated.
            fb_a = subContentView.findViewById(R.id.fb_a);
            fb_a_img = subContentView.findViewById(R.id.fb_a_img);
            fb_a_name = subContentView.findViewById(R.id.fb_a_name);
            fb_a_duration = subContentView.findViewById(R.id.fb_a_duration);
            fb_b_name = subContentView.findViewById(R.id.fb_b_name);
            fb_b_duration = subContentView.findViewById(R.id.fb_b_duration);
            fb_a.setOnClickListener(this);

            fb_b = subContentView.findViewById(R.id.fb_b);
            fb_b_img = subContentView.findViewById(R.id.fb_b_img);
            fb_b.setOnClickListener(this);
        }
        // The names for keys A and B are written the same way on both paths. Only the source of
        // the on flags differs.
        if (GlobalVars.editHost.mMainType == DeviceMainType.SYLAREX) {
            feedbackSwitchState = GlobalVars.soLib.singleHandle.getFeedbackSwitchState(
                    GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId);
            if (TextUtils.isEmpty(nameA)) {
                fb_a_name.setText(R.string.text_no_setting);
            } else {
                fb_a_name.setText(nameA);
            }
            if (TextUtils.isEmpty(nameB)) {
                fb_b_name.setText(R.string.text_no_setting);
            } else {
                fb_b_name.setText(nameB);
            }
            if (feedbackSwitchState.mSwitchA) {
                fb_a_img.setImageResource(R.drawable.key_a_white);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_a_img.setImageResource(R.drawable.key_a);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (feedbackSwitchState.mSwitchB) {
                fb_b_img.setImageResource(R.drawable.key_b_white);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_b_img.setImageResource(R.drawable.key_b);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
        } else {
            stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(
                    GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId);
            if (TextUtils.isEmpty(nameA)) {
                fb_a_name.setText(R.string.text_no_setting);
            } else {
                fb_a_name.setText(nameA);
            }
            if (TextUtils.isEmpty(nameB)) {
                fb_b_name.setText(R.string.text_no_setting);
            } else {
                fb_b_name.setText(nameB);
            }
            if (stateInfo.mSwitchA) {
                fb_a_img.setImageResource(R.drawable.key_a_white);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_a_img.setImageResource(R.drawable.key_a);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (stateInfo.mSwitchB) {
                fb_b_img.setImageResource(R.drawable.key_b_white);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_b_img.setImageResource(R.drawable.key_b);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            // setFbSwitchDuration writes entries 0 and 1 here. It skips entries 2 and 3 while
            // fb_c_duration and fb_d_duration are still null, as they are when this sheet has only
            // shown two keys.
            setFbSwitchDuration(stateInfo);
        }

    }


    /**
     * Shows keys A, B and C, with the same two state sources as initFb2. On the slave path, each
     * duration label gets its own key's on flag through setFbSwitchDuration.
     */
    private void initFb3() {
        if (fb3ViewStub == null) {
            fb3ViewStub = subContentView.findViewById(R.id.fb3);
            fb3ViewStub.inflate();

            fb_a = subContentView.findViewById(R.id.fb_a);
            fb_a_img = subContentView.findViewById(R.id.fb_a_img);
            fb_a_name = subContentView.findViewById(R.id.fb_a_name);
            fb_a_duration = subContentView.findViewById(R.id.fb_a_duration);
            fb_a.setOnClickListener(this);

            fb_b = subContentView.findViewById(R.id.fb_b);
            fb_b_img = subContentView.findViewById(R.id.fb_b_img);
            fb_b_name = subContentView.findViewById(R.id.fb_b_name);
            fb_b_duration = subContentView.findViewById(R.id.fb_b_duration);
            fb_b.setOnClickListener(this);

            fb_c = subContentView.findViewById(R.id.fb_c);
            fb_c_img = subContentView.findViewById(R.id.fb_c_img);
            fb_c_name = subContentView.findViewById(R.id.fb_c_name);
            fb_c_duration = subContentView.findViewById(R.id.fb_c_duration);
            fb_c.setOnClickListener(this);
        }
        // The state is read again on every call, including rebuilds, so the colours follow the
        // newest value the native layer holds.
        if (GlobalVars.editHost.mMainType == DeviceMainType.SYLAREX) {
            feedbackSwitchState = GlobalVars.soLib.singleHandle.getFeedbackSwitchState(
                    GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId);

            if (TextUtils.isEmpty(nameA)) {
                fb_a_name.setText(R.string.text_no_setting);
            } else {
                fb_a_name.setText(nameA);
            }
            if (TextUtils.isEmpty(nameB)) {
                fb_b_name.setText(R.string.text_no_setting);
            } else {
                fb_b_name.setText(nameB);
            }
            if (TextUtils.isEmpty(nameC)) {
                fb_c_name.setText(R.string.text_no_setting);
            } else {
                fb_c_name.setText(nameC);
            }
            if (feedbackSwitchState.mSwitchA) {
                fb_a_img.setImageResource(R.drawable.key_a_white);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_a_img.setImageResource(R.drawable.key_a);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (feedbackSwitchState.mSwitchB) {
                fb_b_img.setImageResource(R.drawable.key_b_white);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_b_img.setImageResource(R.drawable.key_b);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (feedbackSwitchState.mSwitchC) {
                fb_c_img.setImageResource(R.drawable.key_c_white);
                fb_c.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_c_img.setImageResource(R.drawable.key_c);
                fb_c.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
        } else {
            stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(
                    GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId);

            if (TextUtils.isEmpty(nameA)) {
                fb_a_name.setText(R.string.text_no_setting);
            } else {
                fb_a_name.setText(nameA);
            }
            if (TextUtils.isEmpty(nameB)) {
                fb_b_name.setText(R.string.text_no_setting);
            } else {
                fb_b_name.setText(nameB);
            }
            if (TextUtils.isEmpty(nameC)) {
                fb_c_name.setText(R.string.text_no_setting);
            } else {
                fb_c_name.setText(nameC);
            }

            if (stateInfo.mSwitchA) {
                fb_a_img.setImageResource(R.drawable.key_a_white);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_a_img.setImageResource(R.drawable.key_a);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (stateInfo.mSwitchB) {
                fb_b_img.setImageResource(R.drawable.key_b_white);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_b_img.setImageResource(R.drawable.key_b);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (stateInfo.mSwitchC) {
                fb_c_img.setImageResource(R.drawable.key_c_white);
                fb_c.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_c_img.setImageResource(R.drawable.key_c);
                fb_c.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            // Example: with three entries in mDurations, entries 0 to 2 go to keys A to C. A
            // fourth entry would be skipped while fb_d_duration is still null.
            setFbSwitchDuration(stateInfo);
        }

    }


    /**
     * Shows four keys, A to D. This is used both for FEEDBACK_SWITCH_4 SYLAREX devices and for
     * IO_MODULA slaves.
     */
    private void initIoMoDular() {
        if (ioModuleViewStub == null) {
            ioModuleViewStub = subContentView.findViewById(R.id.io_modular);
            ioModuleViewStub.inflate();

            fb_a = subContentView.findViewById(R.id.fb_a);
            fb_a_img = subContentView.findViewById(R.id.fb_a_img);
            fb_a_name = subContentView.findViewById(R.id.fb_a_name);
            fb_a_duration = subContentView.findViewById(R.id.fb_a_duration);
            fb_a.setOnClickListener(this);

            fb_b = subContentView.findViewById(R.id.fb_b);
            fb_b_img = subContentView.findViewById(R.id.fb_b_img);
            fb_b_name = subContentView.findViewById(R.id.fb_b_name);
            fb_b_duration = subContentView.findViewById(R.id.fb_b_duration);
            fb_b.setOnClickListener(this);

            fb_c = subContentView.findViewById(R.id.fb_c);
            fb_c_img = subContentView.findViewById(R.id.fb_c_img);
            fb_c_name = subContentView.findViewById(R.id.fb_c_name);
            fb_c_duration = subContentView.findViewById(R.id.fb_c_duration);
            fb_c.setOnClickListener(this);

            fb_d = subContentView.findViewById(R.id.fb_d);
            fb_d_img = subContentView.findViewById(R.id.fb_d_img);
            fb_d_name = subContentView.findViewById(R.id.fb_d_name);
            fb_d_duration = subContentView.findViewById(R.id.fb_d_duration);
            fb_d.setOnClickListener(this);
        }
        // The SYLAREX path covers FEEDBACK_SWITCH_4 devices. Like the other SYLAREX paths, it
        // leaves the four duration labels untouched.
        if (GlobalVars.editHost.mMainType == DeviceMainType.SYLAREX) {
            feedbackSwitchState = GlobalVars.soLib.singleHandle.getFeedbackSwitchState(
                    GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId);
            if (TextUtils.isEmpty(nameA)) {
                fb_a_name.setText(R.string.text_no_setting);
            } else {
                fb_a_name.setText(nameA);
            }
            if (TextUtils.isEmpty(nameB)) {
                fb_b_name.setText(R.string.text_no_setting);
            } else {
                fb_b_name.setText(nameB);
            }
            if (TextUtils.isEmpty(nameC)) {
                fb_c_name.setText(R.string.text_no_setting);
            } else {
                fb_c_name.setText(nameC);
            }
            if (TextUtils.isEmpty(nameD)) {
                fb_d_name.setText(R.string.text_no_setting);
            } else {
                fb_d_name.setText(nameD);
            }
            if (feedbackSwitchState.mSwitchA) {
                fb_a_img.setImageResource(R.drawable.key_a_white);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_a_img.setImageResource(R.drawable.key_a);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (feedbackSwitchState.mSwitchB) {
                fb_b_img.setImageResource(R.drawable.key_b_white);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_b_img.setImageResource(R.drawable.key_b);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (feedbackSwitchState.mSwitchC) {
                fb_c_img.setImageResource(R.drawable.key_c_white);
                fb_c.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_c_img.setImageResource(R.drawable.key_c);
                fb_c.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (feedbackSwitchState.mSwitchD) {
                fb_d_img.setImageResource(R.drawable.key_d_white);
                fb_d.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_d_img.setImageResource(R.drawable.key_d);
                fb_d.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
        } else {
            stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(
                    GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId);
            if (TextUtils.isEmpty(nameA)) {
                fb_a_name.setText(R.string.text_no_setting);
            } else {
                fb_a_name.setText(nameA);
            }
            if (TextUtils.isEmpty(nameB)) {
                fb_b_name.setText(R.string.text_no_setting);
            } else {
                fb_b_name.setText(nameB);
            }
            if (TextUtils.isEmpty(nameC)) {
                fb_c_name.setText(R.string.text_no_setting);
            } else {
                fb_c_name.setText(nameC);
            }
            if (TextUtils.isEmpty(nameD)) {
                fb_d_name.setText(R.string.text_no_setting);
            } else {
                fb_d_name.setText(nameD);
            }

            if (stateInfo.mSwitchA) {
                fb_a_img.setImageResource(R.drawable.key_a_white);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_a_img.setImageResource(R.drawable.key_a);
                fb_a.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (stateInfo.mSwitchB) {
                fb_b_img.setImageResource(R.drawable.key_b_white);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_b_img.setImageResource(R.drawable.key_b);
                fb_b.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (stateInfo.mSwitchC) {
                fb_c_img.setImageResource(R.drawable.key_c_white);
                fb_c.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_c_img.setImageResource(R.drawable.key_c);
                fb_c.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            if (stateInfo.mSwitchD) {
                fb_d_img.setImageResource(R.drawable.key_d_white);
                fb_d.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.tab_text_color_sel));
            } else {
                fb_d_img.setImageResource(R.drawable.key_d);
                fb_d.setCardBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.white));
            }
            // All four duration labels exist on this layout, so up to four entries are written. A
            // fifth or later entry falls to the default case and is ignored.
            setFbSwitchDuration(stateInfo);
        }

    }

    /**
     * Walks mDurations by index and maps index 0 to key A through index 3 to key D, passing that
     * key's own on flag. A null duration field means the key is not on the layout, so its entry is
     * skipped. Keys with no entry keep their label unchanged. Example: a list of size 2 on the
     * four-key layout sets labels A and B and leaves C and D as they were.
     */
    private void setFbSwitchDuration(SlaveStateInfo slaveStateInfo) {
        // The loop bound comes from the list, so an empty list changes no label and a short list
        // never reads past its end.
        for (int i = 0; i < slaveStateInfo.mDurations.size(); i++) {
            switch (i) {
                case 0:
                    if (fb_a_duration != null) {
                        NewDeviceUtils.setFbDurations(getContext(), slaveStateInfo.mDurations.get(0), fb_a_duration, slaveStateInfo.mSwitchA, false);
                    }
                    break;
                case 1:
                    if (fb_b_duration != null) {
                        NewDeviceUtils.setFbDurations(getContext(), slaveStateInfo.mDurations.get(1), fb_b_duration, slaveStateInfo.mSwitchB, false);
                    }
                    break;
                case 2:
                    if (fb_c_duration != null) {
                        NewDeviceUtils.setFbDurations(getContext(), slaveStateInfo.mDurations.get(2), fb_c_duration, slaveStateInfo.mSwitchC, false);
                    }
                    break;
                case 3:
                    if (fb_d_duration != null) {
                        NewDeviceUtils.setFbDurations(getContext(), slaveStateInfo.mDurations.get(3), fb_d_duration, slaveStateInfo.mSwitchD, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Each key card sends a remote control command with its key number 1 to 4. The key colours are
     * not changed here. They change only when initFbSwitchView runs again, for example on a
     * "thinkerSubStateOk" broadcast.
     */
    @Override
    public void onClick(View v) {
        // super runs first, so the base class sees every click, including ids not handled below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fb_a:
                // null and 0 are passed the same way for every key. Only the key number differs
                // between the four cases.
                NewDeviceUtils.sendRemoteCtrl(getContext(), null, 1, 0);
                break;
            case R.id.fb_b:
                NewDeviceUtils.sendRemoteCtrl(getContext(), null, 2, 0);
                break;
            case R.id.fb_c:
                NewDeviceUtils.sendRemoteCtrl(getContext(), null, 3, 0);
                break;
            case R.id.fb_d:
                NewDeviceUtils.sendRemoteCtrl(getContext(), null, 4, 0);
                break;
            default:
                break;

        }
    }

    /**
     * Rebuilds the view on each "thinkerSubStateOk" broadcast. The stubs are already inflated, so
     * this only re-reads the state and rewrites names, colours and durations. The names are still
     * the values read in onStart.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Any other action reaches only the super call and leaves the view as it is.
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            Log.e(TAG, "onMyReceive: ");
            initFbSwitchView();
        }
    }

    /**
     * Gives the base class the layout resource for this sheet. The init methods look up the fb1,
     * fb2, fb3 and io_modular stubs in subContentView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_feedback_switch;
    }

}
