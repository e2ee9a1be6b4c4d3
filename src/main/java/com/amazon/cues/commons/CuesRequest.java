package com.amazon.cues.commons;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list of cues request contexts sent with a hints request.
 */
public class CuesRequest {

  /**
   * Starts as an empty list, so a CuesRequest built with new never returns a null list before Gson
   * fills it.
   */
  private List<CuesRequestContext> cuesRequestContextList = new ArrayList<CuesRequestContext>();

  /**
   * This method adds Cues request context object
   * @param cuesRequestContext cues request context pair with domain and application which is mapped to corresponding
   *                           application domain
   */
  public void addCuesRequestContext(CuesRequestContext cuesRequestContext) {
    cuesRequestContextList.add(cuesRequestContext);
  }

  /**
   * This method remove Cues request context object
   * @param cuesRequestContext cues request context pair with domain and application which is mapped to corresponding
   *                           application domain
   */
  public void removeCuesRequestContext(CuesRequestContext cuesRequestContext) {
    // Removes only the first matching entry. CuesRequestContext does not override equals, so the
    // same instance that was added must be passed.
    cuesRequestContextList.remove(cuesRequestContext);
  }

  /**
   * This method gets Cues request context list
   * @return cuesRequestContextList the list of Cues request context objects
   */
  public List<CuesRequestContext> getCuesRequestContext() {
    // Returns the live list, so changes made by callers show up in this request.
    return cuesRequestContextList;
  }
}
