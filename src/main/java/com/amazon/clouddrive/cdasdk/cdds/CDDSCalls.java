/*
 * Declares the streaming node-content download as an RxJava Single.
 */
package com.amazon.clouddrive.cdasdk.cdds;

import io.reactivex.Single;

import java.io.InputStream;

public interface CDDSCalls {
    Single<InputStream> downloadNode(DownloadNodeRequest request);
}
