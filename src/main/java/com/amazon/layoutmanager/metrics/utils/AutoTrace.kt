package com.amazon.layoutmanager.metrics.utils

import android.os.Trace

/**
 * Automatically start traces with the passed in `sectionName` and end trace once out of
 * the scope of the [AutoTrace] instance.
 *
 * Example:
 * > AutoTrace("Foo").use {
 * >    // Perform work
 * > }
 *
 * Optionally [AutoTrace] can use a trace name of the form <Parent>.<SectionName>,
 * where <Parent> is the section of the parent if it is an [AutoTrace], and otherwise
 * the simple ClassName of the parent. The simple ClassName is the class name excluding the package.
 */
class AutoTrace(private val mSection: String) : AutoCloseable {

    /**
     * A parent AutoTrace("Load") with section "Bind" gives "Load.Bind"; any other parent of class
     * Foo gives "Foo.Bind".
     */
    constructor(parent: Any, section: String) : this("${whoami(parent)}.${section}")

    companion object {

        private fun whoami(parent: Any): String {
            return when (parent) {
                is AutoTrace -> parent.mSection
                else -> parent.javaClass.simpleName
            }
        }

        /**
         * Runs [block] inside a trace section named [sectionName].
         */
        inline fun <T> trace(sectionName: String, block: () -> T): T {
            try {
                Trace.beginSection(sectionName)
                return block()
            } finally {
                Trace.endSection()
            }
        }
    }

    init {
        // The section opens in the constructor, so close() must run on the same thread, in reverse
        // order of nested sections.
        Trace.beginSection(mSection)
    }

    /**
     * Close section that was initiated
     */
    override fun close() = Trace.endSection()
}
