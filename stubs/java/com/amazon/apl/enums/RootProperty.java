// Stand-in for the APL renderer's root configuration properties (com.amazon.apl.enums).
package com.amazon.apl.enums;

public enum RootProperty {
    kAgentName,
    kAgentVersion,
    kAllowOpenUrl,
    kDisallowDialog,
    kDisallowEditText,
    kDisallowVideo,
    kLang
}
