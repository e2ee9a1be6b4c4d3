// Stand-in for the APL renderer's audio player factory (com.amazon.apl.android.audio); the code here uses it only as a type.
package com.amazon.apl.android.audio;

public interface IAudioPlayerFactory {
}
