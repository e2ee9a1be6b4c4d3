// Stand-in for the APL view host (com.amazon.apl.viewhost.Viewhost); the code here uses it only as a type.
package com.amazon.apl.viewhost;

public abstract class Viewhost {
}
