package com.zenbevio.androidplugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: starts the activity as Unity would and calls what the game's C# scripts
 * call, printing what "SdkMgr" receives and what the SDK got.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playsTheGame() {
        // Pointing the log at System.out prints every "Unity" and "BRSdk" line. Nothing is
        // asserted, so this fails only if a call throws.
        ShadowLog.stream = System.out;
        MyUnityPlayerActivity activity = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup().get();
        System.out.println("Init returned: " + activity.Init("{}"));
        activity.Login();
        // The price "600" is a whole number, so it reaches the SDK unchanged.
        activity.Pay("{\"productId\":\"crystal_60\",\"productName\":\"60 水晶\",\"productDesc\":\"60 crystals\","
                + "\"productPrice\":\"600\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\","
                + "\"serverName\":\"Server 1\",\"extInfo\":\"order-1\"}");
        activity.RoleInfo("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"10\",\"serverId\":\"s1\","
                + "\"serverName\":\"Server 1\",\"vipLevel\":\"2\",\"combatPower\":\"1500\",\"eventName\":\"levelup\"}");
        activity.Logout();
        activity.onBackPressed();
    }
}
