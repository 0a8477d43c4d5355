/*
 * Hosts the app-password setup screen as a single fragment in a pager with swiping disabled. The
 * fragment is given the account, password and passId taken from the launching intent. The activity
 * registers only for the fromDeviceDoorLockAppPwdSetOk broadcast, and when it arrives it dismisses
 * the progress HUD and finishes.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sylarex.smartPartner.adapter.FragmentAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.slave.doorLock.fragment.SetDoorLockAppPasswordSecondFrg;
import com.sylarex.smartPartner.view.CommonViewPager;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

//设置门锁APP开门密码
public class SetDoorLockAppPasswordAty extends BaseActivity {

    private final static String TAG = "SetDoorLockAppPasswordAty";
    //ViewPager
    private CommonViewPager viewPager;
    //Fragment列表
    private List<Fragment> fragments;
    private String account;
    private String passWord;
    private int passId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        // getExtras is not null-checked, so the launching intent must carry extras. Missing keys
        // give null strings and a passId of 0.
        Bundle bundle = getIntent().getExtras();
        account = bundle.getString("account");
        passWord = bundle.getString("passWord");
        passId = bundle.getInt("passId");

        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockAppPwdSetOk");//用户passId密码配置成功
        // Only the success action is registered, so any other reply from the lock gets no reaction
        // here.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        // Swiping is turned off so the pager only shows the one page it is given.
        viewPager.setScanScroll(false);//禁止滑动
        fragments = new ArrayList<Fragment>();
        //添加设置密码的Fragment
        fragments.add(new SetDoorLockAppPasswordSecondFrg(account, passWord, passId));

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        //绑定适配器
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // requireNonNull throws on a broadcast without an action; only the success action closes
        // the screen.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "fromDeviceDoorLockAppPwdSetOk":
                SimpleHUD.dismiss();
                this.finish();
                break;
        }
    }
}
