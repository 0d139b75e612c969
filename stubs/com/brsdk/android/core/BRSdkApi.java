// Stand-in for the BRSdk channel SDK: logs under the tag "BRSdk" what each call received and
// answers the listener at once on the calling thread. The user agrees to the protocol, a guest
// with a new uid and token signs in, payment always answers unpaid, and the rest succeed.
package com.brsdk.android.core;

import android.content.Intent;
import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.Arrays;
import java.util.UUID;

public class BRSdkApi {

    private static final String TAG = "BRSdk";
    private static final BRSdkApi INSTANCE = new BRSdkApi();
    private static final BRSdkState SUCCESS = new BRSdkState(BRSdkState.Code.success, "success");

    private BREventListener listener;

    public static BRSdkApi getInstance() {
        return INSTANCE;
    }

    public void setEventListener(BREventListener listener) {
        Log.i(TAG, "setEventListener");
        this.listener = listener;
    }

    public BREventListener getEventListener() {
        return listener;
    }

    public void showProtocol() {
        Log.i(TAG, "showProtocol");
        listener.onProtocolEnd(SUCCESS);
    }

    public void onInit() {
        Log.i(TAG, "onInit");
        listener.onInitFinished(SUCCESS);
    }

    public void onLogin() {
        Log.i(TAG, "onLogin");
        BRSdkUser guest = new BRSdkUser("guest-" + UUID.randomUUID(), UUID.randomUUID().toString());
        listener.onLoginFinished(SUCCESS, guest);
    }

    public void onPay(BRSdkPay pay) {
        Log.i(TAG, "onPay " + pay);
        listener.onPayFinished(new BRSdkState(BRSdkState.Code.fail, "unpaid"), pay);
    }

    public void onLogout() {
        Log.i(TAG, "onLogout");
        listener.onLogoutFinished(SUCCESS);
    }

    public void onUpRole(BRSdkRole role) {
        Log.i(TAG, "onUpRole " + role);
        listener.onUpRoleFinished(SUCCESS, role);
    }

    public void onExit() {
        Log.i(TAG, "onExit");
        listener.onExitFinished(SUCCESS);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode=" + requestCode + " permissions="
                + Arrays.toString(permissions) + " grantResults=" + Arrays.toString(grantResults));
    }
}
