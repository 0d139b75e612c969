// Stand-in for Unity's UnityPlayerActivity, which the Unity engine supplies: a plain Activity here.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's class builds the player view in onCreate and passes lifecycle and input to it; this
 * empty body does none of that, so no engine runs.
 */
public class UnityPlayerActivity extends Activity {
}
