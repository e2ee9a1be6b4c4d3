/*
 * Supplies the RxJava Subject of AmbientEvent built by BaseModule. A Subject is both an Observable
 * and an Observer, so the same object can receive events and emit them to subscribers. get calls
 * the module each time and rejects null.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.event.AmbientEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

/**
 * Whether all injection sites share one event stream depends on the module or on a scope, because
 * this factory asks the module on every get.
 */
public final class BaseModule_ProvidePublishSubjectFactory implements Factory<Subject<AmbientEvent>> {
  private final BaseModule module;

  public BaseModule_ProvidePublishSubjectFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public Subject<AmbientEvent> get() {
    return providePublishSubject(module);
  }

  public static BaseModule_ProvidePublishSubjectFactory create(BaseModule module) {
    return new BaseModule_ProvidePublishSubjectFactory(module);
  }

  public static Subject<AmbientEvent> providePublishSubject(BaseModule instance) {
    return Preconditions.checkNotNull(instance.providePublishSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
