package com.amazon.cues.commons;

/**
 * This class defines a Hint object with hint caption, description and avt title
 *
 */
public class HintContent {

  private String mCaption;
  private String mDescription;
  private String mAvtTitle;

  /**
   * Create hint content object with caption and description
   * @param caption Hint caption
   * @param description Hint description
   * @param avtTitle Avt Title
   */
  public HintContent(String caption, String description, String avtTitle) {
    // Any of the three values may be null. fetchHintInfo still builds content when reading a
    // cursor column fails.
    mCaption = caption;
    mDescription = description;
    mAvtTitle = avtTitle;
  }

  public String getDescription() {
    return mDescription;
  }

  public String getCaption() {
    return mCaption;
  }

  public String getAvtTitle() {
    return mAvtTitle;
  }
}
