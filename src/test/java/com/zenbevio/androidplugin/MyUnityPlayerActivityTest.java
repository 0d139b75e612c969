/*
 * Checks how MyUnityPlayerActivity connects Unity's calls to the BRSdk SDK by reading
 * Robolectric's captured Android log: the BRSdkApi stub logs each call it receives under "BRSdk",
 * and the UnityPlayer stub logs each message for a C# object under "Unity". Each test starts from
 * a new activity on which Init has already run. Some tests call the activity's Unity-facing
 * methods, which the stub answers at once. Others fetch the registered listener and call its
 * callbacks directly, to reach failure and cancel results the stub never produces. Assertions
 * compare the latest message under a tag, or compare log counts to prove that nothing was sent.
 */
package com.zenbevio.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MyUnityPlayerActivityTest {

    /**
     * Order JSON from Unity with the price left open: it is filled with "600" for a whole-number
     * price and with "9.99" for one that is not an integer.
     */
    private static final String ORDER = "{\"productId\":\"p1\",\"productPrice\":\"%s\",\"roleId\":\"r1\"}";

    private MyUnityPlayerActivity activity;
    private String initResult;

    @Before
    public void startAsUnityDoes() {
        // setup() drives the activity through create, start and resume before any call is made.
        activity = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup().get();
        initResult = activity.Init("{}");
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static String last(String tag) {
        List<String> logs = logs(tag);
        // Throws IndexOutOfBoundsException if nothing was logged under the tag, so a test that
        // expects a message fails loudly when none arrives.
        return logs.get(logs.size() - 1);
    }

    private static BREventListener sdkListener() {
        // BRSdkApi is one static instance, so this returns the listener the activity registered
        // during Init.
        return BRSdkApi.getInstance().getEventListener();
    }

    @Test
    public void initAnswersInitCbOnceTheProtocolIsAgreed() {
        assertEquals("Init Started", initResult);
        // The stub accepts the protocol and finishes init at once, so the success callback has
        // already reached Unity by the time Init returns.
        assertEquals("SdkMgr.InitCb {\"code\":\"1\",\"message\":\"success\"}", last("Unity"));
        activity.Init("{}");
        // A second Init must not register a second listener: "setEventListener" is logged exactly
        // once.
        assertEquals(1, logs("BRSdk").stream().filter("setEventListener"::equals).count());

        sdkListener().onProtocolEnd(new BRSdkState(BRSdkState.Code.fail, null));
        // A refused protocol and a failed init both send code "0", each with its own message; the
        // state's null message is not used.
        assertEquals("SdkMgr.InitCb {\"code\":\"0\",\"message\":\"User refused protocol\"}", last("Unity"));
        sdkListener().onInitFinished(new BRSdkState(BRSdkState.Code.fail, null));
        assertEquals("SdkMgr.InitCb {\"code\":\"0\",\"message\":\"init failed\"}", last("Unity"));
    }

    @Test
    public void loginSendsTheUserOrAFailure() throws Exception {
        activity.Login();
        String message = last("Unity");
        assertTrue(message.startsWith("SdkMgr.LoginCb "));
        // Strips the "SdkMgr.LoginCb " prefix so the rest can be parsed as JSON.
        JSONObject login = new JSONObject(message.substring("SdkMgr.LoginCb ".length()));
        assertEquals("1", login.getString("code"));
        assertFalse(login.getString("userId").isEmpty());
        assertFalse(login.getString("token").isEmpty());

        // A success state with no user is still reported as a failure, with an empty userId and
        // token.
        sdkListener().onLoginFinished(new BRSdkState(BRSdkState.Code.success, null), null);
        assertEquals("SdkMgr.LoginCb {\"code\":\"0\",\"userId\":\"\",\"token\":\"\",\"message\":\"login failed\"}",
                last("Unity"));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndSendsItsResult() {
        activity.Pay(String.format(ORDER, "600"));
        String order = last("BRSdk");
        assertTrue(order, order.contains("productPrice=600") && order.contains("productCount=1")
                && order.contains("currencyName=水晶") && order.contains("exchangeRate=1") && order.contains("roleId=r1"));
        // The stub always answers onPay with fail and "unpaid", which reaches Unity as code "0".
        assertEquals("SdkMgr.PayCb {\"code\":\"0\",\"message\":\"unpaid\"}", last("Unity"));

        sdkListener().onPayFinished(new BRSdkState(BRSdkState.Code.success, "paid"), null);
        // success maps to "1" with the state's message, and cancel maps to "2", where the null
        // message becomes "".
        assertEquals("SdkMgr.PayCb {\"code\":\"1\",\"message\":\"paid\"}", last("Unity"));
        sdkListener().onPayFinished(new BRSdkState(BRSdkState.Code.cancel, null), null);
        assertEquals("SdkMgr.PayCb {\"code\":\"2\",\"message\":\"\"}", last("Unity"));

        activity.Pay(String.format(ORDER, "9.99"));
        // The trailing comma comes from the map's toString and proves that the logged price is
        // exactly 0, not merely a value that starts with 0.
        assertTrue(last("BRSdk").contains("productPrice=0,"));

        int sdkCalls = logs("BRSdk").size(), unityMessages = logs("Unity").size();
        activity.Pay("{not json");
        assertEquals(sdkCalls, logs("BRSdk").size());
        // Malformed order JSON reaches neither the SDK nor Unity, so both log counts stay the
        // same.
        assertEquals(unityMessages, logs("Unity").size());
    }

    @Test
    public void logoutSendsOnlySuccess() {
        activity.Logout();
        // Logout sends the plain word "success" rather than JSON, and a failed logout sends
        // nothing.
        assertEquals("SdkMgr.LogoutCb success", last("Unity"));
        int unityMessages = logs("Unity").size();
        sdkListener().onLogoutFinished(new BRSdkState(BRSdkState.Code.fail, "failed"));
        assertEquals(unityMessages, logs("Unity").size());
    }

    @Test
    public void roleInfoReportsTheRoleWithItsEvent() {
        int unityMessages = logs("Unity").size();
        activity.RoleInfo("{\"roleId\":\"r1\",\"roleLevel\":\"10\",\"combatPower\":\"1500\",\"eventName\":\"levelup\"}");
        String role = last("BRSdk");
        assertTrue(role, role.contains("roleId=r1") && role.contains("roleLevel=10") && role.contains("rolePower=1500")
                && role.contains("roleEvent=levelUp"));
        activity.RoleInfo("{\"roleId\":\"r1\",\"eventName\":\"Enter\"}");
        // An event name the activity does not map is sent as unknown rather than being dropped.
        assertTrue(last("BRSdk").contains("roleEvent=unknown"));

        int sdkCalls = logs("BRSdk").size();
        activity.RoleInfo("[]");
        assertEquals(sdkCalls, logs("BRSdk").size());
        // A JSON array is rejected before it reaches the SDK, and RoleInfo sends nothing to Unity
        // in any of these cases.
        assertEquals(unityMessages, logs("Unity").size());
    }

    @Test
    public void backButtonHandsTheExitToTheSdk() {
        int unityMessages = logs("Unity").size();
        activity.onBackPressed();
        assertEquals("onExit", last("BRSdk"));
        // The stub answers onExit with success, and that answer reaches Unity as no message at
        // all.
        assertEquals(unityMessages, logs("Unity").size());
    }

    @Test
    public void screenAndPermissionResultsReachTheSdk() {
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        // RESULT_OK is -1; the check uses startsWith because " data=null" follows.
        assertTrue(last("BRSdk").startsWith("onActivityResult requestCode=7 resultCode=-1"));
        activity.onRequestPermissionsResult(8, new String[] {"android.permission.CAMERA"}, new int[] {0});
        // Both arrays are logged through Arrays.toString, and a grant result of 0 is
        // PackageManager.PERMISSION_GRANTED.
        assertEquals("onRequestPermissionsResult requestCode=8 permissions=[android.permission.CAMERA] grantResults=[0]",
                last("BRSdk"));
    }
}
