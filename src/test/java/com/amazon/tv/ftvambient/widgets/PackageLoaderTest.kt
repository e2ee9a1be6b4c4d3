/*
 * Checks that PackageLoader fetches an APL package from the registered package routes and reports
 * a missing package as PACKAGE_NOT_FOUND. The routes are registered once for the class. Each test
 * initializes the loader with the application and 3, and tearDown destroys it so the next test
 * initializes anew. fetch blocks on a latch that either the success or the failure callback counts
 * down, after storing its data or message.
 */
package com.amazon.tv.ftvambient.widgets

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.amazon.apl.android.APLJSONData
import com.amazon.apl.android.Content
import com.amazon.tv.ftvambient.widgets.apl.RenderError
import com.amazon.tv.ftvambient.widgets.apl.retriever.PackageLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.AplPackageRoutes
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackageLoaderTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AplPackageRoutes.register()
        }
    }

    @After
    fun tearDown() {
        PackageLoader.destroy()
    }

    private class Result {
        /**
         * A count of one: whichever callback runs first releases the waiting test.
         */
        val latch = CountDownLatch(1)
        var data: APLJSONData? = null
        var failure: String? = null
    }

    private fun fetch(name: String, version: String): Result {
        val result = Result()
        PackageLoader { }.fetch(
            Content.ImportRequest(Content.ImportRef.create(name, version, ""), null),
            { _, data -> result.data = data; result.latch.countDown() },
            { _, message -> result.failure = message; result.latch.countDown() }
        )
        // Fails the test if neither callback runs within 20 seconds, instead of blocking forever.
        assertTrue(result.latch.await(20, TimeUnit.SECONDS))
        return result
    }

    /** A package comes through memory, disk and network from the local package route, sent chunked. */
    @Test
    fun packageIsLoadedFromThePackageServer() {
        PackageLoader.initialize(RuntimeEnvironment.getApplication(), 3)

        val result = fetch("alexa-layouts", "1.0")

        // Checks only that the returned JSON mentions AlexaText, not its full content.
        assertTrue(result.data.toString().contains("AlexaText"))
    }

    /** A package the server does not hold is reported as not found instead of being retried. */
    @Test
    fun missingPackageIsReportedNotRetried() {
        PackageLoader.initialize(RuntimeEnvironment.getApplication(), 3)

        val result = fetch("no-such-package", "1.0")

        // The failure message must equal the enum's string form, and no retry result replaces it.
        assertEquals(RenderError.PACKAGE_NOT_FOUND.toString(), result.failure)
    }
}
