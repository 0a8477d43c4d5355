/*
 * Shows the candidate remotes produced by the matching page and lets the user test and confirm
 * one. Each row starts with its confirm button inert and a hint text in its place. Pressing test
 * sends that candidate's IR code through the host being added and swaps the hint for the live
 * confirm button. Confirming either updates the bound AC panel's sub-device with the chosen file
 * id or opens a bind screen with it. The CLOUD_IR_IS_2019 copy taken in the constructor decides,
 * for every row, whether ids, names and test codes come from cloud tasks (kfid, kname) or from the
 * local IR database (fid, format strings).
 */
package com.sylarex.smartPartner.sylarexDevice.remoteControl.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.BindDevice2ComUseActivity;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.been.IntelligentMatchBeen;
import com.sylarex.smartPartner.been.ModelTableData;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.GetACTestKeyIRDataTask;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.GetKeyListAndIrDataTask;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.rc.IRLibDBManager;
import com.sylarex.smartPartner.utils.rc.LibRcCodeUtil;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.addDevice.remoteControl.RemoteControlBindActivity;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentMatchResultFrg extends BaseFragment {

    private AddRemoteControlActivity context;
    private RecyclerView resultlist;
    private IRLibDBManager manager;
    private MatchResultAdapter adapter;
    /**
     * When true, confirming sends a sub-device update for GlobalVars.boundAcPanel instead of
     * opening a bind screen.
     */
    private boolean isAcPanel2BindAc = false;
    /**
     * Default name passed to the bind screen. It stays empty if the remote type is not one of the
     * four mapped in initFindViewById.
     */
    private String remoteName = "";
    private HeaderAndFooterWrapper wrapper;
    //遥控种类
    private int remoteType;
    /**
     * Together with runnable, this is used only on the AC-panel path, where runnable is posted
     * with a 3000 ms delay after the update request.
     */
    private Handler handler;
    private TimeOutRunnable runnable;

    /**
     * Holds the last key-file row looked up on a test or confirm press. The initial instance keeps
     * it non-null before any press.
     */
    private ModelTableData currentModelTableData = new ModelTableData();
    /**
     * Backing list handed to the adapter's constructor; later data arrives through
     * setMatchResultData.
     */
    private ArrayList<IntelligentMatchBeen> result = new ArrayList<>();
    /**
     * Copied from GlobalData when the three-argument constructor runs, so rows use the mode in
     * force at that moment. The no-argument constructor leaves it false.
     */
    private boolean CLOUD_IR_IS_2019 = false;

    public IntelligentMatchResultFrg(Handler handler, TimeOutRunnable runnable, boolean isBindAc2AcPanel) {
        this.handler = handler;
        this.runnable = runnable;
        this.isAcPanel2BindAc = isBindAc2AcPanel;
        this.CLOUD_IR_IS_2019 = GlobalData.CLOUD_IR_IS_2019;
    }

    public IntelligentMatchResultFrg() {

    }

    @Override
    public View initView(LayoutInflater mInflater) {
        context = (AddRemoteControlActivity) mActivity;
        return mInflater.inflate(R.layout.framgnent_intellingent_matchresult, null);
    }

    @Override
    protected void initFindViewById(View view) {
        resultlist = view.findViewById(R.id.result_list);
        // The adapter is wrapped so a tip footer can sit after the rows. The RecyclerView observes
        // the wrapper, not the inner adapter.
        resultlist.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MatchResultAdapter(mActivity);
        wrapper = new HeaderAndFooterWrapper(adapter);
        resultlist.setAdapter(wrapper);

        View footView = LayoutInflater.from(context).inflate(R.layout.match_result_tip_layout, resultlist, false);
        wrapper.addFootView(footView);

        // remoteType holds a DatabaseType ordinal and keeps its default of 0 for any type outside
        // these cases. That number is both the sub-type sent on confirm and the table selector for
        // local lookups.
        switch (context.remoteType) {
            case AirCondition:
                //空调
                remoteType = DatabaseType.AC.ordinal();
                remoteName = context.getString(R.string.text_ac);
                break;
            case TV:
                //电视
                remoteType = DatabaseType.TV.ordinal();
                remoteName = context.getString(R.string.text_tv);
                break;
            case STB:
                //机顶盒
                remoteType = DatabaseType.STB.ordinal();
                remoteName = context.getString(R.string.text_stb);
                break;
            case IPTV:
                //IPTV
                remoteType = DatabaseType.IPTV.ordinal();
                remoteName = context.getString(R.string.text_iptv);
                break;
            default:
                break;
        }
    }
    /**
     * Cloud test path, where codeId is the candidate's kfid. AC candidates fetch a JSON object
     * whose irdata field holds comma-separated hex bytes; other types fetch the hex list directly
     * with a TEST request.
     */
    private void sendTestCode(String codeId){
        if(remoteType == DatabaseType.AC.ordinal()){
            GetACTestKeyIRDataTask task = new GetACTestKeyIRDataTask(context, codeId
                    , new GetACTestKeyIRDataTask.GetIRDataCallback() {
                @Override
                public void onCallback(String result) {
                    if(result != null && !TextUtils.equals(result, "Fail")){
                        try {
                            JSONObject object = new JSONObject(result);
                            String irCodeStr = object.getString("irdata");
                            String[] ir_Code = irCodeStr.split(",");
                            byte[] bCode = new byte[ir_Code.length];
                            for (int i = 0; i < bCode.length; i++) {
                                // Each hex token is parsed in base 16 and narrowed to a byte, so
                                // "a5" becomes 165 and then -91.
                                bCode[i] = (byte) Integer.parseInt(ir_Code[i], 16);
                            }
                            // The raw bytes are wrapped with the slave host's sub id and the
                            // database tag before sending.
                            byte[] orBut = LibRcCodeUtil.sendTestIrCode(bCode, (byte) GlobalVars.addSlaveHost.mSubId, "database");
                            // The code is sent through the host in GlobalVars.addDevThinker, with
                            // the same command byte the other two test paths use.
                            GlobalVars.soLib.thinkerHandle.thinkerSendButtonCode(GlobalVars.currentHome.mHomeId, GlobalVars.addDevThinker.mDeviceId, orBut, (byte) 41);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            task.execute();
        }else{


            GetKeyListAndIrDataTask task = new GetKeyListAndIrDataTask(GetKeyListAndIrDataTask.TaskType.TEST, remoteType, 0, codeId
                    , new GetKeyListAndIrDataTask.GetKeyListCallback() {
                @Override
                public void onCallback(String result) {
                    // A null or Fail result sends nothing, and the row keeps the confirm button
                    // that the test press already revealed.
                    if(result != null && !TextUtils.equals(result, "Fail")){
                        String[] codeStr = result.split(",");
                        byte[] code2Send = new byte[codeStr.length];
                        for (int i = 0; i < code2Send.length; i++) {
                            // The same base-16 parse and byte narrowing as the AC branch, applied
                            // to the comma-separated result itself.
                            code2Send[i] = (byte)Integer.parseInt(codeStr[i], 16);
                        }
                        byte[] bCode = LibRcCodeUtil.sendTestIrCode(code2Send, (byte) GlobalVars.addSlaveHost.mSubId, "database");
                        GlobalVars.soLib.thinkerHandle.thinkerSendButtonCode(
                                GlobalVars.currentHome.mHomeId,
                                GlobalVars.addDevThinker.mDeviceId,
                                bCode,
                                (byte) 41
                        );
                    }
                }
            });
            task.execute();
        }
    }


    /**
     * subType and name matter only on the bind-screen path. The AC-panel path reuses the panel's
     * own ids and name and only replaces its file id.
     */
    private void startBindDeviceAty(int subType, int fileId, String name) {
        if ((isAcPanel2BindAc)) {
            // The updated panel record keeps the sub id, types and name of
            // GlobalVars.boundAcPanel. It takes the chosen fileId, carrier 38, an empty list, and
            // the slave host's md5 and sub id.
            SubDevInfo subDevInfo = new SubDevInfo(GlobalVars.boundAcPanel.mSubId, GlobalVars.boundAcPanel.mMainType,
                    GlobalVars.boundAcPanel.mSubType, 0, fileId, CarrierType.CARRIER_38,
                    GlobalVars.boundAcPanel.mName, new ArrayList<>(), GlobalVars.addSlaveHost.mMd5, GlobalVars.addSlaveHost.mSubId);
            // Nothing here waits for the reply: the request goes to GlobalVars.editHost, the HUD
            // stays up, and runnable is queued for 3000 ms later.
            GlobalVars.soLib.slaveHandle.thinkerSubSetReqSub(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId,
                    ActionFullType.UPDATE, subDevInfo);
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), true);
            handler.postDelayed(runnable, 3000);
        } else {
            Intent intent = new Intent();
            if (GlobalVars.isHotelSystem) {
                intent.setClass(mActivity, BindDevice2ComUseActivity.class);
            } else {
                intent.setClass(mActivity, RemoteControlBindActivity.class);
            }
            // Database remotes carry a FILE_ID extra, unlike the self-learned ones bound by the
            // matching page, alongside the DATABASE main type and carrier 38.
            intent.putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal());
            intent.putExtra("SUB_TYPE", subType);
            intent.putExtra("FILE_ID", fileId);
            intent.putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal());
            intent.putExtra("DEV_NAME", name);
            startActivity(intent);
        }

    }


    /**
     * Notifying the wrapper rather than the adapter is what refreshes the list, since the wrapper
     * is the RecyclerView's adapter. This must run after initFindViewById has built both.
     */
    public void setMatchResultData(List<IntelligentMatchBeen> matchResult) {
        adapter.setDatas(matchResult);
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void initData() {

    }

    /**
     * Row adapter over result. It reads remoteType, remoteName, manager and the cloud flag of the
     * enclosing fragment.
     */
    class MatchResultAdapter extends CommonAdapter<IntelligentMatchBeen> {
        public MatchResultAdapter(Context context) {
            super(context, R.layout.match_result_item, result);
        }

        @Override
        public void convert(ViewHolder holder, final IntelligentMatchBeen item, int position) {
            // Cloud rows show the name that came from bn (kname); local rows show the library's
            // formatted name.
            if (CLOUD_IR_IS_2019) {
                holder.setText(R.id.text_result_name, item.getKname());
            } else {
                holder.setText(R.id.text_result_name, item.getFormatName());
            }
            final Button view = holder.getView(R.id.btn_result_test);
            final Button confirmBtn = holder.getView(R.id.btn_confirm);
            final TextView testText = holder.getView(R.id.text_confirm);
            // Every bind resets the row to the untested state, with confirm inert and the hint
            // text clickable.
            confirmBtn.setClickable(false);
            testText.setClickable(true);
            confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CLOUD_IR_IS_2019) {
                        // Cloud rows use the kfid itself, parsed as an integer, as the file id.
                        startBindDeviceAty(remoteType, Integer.valueOf(item.getKfid()), remoteName);
                    } else {
                        String keyFileId = item.getFid();

                        // For every type ordinal except 1, the fid is zero-padded to three digits
                        // before the key-file lookup; for example, "7" becomes "007".
                        if (remoteType != 1) {
                            keyFileId = String.format(Locale.ENGLISH, "%03d", Integer.valueOf(keyFileId));
                        }

                        // manager is created only by the test handler. This branch relies on a
                        // test press having run first, which is also the only thing that makes the
                        // confirm button clickable.
                        currentModelTableData = manager.getKeyfile(keyFileId, remoteType);
                        startBindDeviceAty(remoteType, currentModelTableData.m_keyfile, remoteName);
                    }
                }
            });
            testText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleHUD.showInfoMessage(mActivity,
                            getResources().getString(R.string.text_test_first), false);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Pressing test reveals and enables confirm right away, before the code is
                    // fetched or sent, so confirm is available even if the send fails.
                    confirmBtn.setClickable(true);
                    testText.setClickable(false);
                    testText.setVisibility(View.INVISIBLE);
                    confirmBtn.setVisibility(View.VISIBLE);
                    if (CLOUD_IR_IS_2019) {
                        sendTestCode(item.getKfid());
                    } else {
                        // Created lazily here, the only place it is assigned.
                        if (manager == null) {
                            manager = new IRLibDBManager(context);
                        }
                        String keyFileId = item.getFid();
                        if (remoteType != 1) {
                            keyFileId = String.format(Locale.ENGLISH, "%03d", Integer.valueOf(keyFileId));
                        }

                        // The key file is looked up here too, but the code sent comes from the
                        // row's own format string through the two-argument sendTestIrCode.
                        currentModelTableData = manager.getKeyfile(keyFileId, remoteType);
                        byte[] bCode = LibRcCodeUtil.sendTestIrCode(item.getFormatString(), (byte) GlobalVars.addSlaveHost.mSubId);
                        GlobalVars.soLib.thinkerHandle.thinkerSendButtonCode(GlobalVars.currentHome.mHomeId, GlobalVars.addDevThinker.mDeviceId, bCode, (byte) 41);
                    }
                }
            });
        }
    }
}
