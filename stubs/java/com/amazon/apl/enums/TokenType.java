// Stand-in for the APL renderer's TokenType enumeration (com.amazon.apl.enums); the code here uses it only as a type.
package com.amazon.apl.enums;

public enum TokenType {
}
