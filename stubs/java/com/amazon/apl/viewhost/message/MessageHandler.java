// Stand-in for the APL view host's message handler (com.amazon.apl.viewhost.message); the code here uses it only as a type.
package com.amazon.apl.viewhost.message;

public interface MessageHandler {
}
