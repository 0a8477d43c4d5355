/*
 * Abstract base for helpers that fill a door lock authorization list screen. It keeps the
 * activity, home id, device id and the backing list, and it finds the tip text and type icon views
 * in the activity. Subclasses fill datas and supply the adapter, row decoration, title, broadcast
 * handling, item clicks and teardown. The activity's content view must already be set, because the
 * constructor looks the views up by id.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.doorLock.interfaces;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.MemberInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AuthorizenHelper<T> {

    protected BaseActivity context;


    protected TextView passTip;
    protected ImageView passIon;

    protected String homeId;
    protected int devId;

    /**
     * Created in the constructor and shared by reference with the adapter and decoration the
     * subclasses build on it.
     */
    protected List<T> datas;

    public AuthorizenHelper(BaseActivity context, String homeId, int devId) {
        this.context = context;
        this.homeId = homeId;
        this.devId = devId;
        datas = new ArrayList<>();
        // findViewById runs against the activity's current layout and returns null if these ids
        // are not in it.
        passTip = context.findViewById(R.id.text_pass_tip);
        passIon = context.findViewById(R.id.pass_type_icon);
    }

    protected List<MemberInfo> members = new ArrayList<>();



    public abstract void setDecoration(RecyclerView recyclerView);

    public abstract void freshData();


    /**
     * Rebuilds datas from the source data; the meaning of the returned boolean is set by each
     * subclass.
     */
    protected abstract boolean buildData();


    public abstract void setTitle(CommonToolbar toolbar);


    public abstract void onMyReceiver(Intent intent);


    public abstract CommonAdapter<T> getAdapter();


    public abstract void OnItemClick(int position);


    public abstract void onDestory();
}
