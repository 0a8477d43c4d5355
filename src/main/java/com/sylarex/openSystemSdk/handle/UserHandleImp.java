/*
 * Forwards user-account callbacks from the UserHandleObserver it extends as broadcasts through
 * SoLibraryInit.sendBroadcast, one action name per callback. Only the account-set and
 * settings-check results attach data. The accessory get and set results carry just the state; the
 * fullType and info arguments of the set callback are not forwarded.
 */
package com.sylarex.openSystemSdk.handle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.gl.ActionFullType;
import com.gl.CurrentUserInfo;
import com.gl.StateType;
import com.gl.UserAccessoryInfo;
import com.gl.UserHandleObserver;

public class UserHandleImp extends UserHandleObserver {

    private Context context;
    private static final String TAG = "UserHandleImp";

    /**
     * Package-private, so only code in this package can create the observer.
     */
    UserHandleImp(Context context) {
        this.context = context;
    }

    @Override
    public void userAccessoryGetResp(StateType state) {
        SoLibraryInit.sendBroadcast(context, state, "userAccessoryGet",  null, null);

    }

    @Override
    public void fromSetUserAccountResp(StateType state, String account) {
        Log.e(TAG, "fromSetUserAccountResp:state = " + state.name());
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        SoLibraryInit.sendBroadcast(context, state, "setUserAccount",  null, bundle);
    }

    @Override
    public void userAccessorySetResp(StateType state, ActionFullType fullType, UserAccessoryInfo info) {
        SoLibraryInit.sendBroadcast(context, state, "userAccessorySet",  null, null);
    }

    @Override
    public void userSettingInfoCheckResp(StateType state, CurrentUserInfo info) {
        Bundle bundle = new Bundle();
        // The info fields are read directly, so the caller must pass a non-null info whatever the
        // state is.
        bundle.putString("userName", info.mUserName);
        bundle.putString("imageUrl", info.mImgUrl);
        SoLibraryInit.sendBroadcast(context, state, "userSettingInfoCheck", null, bundle);
    }
}
