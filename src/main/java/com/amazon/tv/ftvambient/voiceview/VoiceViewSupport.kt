package com.amazon.tv.ftvambient.voiceview

/**
 * Singleton holding a string of 5 space characters.
 */
object VoiceViewSupport {
    /**
     * A const val, so each use gets this exact five-space string inlined.
     */
    const val DONT_SAY_ANYTHING = "     "
}
