// Stand-in for the APL renderer's bitmap cache (com.amazon.apl.android.bitmap); the code here uses it only as a type.
package com.amazon.apl.android.bitmap;

public interface IBitmapCache {
}
