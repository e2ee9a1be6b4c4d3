package com.amazon.retry;

import java.util.Date;

/**
 * Determines whether and how long a retry should be attempted.
 */
public interface RetryPolicy
{
  /**
   * Determine whether a failure is recoverable.
   *
   * @param failure
   *            failure result during an execution.
   * @return
   *         true if the failure is recoverable. otherwise false.
   */
  boolean isFailureRecoverable(Throwable failure);

  /**
   * Returns a period to wait before next execution after an execution fails with a recoverable failure.
   *
   * @param previousAttemptStartTime
   *            time of the previous execution started.
   * @param previousAttemptCount
   *            previous attempt count.
   * @return
   *         a period to wait before next attempt, in milliseconds.
   */
  long nextDelayMillis(Date previousAttemptStartTime, int previousAttemptCount);
}
