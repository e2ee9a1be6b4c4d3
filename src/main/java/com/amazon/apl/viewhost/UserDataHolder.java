/*
 * Keeps one optional user object; all three methods synchronize on the holder, so threads see
 * consistent values.
 */
package com.amazon.apl.viewhost;

public class UserDataHolder {
    private Object mUserData;

    public synchronized boolean hasUserData() {
        return mUserData != null;
    }

    public synchronized Object getUserData() {
        return mUserData;
    }

    public synchronized boolean setUserData(Object userData) {
        mUserData = userData;
        return true;
    }
}
