/*
 * A CoralException subclass that adds no state; the constructors that take a cause attach it with
 * initCause after the message, if any, has been set.
 */
package com.amazon.adssetupublicwrapperservice;

import com.amazon.CoralAndroidClient.Exception.CoralException;

public class DependencyException extends CoralException {
  private static final long serialVersionUID = -1L;

  public DependencyException() {
  }

  public DependencyException(Throwable cause) {
    initCause(cause);
  }

  public DependencyException(String message) {
    super(message);
  }

  public DependencyException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  @Override
  public String getMessage() {
    return super.getMessage();
  }
}
