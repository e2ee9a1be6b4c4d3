// Stand-in for the APL renderer's document session (com.amazon.apl.android.DocumentSession): the session a
// prepared or rendered document belongs to; the code here uses it only as a type.
package com.amazon.apl.android;

public class DocumentSession {
}
