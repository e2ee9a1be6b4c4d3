package com.amazon.tv.ftvambient.common

import android.app.Activity
import org.koin.core.scope.KoinScopeComponent
import org.koin.core.scope.Scope
import org.koin.core.scope.newScope

/**
 * [Activity] that is able to provide its own Koin [Scope]
 */
open class ScopeActivity : Activity(),KoinScopeComponent {

    override val scope: Scope by lazy { newScope(
        this
    )}

    override fun onDestroy() {
        // The scope is closed before the activity tears down, so its scoped instances are released
        // with it.
        closeScope()
        super.onDestroy()
    }

}
