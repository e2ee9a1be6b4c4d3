package com.amazon.timesequencebuilder.api;

import android.os.Parcel;

/**
 * An entry that records an error in a time sequence.
 */
public class TimeSequenceErrorEntry extends TimeSequenceEntry {

    TimeSequenceErrorEntry(Parcel parcel) {
        super(TYPE_ERROR, parcel);
    }
}
