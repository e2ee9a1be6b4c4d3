// Stand-in for the APL view host's decodable content (com.amazon.apl.viewhost.primitives): a document, its data or commands; the code here uses it only as a type.
package com.amazon.apl.viewhost.primitives;

public interface Decodable {
}
