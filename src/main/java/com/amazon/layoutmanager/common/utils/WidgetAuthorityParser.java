package com.amazon.layoutmanager.common.utils;

import android.util.Log;
import android.util.Pair;

public final class WidgetAuthorityParser {

  private static final String PREFIX_EMPTY = "";
  private static final String PREFIX_SKILL = "SKILL";
  private static final String PREFIX_SPEECHLET = "SPEECHLET";

  private static final String TAG = WidgetAuthorityParser.class.getSimpleName();
  private static final String DELIMITER = "_";
  private static final String URI_FORM_DELIMITER = "#";
  private static final String URI_TOKEN_DELIMITER = "/";

  private WidgetAuthorityParser() {
    // No-op.
  }

  /**
   * Examples: "SKILL_abc_live" gives "SKILL", "SPEECHLET_Foo" gives "SPEECHLET", "abc_live" gives
   * "".
   */
  public static String getClientIdPrefix(String clientId) {
    if (!isClientIdValid(clientId)) {
      Log.e(TAG, "Invalid clientId");
      return null;
    }

    // With more than 2 segments the first segment is the prefix; with 2 segments only
    // a leading SPEECHLET is taken as prefix.
    String[] tokens = clientId.split(DELIMITER);
    if (tokens.length > 2) {
      return tokens[0];
    } else if (tokens[0].equals(PREFIX_SPEECHLET)) {
      return PREFIX_SPEECHLET;
    } else {
      return PREFIX_EMPTY;
    }
  }

  /**
   * Traces: "SKILL_abc_live" gives "abc" (between first and last '_'), "SPEECHLET_a_b" gives "a_b"
   * (all after the first '_'), "abc_live" gives "abc", and "X_abc_live" gives "abc".
   */
  public static String getSkillId(String clientId) {
    String prefix = getClientIdPrefix(clientId);
    if (prefix == null) {
      Log.e(TAG, "Invalid clientIdPrefix");
      return null;
    }

    int indexOfFirstDelimiter = clientId.indexOf(DELIMITER);
    int indexOfLastDelimiter = clientId.lastIndexOf(DELIMITER);
    switch (prefix) {
      case PREFIX_SPEECHLET:
        return clientId.substring(indexOfFirstDelimiter + 1);
      case PREFIX_SKILL:
        return clientId.substring(indexOfFirstDelimiter + 1, indexOfLastDelimiter);
      case PREFIX_EMPTY:
        return clientId.substring(0, indexOfFirstDelimiter);
      default:
        if (indexOfFirstDelimiter < indexOfLastDelimiter) {
          return clientId.substring(indexOfFirstDelimiter + 1, indexOfLastDelimiter);
        } else {
          return clientId.substring(indexOfFirstDelimiter + 1);
        }
    }
  }

  /**
   * Returns the text after the last '_' for SKILL or empty prefixes, so "SKILL_abc_live" gives
   * "live". SPEECHLET and other prefixes give null.
   */
  public static String getSkillStage(String clientId) {
    String prefix = getClientIdPrefix(clientId);
    if (prefix == null) {
      Log.e(TAG, "Invalid clientIdPrefix");
      return null;
    }

    if (prefix.equals(PREFIX_SKILL) || prefix.equals(PREFIX_EMPTY)) {
      int index = clientId.lastIndexOf("_");
      return clientId.substring(index + 1);
    }

    return null;
  }

  /**
   * Only this getter passes prepend=true, so the authority is returned in client-id form; a URI
   * without a parsable authority still yields the plain "DefaultClientId".
   */
  public static String getClientIdFromUri(final String uri) {
    return parseUriToToken(uri, 1, true);
  }

  public static String getAuthorityFromUri(final String uri) {
    return parseUriToToken(uri, 1, false);
  }

  public static String getWidgetIdFromUri(final String uri) {
    return parseUriToToken(uri, 2, false);
  }

  public static String getInstanceIdFromUri(final String uri) {
    return parseUriToToken(uri, 3, false);
  }

  public static String getFormFromUri(final String uri) {
    return parseUriToToken(uri, 4, false);
  }

  /**
   * Returns the delimiter's position (or -1 if absent) with the text from index up to it (or to
   * the end). The position lets the caller resume one character past the delimiter.
   */
  private static Pair<Integer, String> getToken(String uri,
      int index, final String delimiter) {
    int nextIndex = uri.indexOf(delimiter, index);
    return (nextIndex < 0)
        ? (new Pair<>(-1, uri.substring(index)))
        : (new Pair<>(nextIndex, uri.substring(index, nextIndex)));
  }

  /**
   * Examples with prepend: "DomainWeather" and "Foo" become "SPEECHLET_DomainWeather" and
   * "SPEECHLET_Foo"; "amzn1.ask.skill.x" and "abc_live" become "SKILL_amzn1.ask.skill.x" and
   * "SKILL_abc_live". The "domain" and skill checks ignore case.
   */
  private static String convertAuthorityToClientId(
      final String authority, final boolean  prepend) {
    String clientId = authority;
    if (prepend) {
      if (authority.toLowerCase().startsWith("domain") || authority.equals("PhotosSpeechlet")) {
        // When authority starts with "Domain", add SPEECHLET_ prefix to it.
        clientId = PREFIX_SPEECHLET + DELIMITER + clientId;
      } else if (authority.toLowerCase().startsWith("amzn1.ask.skill")) {
        clientId = PREFIX_SKILL + DELIMITER + authority;
      } else {
        if (!authority.contains("_")) {
          // An authority without delimiter is treated as a speechlet.
          clientId = PREFIX_SPEECHLET + DELIMITER + clientId;
        } else {
          clientId = PREFIX_SKILL + DELIMITER + authority;
        }
      }
    }
    return clientId;
  }

  private static String parseUriToToken(final String uri, final int partIndex,
      final boolean  prepend) {
    if (partIndex < 1 || partIndex > 4) {
      return "NA";
    }

    String authority = "DefaultClientId";
    String widgetId = "DefaultWidgetId";
    String instanceId = "DefaultInstanceId";
    String form = "";
    if (uri != null) {
      Pair<Integer, String> token;

      int authorityIdx = uri.indexOf("://");
      // Requires a non-empty scheme; a URI starting with "://" keeps the defaults.
      if (authorityIdx > 0) {
        token = getToken(uri, authorityIdx + "://".length(), URI_TOKEN_DELIMITER);
        if (token.first >= 0) {
          authority = convertAuthorityToClientId(token.second, prepend);

          token = getToken(uri, token.first + 1, URI_TOKEN_DELIMITER);
          if (token.first >= 0) {
            widgetId = token.second;

            token = getToken(uri, token.first + 1, URI_FORM_DELIMITER);
            instanceId = token.second;
            if (token.first >= 0) {
              form = uri.substring(token.first + 1);
            }
          }
        }
      }
    }

    switch (partIndex) {
      case 1:
        return authority;
      case 2:
        return widgetId;
      case 3:
        return instanceId;
      case 4:
        return form;
      default:
        return form;
    }
  }

  /**
   * split drops trailing empty strings, so "abc_" yields one token and is rejected like "abc".
   */
  private static boolean isClientIdValid(String clientId) {
    if (clientId == null) {
      Log.e(TAG, "clientId can't be null");
      return false;
    }
    if (clientId.split(DELIMITER).length < 2) {
      Log.e(TAG, "clientId with invalid format");
      return false;
    }

    return true;
  }
}
