/*
 * Shows a set-top box remote as a bottom sheet and turns each button press into a send through one
 * of two routes, chosen by whether the device being edited is a custom remote. In onStart the
 * buttons are wired to onClick, three broadcast actions are registered, and for a custom remote
 * the stored key list is requested and read. onClick maps the pressed view either to a KeyType
 * handed to a lazily created KeyStudyUtils, which learns or sends that key, or to a DbStbKeyType
 * ordinal sent as a library code. onMyReceive refreshes keyInfoList whenever a key set, key get or
 * learning result arrives.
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
import com.gl.DbStbKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Everything here reads the current home and device from GlobalVars, so those globals must be set
 * before the sheet starts.
 */
public class STBBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Starts as an empty list so the custom-mode checks never see null. It is replaced in onStart
     * and by every reload, and is only read when isCustom is true.
     */
    private List<KeyInfo> keyInfoList = new ArrayList<>();
    /**
     * Set in onStart and used by every later click to pick between learned keys and library codes.
     */
    private boolean isCustom;

    /**
     * Remote state fetched on the first library-code send and reused for every later send by this
     * fragment.
     */
    private RcStateInfo acState;
    /**
     * Built on the first custom-mode press rather than in onStart, and null until then. The
     * receivers below skip it while it is still null.
     */
    private KeyStudyUtils studyUtils;

    /**
     * The main pad and the number pad share one area; exactly one of the two is visible at a time.
     */
    private LinearLayout mainLayout;
    private View numLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_stb;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both containers are kept so that onClick can swap between the main pad and the number
        // pad.
        mainLayout = subContentView.findViewById(R.id.mainLayout);
        numLayout = subContentView.findViewById(R.id.numLayout);

        // Every button, including the number pad and its back button, routes to this fragment's
        // onClick.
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
        subContentView.findViewById(R.id.collectionImgv).setOnClickListener(this);
        subContentView.findViewById(R.id.menuImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.returnImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.settingImgV).setOnClickListener(this);
        subContentView.findViewById(R.id.exitImgv).setOnClickListener(this);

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

        // These are the same three action strings that onMyReceive switches on, so an action added
        // here needs a matching case there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        // Custom remotes use learned keys; others send library codes
        isCustom = GlobalVars.editHost.mMainType == DeviceMainType.CUSTOM;
        if (isCustom) {
            // The request is only sent here. The list read on the next line is whatever is
            // available right now, and the thinkerKeyGetOk broadcast later replaces it through
            // reloadKeyInfoList.
            GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the press first; this method then adds the remote behaviour.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backBtn:
                // The back button on the number pad returns to the main pad.
                mainLayout.setVisibility(View.VISIBLE);
                numLayout.setVisibility(View.GONE);
                break;
            case R.id.numImgv:
                // The number button hides the main pad and shows the digits; no key is sent.
                mainLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.channelImgv:
                // For a custom remote the channel list is opened only if all ten digit keys have
                // been learned, because the channel list needs digits to work. Library remotes
                // open it directly.
                if (isCustom) {
                    if (studyUtils == null) {
                        // Created here too, because the channel button can be the first press and
                        // the check on the next line needs the helper.
                        studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
                        studyUtils.setHost(GlobalVars.editHost);
                    }
                    if (studyUtils.hasLearnAllNumKeys(keyInfoList)) {
                        Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), ChannelListMainAty.class));
                    } else {
                        // Tells the user to learn all number keys first. Both buttons only close
                        // the dialog and nothing is sent.
                        DialogUtils.showDialog(getContext(), R.string.text_need_learn_all_num, DialogType.Common, new OnDialogBtnClickListenerImp() {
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
            default:
                // Every key press below needs the helper in custom mode, so it is built on first
                // use with the edited host. Library mode never needs it.
                if (isCustom && studyUtils == null) {
                    studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
                    studyUtils.setHost(GlobalVars.editHost);
                }
                // Defaults serve the power/switch button: the STB_WAIT ordinal in library mode and
                // CTL_SWITCH in custom mode. Any id not matched below keeps these defaults.
                int code = DbStbKeyType.STB_WAIT.ordinal();
                KeyType type = KeyType.CTL_SWITCH;
                switch (view.getId()) {
                    case R.id.switchImgV:
                        // Library mode resends the default STB_WAIT ordinal, and custom mode keeps
                        // the default CTL_SWITCH.
                        if (!isCustom) {
                            code = DbStbKeyType.STB_WAIT.ordinal();
                        }
                        break;
                    // Each case sets only the value its mode uses. For example, with isCustom
                    // true, volume up sets type to CTL_VOL_UP and leaves code at STB_WAIT unused;
                    // with isCustom false it sets code to STB_SOUNDPLUS.ordinal() and type stays
                    // CTL_SWITCH, which is ignored.
                    case R.id.volPlusImgV:
                        if (isCustom) {
                            type = KeyType.CTL_VOL_UP;
                        } else {
                            code = DbStbKeyType.STB_SOUNDPLUS.ordinal();
                        }
                        break;
                    case R.id.volMinusImgV:
                        if (isCustom) {
                            type = KeyType.CTL_VOL_DOWN;
                        } else {
                            code = DbStbKeyType.STB_SOUNDMINUS.ordinal();
                        }
                        break;
                    case R.id.muteImgv:
                        if (isCustom) {
                            type = KeyType.CTL_MUTE;
                        } else {
                            code = DbStbKeyType.STB_MUTE.ordinal();
                        }
                        break;
                    case R.id.okImgV:
                        if (isCustom) {
                            type = KeyType.CTL_OK;
                        } else {
                            code = DbStbKeyType.STB_OK.ordinal();
                        }
                        break;
                    case R.id.upImgV:
                        if (isCustom) {
                            type = KeyType.CTL_UP;
                        } else {
                            code = DbStbKeyType.STB_UP.ordinal();
                        }
                        break;
                    case R.id.downImgV:
                        if (isCustom) {
                            type = KeyType.CTL_DOWN;
                        } else {
                            code = DbStbKeyType.STB_DOWN.ordinal();
                        }
                        break;
                    case R.id.leftImgV:
                        if (isCustom) {
                            type = KeyType.CTL_LEFT;
                        } else {
                            code = DbStbKeyType.STB_LEFT.ordinal();
                        }
                        break;
                    case R.id.rightImgV:
                        if (isCustom) {
                            type = KeyType.CTL_RIGHT;
                        } else {
                            code = DbStbKeyType.STB_RIGHT.ordinal();
                        }
                        break;
                    case R.id.channelPlusImgV:
                        if (isCustom) {
                            type = KeyType.CTL_CH_UP;
                        } else {
                            code = DbStbKeyType.STB_CHPLUS.ordinal();
                        }
                        break;
                    case R.id.channelMinusImgV:
                        if (isCustom) {
                            type = KeyType.CTL_CH_DOWN;
                        } else {
                            code = DbStbKeyType.STB_CHMINUS.ordinal();
                        }
                        break;
                    // The favourite button uses CTL_COLLECT for learned keys and STB_LOVE for
                    // library codes.
                    case R.id.collectionImgv:
                        if (isCustom) {
                            type = KeyType.CTL_COLLECT;
                        } else {
                            code = DbStbKeyType.STB_LOVE.ordinal();
                        }
                        break;
                    case R.id.menuImgV:
                        if (isCustom) {
                            type = KeyType.CTL_MENU;
                        } else {
                            code = DbStbKeyType.STB_MENU.ordinal();
                        }
                        break;
                    case R.id.returnImgV:
                        if (isCustom) {
                            type = KeyType.CTL_RETURN;
                        } else {
                            code = DbStbKeyType.STB_RETURN.ordinal();
                        }
                        break;
                    case R.id.settingImgV:
                        if (isCustom) {
                            type = KeyType.CTL_SET;
                        } else {
                            code = DbStbKeyType.STB_SET.ordinal();
                        }
                        break;
                    case R.id.exitImgv:
                        if (isCustom) {
                            type = KeyType.CTL_EXIT;
                        } else {
                            code = DbStbKeyType.STB_EXIT.ordinal();
                        }
                        break;
                    // Digit keys are shown only on the number pad and follow the same two-way
                    // mapping, CTL_n or STB_n.
                    case R.id.num0:
                        if (isCustom) {
                            type = KeyType.CTL_0;
                        } else {
                            code = DbStbKeyType.STB_0.ordinal();
                        }
                        break;
                    case R.id.num1:
                        if (isCustom) {
                            type = KeyType.CTL_1;
                        } else {
                            code = DbStbKeyType.STB_1.ordinal();
                        }
                        break;
                    case R.id.num2:
                        if (isCustom) {
                            type = KeyType.CTL_2;
                        } else {
                            code = DbStbKeyType.STB_2.ordinal();
                        }
                        break;
                    case R.id.num3:
                        if (isCustom) {
                            type = KeyType.CTL_3;
                        } else {
                            code = DbStbKeyType.STB_3.ordinal();
                        }
                        break;
                    case R.id.num4:
                        if (isCustom) {
                            type = KeyType.CTL_4;
                        } else {
                            code = DbStbKeyType.STB_4.ordinal();
                        }
                        break;
                    case R.id.num5:
                        if (isCustom) {
                            type = KeyType.CTL_5;
                        } else {
                            code = DbStbKeyType.STB_5.ordinal();
                        }
                        break;
                    case R.id.num6:
                        if (isCustom) {
                            type = KeyType.CTL_6;
                        } else {
                            code = DbStbKeyType.STB_6.ordinal();
                        }
                        break;
                    case R.id.num7:
                        if (isCustom) {
                            type = KeyType.CTL_7;
                        } else {
                            code = DbStbKeyType.STB_7.ordinal();
                        }
                        break;
                    case R.id.num8:
                        if (isCustom) {
                            type = KeyType.CTL_8;
                        } else {
                            code = DbStbKeyType.STB_8.ordinal();
                        }
                        break;
                    case R.id.num9:
                        if (isCustom) {
                            type = KeyType.CTL_9;
                        } else {
                            code = DbStbKeyType.STB_9.ordinal();
                        }
                        break;
                }

                // Custom remotes go to the helper in non-edit mode, which decides from keyInfoList
                // whether to learn the key or send it. Other remotes send the library code with
                // the cached remote state.
                if (isCustom) {
                    studyUtils.setIsEdit(false);
                    studyUtils.judgeToLearnOrControl(keyInfoList, type, false);
                } else {
                    // Fetched once and then reused, so a change of remote state after the first
                    // press is not read again by this fragment.
                    if (acState == null) {
                        acState = GlobalVars.soLib.rcHandle.getRcState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
                    }
                    LibRcCodeUtil.controlTVSTB(getContext(), code, GlobalVars.editHost, GlobalVars.currentHome.mHomeId, acState);
                }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // An intent without an action throws here, because requireNonNull rejects null before the
        // switch runs.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                //自定义遥控器的按键设置完成，重新加载数据
                reloadKeyInfoList();
                break;
            case "onThinkerStudyResponse":
                // The learning result goes to the helper first, then the list is reloaded so the
                // newly learned key counts on the next press.
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;
            default:
                break;
        }
    }

    /**
     * Lets the helper finish its key-set handling when it exists, then reads the key list for the
     * edited device again. This runs even for non-custom remotes, where the list is not used.
     */
    private void reloadKeyInfoList() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    /**
     * Does nothing until the first custom-mode press has created the helper.
     */
    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }
}
