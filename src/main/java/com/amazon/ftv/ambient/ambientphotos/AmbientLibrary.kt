/*
 * Keeps a single process-wide AmbientComponent dependency graph in a companion-object property and
 * exposes it to both Kotlin and Java callers. createAmbientComponent builds the graph with Dagger
 * from the client's version info and Android context, but only when none is held. Later calls log
 * a warning and return the existing graph, ignoring their arguments. Reads return null before
 * creation or after destroyAmbientComponent clears it.
 */
package com.amazon.ftv.ambient.ambientphotos

import android.content.Context
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent
import com.amazon.ftv.ambient.ambientphotos.dagger.component.DaggerAmbientComponent
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AuthModule
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule
import com.amazon.ftv.ambient.ambientphotos.dagger.module.CDSModule
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MetricsModule
import com.amazon.ftv.ambient.ambientphotos.dagger.module.ThreadModule
import com.amazon.tv.util.NamedThreadFactory
import timber.log.Timber

class AmbientLibrary {

    /**
     * @param [appVersionCode] app defined version code
     * @param [appVersionName] app defined version name
     * @param [appBuildType] app build type
     */
    class ClientContext(
            val appVersionCode: Int,
            val appVersionName: String,
            val appBuildType: String
    )

    companion object {
        const val COMPONENT_NAME = "AmbientLibrary"

        // Name prefix for the library's thread factory
        const val AMBIENT_LIBRARY_THREAD_NAME = "ambient-library: "

        /**
         * Renaming the generated getter keeps it from clashing on the JVM with the explicit
         * getAmbientComponent function, and the private setter leaves writes to the companion's
         * own methods.
         */
        @get:JvmName("ambientComponent")
        var ambientComponent: AmbientComponent? = null
            private set

        @JvmStatic
        fun getAmbientComponent(): AmbientComponent? = ambientComponent

        // Sets the Ambient Component directly, without the Dagger initialization
        @JvmStatic
        fun setComponent(newAmbientComponent: AmbientComponent) {
            // Overwrites any held graph, unlike createAmbientComponent, which keeps an existing
            // one.
            ambientComponent = newAmbientComponent
        }

        @JvmStatic
        fun createAmbientComponent(appContext: ClientContext, context: Context): AmbientComponent? {
            Timber.d("buildAmbientComponent start")

            if (ambientComponent == null) {
                ambientComponent = DaggerAmbientComponent.builder()
                        .baseModule(BaseModule(context, appContext))
                        .metricsModule(MetricsModule())
                        .authModule(AuthModule())
                        .cDSModule(CDSModule())
                        .threadModule(ThreadModule(NamedThreadFactory("$AMBIENT_LIBRARY_THREAD_NAME")))
                        .ambientModule(AmbientModule())
                        .build()

                Timber.d("buildAmbientComponent complete")
            } else {
                Timber.w("ambientComponent was already created")
            }

            return ambientComponent
        }

        @JvmStatic
        fun destroyAmbientComponent() {
            // Clearing the reference lets the next createAmbientComponent call build a fresh
            // graph.
            ambientComponent = null
        }
    }
}
