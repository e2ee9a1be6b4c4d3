/*
 * Forwards each Logger call to the android.util.Log method of the same level, with the
 * constructor's prefix and an underscore added in front of every tag. The overloads that take a
 * Throwable pass it on to Log, which adds its stack trace to the message.
 */
package com.amazon.clouddrive.cdasdk.util;

import android.util.Log;

/**
 * {@link Logger} implementation for the Android platform
 */
public class AndroidLogger implements Logger {

   private final String prefix;

   public AndroidLogger(String prefix) {
      // The underscore separates the prefix from the caller's tag. For example, prefix "app" and
      // tag "Sync" give the Android tag "app_Sync". A null prefix becomes "null_" through string
      // concatenation.
      this.prefix = prefix + "_";
   }

   @Override
   public void d(String tag, String string) {
      Log.d(prefix + tag, string);
   }

   @Override
   public void v(String tag, String string) {
      Log.v(prefix + tag, string);
   }

   @Override
   public void i(String tag, String string) {
      Log.i(prefix + tag, string);
   }

   @Override
   public void w(String tag, String string) {
      Log.w(prefix + tag, string);
   }

   @Override
   public void e(String tag, String string) {
      Log.e(prefix + tag, string);
   }

   @Override
   public void wtf(String tag, String string) {
      // Log.wtf reports a condition that should never happen. Depending on system settings, it can
      // end the process.
      Log.wtf(prefix + tag, string);
   }

   @Override
   public void d(String tag, String string, Throwable throwable) {
      Log.d(prefix + tag, string, throwable);
   }

   @Override
   public void v(String tag, String string, Throwable throwable) {
      Log.v(prefix + tag, string, throwable);
   }

   @Override
   public void i(String tag, String string, Throwable throwable) {
      Log.i(prefix + tag, string, throwable);
   }

   @Override
   public void w(String tag, String string, Throwable throwable) {
      Log.w(prefix + tag, string, throwable);
   }

   @Override
   public void e(String tag, String string, Throwable throwable) {
      Log.e(prefix + tag, string, throwable);
   }

   @Override
   public void wtf(String tag, String string, Throwable throwable) {
      Log.wtf(prefix + tag, string, throwable);
   }
}
