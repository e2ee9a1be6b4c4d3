/*
 * Adapts the BlackBirdMetricsService interface onto IBlackbirdService by passing each reportEvents
 * call straight through with the same context and event list.
 */
package com.amazon.kso.blackbird.service.metrics;

import android.os.RemoteException;

import com.amazon.kso.blackbird.service.IBlackbirdService;
import com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext;
import com.amazon.kso.blackbird.service.events.BaseEvent;

import java.util.List;

/**
 * Implementation for the {@link BlackBirdMetricsService} that forwards events to {@link IBlackbirdService}.
 */
public class BlackBirdMetricsServiceImpl implements BlackBirdMetricsService {

    private IBlackbirdService iBlackbirdService;

    public BlackBirdMetricsServiceImpl(IBlackbirdService iBlackbirdService) {
        this.iBlackbirdService = iBlackbirdService;
    }

    /**
     * No copying, filtering or retry happens here; a RemoteException from the service reaches the
     * caller unchanged.
     */
    @Override
    public void reportEvents(AdRequestContext adRequestContext, List<BaseEvent> events) throws RemoteException {
        iBlackbirdService.reportEvents(adRequestContext, events);
    }
}
