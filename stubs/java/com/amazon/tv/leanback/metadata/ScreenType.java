// Stand-in for the TV leanback library's screen metadata type (com.amazon.tv.leanback.metadata),
// which is not in this tree. Callers use it only as a type, so it declares no constants.
package com.amazon.tv.leanback.metadata;

public enum ScreenType {
}
