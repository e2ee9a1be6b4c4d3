// Stand-in for the APL renderer's media player factory (com.amazon.apl.android.media); the code here uses it only as a type.
package com.amazon.apl.android.media;

public abstract class RuntimeMediaPlayerFactory {
}
