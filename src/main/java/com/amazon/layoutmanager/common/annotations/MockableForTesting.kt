/*
 * Runtime-retained marker annotation for classes only, with no members.
 */
package com.amazon.layoutmanager.common.annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class MockableForTesting
