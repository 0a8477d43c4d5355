/*
 * Shows a TV remote as a bottom sheet and turns each button press into a key command for the host
 * in GlobalVars.editHost. onStart binds the views and click listeners, registers three broadcast
 * actions, and for custom hosts loads the learned key list. onClick either swaps between the main
 * pad and the number pad, opens the channel list, or maps the pressed button to a learned KeyType
 * (custom hosts) or a code-library key ordinal (all others) and sends it. onMyReceive rereads
 * keyInfoList on each broadcast, so later presses see newly learned keys. onStart must run before
 * any click, because it sets isCustom and the two layout fields that onClick reads.
 */
package com.sylarex.thinker.bottomSheetDialog.rc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.ChannelListMainAty;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The base class inflates the layout named by getLayoutId into subContentView and delivers clicks
 * and registered broadcasts to onClick and onMyReceive.
 */
public class TVBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Starts empty, so hasLearnAllNumKeys and judgeToLearnOrControl get a list even before any
     * load. It is replaced, not edited, by each getKeyList call in onStart and reloadKeyInfoList.
     */
    private List<KeyInfo> keyInfoList = new ArrayList<>();
    /**
     * Read on the first code-library press and reused for every later press. This class never
     * refreshes it.
     */
    private RcStateInfo acState;
    /**
     * Set in onStart from the host's main type. It picks the learned-key path or the code-library
     * path in onClick.
     */
    private boolean isCustom;
    /**
     * Created on the first press that needs it and bound to editHost. Until then it is null, and
     * reloadKeyInfoList and handleStudyCompleted skip it.
     */
    private KeyStudyUtils studyUtils;
    /**
     * Only one of mainLayout and numLayout is visible at a time; the number pad replaces the main
     * pad.
     */
    private LinearLayout mainLayout;
    private View numLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_tv;
    }

    /**
     * Runs on every start of the fragment, so listeners, the broadcast filter and the custom key
     * request are set up again each time.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Looked up here rather than at creation, so onClick relies on onStart having run first.
        mainLayout = subContentView.findViewById(R.id.mainLayout);
        numLayout = subContentView.findViewById(R.id.numLayout);
        subContentView.findViewById(R.id.switchImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.muteImgv).setOnClickListener(this);
        subContentView.findViewById(R.id.channelImgv).setOnClickListener(this);
        subContentView.findViewById(R.id.okImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.upImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.downImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.leftImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.rightImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.numImgv).setOnClickListener(this);
        subContentView.findViewById(R.id.channelPlusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.channelMinusImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.avtvImgv).setOnClickListener(this);
        subContentView.findViewById(R.id.menuImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.num0).setOnClickListener(this);
        subContentView.findViewById(R.id.num1).setOnClickListener(this);
        subContentView.findViewById(R.id.num2).setOnClickListener(this);
        subContentView.findViewById(R.id.num3).setOnClickListener(this);
        subContentView.findViewById(R.id.num4).setOnClickListener(this);
        subContentView.findViewById(R.id.num5).setOnClickListener(this);
        subContentView.findViewById(R.id.num6).setOnClickListener(this);
        subContentView.findViewById(R.id.num7).setOnClickListener(this);
        subContentView.findViewById(R.id.num8).setOnClickListener(this);
        subContentView.findViewById(R.id.num9).setOnClickListener(this);
        subContentView.findViewById(R.id.backBtn).setOnClickListener(this);

        // These action strings are matched literally in onMyReceive, and the two lists must stay
        // in step.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        // For non-custom hosts keyInfoList stays empty unless a broadcast later triggers
        // reloadKeyInfoList.
        isCustom = GlobalVars.editHost.mMainType == DeviceMainType.CUSTOM;
        if (isCustom) {
            // getKeyList reads whatever list is available at once. When the thinkerKeyGetOk
            // broadcast arrives, onMyReceive reads it again.
            GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        }
    }

    /**
     * Buttons with their own behavior are handled first. Every other registered id falls to
     * default, which sends a key.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Returns from the number pad to the main pad without sending anything.
            case R.id.backBtn: {
                mainLayout.setVisibility(View.VISIBLE);
                numLayout.setVisibility(View.GONE);
            }
            break;

            // For custom hosts the channel list opens only when studyUtils reports that all number
            // keys in keyInfoList are learned. Otherwise a dialog shows
            // R.string.text_need_learn_all_num, and its listener adds nothing beyond the base
            // behavior.
            case R.id.channelImgv:
                if (isCustom) {
                    // Same lazy setup as in default, so whichever button is pressed first creates
                    // the single shared instance.
                    if (studyUtils == null) {
                        studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
                        studyUtils.setHost(GlobalVars.editHost);
                    }
                    if (studyUtils.hasLearnAllNumKeys(keyInfoList)) {
                        Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), ChannelListMainAty.class));
                    } else {
                        DialogUtils.showDialog(getContext(), R.string.text_need_learn_all_num, DialogType.Common, new OnDialogBtnClickListenerImp(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                    }
                } else {
                    Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), ChannelListMainAty.class));
                }
                break;

            // Only swaps the pads. The digit buttons on numLayout then arrive in default like the
            // other keys.
            case R.id.numImgv:
                mainLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                break;

            default:
                // studyUtils is needed only on the custom path, so non-custom presses never create
                // it.
                if (isCustom&&studyUtils == null) {
                    studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
                    studyUtils.setHost(GlobalVars.editHost);
                }

                // Defaults used when an id is not listed below: a custom host would send
                // CTL_SWITCH and a library host key 0. Only one of the two values matters per
                // press. For example, volPlusImgV on a non-custom host sets dbKey to
                // TV_SOUNDPLUS.ordinal(), while keyType stays CTL_SWITCH and goes unused.
                int dbKey = 0;
                KeyType keyType = KeyType.CTL_SWITCH;
                switch (v.getId()) {
                    case R.id.switchImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_SWITCH;
                        } else {
                            // The library key is the enum's ordinal, so reordering DbTvKeyType
                            // changes the number sent for every key.
                            dbKey = DbTvKeyType.TV_POWER.ordinal();
                        }
                        break;
                    case R.id.volPlusImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_VOL_UP;
                        } else {
                            dbKey = DbTvKeyType.TV_SOUNDPLUS.ordinal();
                        }
                        break;
                    case R.id.volMinusImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_VOL_DOWN;
                        } else {
                            dbKey = DbTvKeyType.TV_SOUNDMINES.ordinal();
                        }
                        break;
                    case R.id.muteImgv:
                        if (isCustom) {
                            keyType = KeyType.CTL_MUTE;
                        } else {
                            dbKey = DbTvKeyType.TV_MUTE.ordinal();
                        }
                        break;
                    case R.id.okImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_OK;
                        } else {
                            dbKey = DbTvKeyType.TV_DONE.ordinal();
                        }
                        break;
                    case R.id.upImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_UP;
                        } else {
                            dbKey = DbTvKeyType.TV_UP.ordinal();
                        }
                        break;
                    case R.id.downImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_DOWN;
                        } else {
                            dbKey = DbTvKeyType.TV_DOWN.ordinal();
                        }
                        break;
                    case R.id.leftImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_LEFT;
                        } else {
                            dbKey = DbTvKeyType.TV_LEFT.ordinal();
                        }
                        break;
                    case R.id.rightImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_RIGHT;
                        } else {
                            dbKey = DbTvKeyType.TV_RIGHT.ordinal();
                        }
                        break;

                    case R.id.channelPlusImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_CH_UP;
                        } else {
                            dbKey = DbTvKeyType.TV_CHPLUS.ordinal();
                        }
                        break;
                    case R.id.channelMinusImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_CH_DOWN;
                        } else {
                            dbKey = DbTvKeyType.TV_CHMINUS.ordinal();
                        }
                        break;
                    case R.id.avtvImgv:
                        if (isCustom) {
                            keyType = KeyType.CTL_AVTV;
                        } else {
                            dbKey = DbTvKeyType.TV_AVTV.ordinal();
                        }
                        break;
                    case R.id.menuImgV:
                        if (isCustom) {
                            keyType = KeyType.CTL_MENU;
                        } else {
                            dbKey = DbTvKeyType.TV_MENU.ordinal();
                        }
                        break;

                    // The digit cases follow the same two-way mapping. They can be reached only
                    // once numImgv has shown the number pad.
                    case R.id.num0:
                        if (isCustom) {
                            keyType = KeyType.CTL_0;
                        } else {
                            dbKey = DbTvKeyType.TV_0.ordinal();
                        }
                        break;
                    case R.id.num1:
                        if (isCustom) {
                            keyType = KeyType.CTL_1;
                        } else {
                            dbKey = DbTvKeyType.TV_1.ordinal();
                        }
                        break;
                    case R.id.num2:
                        if (isCustom) {
                            keyType = KeyType.CTL_2;
                        } else {
                            dbKey = DbTvKeyType.TV_2.ordinal();
                        }
                        break;
                    case R.id.num3:
                        if (isCustom) {
                            keyType = KeyType.CTL_3;
                        } else {
                            dbKey = DbTvKeyType.TV_3.ordinal();
                        }
                        break;
                    case R.id.num4:
                        if (isCustom) {
                            keyType = KeyType.CTL_4;
                        } else {
                            dbKey = DbTvKeyType.TV_4.ordinal();
                        }
                        break;
                    case R.id.num5:
                        if (isCustom) {
                            keyType = KeyType.CTL_5;
                        } else {
                            dbKey = DbTvKeyType.TV_5.ordinal();
                        }
                        break;
                    case R.id.num6:
                        if (isCustom) {
                            keyType = KeyType.CTL_6;
                        } else {
                            dbKey = DbTvKeyType.TV_6.ordinal();
                        }
                        break;
                    case R.id.num7:
                        if (isCustom) {
                            keyType = KeyType.CTL_7;
                        } else {
                            dbKey = DbTvKeyType.TV_7.ordinal();
                        }
                        break;
                    case R.id.num8:
                        if (isCustom) {
                            keyType = KeyType.CTL_8;
                        } else {
                            dbKey = DbTvKeyType.TV_8.ordinal();
                        }
                        break;
                    case R.id.num9:
                        if (isCustom) {
                            keyType = KeyType.CTL_9;
                        } else {
                            dbKey = DbTvKeyType.TV_9.ordinal();
                        }
                        break;
                }
                // Custom remotes send learned keys; others use the code library
                if (isCustom) {
                    // studyUtils gets the current keyInfoList and the chosen keyType with the edit
                    // flag cleared. If the list is stale, the decision uses old keys until a
                    // broadcast reloads it.
                    studyUtils.setIsEdit(false);
                    studyUtils.judgeToLearnOrControl(keyInfoList, keyType, false);
                } else {
                    // Fetched once and cached, so later changes to the stored state reach this
                    // fragment only when a new instance is created.
                    if (acState == null) {
                        acState = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                    }
                    // dbKey is the DbTvKeyType ordinal chosen above, and the home id and host come
                    // from GlobalVars at the moment of the press.
                    LibRcCodeUtil.controlTVSTB(getContext(), dbKey, GlobalVars.editHost, GlobalVars.currentHome.mHomeId, acState);
                }
                break;
        }
    }

    /**
     * requireNonNull makes an intent with no action throw instead of silently matching no case.
     * Actions outside the three registered ones are ignored.
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            // studyUtils handles the study result before the list is reread, so its processing
            // comes before the new keys are fetched.
            case "onThinkerStudyResponse":
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                reloadKeyInfoList();
                break;
        }
    }


    /**
     * Called for all three actions whatever isCustom is, so a broadcast can also fill keyInfoList
     * for a non-custom host. keySetOkDeal runs first, and only when studyUtils exists. The key
     * list is then reread from rcHandle for the current home and editHost.
     */
    private void reloadKeyInfoList() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId);
    }


    /**
     * Public and safe to call before any press: it does nothing until studyUtils has been created
     * by onClick.
     */
    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }
}
