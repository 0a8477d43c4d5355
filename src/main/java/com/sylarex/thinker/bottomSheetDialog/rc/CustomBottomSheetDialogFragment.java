/*
 * Bottom sheet that shows a device's custom keys as a grid, with buttons to manage keys or add a
 * first one. onStart registers three broadcast actions, builds a new adapter and grid over the
 * shared keyInfoList, requests the keys and loads the list once. onMyReceive reloads the list on
 * each of those actions. loadKeyInfoList refills the list, refreshes the adapter and switches
 * between the empty layout (add button only) and the filled one (manage button and grid).
 */
package com.sylarex.thinker.bottomSheetDialog.rc;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.AddCustomKeyAty;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.thinker.adapter.CustomRemoteKeyListAdapter;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.sylarex.thinker.custom.CustomKeyManageActivity;
import com.gl.KeyInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    private CustomRemoteKeyListAdapter adapter;
    /**
     * One list object for the fragment's life: it is handed to every adapter and read by the tap
     * listener, and loadKeyInfoList only clears and refills it.
     */
    private List<KeyInfo> keyInfoList = new ArrayList<>();
    private TextView keyManageBan, addKeyBtn;
    private RecyclerView recycleView;


    @Override
    public void onStart() {
        super.onStart();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        // Registration happens before the adapter is built in this same call, while
        // loadKeyInfoList at the end needs that adapter.
        setBroadcastRegister(intentFilter);

        keyManageBan = subContentView.findViewById(R.id.keyManageBtn);
        addKeyBtn = subContentView.findViewById(R.id.addKeyBtn);
        recycleView = subContentView.findViewById(R.id.recyclerView);

        keyManageBan.setOnClickListener(this);
        addKeyBtn.setOnClickListener(this);

        // The sheet starts again each time a screen it opened closes over it; the key grid keeps
        // the one touch listener of its first start, so one tap sends the key once.
        boolean firstStart = adapter == null;
        adapter = new CustomRemoteKeyListAdapter(getActivity(), keyInfoList);
        GridLayoutManager layoutManager;
        Configuration configuration = getActivity().getResources().getConfiguration();
        // Span count is chosen on every start: six columns in landscape, three otherwise, so a
        // rotated sheet gets a new grid.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 6);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 3);
        }
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);
        if (firstStart) {
            recycleView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycleView, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes keyInfoList directly, and only the low eight bits of
                    // mKeyId are sent: 5 goes as 5, 200 goes as -56.
                    GlobalVars.soLib.rcHandle.thinkerCtrlRcReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId, (byte) keyInfoList.get(position).mKeyId);
                }
            }));
        }
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        loadKeyInfoList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_custom;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // Opens key management with no admin check, unlike the add button below.
            case R.id.keyManageBtn:
                Intent intent = new Intent(getContext(), CustomKeyManageActivity.class);
                Objects.requireNonNull(getContext()).startActivity(intent);
                break;
            case R.id.addKeyBtn:
                // Only the home admin may add keys; anyone else gets a no-authority toast and
                // nothing is started.
                boolean isAdmin = GlobalVars.soLib.homeHandle.getHomeAdminIsMe(GlobalVars.currentHome.mHomeId);
                if (isAdmin) {
                    Intent i = new Intent(getContext(), AddCustomKeyAty.class);
                    Objects.requireNonNull(getContext()).startActivity(i);
                    // After the add screen starts, a broadcast carrying the extra true announces
                    // that custom learning is under way.
                    Intent it = new Intent("isNumKeyOrCustomLearning");
                    it.putExtra("isNumKeyOrCustomLearning", true);
                    getContext().sendBroadcast(it);
                } else {
                    ToastUtils.show(getContext(), R.string.text_no_authority);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // All three actions lead to the same full reload; no study result is passed anywhere from
        // here.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
            case "onThinkerStudyResponse":
                loadKeyInfoList();
                break;
            default:
                break;
        }
    }

    private void loadKeyInfoList() {
        // Refilled in place so the adapter keeps the same list object, and notifyDataSetChanged
        // then redraws from it.
        keyInfoList.clear();
        keyInfoList.addAll(GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId));
        adapter.notifyDataSetChanged();
        // An empty key list hides the grid and manage button and shows only the add button; any
        // key reverses that.
        if (keyInfoList.size() == 0) {
            addKeyBtn.setVisibility(View.VISIBLE);
            keyManageBan.setVisibility(View.GONE);
            recycleView.setVisibility(View.GONE);
        } else {
            addKeyBtn.setVisibility(View.GONE);
            keyManageBan.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.VISIBLE);
        }
    }
}
