/*
 * Drives the automatic remote-code matching page of the add-remote flow. Building the view puts
 * the host being added into match mode. matchResultSet then turns the captured codes into
 * candidate remotes and hands them to the result fragment before switching the pager to page 1.
 * The candidates come from a cloud request when GlobalData.CLOUD_IR_IS_2019 is set, otherwise from
 * the local IR library. The isMatch flag records whether match mode is still open, so that hiding
 * the page or destroying the fragment can cancel it on the device. The other-way button either
 * jumps to page 2 or offers self-learning, which opens a bind screen for a custom remote.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteControl.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.BindDevice2ComUseActivity;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.been.IntelligentMatchBeen;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.data.LibRemoteType;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.IntelligentMatchTask;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.rc.IRLibDBManager;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.sylarex.thinker.addDevice.remoteControl.RemoteControlBindActivity;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentMatchFrg extends BaseFragment {

    /**
     * Only the two-argument constructor sets this. The code moves it to page 1 after results
     * arrive, or to page 2 from the other-way button.
     */
    private CommonViewPager viewPager;
    /**
     * Receives the candidate list. Like the pager, it is null when the no-argument constructor is
     * used.
     */
    private IntelligentMatchResultFrg matchResultFrg;
    private TextView devName;
    private ImageView matchImg;
    /**
     * Local IR library access, used only by the non-cloud branch of matchResultSet.
     */
    private IRLibDBManager manager;
    private TextView roomHostName;
    private AddRemoteControlActivity context;
    private List<String> items;
    /**
     * True while the host is in match mode. It is set when the view is built and cleared once
     * results are shown or the page is hidden; while it is true, onDestroy cancels the mode on the
     * device.
     */
    private boolean isMatch;
    /**
     * Library type derived from the activity's remote type; it stays null for any type outside the
     * four cases handled in initFindViewById. Its ordinal is what both the local and the cloud
     * lookups receive.
     */
    private LibRemoteType remoteType;
    /**
     * Built on the first click and reused afterwards, so the dialog and its adapter are created
     * once.
     */
    private CustomItemDialog itemDialog;

    @Override
    public View initView(LayoutInflater mInflater) {
        // The cast throws ClassCastException unless the host activity is an
        // AddRemoteControlActivity, whose remoteType drives the mappings below.
        manager = new IRLibDBManager(mActivity);
        context = (AddRemoteControlActivity) mActivity;
        return mInflater.inflate(R.layout.framgnent_intellingent_match_newlay, null);
    }

    @Override
    protected void initFindViewById(View view) {
        roomHostName = view.findViewById(R.id.room_host_name);
        devName = view.findViewById(R.id.text_dev_name);
        view.findViewById(R.id.rl_add_other_way).setOnClickListener(this);
        switch (context.remoteType) {
            case AirCondition:
                //空调
                remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;
            case TV:
                //电视
                remoteType = LibRemoteType.IRLIB_TV;
                break;
            case STB:
                //机顶盒
                remoteType = LibRemoteType.IRLIB_STB;
                break;
            case IPTV:
                //IPTV
                remoteType = LibRemoteType.IRLIB_IPTV;
                break;
            default:
                break;
        }
        // Both labels show the name of the host currently being added, taken from
        // GlobalVars.addDevThinker.
        roomHostName.setText(getResources().getString(R.string.text_scene_host)
                + " " + GlobalVars.addDevThinker.mName + " " + getResources().getString(R.string.text_enter_state));
        devName.setText(GlobalVars.addDevThinker.mName);

        matchImg = view.findViewById(R.id.intellingent_img);
        // Picks the illustration by the host's device kind; any kind other than the two named ones
        // falls back to the generic image.
        switch (DeviceUtils.glDevType(GlobalVars.addDevThinker.mSubType)) {
            case SMART_PI:
                matchImg.setImageResource(R.drawable.smart_pi_smart_match);
                break;
            case THINKER_PRO:
                matchImg.setImageResource(R.drawable.thinker_pro_smart_match);
                break;
            default:
                matchImg.setImageResource(R.drawable.thinker_smart_match);
                break;
        }
        // The flag is set before match mode is entered, so a later hide or destroy knows a cancel
        // is owed.
        isMatch = true;
        GlobalVars.soLib.thinkerHandle.thinkerEnterMatch(GlobalVars.currentHome.mHomeId, GlobalVars.addDevThinker.mDeviceId);
    }

    public IntelligentMatchFrg(CommonViewPager viewPager, IntelligentMatchResultFrg matchResultFrg) {
        this.viewPager = viewPager;
        this.matchResultFrg = matchResultFrg;
    }

    public IntelligentMatchFrg() {

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rl_add_other_way) {
            //若为空调,弹出正在添加直接跳到选择品牌页面
            if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
                viewPager.setCurrentItem(2, false);
            } else {
                // The two labels are added in this order because onItemClick maps position 0 to
                // self-learning and position 1 to page 2.
                if (items == null) {
                    items = new ArrayList<>();
                    items.add(getResources().getString(R.string.text_study_self));
                    items.add(getResources().getString(R.string.text_choose_byself));
                }
                if (itemDialog == null) {
                    itemDialog = new CustomItemDialog.Builder().create(mActivity,
                            new CommonAdapter<String>(mActivity, R.layout.home_edit_list_item, items) {
                                @Override
                                public void convert(ViewHolder holder, String item, int position) {
                                    holder.setText(R.id.item_name, item);
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }, new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    // The dialog is closed before acting, so it is not left open
                                    // over the pager or the next screen.
                                    itemDialog.dismiss();
                                    switch (position) {
                                        case 0:
                                            //选择自学
                                            addStudyRemote();
                                            break;
                                        case 1:
                                            //选择品牌
                                            viewPager.setCurrentItem(2, false);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
                itemDialog.show();
            }
        }
    }

    /**
     * Expects a string list extra named matchList whose entries are decimal integers.
     */
    public void matchResultSet(Intent data) {
        ArrayList<String> matchList = data.getStringArrayListExtra("matchList");
        // The cloud branch sends the captured values as text to a request. The local branch
        // resolves them against the IR library database directly on this thread.
        if (GlobalData.CLOUD_IR_IS_2019) {
            StringBuilder codeBuilder = new StringBuilder();
            for (String code : matchList) {
                // Each decimal entry becomes lowercase hex of at least two digits followed by a
                // comma, so ["10", "255"] gives "0a,ff," with a trailing comma.
                codeBuilder.append(String.format(Locale.ENGLISH, "%02x", Integer.parseInt(code)));
                codeBuilder.append(",");
            }
            String codes = codeBuilder.toString();
            // Records, in GlobalData, the MAC of the host that captured the codes before the
            // request starts.
            GlobalData.CLOUD_IR_2019_CTRL_MAC = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.addDevThinker.mDeviceId).mMac;
            getMatchList(codes);
        } else {
            matchResultFrg.setMatchResultData(LibRcCodeUtil.getID(matchList, manager, remoteType.ordinal()));
            // The flag is cleared before the page changes, so hiding this page after a result no
            // longer sends a cancel to the host.
            isMatch = false;
            viewPager.setCurrentItem(1, false);
        }
    }

    private void getMatchList(String codes) {
        // The request uses the library type of the remote being added; the boolean asks for
        // English names.
        IntelligentMatchTask task = new IntelligentMatchTask(remoteType.ordinal(), codes, GlobalVars.languageType == LanguageType.ENGLISH, new IntelligentMatchTask.MatchCallback() {
            @Override
            public void onCallback(String result) {
                // A null result or the literal Fail leaves the page and isMatch unchanged, so
                // match mode stays open and is cancelled later on hide or destroy.
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    Log.e("IntelligentMatchTask", "onCallback: result = " + result);
                    try {
                        List<IntelligentMatchBeen> list = new ArrayList<>();
                        // An empty body also returns early without changing the page.
                        if (result.isEmpty()) {
                            return;
                        }
                        // The expected shape is an array of objects, each with kfid and bn; for
                        // example, [{"kfid":"12","bn":"X"}] yields one entry with kfid 12 and name
                        // X. An empty array still switches to page 1 with an empty list.
                        JSONArray array = new JSONArray(result);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                IntelligentMatchBeen been = new IntelligentMatchBeen();
                                been.setKfid(object.getString("kfid"));
                                been.setKname(object.getString("bn"));
                                list.add(been);
                            }
                        }
                        matchResultFrg.setMatchResultData(list);
                        isMatch = false;
                        viewPager.setCurrentItem(1, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only if neither results nor a page hide have already ended match mode.
        if (isMatch) {
            GlobalVars.soLib.thinkerHandle.thinkerCancelStudy(GlobalVars.currentHome.mHomeId, GlobalVars.addDevThinker.mDeviceId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is cleared before the cancel call, so a later onDestroy does not send a second
        // cancel.
        if (isMatch && !isVisibleToUser) {
            isMatch = false;
            GlobalVars.soLib.thinkerHandle.thinkerCancelStudy(GlobalVars.currentHome.mHomeId, GlobalVars.addDevThinker.mDeviceId);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * 添加自学习遥控
     */
    private void addStudyRemote() {
        int subType;
        String name;
        // Maps the activity's remote type to a custom sub-type and a default name. STB and any
        // other value share the default branch.
        switch (context.remoteType) {
            case AirCondition:
                //空调
                subType = CustomType.AC.ordinal();
                name = context.getString(R.string.text_ac);
                break;
            case TV:
                //电视
                subType = CustomType.TV.ordinal();
                name = context.getString(R.string.text_tv);
                break;
            case IPTV:
                //IPTV
                subType = CustomType.IPTV.ordinal();
                name = context.getString(R.string.text_iptv);
                break;
            default:
                //机顶盒
                subType = CustomType.STB.ordinal();
                name = context.getString(R.string.text_stb);
                break;
        }
        // Self-learned remotes are bound as the CUSTOM main type on the 38 carrier, with no
        // FILE_ID extra.
        startBindDeviceAty(DeviceMainType.CUSTOM, subType, CarrierType.CARRIER_38, name);
    }

    /**
     * Hotel-system builds open BindDevice2ComUseActivity, others open RemoteControlBindActivity.
     * Both receive enum values as ordinals under the keys below, so the receiving screen has to
     * decode them with the same enum order.
     */
    private void startBindDeviceAty(DeviceMainType mainType, int subType, CarrierType carrierType, String devName) {
        Intent intent = new Intent();
        if (GlobalVars.isHotelSystem) {
            intent.setClass(mActivity, BindDevice2ComUseActivity.class);
        } else {
            intent.setClass(mActivity, RemoteControlBindActivity.class);
        }
        intent.putExtra("DEV_MAIN_TYPE", mainType.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("CARRIER_TYPE", carrierType.ordinal());
        intent.putExtra("DEV_NAME", devName);
        startActivity(intent);
    }

    @Override
    public void initData() {

    }
}
