package com.amazon.tv.ftvambient.metrics.ceviche

/** Represents events that are part of the same product feature in Ceviche */
internal enum class ItemGroup(val value: String) {
    /** Used for all Ambient Experience events */
    FTV_AMBIENT("FTVAmbient"),
}
