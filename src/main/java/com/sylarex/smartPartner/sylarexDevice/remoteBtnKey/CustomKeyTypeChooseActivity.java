/*
 * Lets the user pick a key type for a custom key from a sectioned four-column grid and returns it
 * to the caller. A single tap on an item cell maps the adapter position to a section and index. It
 * then returns the adapter's key type under "icon" with result code 11 and finishes the screen.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteBtnKey;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.been.CustomType;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.adapter.KeyChooseAdapter;
import com.sylarex.smartPartner.interfaceimp.SectionRecyclerItemClickListener;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.KeyType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class CustomKeyTypeChooseActivity extends BaseActivity {

    private KeyChooseAdapter adapter;
    private RecyclerView list;
    private List<CustomType> customTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.security_title);
        list = (RecyclerView) findViewById(R.id.list_view);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(R.string.text_add_key);
        toolbar.setRightTextVisible(false);

        customTypes = new ArrayList<>();

        // Pairs the i-th name with KeyType.values()[i], so the array must follow the enum's order
        // and have no more entries than the enum has constants.
        String[] names = getResources().getStringArray(R.array.text_custom_key_name);
        for (int i = 0; i < names.length; i++) {
            CustomType type = new CustomType();
            type.name = names[i];
            type.keyType = KeyType.values()[i];
            customTypes.add(type);
        }
        findViewById(R.id.ll_parent).setBackgroundColor(getResources().getColor(R.color.white));
        adapter = new KeyChooseAdapter(context);
        this.list.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // SectionedSpanSizeLookup is given the adapter so the grid can lay out section headers and
        // items differently.
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));
        this.list.setLayoutManager(layoutManager);
        this.list.addOnItemTouchListener(new SectionRecyclerItemClickListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View view = list.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    int itemPosition = list.getChildAdapterPosition(view);
                    // A child with no adapter position, such as one being removed, consumes the
                    // tap without returning a result.
                    if (itemPosition == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    // Taps on headers are ignored. getSectionAndIndex returns the section and the
                    // index within it, in that order.
                    if (!adapter.isSectionHeaderPosition(itemPosition)) {
                        int[] sectionIndex = adapter.getSectionAndIndex(itemPosition);
                        Intent intent = new Intent();
                        intent.putExtra("icon", adapter.getKeyType(sectionIndex[0], sectionIndex[1]));
                        setResult(11, intent);
                        finish();
                    }
                }
                return true;
            }
        })));
    }
}
