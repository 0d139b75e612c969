/*
 * Bridges Unity game scripts to the BRSdk platform SDK from inside the Unity player activity.
 * Unity calls the public methods, which parse JSON, build SDK beans and hand them to BRSdkApi on
 * the UI thread. Outcomes come back through one BREventListener that turns each result into a
 * string sent to the Unity object "SdkMgr". Init must be called first: it registers that listener
 * and shows the protocol, and SDK init starts only after the user accepts. Activity results,
 * permission results and the back key are forwarded to the SDK.
 */
package com.zenbevio.androidplugin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUnityPlayerActivity extends UnityPlayerActivity {

    private static final String TAG = "MyUnityPlayerActivity";
    /**
     * Stops the listener from being registered again when Unity calls Init more than once; it is
     * only read and written on the UI thread, because setupCallbacks runs only inside
     * runOnUiThread.
     */
    private boolean callbacksSet = false;

    // =========================================================================
    // 接收 Unity 传过来的方法
    // =========================================================================

    public String Init(final String unityMessage) {
        Log.d(TAG, "Init called from Unity: " + unityMessage);
        // Listener registration and the protocol dialog are posted together, so the listener is in
        // place before any protocol result can arrive.
        runOnUiThread(() -> {
            setupCallbacks();
            // 先显示协议，用户确认后触发 onProtocolEnd → onInit()
            BRSdkApi.getInstance().showProtocol();
        });
        // The returned string only acknowledges the call; Unity learns whether init succeeded
        // later, through InitCb.
        return "Init Started";
    }

    // 设置回调接收器
    private void setupCallbacks() {
        // On a repeated Init this returns at once, so the protocol is shown again but the existing
        // listener is kept.
        if (callbacksSet) return;
        callbacksSet = true;
        BRSdkApi.getInstance().setEventListener(new BREventListener() {

            @Override
            public void onProtocolEnd(BRSdkState state) {
                Log.d(TAG, "onProtocolEnd code=" + state.getCode());
                if (state.getCode() == BRSdkState.Code.success) {
                    // 用户同意协议 → 初始化 SDK
                    BRSdkApi.getInstance().onInit();
                } else {
                    // 用户拒绝协议
                    JSONObject result = new JSONObject();
                    try {
                        // Codes are strings shared with onInitFinished: "1" success, "0" failure.
                        // Unity sees a refused protocol as a failed init and can tell them apart
                        // only by the message.
                        result.put("code", "0");
                        result.put("message", "User refused protocol");
                    } catch (JSONException e) {
                        Log.e(TAG, "JSON error", e);
                    }
                    UnityPlayer.UnitySendMessage("SdkMgr", "InitCb", result.toString());
                }
            }

            @Override
            public void onInitFinished(BRSdkState state) {
                Log.d(TAG, "onInitFinished code=" + state.getCode() + " msg=" + state.getMsg());
                JSONObject result = new JSONObject();
                try {
                    if (state.getCode() == BRSdkState.Code.success) {
                        result.put("code", "1");
                        result.put("message", "success");
                    } else {
                        result.put("code", "0");
                        // When the SDK gives no message a fixed text is used, so Unity always
                        // receives a message field.
                        result.put("message", state.getMsg() != null ? state.getMsg() : "init failed");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSON error", e);
                }
                UnityPlayer.UnitySendMessage("SdkMgr", "InitCb", result.toString());
            }

            @Override
            public void onLoginFinished(BRSdkState state, BRSdkUser user) {
                Log.d(TAG, "onLoginFinished code=" + state.getCode());
                JSONObject result = new JSONObject();
                try {
                    // A success state with a null user is still reported as a failure. Both
                    // branches put the same keys, with empty strings in place of values, so Unity
                    // can parse either reply the same way.
                    if (state.getCode() == BRSdkState.Code.success && user != null) {
                        result.put("code", "1");
                        result.put("userId", user.getUid() != null ? user.getUid() : "");
                        result.put("token", user.getToken() != null ? user.getToken() : "");
                        result.put("message", "success");
                    } else {
                        result.put("code", "0");
                        result.put("userId", "");
                        result.put("token", "");
                        result.put("message", state.getMsg() != null ? state.getMsg() : "login failed");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSON error", e);
                }
                UnityPlayer.UnitySendMessage("SdkMgr", "LoginCb", result.toString());
            }

            @Override
            public void onPayFinished(BRSdkState state, BRSdkPay pay) {
                Log.d(TAG, "onPayFinished code=" + state.getCode());
                JSONObject result = new JSONObject();
                try {
                    // Pay codes are "1" success, "2" cancelled and "0" for any other state. The
                    // pay bean is not read, so no order details go back to Unity.
                    if (state.getCode() == BRSdkState.Code.success) {
                        result.put("code", "1");
                    } else if (state.getCode() == BRSdkState.Code.cancel) {
                        result.put("code", "2");
                    } else {
                        result.put("code", "0");
                    }
                    // A missing SDK message becomes an empty string rather than a missing key.
                    result.put("message", state.getMsg() != null ? state.getMsg() : "");
                } catch (JSONException e) {
                    Log.e(TAG, "JSON error", e);
                }
                UnityPlayer.UnitySendMessage("SdkMgr", "PayCb", result.toString());
            }

            @Override
            public void onLogoutFinished(BRSdkState state) {
                Log.d(TAG, "onLogoutFinished code=" + state.getCode());
                // Only a successful logout reaches Unity, and its LogoutCb payload is the plain
                // string "success", not JSON.
                if (state.getCode() == BRSdkState.Code.success) {
                    // 退出成功 → 通知 Unity
                    UnityPlayer.UnitySendMessage("SdkMgr", "LogoutCb", "success");
                }
            }

            @Override
            public void onExitFinished(BRSdkState state) {
                // Exit and role-update results are only logged; no callback is sent to Unity for
                // either.
                Log.d(TAG, "onExitFinished code=" + state.getCode());
            }

            @Override
            public void onUpRoleFinished(BRSdkState state, BRSdkRole role) {
                Log.d(TAG, "onUpRoleFinished code=" + state.getCode());
            }
        });

        // 初始化在 onProtocolEnd 中触发，此处不调用 onInit()
    }

    public void Login() {
        Log.d(TAG, "Login called from Unity");
        // The result arrives later in onLoginFinished and is forwarded as LoginCb.
        runOnUiThread(() ->
            BRSdkApi.getInstance().onLogin()
        );
    }

    public void Pay(final String unityMessage) {
        Log.d(TAG, "Pay called from Unity: " + unityMessage);
        try {
            JSONObject json = new JSONObject(unityMessage);
            // optString returns "" for a missing key, so absent fields become empty strings. Only
            // text that is not a JSON object reaches the catch.
            String productId = json.optString("productId");
            String productName = json.optString("productName");
            String productDesc = json.optString("productDesc");
            // The price goes through safeInt: "600" becomes 600, while "6.00" or "" become 0.
            int productPrice = safeInt(json.optString("productPrice"));
            String roleId = json.optString("roleId");
            String roleName = json.optString("roleName");
            String serverId = json.optString("serverId");
            String serverName = json.optString("serverName");
            String extInfo = json.optString("extInfo");

            // Product count, currency name and exchange rate are fixed here; only the fields read
            // from Unity vary between orders.
            final BRSdkPay brSdkPay = new BRSdkPay()
                    .setProductId(productId)
                    .setProductName(productName)
                    .setProductDesc(productDesc)
                    .setProductCount("1")
                    .setProductPrice(productPrice)
                    .setCurrencyName("水晶")
                    .setExchangeRate("1")
                    .setRoleId(roleId)
                    .setRoleName(roleName)
                    .setServerId(serverId)
                    .setServerName(serverName)
                    .setExtInfo(extInfo);

            runOnUiThread(() ->
                BRSdkApi.getInstance().onPay(brSdkPay)
            );
        } catch (JSONException e) {
            // When parsing fails, nothing is passed to the SDK and no PayCb is sent to Unity.
            Log.e(TAG, "Pay JSON parse error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void Logout() {
        Log.d(TAG, "Logout called from Unity");
        runOnUiThread(() ->
            BRSdkApi.getInstance().onLogout()
        );
    }

    public void RoleInfo(final String unityMessage) {
        Log.d(TAG, "RoleInfo called from Unity: " + unityMessage);
        try {
            JSONObject json = new JSONObject(unityMessage);
            String roleId = json.optString("roleId");
            String roleName = json.optString("roleName");
            String roleLevel = json.optString("roleLevel");
            String serverId = json.optString("serverId");
            String serverName = json.optString("serverName");
            String vipLevel = json.optString("vipLevel");
            String combatPower = json.optString("combatPower");
            String eventName = json.optString("eventName");

            // The event string is mapped before the bean is built; any unrecognised name becomes
            // Event.unknown.
            BRSdkRole.Event brEvent = mapEvent(eventName);
            // Fields Unity does not send are filled with fixed placeholders. The create time is
            // the current Unix time in seconds, so it changes with every report: 1700000000123 ms
            // gives "1700000000".
            final BRSdkRole brSdkRole = new BRSdkRole()
                    .setRoleId(roleId)
                    .setRoleName(roleName)
                    .setRoleLevel(roleLevel)
                    .setServerId(serverId)
                    .setServerName(serverName)
                    .setVipLevel(vipLevel)
                    .setRolePower(combatPower)
                    .setBalance("0")
                    .setCreateTime("" + (System.currentTimeMillis() / 1000))
                    .setPartyId("0")
                    .setPartyName("无帮派")
                    .setReincarnation("0")
                    .setProfession("无")
                    .setGender(BRSdkRole.Gender.unknown)
                    .setRoleEvent(brEvent);

            runOnUiThread(() ->
                BRSdkApi.getInstance().onUpRole(brSdkRole)
            );
        } catch (JSONException e) {
            Log.e(TAG, "RoleInfo JSON parse error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // =========================================================================
    // 工具方法
    // =========================================================================

    private int safeInt(String s) {
        // Null or empty input gives 0 without attempting a parse.
        if (s == null || s.isEmpty()) return 0;
        try {
            // Any parse failure gives 0, whether from decimals, non-digits or values outside the
            // int range. For example, "3000000000" gives 0.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private BRSdkRole.Event mapEvent(String eventName) {
        if (eventName == null) return BRSdkRole.Event.unknown;
        // Matching is case-sensitive and uses Unity's own names: "enter" maps to online, while
        // "LevelUp" falls to unknown.
        switch (eventName) {
            case "create":
                return BRSdkRole.Event.create;
            case "levelup":
                return BRSdkRole.Event.levelUp;
            case "enter":
                return BRSdkRole.Event.online;
            default:
                return BRSdkRole.Event.unknown;
        }
    }

    // =========================================================================
    // 生命周期回调
    // =========================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first; the SDK then receives the same request and
        // result codes for any activity it launched.
        BRSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to the SDK the same way, after the base class has handled
        // them.
        BRSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * super is not called, so the inherited back handling is skipped. The back key only asks the
     * SDK to exit, and onExitFinished just logs the outcome.
     */
    @Override
    public void onBackPressed() {
        // 退出游戏
        BRSdkApi.getInstance().onExit();
    }
}
