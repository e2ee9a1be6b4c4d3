package com.amazon.cues.commons;

import java.util.Map;

/**
 * Hint object is used to define each hint
 *
 */
public class HintInfo {
  private String hintId;
  private Map<String, HintContent> localizedHintContent;

  /**
   * For each Hint, there exists a hint id and localized hint content
   * @param id unique identifier
   * @param contentMap To map between locale and hint content
   */
  public HintInfo(String id, Map<String, HintContent> contentMap) {
    hintId = id;
    // The map is stored as given. fetchHintInfo later adds locales to it through
    // getLocalizedHintContent, so it must be mutable.
    localizedHintContent = contentMap;
  }

  public String getHintId() {
    return hintId;
  }

  public Map<String, HintContent> getLocalizedHintContent() {
    return localizedHintContent;
  }
}
