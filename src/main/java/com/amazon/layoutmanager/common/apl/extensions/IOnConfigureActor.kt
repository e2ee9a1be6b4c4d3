package com.amazon.layoutmanager.common.apl.extensions

/**
 * Actor to apply on configure APL commands
 */
interface IOnConfigureActor {

    /**
     * Applies the on configure action; does nothing by default
     */
    fun executeOnConfigureAction() {}
}
