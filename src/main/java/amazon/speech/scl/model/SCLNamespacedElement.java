package amazon.speech.scl.model;

import amazon.speech.util.DebugUtil;

import java.util.regex.Pattern;

/**
 * Generic SCL model element that supports a namespace.
 */
public class SCLNamespacedElement {

  // Evaluated once at class load; the results are not kept.
  static {
    DebugUtil.getShouldDebug(DebugUtil.Module.SCL);
    // Lookbehind and lookahead keep "segmentId:" and the closing brace out of the match.
    Pattern.compile("(?<=segmentId:)(.*?)(?=\\})");
  }

}
