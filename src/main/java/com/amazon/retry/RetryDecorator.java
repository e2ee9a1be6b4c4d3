/*
 * Wraps an object in a dynamic proxy so calls through the listed interfaces run under a retry
 * policy. decorate builds the proxy around a RetryingInvocationHandler. The handler passes Object
 * methods straight to the target and runs other calls inside a RetryingCallable, calling the
 * onAttempt and onFailure hooks around each try. Subclasses can override the hooks and isDecorated
 * to change the logging or which calls go through the policy.
 */
package com.amazon.retry;

import com.google.common.base.Throwables;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.LoggerFactory;

public class RetryDecorator {

    /**
     * Proxy accepts only interfaces here. The proxy is defined in the target's class loader, so
     * those interfaces must be visible from it.
     */
    public final <T> T decorate(final Class<?>[] classes, T object, final RetryPolicy retryPolicy) {
        @SuppressWarnings("unchecked")
        final T result = (T) Proxy.newProxyInstance(object.getClass().getClassLoader(),
                classes, new RetryingInvocationHandler(object, retryPolicy));

        return result;
    }

    public final <T> T decorate(final Class<T> clazz, T object, final RetryPolicy retryPolicy) {
        return decorate(new Class<?>[] { clazz }, object, retryPolicy);
    }

    /**
     * Hook called before each attempt with a 1-based attempt number; by default it logs at debug
     * level to the target class's logger.
     */
    protected void onAttempt(final Object object,
                             final Method method,
                             final Object[] args,
                             int attemptNumber) {
        LoggerFactory.getLogger(object.getClass()).debug("Attempt {} for method {} " +
                "with args {} on object {}.", attemptNumber, method, args, object);
    }

    protected void onFailure(final Object object,
                             final Method method,
                             final Object[] args,
                             int attemptNumber,
                             final Throwable t) {
        LoggerFactory.getLogger(object.getClass()).debug("Attempt {} for method {} " +
                "with args {} on object {} failed.", attemptNumber, method, args, object, t);
    }

    /**
     * Calls declared on Object, such as toString or hashCode, bypass the policy, while every other
     * method runs under it.
     */
    protected boolean isDecorated(final Method method, final Object[] args) {
        return !method.getDeclaringClass().equals(Object.class);
    }

    private final class RetryingInvocationHandler implements InvocationHandler {
        private final Object object;
        private final RetryPolicy retryPolicy;

        public RetryingInvocationHandler(final Object object, final RetryPolicy retryPolicy) {
            this.object = object;
            this.retryPolicy = retryPolicy;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            // Calls that are not decorated go straight to the target. The reflection wrapper is
            // unwrapped so callers see the target's own exception.
            if (!isDecorated(method, args)) {
                try {
                    return method.invoke(object, args);
                } catch (final InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            // A fresh counter for each proxied call, so attempt numbers restart at 1 each time.
            final AtomicInteger counter = new AtomicInteger(0);
            final RetryingCallable<Object> retryingCallable = RetryingCallable.newRetryingCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    try {
                        onAttempt(object, method, args, counter.incrementAndGet());
                        return method.invoke(object, args);
                    } catch (final InvocationTargetException e) {
                        onFailure(object, method, args, counter.get(), e.getCause());
                        // Rethrows the target's exception unwrapped when it is an Exception or an
                        // Error, so the retry policy judges the real failure.
                        Throwables.propagateIfPossible(e.getCause(), Exception.class);
                        return null;
                    }
                }
            }, retryPolicy);

            return retryingCallable.call();
        }
    }
}
