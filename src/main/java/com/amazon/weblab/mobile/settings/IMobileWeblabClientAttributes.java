package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.TooManyRegisteredWeblabsException;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;

/**
 * Who a client is and which weblabs it has registered, each with its default treatment.
 */
public interface IMobileWeblabClientAttributes {

    String getIdentifier();

    String getApplicationVersion();

    MobileWeblabDomain getDomain();

    void addWeblab(String weblabName, String defaultTreatment)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException;

    boolean hasWeblab(String weblabName);

    String getWeblabTreatment(String weblabName);
}
