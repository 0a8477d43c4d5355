/*
 * Lets the user choose a manual or an automatic custom scene. It first replaces
 * GlobalVars.macroFullInfo with a new empty macro whose auto flag matches the choice. It then
 * opens the action device picker for a manual scene, or the trigger type picker for an automatic
 * one. An OK result from either is passed up by finishing with OK.
 */
package com.sylarex.thinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.thinker.scene.condition.TriggerTypeChooseActivity;
import com.gl.ActionInfo;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

import java.util.ArrayList;

public class CustomSceneTypeChooseActivity extends BaseActivity {
    private static final String TAG = "InvitationActivity";
    private LinearLayout addMannulScene;
    private LinearLayout addAutoScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scene_type_choose_layout);
        initView();
    }


    @Override
    public void initView() {
        addMannulScene = (LinearLayout) findViewById(R.id.addMannulScene);
        addAutoScene = (LinearLayout) findViewById(R.id.addAutoScene);
        addMannulScene.setOnClickListener(this);
        addAutoScene.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addMannulScene:
                initMarcoFullInfo(false);
                // No extras are sent, so the picker treats this as a new scene with isEdit and
                // isInsertAction false.
                startActivityForResult(new Intent(context, ActionDeviceChooseActivity.class), 10);
                break;
            case R.id.addAutoScene:
                initMarcoFullInfo(true);
                startActivityForResult(new Intent(context, TriggerTypeChooseActivity.class), 10);
                break;
            default:
                break;
        }
    }

    /**
     * The new macro must be in place before the next screen starts, because that screen reads the
     * shared GlobalVars macro. Its name comes from a string resource chosen by the auto flag, and
     * it starts with empty lists and SecurityModeType.NONE.
     */
    private void initMarcoFullInfo(boolean isAutoScene) {
        ArrayList<ActionInfo> actionList = new ArrayList<>();
        MacroFullInfo mMacroFullInfo = new MacroFullInfo(
                0,
                context.getString(isAutoScene ? R.string.text_auto_scene : R.string.text_disauto_scene),
                0,
                isAutoScene,
                false,
                "", new ArrayList<>(), new ArrayList<>(), actionList, 0, SecurityModeType.NONE);
        GlobalVars.macroFullInfo = mMacroFullInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
