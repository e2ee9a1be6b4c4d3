/*
 * Declares a client that carries a session, marketplace and directed id, registers weblabs with a
 * default treatment, hands them out by name, and can lock a weblab with a treatment name. The
 * setters declare IllegalArgumentException for bad ids.
 */
package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * A client holding registered weblabs for one session, marketplace and customer.
 */
public interface IMobileWeblabClient {

    void setSessionAndMarketplaceId(String sessionId, String marketplace)
            throws IllegalArgumentException;

    void setSessionId(String sessionId) throws IllegalArgumentException;

    void setMarketplaceId(String marketplace) throws IllegalArgumentException;

    String getSession();

    String getMarketplace();

    void setDirectedId(String directedId);

    String getDirectedId();

    IMobileWeblabClientAttributes getIMobileWeblabClientAttributes();

    IMobileWeblabRuntimeConfiguration getIMobileWeblabRuntimeConfiguration();

    /**
     * TooManyRegisteredWeblabsException extends RuntimeException, so callers are not forced to
     * catch it despite the throws clause.
     */
    void addWeblab(String weblabName, String defaultTreatment)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException;

    IMobileWeblab getWeblab(String weblabName) throws IllegalArgumentException, IllegalStateException;

    /**
     * The async forms report through a Future; RejectedExecutionException, from
     * java.util.concurrent, is the usual signal of a task an executor would not accept.
     */
    @Deprecated
    Future<Boolean> updateAsync() throws RejectedExecutionException;

    @Deprecated
    Future<Boolean> cleanUpUnregisteredWeblabs() throws RejectedExecutionException;

    void lockWeblab(String weblabName, String treatmentName)
            throws IllegalStateException, IllegalArgumentException;

    void unlockWeblab(String weblabName);

    boolean isWeblabLocked(String weblabName);

    @Deprecated
    boolean update() throws MobileWeblabException;
}
