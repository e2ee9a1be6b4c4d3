// Stand-in for the APL renderer's bitmap pool (com.amazon.apl.android.bitmap); the code here uses it only as a type.
package com.amazon.apl.android.bitmap;

public interface IBitmapPool {
}
