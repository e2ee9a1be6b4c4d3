// Stand-in for the router client library's BinderConverter (com.amazon.alexa.router.common): binder to service.
package com.amazon.alexa.router.common;

import android.os.IBinder;

public interface BinderConverter<T> {
    T convertBinderToService(IBinder binder);
}
