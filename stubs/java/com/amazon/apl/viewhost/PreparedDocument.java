// Stand-in for the APL view host's prepared document (com.amazon.apl.viewhost); the code here uses it only as a type.
package com.amazon.apl.viewhost;

public interface PreparedDocument {
}
