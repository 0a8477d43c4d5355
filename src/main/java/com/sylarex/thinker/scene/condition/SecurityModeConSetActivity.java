/*
 * Lets the user pick one of four security modes as a scene condition and writes it into the
 * addition list of GlobalVars.macroFullInfo. The current pick lives in securityModeType, which
 * starts as NONE; each row click sets it and re-highlights only that row. When editing, the pick
 * is read from GlobalVars.editConInfo and saving replaces the entry at editPos; otherwise saving
 * appends and opens the scene detail page. Saving with NONE shows a notice and keeps the screen
 * open.
 */
package com.sylarex.thinker.scene.condition;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.thinker.scene.SceneInfoDetailActivity;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

public class SecurityModeConSetActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private LinearLayout leaveLayout, homeLayout, nightLayout, disarmLayout;
    /**
     * NONE means nothing has been chosen yet; saveCondition refuses to save in that state.
     */
    private SecurityModeType securityModeType = SecurityModeType.NONE;
    private boolean isEdit;
    private boolean isFromSceneDetailPage;
    private int editPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_mode_condition_set_layout);
        // Extras are read before initView, which uses isEdit and isFromSceneDetailPage to set up
        // the toolbar and the delete button.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);
        initImmersionBar();
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        leaveLayout = (LinearLayout) findViewById(R.id.leaveLayout);
        homeLayout = (LinearLayout) findViewById(R.id.atHomeLayout);
        nightLayout = (LinearLayout) findViewById(R.id.atNightLayout);
        disarmLayout = (LinearLayout) findViewById(R.id.disalarmLayout);

        leaveLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        nightLayout.setOnClickListener(this);
        disarmLayout.setOnClickListener(this);

        if (isEdit) {
            securityModeType = GlobalVars.editConInfo.mSecurityType;
            toolbar.setRightText(context.getString(R.string.finish));
            // The delete button appears only when editing from the scene detail page.
            if (isFromSceneDetailPage) {
                Button button = (Button) findViewById(R.id.bnt_del);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
            }
        }
        // Clears all rows, then lights the one matching the restored mode; with NONE, nothing is
        // lit.
        restoreSelectedState();
        if (securityModeType == SecurityModeType.LEAVE) {
            leaveLayout.setSelected(true);
        } else if (securityModeType == SecurityModeType.HOME) {
            homeLayout.setSelected(true);
        } else if (securityModeType == SecurityModeType.NIGHT) {
            nightLayout.setSelected(true);
        } else if (securityModeType == SecurityModeType.DISARM) {
            disarmLayout.setSelected(true);
        }

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCondition();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.leaveLayout:
                securityModeType = SecurityModeType.LEAVE;
                restoreSelectedState();
                leaveLayout.setSelected(true);
                break;
            case R.id.atHomeLayout:
                securityModeType = SecurityModeType.HOME;
                restoreSelectedState();
                homeLayout.setSelected(true);
                break;
            case R.id.atNightLayout:
                securityModeType = SecurityModeType.NIGHT;
                restoreSelectedState();
                nightLayout.setSelected(true);
                break;
            case R.id.disalarmLayout:
                securityModeType = SecurityModeType.DISARM;
                restoreSelectedState();
                disarmLayout.setSelected(true);
                break;

            case R.id.bnt_del:
                DialogUtils.showDialog(context,
                        R.string.text_confirm_del_con, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Removes from mAdditions only, since this screen never writes to
                                // the trigger list.
                                GlobalVars.macroFullInfo.mAdditions.remove(editPos);
                                SecurityModeConSetActivity.this.setResult(RESULT_OK);
                                SecurityModeConSetActivity.this.finish();
                            }

                        }, null, true, R.string.text_confirm,
                        R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    /**
     * Clears all four rows so the caller can light exactly one.
     */
    private void restoreSelectedState() {
        homeLayout.setSelected(false);
        leaveLayout.setSelected(false);
        nightLayout.setSelected(false);
        disarmLayout.setSelected(false);
    }

    private void saveCondition() {
        // With no mode chosen, a dialog is shown and nothing is stored; its listener only closes
        // it.
        if (SecurityModeType.NONE == securityModeType) {
            DialogUtils.showDialog(context,
                    R.string.text_none_securitymode_choosed,
                    DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    }, null, false,
                    R.string.text_confirm, R.string.text_cancel);
        } else {
            // Security mode conditions carry no device md5, subId or value string; the mode itself
            // is the last argument.
            ConditionInfo info = new ConditionInfo(ConditionType.SECURITY_MODE, "", 0, "", 0, 0, 0, 0, 0, 0,
                    securityModeType);

            if (isEdit) {
                GlobalVars.macroFullInfo.mAdditions.set(editPos, info);
            } else {
                GlobalVars.macroFullInfo.mAdditions.add(info);
                // The scene detail page opens only after a new condition is appended, not after an
                // edit.
                startActivity(new Intent(context, SceneInfoDetailActivity.class));
            }

            setResult(RESULT_OK);
            finish();
        }
    }
}
