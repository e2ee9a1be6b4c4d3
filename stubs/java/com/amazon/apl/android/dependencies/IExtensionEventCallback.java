// Stand-in for the APL renderer's extension event callback (com.amazon.apl.android.dependencies); the code here uses it only as a type.
package com.amazon.apl.android.dependencies;

public interface IExtensionEventCallback {
}
