// Stand-in for the APL renderer's clock provider (com.amazon.apl.android); the code here uses it only as a type.
package com.amazon.apl.android;

public interface IClockProvider {
}
