/*
 * Hosts a pager of remote-control setup fragments and closes itself once a broadcast reports that
 * the sub-device was added. The device type and the binding flag come from the launching intent
 * and decide which fragments are built. Every fragment shares the activity's handler and one
 * TimeOutRunnable. Each result broadcast removes that runnable from the handler, so the pending
 * timeout does not fire after an answer arrives.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteControl;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.sylarex.smartPartner.adapter.FragmentAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.fragment.BrandsListFrg;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.fragment.IntelligentMatchFrg;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.fragment.IntelligentMatchResultFrg;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.fragment.TestCodeFragment;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class AddRemoteControlActivity extends BaseActivity {

    private static final String TAG = "AddRemoteControlActivit";
    public AddDevType remoteType;
    private TimeOutRunnable runnable;
    /**
     * Set on the first thinkerSubSetOk so that repeated success broadcasts return early instead of
     * finishing the activity again.
     */
    private boolean hasThinkerSubSetOk = false;
    private boolean isAcPanel2BindAc = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_room_device_choose);
        // The devType extra is used as an ordinal into AddDevType.values(). When it is absent,
        // index 20 is used, so the caller must pass a valid ordinal.
        remoteType = AddDevType.values()[getIntent().getIntExtra("devType", 20)];
        isAcPanel2BindAc = getIntent().getBooleanExtra("isAcPanel2BindAc",false);
        Log.e(TAG, "onCreate: isAcPanel2BindAc = "+isAcPanel2BindAc );
        // Runs after both extras are read, because initView branches on remoteType and hands
        // isAcPanel2BindAc to the fragments.
        initView();
    }


    public CommonViewPager mViewPager;
    private List<Fragment> mFragments;
    private FragmentAdapter mAdapter;
    private IntelligentMatchFrg matchFrg;
    private IntelligentMatchResultFrg matchResultFrg;

    @Override
    public void initView() {
        mViewPager = (CommonViewPager) findViewById(R.id.room_device_choose_viewpager);
        runnable = new TimeOutRunnable(context);
        // Built before the list so the same instance can be given to BrandsListFrg and also added
        // as the last page.
        TestCodeFragment codeFragment = new TestCodeFragment(handler,runnable,isAcPanel2BindAc);
        mFragments = new ArrayList<>();
        // For air conditioners the pages are matchFrg, matchResultFrg, brands, code test (indices
        // 0 to 3). Other types get only brands and code test (0 and 1).
        if (remoteType == AddDevType.AirCondition) {
            matchResultFrg = new IntelligentMatchResultFrg(handler,runnable,isAcPanel2BindAc);
            matchFrg = new IntelligentMatchFrg(mViewPager,matchResultFrg);
            mFragments.add(matchFrg);
            mFragments.add(matchResultFrg);
        }

        mFragments.add(new BrandsListFrg(codeFragment, handler,runnable));
        mFragments.add(codeFragment);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // Uses the page count (4 or 2), so every fragment stays in memory while the user moves
        // between pages.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setScanScroll(false);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onSmartMatchResponse");
        intentFilter.addAction("thinkerSubSetOk");        //添加子设备成功
        intentFilter.addAction("thinkerSubSetFull");       //设备已达上限
        intentFilter.addAction("thinkerSubSetRepeat");      //设备已经添加过

        setBroadcastRegister(intentFilter);
    }
    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onSmartMatchResponse":
                // matchFrg is only created for the AirCondition type, so this broadcast relies on
                // that branch having run.
                matchFrg.matchResultSet(intent);
                break;
            case "thinkerSubSetOk":
                Log.e(TAG, "onMyReceive:  thinkerSubSetOk" );
                //添加子设备成功
                if(hasThinkerSubSetOk){
                    return;
                }
                hasThinkerSubSetOk = true;
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                finish();
                break;
            case "thinkerSubSetFull":
                //设备已达上限
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                // Full and repeat results leave the activity open on its current page after
                // showing the message.
                ToastUtils.show(context, R.string.text_device_full);
                break;
            case "thinkerSubSetRepeat":
                //设备已经添加过
                Log.e(TAG, "REPEAT");
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_device_repeat);
                break;
            default:
                break;
        }
    }
}
