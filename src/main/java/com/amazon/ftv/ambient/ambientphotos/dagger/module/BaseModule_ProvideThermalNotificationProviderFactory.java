/*
 * Builds the ThermalNotificationBroadcastReceiver for the injector by pulling a Logger, a Context
 * and an RxJava Subject of AmbientEvent from its providers. It passes them, in that order, to
 * BaseModule.provideThermalNotificationProvider. Unlike the other factories shown here, the static
 * helper returns the module's result without Preconditions.checkNotNull, so a null receiver would
 * pass straight through to whoever injects it.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.event.AmbientEvent;
import com.amazon.ftv.ambient.ambientphotos.receivers.ThermalNotificationBroadcastReceiver;
import com.amazon.ftv.screensaver.framework.log.Logger;

import dagger.internal.Factory;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class BaseModule_ProvideThermalNotificationProviderFactory implements Factory<ThermalNotificationBroadcastReceiver> {
  private final BaseModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<Context> contextProvider;

  /**
   * The argument order here is logger, context, subject, while the SystemUtil factory in this
   * module takes context, logger, so each static helper must be kept matched to its own module
   * method when edited.
   */
  private final Provider<Subject<AmbientEvent>> publishSubjectProvider;

  public BaseModule_ProvideThermalNotificationProviderFactory(BaseModule module,
      Provider<Logger> loggerProvider, Provider<Context> contextProvider,
      Provider<Subject<AmbientEvent>> publishSubjectProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
    this.publishSubjectProvider = publishSubjectProvider;
  }

  @Override
  public ThermalNotificationBroadcastReceiver get() {
    // Each provider is queried once per get(), in the order logger, context, subject.
    return provideThermalNotificationProvider(module, loggerProvider.get(), contextProvider.get(), publishSubjectProvider.get());
  }

  public static BaseModule_ProvideThermalNotificationProviderFactory create(BaseModule module,
      Provider<Logger> loggerProvider, Provider<Context> contextProvider,
      Provider<Subject<AmbientEvent>> publishSubjectProvider) {
    return new BaseModule_ProvideThermalNotificationProviderFactory(module, loggerProvider, contextProvider, publishSubjectProvider);
  }

  /**
   * Proxies {@link BaseModule#provideThermalNotificationProvider(Logger, Context, Subject)}.
   */
  public static ThermalNotificationBroadcastReceiver provideThermalNotificationProvider(
      BaseModule instance, Logger logger, Context context, Subject<AmbientEvent> publishSubject) {
    return instance.provideThermalNotificationProvider(logger, context, publishSubject);
  }
}
