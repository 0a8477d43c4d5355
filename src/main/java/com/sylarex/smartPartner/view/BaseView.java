/*
 * Plain View carrying the data of one on-screen control: key records, name, ids, size defaults and
 * edit, move and other state flags, plus a label TextView created up front.
 */
package com.sylarex.smartPartner.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.sylarex.smartPartner.been.RcFunctionKeyInfo;
import com.sylarex.smartPartner.been.RcKeyInfo;
import com.gl.KeyInfo;

public class BaseView extends View {

    public Rect viewRect = new Rect();

    public KeyInfo keyInfo;
    public RcKeyInfo rcKeyInfo;
    public RcFunctionKeyInfo rcFunKeyInfo;

    public String viewName;
    public String viewId;

    public int viewType = -1;
    public int defaultWidth = 200;
    public int defaultHeight = 200;
    public int barSize = 60;
    public int viewRealId = -1;// 控件的id

    public boolean isEditState = false;
    public int vcount = 0;
    public int pos = 0;
    public boolean isCanMove = false;
    public boolean isStudy = false;
    public boolean feelVibrate;//是否震动

    public TextView nameTextView = null;

    public BaseView(Context context) {
        super(context);
        // The label starts empty and is never added to a layout by this class.
        nameTextView = new TextView(context);
        nameTextView.setText("");
    }

    /**
     * Empty here; subclasses may override it to redraw their background.
     */
    public void refreshBackground() {
    }

}
