/*
 * Shows the current home's scenes (macro entries) in a two-column grid, opens a scene's details on
 * tap, and lets the user reorder scenes by dragging while edit mode is on. onCreate registers for
 * the "macroGetOk" and "macroOrderOk" broadcasts and asks the native layer for the macro list.
 * Each of those broadcasts reloads mDatas from macroListLoad and switches between the grid and the
 * empty text. A drag swaps entries in mDatas as the item moves. When it ends at a different
 * position, the whole order is sent with macroOrderReq, and that reply triggers another reload.
 */
package com.sylarex.thinker.mine;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.interfaceimp.ItemTouchCallBack;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.third.MoJingUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.adapter.SceneManageListApapter;
import com.sylarex.thinker.scene.AddSceneMainActivity;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ScenesManageActivity extends BaseActivity {

    private static final String TAG = "ScenesManageActivity";
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SceneManageListApapter adapter;
    /**
     * Shared with the adapter and only cleared and refilled in place, so the adapter keeps reading
     * the same list object.
     */
    private List<MacroInfo> mDatas = new ArrayList<>();
    private ItemTouchCallBack touchCallBack;

    /**
     * Adapter position where the current drag began; newPosition follows the latest drop target,
     * and equal values at drag end mean no reorder request is sent.
     */
    private int oldPosition;
    private int newPosition;
    /**
     * Toggled by the toolbar edit button; true means the adapter shows its edit state and
     * press-drag is enabled.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes_manage_layout);

        IntentFilter filter = new IntentFilter();
        filter.addAction("macroGetOk");
        filter.addAction("macroOrderOk");
        setBroadcastRegister(filter);
        // The list is not filled here but in onMyReceive, once the "macroGetOk" broadcast arrives.
        GlobalVars.soLib.macroHandle.macroGetReq(GlobalVars.currentHome.mHomeId);
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) this.findViewById(R.id.title);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        emptyView = (TextView) this.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new SceneManageListApapter(context, mDatas);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                super.onItemClick(view, position);
                // Negative positions are ignored so mDatas.get is never called with an invalid
                // index.
                if (position < 0) {
                    return;
                }
                // The chosen scene reaches the detail screen through GlobalVars.macroInfo; only
                // the "isEdit" flag travels in the intent.
                GlobalVars.macroInfo = mDatas.get(position);
                Intent intent = new Intent(context, SceneInfoDetailActivity.class);
                intent.putExtra("isEdit", true);
                startActivity(intent);
            }
        }));
        touchCallBack = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // onMove fires once for each slot the dragged item crosses, so at drop newPosition
                // holds the final slot.
                newPosition = target.getAdapterPosition();
                // The data is swapped before notifyItemMoved so the list matches what is on
                // screen; dragging from 0 to 2 calls onMove 0→1 then 1→2, leaving the item at
                // index 2 and the two others shifted up one.
                GatherUtil.listSwap(mDatas, source.getAdapterPosition(), newPosition);
                adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // remember where the drag started
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    oldPosition = viewHolder.getAdapterPosition();
                    // Resetting newPosition here means picking an item up and dropping it in place
                    // compares equal and sends nothing.
                    newPosition = oldPosition;
                }
                // Reached when the drag is released; the reorder request is sent only if the item
                // ended somewhere else.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (!(oldPosition == newPosition)) {
                        ArrayList<OrderInfo> orderInfoList = new ArrayList<>();
                        // Each macro id is paired with its current 0-based index, e.g. after
                        // moving the third scene C to the top of A, B, C the list sent is C→0,
                        // A→1, B→2.
                        for (int i = 0; i < mDatas.size(); i++) {
                            orderInfoList.add(new OrderInfo(mDatas.get(i).mMacroId, i));
                        }
                        // The "macroOrderOk" reply reloads mDatas from the native store, so the
                        // stored order replaces the local one.
                        GlobalVars.soLib.macroHandle.macroOrderReq(GlobalVars.currentHome.mHomeId, orderInfoList);
                    }
                }
            }
        };
        // Drag-on-press is switched on and off through setPressDragEnabled in the edit listener
        // below.
        ItemTouchHelper helper = new ItemTouchHelper(touchCallBack);
        helper.attachToRecyclerView(recyclerView);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, AddSceneMainActivity.class));
            }
        });
        toolbar.setEditListener(new CommonToolbar.EditListener() {
            @Override
            public void editClick() {
                // Each click flips between edit mode, labelled with the finish text, and normal
                // mode, labelled with the sort text.
                if (!isEdit) {
                    isEdit = true;
                    adapter.setEdit(true);
                    touchCallBack.setPressDragEnabled(true);
                    toolbar.setEditText(context.getString(R.string.text_finish));
                } else {
                    isEdit = false;
                    adapter.setEdit(false);
                    touchCallBack.setPressDragEnabled(false);
                    toolbar.setEditText(context.getString(R.string.text_sort));
                }
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "macroGetOk":
            case "macroOrderOk":
                // Both replies are handled the same way: the whole list is reloaded rather than
                // patched.
                mDatas.clear();
                mDatas.addAll(GlobalVars.soLib.macroHandle.macroListLoad(GlobalVars.currentHome.mHomeId));
                adapter.notifyDataSetChanged();
                // An empty result hides the grid and shows emptyView instead.
                if (mDatas.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                MoJingUtils.addENTITY(context);
                break;
        }
    }
}
