// Stand-in for the APL renderer's font resolver (com.amazon.apl.android.font); the code here uses it only as a type.
package com.amazon.apl.android.font;

public interface IFontResolver {
}
