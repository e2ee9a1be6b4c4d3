// Stand-in for the Unity player (com.unity3d.player.UnityPlayer), the native 3D renderer that is
// not available here. It is a plain view; it renders nothing, logs every call (tag "Stub") and
// records the messages sent to scene objects so the host can show them. On its own thread it answers
// the library's shim as the scene script does: LoadScene reads the scene bundle at the given path (a
// file or a URL) and reports the scene loaded, or failing to load when the bundle can't be read;
// UnloadCurrentScene reports the unload done.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShim;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UnityPlayer extends FrameLayout {

  private static final String TAG = "Stub";
  private static final List<String[]> SENT_MESSAGES = Collections.synchronizedList(new ArrayList<>());
  private static final ExecutorService ENGINE = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "UnityMain");
    thread.setDaemon(true);
    return thread;
  });
  private static String sceneId = "";
  /** The shim the last LoadScene came from: the scene script reports to it. */
  private static UnityShim shim;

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
    if ("UnityShim".equals(gameObject)) {
      ENGINE.execute(() -> runScript(methodName, parameter));
    }
  }

  /**
   * The scene script: reports to the shim the app's accessor hands out (the provider's instance), looked up on each
   * LoadScene only, since the lookup also registers the receivers of a running scene again.
   */
  private static void runScript(String methodName, String parameter) {
    if ("LoadScene".equals(methodName)) {
      AmbientComponent component = AmbientLibrary.getAmbientComponent();
      shim = component == null ? null : component.getUnityShimProvider().getInstance();
    }
    if (shim == null) {
      Log.w(TAG, "UnityPlayer " + methodName + ": no shim");
    } else if ("LoadScene".equals(methodName)) {
      String path;
      try {
        JSONObject scene = new JSONObject(parameter);
        sceneId = scene.getString("sceneId");
        path = scene.getString("assetBundlePath");
      } catch (Exception e) {
        Log.w(TAG, "UnityPlayer LoadScene: bad scene data " + parameter);
        return;
      }
      try (InputStream in = path.contains("://") ? new URL(path).openStream() : new FileInputStream(path)) {
        long size = 0;
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
          size += n;
        }
        Log.i(TAG, "UnityPlayer scene " + sceneId + " loaded from " + path + " (" + size + " bytes)");
        shim.onUnitySceneLoadedSuccessfully(sceneId);
      } catch (Exception e) {
        Log.w(TAG, "UnityPlayer scene " + sceneId + " failed to load from " + path + ": " + e);
        shim.onUnitySceneLoadingFailure(sceneId);
      }
    } else if ("UnloadCurrentScene".equals(methodName)) {
      Log.i(TAG, "UnityPlayer scene " + sceneId + " unloaded");
      shim.onUnityUnloadRequestCompleted(sceneId);
    }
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
