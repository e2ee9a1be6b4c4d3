/*
 * A ThreadPoolExecutor that writes the failure of each finished task to the Android error log
 * under the "MWAC" tag. After every task, the worker thread calls afterExecute. It reports a
 * Throwable that escaped the task. For tasks that submit wrapped as Futures, it instead pulls out
 * the failure stored in the finished future.
 */
package com.amazon.weblab.mobile;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An executor that will log messages if exceptions are thrown in submitted tasks. Specifically,
 * they will be logged after work is finished through calls to Runnable.run() or one of the
 * {@code submit} methods.
 */
class ExceptionLoggingThreadPoolExecutor extends ThreadPoolExecutor {
  private final String mClientId;

  /**
   * Each constructor passes its pool arguments unchanged to the matching ThreadPoolExecutor
   * constructor and stores the client id.
   */
  public ExceptionLoggingThreadPoolExecutor(final int corePoolSize,
                                            final int maximumPoolSize,
                                            final long keepAliveTime,
                                            final TimeUnit unit,
                                            final BlockingQueue<Runnable> workQueue,
                                            final String clientId) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    mClientId = clientId;
  }

  public ExceptionLoggingThreadPoolExecutor(final int corePoolSize,
                                            final int maximumPoolSize,
                                            final long keepAliveTime,
                                            final TimeUnit unit,
                                            final BlockingQueue<Runnable> workQueue,
                                            final ThreadFactory threadFactory,
                                            final String clientId) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    mClientId = clientId;
  }

  public ExceptionLoggingThreadPoolExecutor(final int corePoolSize,
                                            final int maximumPoolSize,
                                            final long keepAliveTime,
                                            final TimeUnit unit,
                                            final BlockingQueue<Runnable> workQueue,
                                            final RejectedExecutionHandler handler,
                                            final String clientId) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    mClientId = clientId;
  }

  public ExceptionLoggingThreadPoolExecutor(final int corePoolSize,
                                            final int maximumPoolSize,
                                            final long keepAliveTime,
                                            final TimeUnit unit,
                                            final BlockingQueue<Runnable> workQueue,
                                            final ThreadFactory threadFactory,
                                            final RejectedExecutionHandler handler,
                                            final String clientId) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
      handler);
    mClientId = clientId;
  }

  /**
   * This method is invoked upon completion of execution of the given Runnable,
   * by the thread that executed the task. If non-null, the Throwable is the
   * uncaught {@code RuntimeException} or {@code Error} that caused
   * execution to terminate abruptly.
   */
  @Override
  protected void afterExecute(final Runnable r, final Throwable t) {
    // Logging happens only when this ends non-null, so a failure whose getMessage returns null is
    // never logged.
    String errorMsg = null;

    Throwable expception = t;

    // The t argument is non-null when the runnable itself threw. Tasks from submit catch their own
    // exception inside the future, so t is null for them.
    if (t != null) {
      errorMsg = t.getMessage();
    } else if (r instanceof Future<?>) {
      final Future<?> future = (Future<?>) r;
      // The isDone check means the get call below returns at once instead of blocking this worker
      // thread. Cancelled futures are skipped, so a cancellation is not logged here.
      if (future.isDone()) {
        if (!future.isCancelled()) {
          try {
            // The get call rethrows a failure stored by the task, wrapped in ExecutionException.
            future.get();
          } catch (final CancellationException ce) {
            expception = ce;
            errorMsg = ce.getMessage();
          } catch (final ExecutionException ee) {
            expception = ee.getCause();
            // Only unchecked causes set a message. A checked exception thrown by a Callable is
            // unwrapped but stays unlogged.
            if ((expception instanceof RuntimeException)
                || (expception instanceof Error)) {
              errorMsg = expception.getMessage();
            }
          } catch (final InterruptedException ie) {
            // Restores the interrupted status that catching InterruptedException cleared, so the
            // pool thread still sees the interrupt.
            Thread.currentThread().interrupt(); // ignore/reset
          }
        }
      }
    }

    if (errorMsg != null) {
      // The log line joins the simple class name and the message. For example, a submitted task
      // that throws IllegalStateException("bad") logs "IllegalStateException message: bad".
      Log.e("MWAC", expception.getClass().getSimpleName() + " message: " + errorMsg);
    }
  }
}
