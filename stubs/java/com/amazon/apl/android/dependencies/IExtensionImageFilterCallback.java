// Stand-in for the APL renderer's extension image filter callback (com.amazon.apl.android.dependencies); the code here uses it only as a type.
package com.amazon.apl.android.dependencies;

public interface IExtensionImageFilterCallback {
}
