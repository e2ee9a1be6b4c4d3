// Stand-in for the APL renderer's data-source error callback (com.amazon.apl.android.dependencies); the code here uses it only as a type.
package com.amazon.apl.android.dependencies;

public interface IDataSourceErrorCallback {
}
