// Stand-in for the APL view host's embedded document factory (com.amazon.apl.viewhost.config); the code here uses it only as a type.
package com.amazon.apl.viewhost.config;

public interface EmbeddedDocumentFactory {
}
