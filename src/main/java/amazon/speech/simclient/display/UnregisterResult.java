package amazon.speech.simclient.display;

/**
 * Describes the result of an unregister request.
 */
public enum UnregisterResult {
  /**
   * Declaration order fixes each constant's ordinal and the order of values().
   */
  SUCCESS(true),
  SERVICE_TEARDOWN(true),
  INTERNAL_ERROR(true),
  INVALID_INPUT(false),
  FORBIDDEN_REQUEST(false),
  REMOTE_EXCEPTION(true),
  UNSUPPORTED_RESULT(false);

  UnregisterResult(boolean retry) {
  }
}
