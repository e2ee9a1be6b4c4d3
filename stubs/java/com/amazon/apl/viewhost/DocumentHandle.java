// Stand-in for the APL view host's document handle (com.amazon.apl.viewhost.DocumentHandle): one document the
// view host renders, named by its token; finishing it is logged (tag Stub) and remembered.
package com.amazon.apl.viewhost;

import android.util.Log;

import com.amazon.apl.viewhost.request.FinishDocumentRequest;

public class DocumentHandle {
    private final String mToken;
    private boolean mFinished;

    public DocumentHandle(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public synchronized boolean finish(FinishDocumentRequest request) {
        Log.i("Stub", "DocumentHandle.finish " + mToken + " " + request);
        if (mFinished) {
            return false;
        }
        mFinished = true;
        return true;
    }

    public synchronized boolean isFinished() {
        return mFinished;
    }
}
