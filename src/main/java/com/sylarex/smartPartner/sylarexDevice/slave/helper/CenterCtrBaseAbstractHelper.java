/*
 * Base class for central-control panels. It finds the panel's six buttons, labels, temperature
 * text, title and container in the activity, and routes their clicks to one listener. Button
 * events go to realCtrlHelper, which a subclass constructor must set; a returned temperature is
 * shown on the label. showRealCtrView and hideRealCtrView slide the panel in and out, and
 * onConfirmClick and btnBackClick both close it after they act.
 */
package com.sylarex.smartPartner.sylarexDevice.slave.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.smartPartner.sylarexDevice.slave.inferface.BaseCtrViewHelper;
import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;

public abstract class CenterCtrBaseAbstractHelper implements BaseCtrViewHelper {
    // 动画
    private TranslateAnimation mShowAction;
    /**
     * Show and hide animations are built the first time they are used and then reused.
     */
    private TranslateAnimation mHideAction;
    protected ImageView imgBtn1;
    protected ImageView imgBtn2;
    protected ImageView imgBtn3;
    protected ImageView imgBtn4;
    protected ImageView imgBtn5;
    protected ImageView imgBtn6;
    protected TextView temp;
    protected TextView backBtn;
    protected TextView confirm;
    protected TextView ctrTitle;
    protected LinearLayout llBtn1;
    protected LinearLayout llBtn2;
    protected LinearLayout llBtn3;
    protected LinearLayout llBtn4;
    protected LinearLayout llBtn5;
    protected LinearLayout llBtn6;
    protected LinearLayout llrealCtr;
    protected TextView btnText1;
    protected TextView btnText2;
    protected TextView btnText3;
    protected TextView btnText4;
    protected TextView btnText5;
    protected TextView btnText6;

    /**
     * Set by the subclass constructor and cleared by destory.
     */
    protected CenterRealCtrlHelper realCtrlHelper;

    public CenterCtrBaseAbstractHelper(Activity activity, View.OnClickListener listener) {


        imgBtn1 = activity.findViewById(R.id.real_ctr_icon1);
        imgBtn2 = activity.findViewById(R.id.real_ctr_icon2);
        imgBtn3 = activity.findViewById(R.id.real_ctr_icon3);
        imgBtn4 = activity.findViewById(R.id.real_ctr_icon4);
        imgBtn5 = activity.findViewById(R.id.real_ctr_icon5);
        imgBtn6 = activity.findViewById(R.id.real_ctr_icon6);
        btnText1 = activity.findViewById(R.id.real_ctr_text1);
        btnText2 = activity.findViewById(R.id.real_ctr_text2);
        btnText3 = activity.findViewById(R.id.real_ctr_text3);
        btnText4 = activity.findViewById(R.id.real_ctr_text4);
        btnText5 = activity.findViewById(R.id.real_ctr_text5);
        btnText6 = activity.findViewById(R.id.real_ctr_text6);
        temp = activity.findViewById(R.id.text_temp);
        backBtn = activity.findViewById(R.id.text_btn_back);
        confirm = activity.findViewById(R.id.text_btn_ok);
        ctrTitle = activity.findViewById(R.id.ctr_title);
        llBtn1 = activity.findViewById(R.id.ll_btn_1);
        llBtn2 = activity.findViewById(R.id.ll_btn_2);
        llBtn3 = activity.findViewById(R.id.ll_btn_3);
        llBtn4 = activity.findViewById(R.id.ll_btn_4);
        llBtn5 = activity.findViewById(R.id.ll_btn_5);
        llBtn6 = activity.findViewById(R.id.ll_btn_6);
        llrealCtr = activity.findViewById(R.id.ctr_layout);

        backBtn.setOnClickListener(listener);
        confirm.setOnClickListener(listener);
        backBtn.setOnClickListener(listener);


        imgBtn1.setOnClickListener(listener);
        imgBtn2.setOnClickListener(listener);
        imgBtn3.setOnClickListener(listener);
        imgBtn4.setOnClickListener(listener);
        imgBtn5.setOnClickListener(listener);
        imgBtn6.setOnClickListener(listener);

    }


    /**
     * Slides the panel up from one panel height below into place over 500 ms.
     */
    public void showRealCtrView() {
        if (mShowAction == null) {
            mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(500);
        }
        // The animation starts before the view becomes visible, so the panel appears already
        // moving.
        llrealCtr.startAnimation(mShowAction);
        llrealCtr.setVisibility(View.VISIBLE);
    }


    public void onBtn1Click(ArrayList<DeviceInfo> selectInfoArrList, HomeInfo homeInfo) {
        // A nonzero result is the new temperature and updates the label, for example 26 becomes
        // "26℃"; 0 leaves the label as it is.
        int temper = realCtrlHelper.onBtn1Click(selectInfoArrList, homeInfo);
        if (temper != 0)
            temp.setText(temper + "℃");
    }

    public void onBtn2Click(ArrayList<DeviceInfo> selectInfoArrList, HomeInfo homeInfo) {
        realCtrlHelper.onBtn2Click(selectInfoArrList, homeInfo);
    }

    public void onBtn3Click(ArrayList<DeviceInfo> selectInfoArrList, HomeInfo homeInfo) {
        realCtrlHelper.onBtn3Click(selectInfoArrList, homeInfo);
    }

    public void onBtn4Click(ArrayList<DeviceInfo> selectInfoArrList, HomeInfo homeInfo) {
        realCtrlHelper.onBtn4Click(selectInfoArrList, homeInfo);
    }

    public void onBtn5Click(ArrayList<DeviceInfo> selectInfoArrList, HomeInfo homeInfo) {
        realCtrlHelper.onBtn5Click(selectInfoArrList, homeInfo);
    }

    public void onBtn6Click(ArrayList<DeviceInfo> selectInfoArrList, HomeInfo homeInfo) {
        int temper = realCtrlHelper.onBtn6Click(selectInfoArrList, homeInfo);
        if (temper != 0)
            temp.setText(temper + "℃");
    }

    /**
     * Sends the current setting and then closes the panel.
     */
    public void onConfirmClick(ArrayList<DeviceInfo> selectInfoArrList, HomeInfo homeInfo) {
        realCtrlHelper.onConfirmClick(selectInfoArrList, homeInfo);
        hideRealCtrView();
    }

    /**
     * When the returned info carries a nonzero temperature, the label is updated and null is
     * returned; otherwise the info is returned unchanged, so callers must handle null.
     */
    public AcManageCtrlInfo onBtn1Click() {
        AcManageCtrlInfo info = realCtrlHelper.onBtn1Click();
        if (info.mTemperature != 0) {
            temp.setText(String.valueOf(info.mTemperature) + "℃");
            info = null;
        }
        return info;
    }

    public AcManageCtrlInfo onBtn2Click() {
        return realCtrlHelper.onBtn2Click();
    }

    public AcManageCtrlInfo onBtn3Click() {
        return realCtrlHelper.onBtn3Click();
    }

    public AcManageCtrlInfo onBtn4Click() {
        return realCtrlHelper.onBtn4Click();
    }

    public AcManageCtrlInfo onBtn5Click() {
        return realCtrlHelper.onBtn5Click();
    }

    /**
     * Same rule as onBtn1Click(): a nonzero temperature updates the label and returns null.
     */
    public AcManageCtrlInfo onBtn6Click() {
        AcManageCtrlInfo info = realCtrlHelper.onBtn6Click();
        if (info.mTemperature != 0) {
            temp.setText(String.valueOf(info.mTemperature) + "℃");
            info = null;
        }
        return info;
    }

    public AcManageCtrlInfo onConfirmClick() {
        return realCtrlHelper.onConfirmClick();
    }

    public void btnBackClick() {
        hideRealCtrView();
    }


    /**
     * Slides the panel down by its own height over 500 ms; the view is set to GONE right after the
     * animation starts.
     */
    public void hideRealCtrView() {
        if (mHideAction == null) {
            mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
            mHideAction.setDuration(500);
        }
        llrealCtr.startAnimation(mHideAction);
        llrealCtr.setVisibility(View.GONE);
    }


    /**
     * Drops the control helper; any later button method that uses realCtrlHelper would throw.
     */
    public void destory() {
        realCtrlHelper = null;
    }


}
