// Stand-in for Unity's UnityPlayer: Unity would hand each message to the named C# object; this
// logs it under the tag "Unity" instead.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + " " + message);
    }
}
