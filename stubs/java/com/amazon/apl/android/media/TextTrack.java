// Stand-in for the APL renderer's media text track (com.amazon.apl.android.media); the code here uses it only as a type.
package com.amazon.apl.android.media;

public abstract class TextTrack {
}
