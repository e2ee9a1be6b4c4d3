package com.amazon.kso.blackbird.service.metrics;

import android.os.RemoteException;

import com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext;
import com.amazon.kso.blackbird.service.events.BaseEvent;

import java.util.List;

/**
 * BlackbirdMetricsService is an interface for reporting metrics events.
 */
public interface BlackBirdMetricsService {

    /**
     * Reports a list of Blackbird metrics events for the given {@code adRequestContext}.
     */
    void reportEvents(AdRequestContext adRequestContext, List<BaseEvent> events) throws RemoteException;
}
