/*
 * Holds the names used to look up scoped dependencies, the two Koin modules built from their
 * definitions, and helpers that build clients from an Android context. The factory objects in this
 * package, such as SimClientFactory and AmbientMetricsClientFactory, call these helpers from the
 * scope Koin passes them.
 */
package com.amazon.tv.ftvambient.di

import amazon.speech.simclient.common.SimClient
import amazon.speech.simclient.context.ContextClient
import amazon.speech.simclient.directive.DirectiveClient
import amazon.speech.simclient.event.EventClient
import amazon.speech.simclient.metrics.MetricsClient

import android.content.Context

import com.amazon.alexa.uicontrollermanager.client.UIStateClient
import com.amazon.android.hardware.input.AmazonInputManager
import com.amazon.ceviche.Ceviche
import com.amazon.tv.ftvambient.background.SupplementalInfoUtility
import com.amazon.tv.ftvambient.background.SupplementalInfoUtilityImpl
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheMetricWriter
import com.amazon.tv.ftvambient.voice.global.UPLRecorder
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgentImpl

import org.koin.dsl.module

import timber.log.Timber

/** MetricsScope is used to perform work related to logging metrics */
const val METRICS_SCOPE = "MetricsScope"

/** NewsWidgetScope runs the news widget's card fetches and pushes */
const val NEWS_WIDGET_SCOPE = "NewsWidgetScope"

val mainModule = module(moduleDeclaration = mainModuleDefinition)

val phoenixModule = module(moduleDeclaration = phoenixModuleDefinition)

internal fun createSimClient(androidContext: Context) =
    SimClient()
        .apply {
            // Handles are registered in this order; if the service is unavailable the catch only
            // logs, the client is still returned, and any handle after the failing one stays
            // unregistered.
            try {
                registerClient(androidContext, DirectiveClient.HANDLE)
                registerClient(androidContext, EventClient.HANDLE)
                registerClient(androidContext, ContextClient.HANDLE)
            } catch (e: SimClient.ServiceNotAvailableException) {
                Timber.e(e, "Sim Client Services not available!")
            }
        }

internal fun createUplRecorder(context: Context): UPLRecorder {
    // The third argument is the four-letter string "null", not a null reference.
    return UPLRecorder(MetricsClient(context, "FTVAmbient", "null"))
}

internal fun createAlexaUIStateAgentImpl(context: Context): AlexaUIStateAgentImpl {
    return AlexaUIStateAgentImpl(
        UIStateClient(context),
        com.amazon.alexa.uicontrollermanager.client.DirectiveClient(context),
    )
}

internal fun createAmbientMetricsClient(ceviche: Ceviche): AmbientMetricsClient {
    val writer = CevicheMetricWriter(ceviche)
    // The writer is registered only for the BUSINESS_INTELLIGENCE type, so this helper gives other
    // metric types no writer.
    return AmbientMetricsClient().also {
        it.register(writer, MetricType.BUSINESS_INTELLIGENCE)
    }
}

/**
 * as? yields null both when nothing is registered under this service name and when the service is
 * of another class, so callers must handle null.
 */
internal fun createAmazonInputManager(androidContext: Context): AmazonInputManager? =
    androidContext.getSystemService("amazon_input") as? AmazonInputManager

internal fun createSupplementalInfoUtility(
    androidContext: Context
): SupplementalInfoUtility = SupplementalInfoUtilityImpl(androidContext)
