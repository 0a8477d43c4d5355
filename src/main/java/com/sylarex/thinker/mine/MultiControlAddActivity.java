/*
 * Builds or edits one light multi-control group. The user names the group and picks lamp roads
 * from a grid of rooms, and the result is sent to the host as an insert, update or delete request.
 * Tapping a grid item flips its chosen state and its A–D road flag in place inside datas. saveData
 * later walks datas and merges the chosen roads of each device into one LightCtrlInfo. Each
 * request posts a 5-second timeout runnable and shows a loading HUD, and the reply comes back as a
 * broadcast that onMyReceive handles, closing the screen on success.
 */
package com.sylarex.thinker.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.basePart.sectionrecyclerview.SectionedSpanSizeLookup;
import com.sylarex.smartPartner.been.MutiCtrlDeviceAllInfo;
import com.sylarex.smartPartner.been.MutiCtrlRoomDevnfo;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.MutiCtrlUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.adapter.MultiCtrlSectionAdapter;
import com.sylarex.thinker.utils.EmojiUtils;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.LightCtrlInfo;
import com.gl.LightMultCtrlInfo;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiControlAddActivity extends BaseActivity implements
    MultiCtrlSectionAdapter.OnItemClickListener {

  private final static String TAG = "AddMutiControlActivity";
  private CustomAlertDialog.Builder customBuilder;
  private CommonToolbar toolbar;
  private ImageView clearTextBtn;
  private EditText nameText;
  private RecyclerView recyclerView;
  private Button delBtn;
  /**
   * Created lazily and shared by the delete and save paths, so the single removeCallbacks in
   * onMyReceive cancels whichever timeout is pending.
   */
  private TimeOutRunnable runnable;
  private MultiCtrlSectionAdapter adapter;
  /**
   * Dirty flag set by any name edit or grid tap and cleared only by a successful reply; while it
   * is true, the back arrow asks for confirmation before closing.
   */
  private boolean hasChage = false;
  /**
   * True when the list screen opens this one with IS_EDIT. In that case the name comes from
   * GlobalVars.editLightMultCtrlInfo, the delete button shows, and saving sends UPDATE instead of
   * INSERT.
   */
  private boolean isEdit = false;
  /**
   * One entry per room section, each holding its selectable roads; the adapter gets this same
   * list, so it is refilled in place rather than replaced.
   */
  private List<MutiCtrlRoomDevnfo> datas = new ArrayList<>();
  // 名称的长度
  private int num = 24;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_multi_control_layout);
    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    // Read before initView, which branches on it and passes it to getAllRoomFb1List.
    isEdit = getIntent().getBooleanExtra("IS_EDIT", false);

    IntentFilter my = new IntentFilter();
    my.addAction("LightMultCtrlSetOk");
    my.addAction("LightMultCtrlSetFail");
    my.addAction("LightMultCtrlSetFull");
    // Replies to the set requests arrive as these three broadcasts and are handled in onMyReceive.
    setBroadcastRegister(my);

    initView();
    // Must come after initView, which is where toolbar is assigned.
    super.initTitleBar(toolbar);

    mImmersionBar.statusBarDarkFont(true, 1).navigationBarColor(R.color.white).init();

  }

  @Override
  public void initView() {
    toolbar = (CommonToolbar) findViewById(R.id.muti_control_title);
    clearTextBtn = (ImageView) findViewById(R.id.clear_text_icon);
    nameText = (EditText) findViewById(R.id.name_edit_text);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    delBtn = (Button) findViewById(R.id.delBtn);
    delBtn.setOnClickListener(this);

    if (isEdit) {
      // Set before the text watcher is attached below, so loading the existing name does not mark
      // the screen as changed.
      nameText.setText(GlobalVars.editLightMultCtrlInfo != null ? GlobalVars.editLightMultCtrlInfo.mName : "");
      nameText.setSelection(nameText.getText().length());
      nameText.setOnClickListener(this);
      delBtn.setVisibility(View.VISIBLE);
    }

    nameText.setFilters(EmojiUtils.getInputFilter(context));
    nameText.addTextChangedListener(new TextWatcher() {
      private int selectionStart;
      private int selectionEnd;

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        hasChage = true;
        int length = 0;
        int leftNum = 0;
        try {
          // The limit counts UTF-8 bytes, not characters. With num at 24, eight 3-byte CJK
          // characters fill it exactly; a ninth gives a length of 27 and a leftNum of -3.
          length = s.toString().getBytes("UTF-8").length;
          if (length > 0) {
            clearTextBtn.setVisibility(View.VISIBLE);
          } else {
            clearTextBtn.setVisibility(View.GONE);
          }
          leftNum = num - length;
        } catch (UnsupportedEncodingException e) {
          // If this were reached, leftNum would stay 0 and no trimming would happen.
          e.printStackTrace();
        }

        selectionStart = nameText.getSelectionStart();
        selectionEnd = nameText.getSelectionEnd();

        //输入的长度超过最大长度，toast提示
        if (leftNum < 0 && selectionStart > 0) {
          ToastUtils.show(context, R.string.text_outof_limit);
          // Deletes the character just before the cursor plus any selected text, which is normally
          // what was just typed; the selectionStart > 0 guard keeps the start index from becoming
          // -1. setText then runs this watcher again on the shorter text.
          s.delete(selectionStart - 1, selectionEnd);
          nameText.setText(s);
          nameText.setSelection(s.length());
        }
      }
    });

    clearTextBtn.setOnClickListener(this);

    adapter = new MultiCtrlSectionAdapter(context, datas, this);
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    recyclerView.setAdapter(adapter);

    GridLayoutManager manager = new GridLayoutManager(context, 3);
    // The lookup, built from the adapter, decides how many of the three columns each item spans.
    manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
    recyclerView.setLayoutManager(manager);

    toolbar.setLeftClick(new CommonToolbar.LeftListener() {
      @Override
      public void leftClick() {
        // Leaving with unsaved edits goes through a confirm dialog, and only confirming it closes
        // the screen.
        if (hasChage) {
          showSaveTipDialog();
        } else {
          finish();
        }
      }
    });
    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        saveData();
      }
    });

    datas.clear();
    // Rooms and their roads come from MutiCtrlUtils, with isEdit passed through.
    datas.addAll(MutiCtrlUtils.getAllRoomFb1List(context, isEdit));
    adapter.notifyDataSetChanged();

  }

  private void deleteMutiControl() {
    // Deletion is refused when the host is offline, before any confirm dialog is shown.
    if (GlobalVars.soLib.deviceHandle
        .getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId)
        .mState == DevConnectState.OFFLINE) {
      ToastUtils.show(context, R.string.text_host_offline_can_not_del);
      return;
    }
    DialogUtils.showDialog(context,
        R.string.text_delete_this_muti_control,
        DialogType.Common, new OnDialogBtnClickListenerImp() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            // Sends the stored group unchanged with DELETE; the outcome arrives as one of the
            // registered broadcasts.
            GlobalVars.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId, ActionFullType.DELETE,
                GlobalVars.editLightMultCtrlInfo);
            if (runnable == null) {
              runnable = new TimeOutRunnable(context);
            }
            // If no reply comes within 5000 ms, the TimeOutRunnable runs; onMyReceive removes it
            // when a reply arrives.
            handler.postDelayed(runnable, 5000);
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_saving),
                true);
          }
        }, null, true,
        R.string.text_confirm, R.string.text_cancel);
  }

  private void saveData() {
    Log.e(TAG, "saveData: ");
    // Online state is checked on GlobalVars.controlCenter, while the request below targets
    // GlobalVars.editHost.
    boolean isOnline = DeviceUtils.checkControlDevcOnLine(GlobalVars.controlCenter);
    if(!isOnline){
      ToastUtils.show(context, R.string.text_control_center_offline);
      return;
    }

    if (TextUtils.isEmpty(nameText.getText())) {
      ToastUtils.show(context, R.string.text_name_no_empty);
      return;
    }

    LightCtrlInfo info = null;
    List<LightCtrlInfo> allInfo = new ArrayList<LightCtrlInfo>();
    // total counts the chosen roads, not devices, while allInfo gets one entry for each distinct
    // pair of mSubId and mMd5.
    int total = 0;
    for (MutiCtrlRoomDevnfo room : datas) {
      for (MutiCtrlDeviceAllInfo dev : room.mutiCtrlDeviceAllInfos) {
        if (dev.isChoose) {
          total++;
          //同一设备（subId 与 md5 相同）的控制路合并，否则新增一项
          boolean hasSet = false;
          for (int i = 0; i < allInfo.size(); i++) {
            if (dev.dev.mSubId == allInfo.get(i).mSubId
                && TextUtils.equals(dev.dev.mMd5, allInfo.get(i).mMd5)) {
              // Example: if roads 0 and 2 of one device are both chosen, the first pass adds an
              // entry with only A set, and this branch then replaces it with A and C set. total is
              // then 2 while allInfo holds one entry.
              info = new LightCtrlInfo(dev.dev.mMd5, dev.dev.mSubId,
                  allInfo.get(i).mACtrl || dev.ctrlInfo.mACtrl,
                  allInfo.get(i).mBCtrl || dev.ctrlInfo.mBCtrl,
                  allInfo.get(i).mCCtrl || dev.ctrlInfo.mCCtrl,
                  allInfo.get(i).mDCtrl || dev.ctrlInfo.mDCtrl);
              allInfo.set(i, info);
              hasSet = true;
              break;
            }
          }
          if (!hasSet) {
            allInfo.add(new LightCtrlInfo(dev.dev.mMd5, dev.dev.mSubId, dev.ctrlInfo.mACtrl,
                dev.ctrlInfo.mBCtrl, dev.ctrlInfo.mCCtrl, dev.ctrlInfo.mDCtrl));
          }
        }
      }
    }
    // At least two roads are required, and two roads of the same device are enough.
    if (total < 2) {
      ToastUtils.show(context, R.string.text_add_muti_control_tip);
      return;
    }
    for (LightCtrlInfo light : allInfo) {
      Log.e("allInfo save", " info.mSubId = " + light.mSubId + " ; info.mMd5 =" + light.mMd5);
    }
    LightMultCtrlInfo multCtrlInfo;
    if (isEdit) {
      // Reuses the edited group's mId, while a new group is sent with id 0 and INSERT. The casts
      // hold because allInfo was created as an ArrayList.
      multCtrlInfo =
          new LightMultCtrlInfo(GlobalVars.editLightMultCtrlInfo.mId,
              nameText.getText().toString(), (ArrayList<LightCtrlInfo>) allInfo);
      GlobalVars.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalVars.currentHome.mHomeId,
          GlobalVars.editHost.mDeviceId, ActionFullType.UPDATE, multCtrlInfo);
    } else {
      multCtrlInfo =
          new LightMultCtrlInfo(0, nameText.getText().toString(),
              (ArrayList<LightCtrlInfo>) allInfo);
      GlobalVars.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalVars.currentHome.mHomeId,
          GlobalVars.editHost.mDeviceId, ActionFullType.INSERT, multCtrlInfo);
    }

    if (runnable == null) {
      runnable = new TimeOutRunnable(context);
    }
    handler.postDelayed(runnable, 5000);
    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_saving), true);


  }

  private void showSaveTipDialog() {
    DialogUtils.showDialog(context,
        getResources().getString(R.string.text_none_save_tip),
        DialogType.Common, new OnDialogBtnClickListenerImp() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            // Confirm closes the screen and drops the edits; cancel keeps the screen open.
            finish();
          }
        }, null, true,
        R.string.text_confirm, R.string.text_cancel);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.clear_text_icon:
        // Goes through the text watcher, which hides the clear icon and sets hasChage.
        nameText.setText("");
        break;
      case R.id.delBtn:
        deleteMutiControl();
        break;
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    super.onMyReceive(intent);
    // Any of the three replies ends the wait: the timeout is cancelled and the HUD is closed
    // before the action is checked.
    handler.removeCallbacks(runnable);
    SimpleHUD.dismiss();
    switch (intent.getAction()) {
      case "LightMultCtrlSetOk":
        ToastUtils.show(context, R.string.text_operate_success);
        hasChage = false;
        finish();
        break;
      // Fail and full only show a toast and keep the screen open, so the selection can be changed
      // and saved again.
      case "LightMultCtrlSetFail":
        ToastUtils.show(context, R.string.text_operate_fail);
        break;
      case "LightMultCtrlSetFull":
        ToastUtils.show(context, R.string.text_multi_control_fulled);
        break;
    }
  }

  @Override
  public void onItemClick(View view, int groupPos, int childPos) {
    MutiCtrlDeviceAllInfo info =
        datas.get(groupPos).mutiCtrlDeviceAllInfos.get(childPos);
    // Flips the item's choice and copies it into the flag for its road: 0 sets A, 1 sets B, 2 sets
    // C and 3 sets D. Any other fb1Road changes only isChoose, and saveData reads these flags.
    info.isChoose = !info.isChoose;
    if (info.fb1Road == 0) {
      info.ctrlInfo.mACtrl = info.isChoose;
    } else if (info.fb1Road == 1) {
      info.ctrlInfo.mBCtrl = info.isChoose;
    } else if (info.fb1Road == 2) {
      info.ctrlInfo.mCCtrl = info.isChoose;
    } else if (info.fb1Road == 3) {
      info.ctrlInfo.mDCtrl = info.isChoose;

    }
    hasChage = true;
    adapter.notifyDataSetChanged();
  }

}
