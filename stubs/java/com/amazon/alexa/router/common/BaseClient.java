// Stand-in for the router client library's BaseClient (com.amazon.alexa.router.common): whether a device
// service answering an intent is installed.
package com.amazon.alexa.router.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class BaseClient {
    public static boolean serviceExists(Context context, Intent intent, String bindPermission,
            String permissionHeldByService) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> services = packageManager != null ? packageManager.queryIntentServices(intent, 0) : null;
        boolean exists = services != null && !services.isEmpty();
        Log.i("Stub", "router BaseClient.serviceExists " + intent.getAction() + " -> " + exists);
        return exists;
    }
}
