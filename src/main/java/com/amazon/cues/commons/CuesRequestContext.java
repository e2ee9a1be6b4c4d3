package com.amazon.cues.commons;

import java.util.List;

/**
 * This class contains cues request context to add domain, application & events which is mapped to corresponding
 * application domain
 */
public class CuesRequestContext {

  /**
   * Gson maps JSON keys to these field names when a CuesRequest is parsed, so renaming a field
   * changes the JSON this class reads.
   */
  private String mDomain;
  private String mApplication;
  private List<String> mEvents;

  /**
   * For every application domain, there exists an application pair with domain and events
   * @param domain domain associate with appliaction
   * @param application application associate with domain
   * @param events  List of events associate with domain
   */
  public CuesRequestContext(String domain, String application, List<String> events) {
    mDomain = domain;
    mApplication = application;
    // The events list is stored as given, not copied.
    mEvents = events;
  }

  public String getDomain() {
    return mDomain;
  }

  public String getApplication() {
    return mApplication;
  }

  public List<String> getEvents() {
    return mEvents;
  }
}
