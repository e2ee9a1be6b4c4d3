// Stand-in for the APL renderer's media player provider (com.amazon.apl.android.providers); the code here uses it only as a type.
package com.amazon.apl.android.providers;

public abstract class AbstractMediaPlayerProvider {
}
