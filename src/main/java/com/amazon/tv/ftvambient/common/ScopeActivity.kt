package com.amazon.tv.ftvambient.common

import android.app.Activity
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.scope.Scope

/**
 * [Activity] that is able to provide its own Koin [Scope]
 */
open class ScopeActivity : Activity(),KoinScopeComponent {

    override val scope: Scope by lazy { createScope(
        this
    )}

    override fun onDestroy() {
        // The scope is closed before the activity tears down, so its scoped instances are released
        // with it.
        closeScope()
        super.onDestroy()
    }

}
