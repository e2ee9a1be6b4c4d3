// Stand-in for the APL renderer's data-source context listener (com.amazon.apl.android.dependencies); the code here uses it only as a type.
package com.amazon.apl.android.dependencies;

public interface IDataSourceContextListener {
}
