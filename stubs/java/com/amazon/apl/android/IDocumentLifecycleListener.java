// Stand-in for the APL renderer's document lifecycle listener (com.amazon.apl.android): marks an option that follows a document's life; the code here uses it only as a type.
package com.amazon.apl.android;

public interface IDocumentLifecycleListener {
}
