/*
 * Wraps a single UnityPlayer so the rest of the app can load scenes, push JSON data into them and
 * hear back when a load succeeds. Callers register a UnityShimCallback under a scene id and call
 * loadScene; Unity later reports through onUnitySceneLoadedSuccessfully with that id as text,
 * which sets the loaded flag and invokes the matching callback. Work that touches the player view
 * runs on the main thread, while messages to Unity go through UnityShimMessenger on a private
 * handler thread. One reentrant lock guards the player reference and the callback map across these
 * threads, and each posted task rechecks that the player still exists.
 */
package com.amazon.ftv.ambient.ambientphotos.unity;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

public class UnityShimImpl implements UnityShim {
    private static final String TAG = "AmbientPhotos-UnityShimImpl";
    
    /**
     * Thread to handle work that is not time critical to view rendering and Unity
     */
    private HandlerThread mUnityShimHandlerThread = null;
    
    /**
     * Handler associated with the mUnityShimHandlerThread
     */
    private Handler mUnityShimHandler = null;
    
    /**
     * Handler associated with the main thread of the app process
     */
    private Handler mMainHandler = null;
    
    /**
     * The UnityPlayer instance
     */
    private UnityPlayer mUnityPlayer = null;
    
    /**
     * Tracks whether a scene with corresponding id is fully ready to be used
     */
    private final AtomicBoolean mLoaded = new AtomicBoolean(false);
    
    /**
     * Scene ids are tracked and handled by separate callbacks
     */
    private final Map<Long, UnityShimCallback> mCallbackMap = new HashMap<>();
    
    /**
     * Guards mUnityPlayer and mCallbackMap; being reentrant, it lets a callback invoked while it
     * is held call back into this object on the same thread without deadlocking.
     */
    private final Lock mUnityPlayerLock = new ReentrantLock();
    
    /**
     * Marks if a RadarEnabled scene is currently running
     */
    private volatile boolean isRunningRadarEnabledScene = false;

    /**
     * Unity is always initialized on the main thread: called there, the player exists before the
     * constructor returns; called elsewhere, creation is posted to the main looper, so
     * mUnityPlayer stays null until that runs and methods called meanwhile log and return.
     */
    protected UnityShimImpl()
    {
        Timber.d("()");

        // start handler thread
        mUnityShimHandlerThread = new HandlerThread(TAG); // unity handler thread
        mUnityShimHandlerThread.start();
        // Tasks posted to mUnityShimHandler run one at a time, in posting order, on the background
        // thread started above.
        mUnityShimHandler = new Handler(mUnityShimHandlerThread.getLooper());
        mMainHandler = new Handler(Looper.getMainLooper()); // ui thread handler

        // create unity player
        if(Looper.myLooper() == Looper.getMainLooper()) {
            if (!initUnity()) {
                Timber.e("Failed to initialize Unity");
            } else {
                Timber.i("Initialized Unity synchronously on main thread");
            }
        }
        else
        {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!initUnity()) {
                        Timber.e("Failed to initialize Unity");
                    } else {
                        Timber.i("Initialized Unity via main handler post");
                    }
                }
            });
        }
    }
    
    @Override
    public void finalize() throws Throwable {
        Timber.d("finalize UnityShimImpl");

        super.finalize();
    }
    
    /**
     * Initialize the unity player
     * Holds the player lock while running
     * @return boolean for success or failure
     */
    private boolean initUnity() {
        // Returns false without creating a player when the component, its app context or the
        // resulting application context is null.
        try {
          mUnityPlayerLock.lock();
          AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
          if (ambientComponent == null) {
            Timber.e("Null AmbientComponent");
            return false;
          }

          if (ambientComponent.getAppContext() == null) {
            Timber.e("Null app context");
            return false;
          }

          Context applicationContext = ambientComponent.getAppContext().getApplicationContext();
          if (applicationContext == null) {
            Timber.e("Null context");
            return false;
          }

          mUnityPlayer = new UnityPlayer(applicationContext);
        } finally {
          mUnityPlayerLock.unlock();
        }

        return true;
    }

    @Override
    public void registerCallback(long id, UnityShimCallback callback){
        Timber.v(String.format("registerCallback %d", id));
        try{
            mUnityPlayerLock.lock();
            // A null callback is logged and ignored; registering an id that already has a callback
            // replaces the old one.
            if (callback == null) {
                Timber.e("Null callback");
                return;
            }
            mCallbackMap.put(id, callback);
        } finally {
            mUnityPlayerLock.unlock();
        }
    }

    @Override
    public void deregisterCallback(long id){
        Timber.v(String.format("deregisterCallback %d", id));
        try {
            mUnityPlayerLock.lock();
            mCallbackMap.remove(id);
        } finally {
            mUnityPlayerLock.unlock();
        }
    }

    @Override
    public void onUnitySceneLoadedSuccessfully(String id) {
        Timber.v("onUnitySceneLoadedSuccessfully id = %s", id);
        // The id arrives from Unity as text; for example "42" parses to 42L and selects the
        // callback registered with registerCallback(42, ...). A non-numeric id throws
        // NumberFormatException before the lock is taken.
        long longId = Long.parseLong(id);
        try {
            mUnityPlayerLock.lock();
            // Set even when no callback is registered, so supplemental and radar updates start
            // being forwarded either way.
            mLoaded.set(true);
            if(mCallbackMap.containsKey(longId) && mCallbackMap.get(longId) != null) {
                // The callback runs while the lock is held, on the thread that made this call.
                mCallbackMap.get(longId).onUnitySceneLoadedSuccessfully();
            }
            else
            {
                Timber.w("No callback for id %d", longId);
            }
        } finally {
            mUnityPlayerLock.unlock();
        }
    }

    @Override
    public void onUnityUnloadRequestCompleted(String id) {
        Timber.d("onUnityUnloadRequestCompleted");
    }

    /**
     * Only logs; no registered callback is invoked and mLoaded keeps its value.
     */
    @Override
    public void onUnitySceneLoadingFailure(String id) {
        Timber.e("onUnitySceneLoadingFailure id = %s", id);
    }
    
    @Override
    public void onRadarEnabledSceneStarted(String id) {
        Timber.d("RadarEnabled scene started");
        // Written without the lock; the field is volatile, so isRunningRadarEnabledScene sees the
        // latest value from any thread.
        isRunningRadarEnabledScene = true;
    }
    
    @Override
    public void onRadarEnabledSceneDestroyed(String id) {
        Timber.d("RadarEnabled scene destroyed");
        isRunningRadarEnabledScene = false;
    }
    
    @Override
    public boolean isRunningRadarEnabledScene() {
        return isRunningRadarEnabledScene;
    }
    
    @Override
    public void jitter() {
        // Runs on the main thread 2000 ms after the call; the player is checked for null only when
        // the task runs, so a destroy within those two seconds turns it into a logged no-op.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mUnityPlayerLock.lock();
                    if (mUnityPlayer == null) {
                        Timber.e("Null UnityPlayer");
                        return;
                    }
                    Timber.d("jitter");
                    mUnityPlayer.requestLayout();
                    mUnityPlayer.invalidate();
                    // windowFocusChanged receives the result of requestFocus, so Unity is told it
                    // has focus only if the view actually took it.
                    mUnityPlayer.windowFocusChanged(mUnityPlayer.requestFocus());
                    mUnityPlayer.resume();
                } finally {
                    mUnityPlayerLock.unlock();
                }
            }
    
        }, 2000);
    }

    @Override
    public View getView(){
        try {
            mUnityPlayerLock.lock();
            // Returns null before the player exists or after destroy, so callers must handle a
            // null view.
            if (mUnityPlayer == null) {
                Timber.e("Null UnityPlayer");
                return null;
            }
            return mUnityPlayer.getView();
        } finally {
            mUnityPlayerLock.unlock();
        }
    }
    
    @Override
    public void unload() {
        try {
            mUnityPlayerLock.lock();
            // Cleared before the null check, so updates stop being forwarded even when there is no
            // player.
            mLoaded.set(false);
            if (mUnityPlayer == null) {
                Timber.e("Null UnityPlayer");
                return;
            }
            Timber.d("unload");
            UnityShimMessenger.sendUnloadSceneMessage();
        } finally {
            mUnityPlayerLock.unlock();
        }
    }
    
    @Override
    public void destroy() {
        try {
            mUnityPlayerLock.lock();
            // Callbacks are cleared and the background thread stopped before the player is
            // touched; once that looper quits, runnables posted to mUnityShimHandler no longer
            // run, so later loads and updates send nothing to Unity.
            mCallbackMap.clear();
            mUnityShimHandlerThread.quit();
            if (mUnityPlayer == null) {
                Timber.e("Null UnityPlayer");
                return;
            }
            Timber.i("quit");
            mUnityPlayer.quit();
            // Nulling the reference sends every later task and getView down their null-player
            // path.
            mUnityPlayer = null;
        } finally {
            mUnityPlayerLock.unlock();
        }
    }

    @Override
    public void loadScene(long id, final String providedFilePath) {
        Timber.v(String.format("loadScene %d", id));
        // Reset before the path is validated, so even a rejected call stops supplemental and radar
        // updates until Unity confirms a new load.
        mLoaded.set(false);
        if(providedFilePath == null || providedFilePath.isEmpty()){
            Timber.e("Invalid file path");
            return;
        }
        final long newId = id;
        final String filePath = providedFilePath;

        Timber.i("Loading scene " + filePath);

        // Focus and resume run on the main thread while the load message goes out on the
        // background thread; the two tasks share only the lock, so nothing fixes which runs first.
        mMainHandler.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    mUnityPlayerLock.lock();
                    if (mUnityPlayer == null) {
                        Timber.e("Null UnityPlayer");
                        return;
                    }
                    mUnityPlayer.requestFocus();
                    mUnityPlayer.windowFocusChanged(true);
                    mUnityPlayer.resume();
                } finally {
                    mUnityPlayerLock.unlock();
                }
            }
        });

        mUnityShimHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mUnityPlayerLock.lock();
                    if (mUnityPlayer == null) {
                        Timber.e("Null UnityPlayer");
                        return;
                    }
                    Timber.i(String.format("loadScene Runnable newId %d", newId));
                    UnityShimMessenger.sendLoadSceneMessage(newId, filePath);
                } finally {
                    mUnityPlayerLock.unlock();
                }
            }
        });
    }
    
    @Override
    public void updateSupplementalInfo(final String jsonStats) {
        // Dropped, not queued, while no scene is confirmed loaded; the flag is checked on the
        // caller's thread, so a task already posted still sends its data even if unload runs
        // before it.
        if (!mLoaded.get()) {
            Timber.w("Scene loading not complete. Ignoring supplemental info.");
            return;
        }

        mUnityShimHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mUnityPlayerLock.lock();
                    if (mUnityPlayer == null) {
                        Timber.e("Null UnityPlayer");
                        return;
                    }
                    UnityShimMessenger.updateSupplementalInfo(jsonStats);
                } finally {
                    mUnityPlayerLock.unlock();
                }
            }
        });
    }

    @Override
    public void updateRadarData(final String jsonData) {
        // Same gate as updateSupplementalInfo: radar JSON arriving before
        // onUnitySceneLoadedSuccessfully is discarded.
        if (!mLoaded.get()) {
            Timber.w("Scene loading not complete. Ignoring radar data.");
            return;
        }

        mUnityShimHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mUnityPlayerLock.lock();
                    if (mUnityPlayer == null) {
                        Timber.e("Null UnityPlayer");
                        return;
                    }
                    UnityShimMessenger.updateRadarData(jsonData);
                } finally {
                    mUnityPlayerLock.unlock();
                }
            }
        });
    }
}
