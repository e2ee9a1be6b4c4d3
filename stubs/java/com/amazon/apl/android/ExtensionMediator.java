// Stand-in for the APL renderer's extension mediator (com.amazon.apl.android.ExtensionMediator): only its grant
// request callback type is used here.
package com.amazon.apl.android;

public class ExtensionMediator {
    /** Asked whether a document may use an extension; the code here uses it only as a type. */
    public interface IExtensionGrantRequestCallback {
    }
}
