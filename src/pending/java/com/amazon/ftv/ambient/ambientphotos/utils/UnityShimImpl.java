/*
 * Wraps a single UnityPlayer behind one process-wide instance and serializes every access to it
 * with one reentrant lock. Construction starts a background handler thread and posts player
 * creation to the main thread, so the player is null until that task runs, and each method checks
 * for null before using it. A scene load wakes the player on the main thread, then sends the scene
 * path to Unity from the background thread and records the caller's id. When Unity replies through
 * receiveResult, the reply is parsed as an integer and passed to the callback registered under
 * that id. Callbacks are added and removed by id in a map guarded by the same lock.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements the Unity API shim- sequentializes calls to the unity API and isolates
 * lock access to client calls while also providing a means to receive callbacks from unity
 */
public class UnityShimImpl implements UnityShim {
    /**
     * Used as both the log tag and the name of the background handler thread.
     */
    private static final String TAG = "AmbientPhotos-UnityShimImpl";

    // id of the client whose scene was last requested
    private int activeId;

    // effectively an event loop
    private HandlerThread mUnityShimHandlerThread = null;

    // effectively an event loop
    private Handler mUnityShimHandler = null;

    // handler for the main UI thread
    private Handler mMainHandler = null;

    // handles to underlying SDK
    private UnityPlayer  mUnityPlayer     = null;
    private Lock         mUnityPlayerLock = null;
    private String       mReturnVal       = null;

    /**
     * Maps each client id to its callback; registering an id again replaces the earlier callback,
     * and every read or write happens while mUnityPlayerLock is held.
     */
    private Map<Integer, UnityShimCallback> mCallbackMap = null;

    // singleton impl
    private static UnityShim sUnityShim = null;

    /**
     * A HandlerThread has a looper only once it is running, so start must come before getLooper or
     * the shim handler could not be built.
     */
    private UnityShimImpl() {
        // sets up thread running the loop
        mUnityShimHandlerThread = new HandlerThread(TAG);
        mUnityShimHandlerThread.start();
        mUnityShimHandler = new Handler(mUnityShimHandlerThread.getLooper());

        // prevents unity player being used illegally or from multiple threads
        mUnityPlayerLock = new ReentrantLock();
        // the collection of active clients and their callbacks
        mCallbackMap = new HashMap<Integer, UnityShimCallback>();

        // the main UI handler is used in order to run code on the main thread
        mMainHandler = new Handler(Looper.getMainLooper());
        // Player creation runs later on the main thread, so calls made right after construction
        // can still find mUnityPlayer null; they log an error instead of acting.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!initUnity()) {
                    Log.e(TAG, "Failed to initialize Unity");
                } else {
                    Log.i(TAG, "Initialized Unity");
                }
            }
        });
    }

    /**
     * Returns the singleton instance of this class
     */
    public static UnityShim getInstance() {
        // The first call creates the instance and later calls return that same object.
        if (sUnityShim == null) {
            sUnityShim = new UnityShimImpl();
        }
        return sUnityShim;
    }

    /**
     * Builds the player from the application context while holding the lock. It returns false
     * without creating a player if the component, its app context or the application context is
     * null, and the finally block releases the lock on each of those early returns.
     */
    private boolean initUnity() {
        boolean ret = true;
        try {
            mUnityPlayerLock.lock();
            AmbientComponent ambComponent = AmbientLibrary.getAmbientComponent();
            if (ambComponent == null) {
                Log.e(TAG, "Null AmbientComponent");
                return false;
            }

            if (ambComponent.getAppContext() == null) {
                Log.e(TAG, "Null app context");
                return false;
            }

            Context context = ambComponent.getAppContext().getApplicationContext();
            if (context == null) {
                Log.e(TAG, "Null context");
                return false;
            }

            mUnityPlayer = new UnityPlayer(context);

        } finally {
            mUnityPlayerLock.unlock();
        }

        return ret;

    }

    @Override
    public void registerCallback(final int id, final UnityShimCallback callback) {
        // A null callback is logged and not stored, so this path never puts a null value in the
        // map.
        try {
            mUnityPlayerLock.lock();
            if (callback == null) {
                Log.e(TAG, "Null callback");
            } else {
                mCallbackMap.put(id, callback);
            }
        } finally {
            mUnityPlayerLock.unlock();
        }
    }

    @Override
    public void deregisterCallback(final int id) {
        try {
            mUnityPlayerLock.lock();
            mCallbackMap.remove(id);
        } finally {
            mUnityPlayerLock.unlock();
        }
    }

    /**
     * This method must be defined to receive communications from Unity
     */
    public void receiveResult(final String info) {
        // The reply goes to the client whose scene was sent most recently by loadScene, and it
        // must be a decimal integer string; for example "3" calls loadSceneCallback(3).
        try {
            mUnityPlayerLock.lock();
            mReturnVal = info;

            if (mCallbackMap.get(activeId) != null) {
                mCallbackMap.get(activeId).loadSceneCallback(Integer.parseInt(mReturnVal));
            } else {
                Log.w(TAG, "No callback");
            }
        } finally {
            mUnityPlayerLock.unlock();
        }
    }

    /**
     * Waits 2000 ms on the main thread, then under the lock forces a relayout, a redraw, a focus
     * change and a resume; if the player still does not exist by then, it only logs.
     */
    @Override
    public void jitter() {
        // jitter unity
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mUnityPlayerLock.lock();

                    if (mUnityPlayer == null) {
                        Log.e(TAG, "Null UnityPlayer");
                        return;
                    }

                    Log.d(TAG, "jitter");
                    // force life cycle callbacks
                    mUnityPlayer.requestLayout();
                    mUnityPlayer.invalidate();
                    // requestFocus reports whether focus was taken, and that result becomes the
                    // new window-focus state.
                    mUnityPlayer.windowFocusChanged(mUnityPlayer.requestFocus());
                    mUnityPlayer.resume();
                } finally {
                    mUnityPlayerLock.unlock();
                }
            }
        }, 2000);
    }

    @Override
    public View getView() {
        // Stays null when the player has not been created yet or has already been destroyed.
        View view = null;
        try {
            mUnityPlayerLock.lock();
            if (mUnityPlayer == null) {
                Log.e(TAG, "Null UnityPlayer");
            } else {
                view = mUnityPlayer.getView();
            }

        } finally {
            mUnityPlayerLock.unlock();
        }

        return view;
    }

    @Override
    public void unload() {
        try {
            mUnityPlayerLock.lock();
            if (mUnityPlayer == null) {
                Log.e(TAG, "Null UnityPlayer");
            } else {
                Log.d(TAG, "unload");
                mUnityPlayer.unload();
            }
        } finally {
            mUnityPlayerLock.unlock();
        }
    }

    /**
     * Clears every callback even when the player is already null. Setting the field to null after
     * quit makes later calls log and skip, and nothing in this class creates the player again.
     */
    @Override
    public void destroy() {
        try {
            mUnityPlayerLock.lock();
            mCallbackMap.clear();
            if (mUnityPlayer == null) {
                Log.e(TAG, "Null UnityPlayer");
            } else {
                Log.i(TAG, "quit");
                mUnityPlayer.quit();
                mUnityPlayer = null;
            }
        } finally {
            mUnityPlayerLock.unlock();
        }
    }

    /**
     * Posts two tasks on different threads: a main-thread wake-up and a shim-thread message.
     * Because they run on separate loopers, their relative order is not fixed; the lock only keeps
     * them from overlapping.
     */
    @Override
    public void loadScene(final int id, final String path) {

        long uthId = Thread.currentThread().getId();

        if (path == null || path.equals("")) {
            Log.e(TAG, "Invalid file path");
            return;
        }


        // wake the player up on the main thread
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mUnityPlayerLock.lock();
                    if (mUnityPlayer == null) {
                        Log.e(TAG, "Null UnityPlayer");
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


        // send the scene path to Unity from the shim thread
        mUnityShimHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mUnityPlayerLock.lock();
                    if (mUnityPlayer == null) {
                        Log.e(TAG, "Null UnityPlayer");
                        return;
                    }
                    Log.i(TAG, "loadScene");
                    // activeId is set under the lock in the same step that sends the message, so
                    // receiveResult routes Unity's reply to this id; a later loadScene overwrites
                    // it, and only the newest caller is answered.
                    activeId = id;

                    // Sends the path to the LoadScene method of the Unity object named UnityShim.
                    UnityPlayer.UnitySendMessage("UnityShim", "LoadScene", path);

                } finally {
                    mUnityPlayerLock.unlock();
                }


            }
        });
    }

    /**
     * Passes data on without any check, to UpdateData on the Unity object DataObject from the shim
     * thread; if the player is null when the task runs, the data is dropped and a message is
     * logged.
     */
    @Override
    public void updateSupplementalInfo(final String data) {

        long uthId = Thread.currentThread().getId();

        mUnityShimHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mUnityPlayerLock.lock();
                    if (mUnityPlayer == null) {
                        Log.e(TAG, "Null UnityPlayer");
                        return;
                    }
                    Log.d(TAG, "updateSupplementalInfo");
                    UnityPlayer.UnitySendMessage("DataObject", "UpdateData", data);

                } finally {
                    mUnityPlayerLock.unlock();
                }

            }
        });
    }
}
