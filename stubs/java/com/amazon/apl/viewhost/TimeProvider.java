// Stand-in for the APL view host's time provider (com.amazon.apl.viewhost); the code here uses it only as a type.
package com.amazon.apl.viewhost;

public interface TimeProvider {
}
