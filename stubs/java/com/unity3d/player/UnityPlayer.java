// Stand-in for the Unity player (com.unity3d.player.UnityPlayer), the native 3D renderer that is
// not available here. It is a plain view; it renders nothing, logs every call (tag "Stub") and
// records the messages sent to scene objects so the host can show them.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

  private static final String TAG = "Stub";
  private static final List<String[]> SENT_MESSAGES = Collections.synchronizedList(new ArrayList<>());

  private boolean resumed;

  public UnityPlayer(Context context) {
    super(context);
    Log.i(TAG, "UnityPlayer created");
  }

  /**
   * Sends a message to a method of a named scene object: recorded as {object, method, parameter}.
   */
  public static void UnitySendMessage(String gameObject, String methodName, String parameter) {
    Log.i(TAG, "UnityPlayer.UnitySendMessage " + gameObject + "." + methodName + "(" + parameter + ")");
    SENT_MESSAGES.add(new String[] {gameObject, methodName, parameter});
  }

  /**
   * The messages sent so far, oldest first, each as {object, method, parameter}.
   */
  public static List<String[]> getSentMessages() {
    synchronized (SENT_MESSAGES) {
      return new ArrayList<>(SENT_MESSAGES);
    }
  }

  public View getView() {
    return this;
  }

  public void resume() {
    Log.i(TAG, "UnityPlayer.resume");
    resumed = true;
  }

  public void pause() {
    Log.i(TAG, "UnityPlayer.pause");
    resumed = false;
  }

  public boolean isResumed() {
    return resumed;
  }

  public void windowFocusChanged(boolean hasFocus) {
    Log.i(TAG, "UnityPlayer.windowFocusChanged " + hasFocus);
  }

  public void quit() {
    Log.i(TAG, "UnityPlayer.quit");
    resumed = false;
  }
}
