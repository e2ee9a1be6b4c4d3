package com.amazon.tv.ftvambient.controller

/** Empty callback used when updating the intrawidget hint UI.
 */
internal object IntrawidgetHintNoOp : () -> Unit {
    /**
     * Deliberately empty; stands in where a hint callback must be supplied but no follow-up is
     * wanted.
     */
    override fun invoke() {}
}
