package com.amazon.timesequencebuilder.api;

import android.os.Parcel;

/**
 * An entry that carries metadata of the whole session.
 */
public class TimeSequenceSessionMetaEntry extends TimeSequenceEntry {

    TimeSequenceSessionMetaEntry(Parcel parcel) {
        super(TYPE_SESSION_META, parcel);
    }
}
