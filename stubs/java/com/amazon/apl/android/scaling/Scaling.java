// Stand-in for the APL renderer's viewport scaling policy (com.amazon.apl.android.scaling): no scaling is
// done by this stand-in; the type carries the policy through the viewport metrics.
package com.amazon.apl.android.scaling;

public class Scaling {
}
